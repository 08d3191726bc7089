/*
 * Keeps a floating overlay on screen during a trip. onCreate adds a launcher-icon bubble through
 * WindowManager and opens a tray window, and toggleTray later shows or removes that tray. Showing
 * the tray binds FareCalService through a MessengerServiceConnection given this service, and
 * TrayMessageHandler, reached through replyMessenger, writes the fare, distance and trip timer
 * into the tray. Hiding the tray or destroying the service first sends message 2 to the fare
 * service and then unbinds, with serviceBound preventing a second unbind. onStartCommand records
 * the start intent and pickup location, then toggles the tray from its "showIconOnly" extra.
 */
package com.selvelio.calltaxi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fare.ChatHeadToggleListener;
import app.fare.FareUtils;
import app.fare.MessengerServiceConnection;
import app.fare.NavigationClickListener;
import app.fare.StopServiceListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;


public class ChatHeadService extends Service {

    public ImageView bubbleView = null;
    public LinearLayout trayView = null;
    public Location location = null;
    public Intent startIntent = null;
    /**
     * Messenger of the bound fare service. unbindFareService sends the unregister message only
     * when it is non-null.
     */
    public Messenger serviceMessenger = null;
    public WindowManager windowManager = null;

    // message codes: 3 fare update, 4 timer start, 5 directions list
    class TrayMessageHandler extends  Handler{
        public TrayMessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

            // The handler is built during field setup on the service's main thread, so these view
            // updates run on that thread. A message sent before the tray closed can arrive after
            // it, with no tray left to show it.
            if(trayView == null)
                return;
            switch(msg.what) {
                // Missing keys fall back to "0.0", so a partial bundle still updates both text
                // views.
                case 3:
                    Bundle b = msg.getData();

                    updateFareDisplay(b.getString("fare", "0.0") , b.getString("distance" , "0.0"));
                    break;
                // elapsedTime becomes the Chronometer base, which counts against
                // SystemClock.elapsedRealtime, so the sender must use that clock for the timer to
                // show the trip time.
                case 4:
                    Bundle bnd = msg.getData();
                    long time = bnd.getLong("elapsedTime");
                    Chronometer watch = (Chronometer)trayView.findViewById(R.id.duration);
                    watch.setBase(time);
                    watch.start();
                    super.handleMessage(msg);
                    break;
                // Code 5 is accepted and ignored.
                case 5:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * The same connection object is used for every bind and unbind, so each unbind matches its
     * bind.
     */
    public ServiceConnection connection = new MessengerServiceConnection(this);




    /**
     * True from bindService until unbindFareService. unbindService on a connection that is not
     * bound throws IllegalArgumentException, which this flag avoids.
     */
    public boolean serviceBound;

    /**
     * The unregister message carries this messenger as replyTo, tying it to TrayMessageHandler.
     */
    public final Messenger replyMessenger = new Messenger(new TrayMessageHandler());

    public double distance = 0.0;

    public static final String TAG = ChatHeadService.class.getSimpleName();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

        bubbleView = new ImageView(this);
        bubbleView.setImageResource(R.drawable.ic_launcher);
        WindowManager.LayoutParams params=null;
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE, and both
        // types need the overlay permission. FLAG_NOT_FOCUSABLE lets key input and outside touches
        // reach the app underneath.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){

            params=new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY ,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT
            );

        }
        else{

            params=new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT
            );
        }

        bubbleView.setOnClickListener(new ChatHeadToggleListener(this));
        // This runs before the bubble is added. With no tray yet, toggleTray(false) takes the show
        // path, so the tray opens and FareCalService is bound as soon as the service is created.
        // startIntent is still null here, so the navigation button keeps its layout visibility.
        toggleTray(false);
        params.gravity = Gravity.TOP | Gravity.START;

        params.x = 0;
        // The bubble has not been measured yet, so this is 0 and the bubble sits at the top-left
        // corner.
        params.y = bubbleView.getMeasuredHeight();

        windowManager.addView(bubbleView, params);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startIntent = intent;
        // A START_STICKY restart can deliver a null intent. Nothing is read then, and the tray
        // keeps the state onCreate gave it.
        if(startIntent != null) {
            // "source" must be "lat,lng": "25.2,55.3" gives latitude 25.2 and longitude 55.3. A
            // missing extra or a part that is not a number throws here.
            String latlng = startIntent.getStringExtra("source");
            distance = startIntent.getDoubleExtra("distance" , 0.0);
            String[] coords = latlng.split(",");
            location = new Location("GPS");
            location.setLatitude(Double.parseDouble(coords[0]));
            location.setLongitude(Double.parseDouble(coords[1]));
            // true always hides the tray. false flips it, so a start with false while the tray is
            // open closes it.
            toggleTray( startIntent.getBooleanExtra("showIconOnly", false));
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and unbinding come first. Messages still queued run after trayView is null
        // and are dropped by the handler's check.
        unbindFareService();

        if(bubbleView != null) {
            windowManager.removeView(bubbleView);
            bubbleView = null;
        }

        if(trayView != null) {
            windowManager.removeView(trayView);
            trayView = null;
        }
    }

    /**
     * The argument only forces the hide path. If a tray exists or iconOnly is true, the tray is
     * removed and the fare service unbound; otherwise a tray is built, added and bound. Repeated
     * toggleTray(false) calls therefore alternate.
     */
    public final void toggleTray(boolean iconOnly){
        if(trayView != null || iconOnly) {
            if(trayView != null)
                windowManager.removeView(trayView);
            unbindFareService();

            trayView = null;
        }
        else{
            LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            // trayView is always null on this branch, so a fresh tray is inflated each time it is
            // shown.
            if(trayView == null)
                trayView = (LinearLayout) inflater.inflate(R.layout.alert_wm_layout, null);

            AdView mAdView =  trayView.findViewById(R.id.chatheadadView);

            if(!FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro")) {
                AdRequest req = new AdRequest.Builder().build();
                mAdView.loadAd(req);
            }
            else{
                mAdView.setVisibility(View.GONE);
            }

            trayView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));

            Typeface type = Typeface.createFromAsset(getAssets(),"fonts/digitalfont.ttf");

            TextView distanceView = trayView.findViewById(R.id.distance) ;
            distanceView.setTypeface(type);

            TextView fareView = trayView.findViewById(R.id.fare) ;
            fareView.setTypeface(type);

            Chronometer watch = (Chronometer) trayView.findViewById(R.id.duration);
            watch.setTypeface(type);
            Button endTrip = (Button) trayView.findViewById(R.id.endTrip);
            endTrip.setOnClickListener(new StopServiceListener(this));


            Button navigation = (Button) trayView.findViewById(R.id.launchApp);
            navigation.setOnClickListener(new NavigationClickListener(this));


            // googleMapsMode hides the navigation button. Without a start intent, the layout's own
            // visibility stays.
            if(startIntent != null) {
                boolean googleMapsMode = startIntent.getBooleanExtra("googleMapsMode", false);
                if(!googleMapsMode)
                    navigation.setVisibility(View.VISIBLE);
                else
                    navigation.setVisibility(View.GONE);
            }
            WindowManager.LayoutParams params=null;
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){

                params=new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY ,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        PixelFormat.TRANSLUCENT
                );

            }
            else{

                params=new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        PixelFormat.TRANSLUCENT
                );
            }

            params.gravity = Gravity.TOP | Gravity.START;

            params.x = 0;
            // Same placement as the bubble, offset by the bubble's measured height, which is 0
            // until it has been laid out.
            params.y = bubbleView.getMeasuredHeight();

            windowManager.addView(trayView, params);

            // Binding follows addView, so the tray views exist before any fare message is handled.
            Intent serviceIntent = new Intent(getApplicationContext(), FareCalService.class);
            bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }



    /**
     * Returns null until onStartCommand has stored an intent.
     */
    public static Intent getStartIntent(ChatHeadService service) {
        return service.startIntent;
    }

    /**
     * Later calls do nothing once the flag is cleared, so it can run from both toggleTray and
     * onDestroy.
     */
    public void unbindFareService(){
        if(serviceBound) {
            if(serviceMessenger != null) {
                try {
                    // 2 unregisters this client from the fare service
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service
                    // has crashed.
                }
            }
            unbindService(connection);
            serviceBound = false;
        }
    }

    /**
     * Assumes a tray is showing. TrayMessageHandler checks trayView before calling it.
     */
    public void updateFareDisplay(String fare , String distance){
        TextView distanceView = (TextView) trayView.findViewById(R.id.distance);
        distanceView.setText(distance);

        TextView fareDisplay = (TextView) trayView.findViewById(R.id.fare);
        fareDisplay.setText(fare);
    }






}
