/*
 * Meters a trip's fare in a foreground service. The start intent supplies the surge-scaled rates
 * and the start point. Fused location fixes add distance charges, and a 15-second timer adds time
 * charges. Distance and fare text go to registered clients through Messengers and to an updating
 * notification. Fixes, timer ticks and client-list changes all lock the service instance, because
 * the timer runs on its own thread. loadIntentExtras needs the intent field set first, and the
 * static isRunning flag makes it load only once per trip. onDestroy adds the extra fare, saves a
 * Trip and posts a final notification.
 */
package com.selvelio.calltaxi;

import android.support.v4.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.RemoteViews;

import app.fare.FareLocationCallback;
import app.fare.data.Trip;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.selvelio.calltaxi.db.DbUpdateIntentService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FareCalService extends Service
{

    public static final String TAG = "FareCalService";
    /**
     * Static, so it outlives the service instance. Once true, loadIntentExtras does nothing; it is
     * cleared only when a trip with a start intent is destroyed.
     */
    public static boolean isRunning = false;
    /**
     * Static and cancelled in onDestroy. A cancelled Timer rejects new tasks, so onDestroy nulls
     * it and onCreate builds a fresh one.
     */
    public static Timer timer = new Timer();
    /**
     * Meters, counting only moves longer than 10 m.
     */
    public double totalDistance = 0;
    /**
     * lastLocation is the last counted point and becomes the saved trip's end point.
     */
    public Location lastLocation = null, startLocation = null;
    /**
     * Null until onStartCommand delivers one. Other methods treat null as "no trip loaded".
     */
    public Intent intent = null;
    /**
     * Reply messengers registered with message 1. Each fix and each timer tick sends them a status
     * message.
     */
    public ArrayList<Messenger> clients = new ArrayList<>();
    public final Messenger messenger = new Messenger(new IncomingHandler());
    public boolean isKm = false;
    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    /**
     * Both are already multiplied by surgeRate once loaded.
     */
    public double farePerMeter = 0, initialFare = 0;
    public String currencySymbol = "$";
    public String source = "", from = "", to = "";
    public int type = 0;
    /**
     * farePerMin is surge-scaled; extraFare is not, and it is added once when the service is
     * destroyed.
     */
    public double farePerMin = 0, extraFare = 0;
    public double surgeRate = 1;
    /**
     * Sum of distance and time charges only. initialFare is never added and acts only as a floor
     * in updateFareText.
     */
    public double totalFare = 0;
    public String distanceText="", fareText="";
    public String notificationChannelId = "FareDetailsNotification";
    /**
     * startRealtime uses the elapsedRealtime clock and goes to clients; startTimeMillis is wall
     * time for the saved duration. Both count from creation, not from the start command.
     */
    public long startRealtime = 0, startTimeMillis = 0;
    /**
     * The foreground and later notifications share this id, so each replaces the last.
     */
    public int notificationId = 1;

    public ArrayList<String> directions = null;


    @Override
    public void onCreate()
    {
        super.onCreate();


        // Updates are requested at once at one-second, high-accuracy intervals, before any intent
        // is loaded. A null looper delivers callbacks on the calling thread, which here is the
        // main thread.
        locationClient = new FusedLocationProviderClient(this);

        locationCallback = new FareLocationCallback(this);

        if (locationRequest == null)
        {

            locationRequest = new LocationRequest();
            locationRequest.setInterval(1000L);
            locationRequest.setFastestInterval(1000L);

            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        locationClient.requestLocationUpdates(locationRequest,locationCallback,null);

        startRealtime = SystemClock.elapsedRealtime();
        startTimeMillis = System.currentTimeMillis();
        if (timer == null)
            timer = new Timer();
        // Zero delay means the first quarter-minute is charged immediately. With farePerMin 2.00,
        // ticks at 0, 15, 30, 45 and 60 s total 2.50 after one minute.
        timer.scheduleAtFixedRate(new FareUpdateTask(), 0, 15000L);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelId, importance);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(this, notificationChannelId);
        } else
        {
            mBuilder = new NotificationCompat.Builder(this, "");
        }

        long when = System.currentTimeMillis();


        mBuilder.setSmallIcon(R.drawable.ic_directions_car_black_24dp);
        // fareText is still empty here, so the first foreground notification shows no amount.
        mBuilder.setContentText(fareText);
        mBuilder.setWhen(when);
        mBuilder.setAutoCancel(true);


        Notification notification = mBuilder.build();
        // The service must run in the foreground to keep metering; showNotification later replaces
        // this notification through the same id.
        startForeground(notificationId, notification);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // A sticky restart brings no intent and so no trip: there is nothing to save, only the
        // timer and the location updates to release.
        if (intent == null)
        {
            FareCalService.timer.cancel();
            FareCalService.timer = null;
            locationClient.removeLocationUpdates(locationCallback);
            stopForeground(true);
            return;
        }

        // Locked because the timer is still scheduled until it is cancelled further down.
        synchronized (this) { totalFare += extraFare; }

        updateFareText();

        Trip recentTrip = new Trip();

        String from = intent.getStringExtra("from");

        recentTrip.setFrom(from);

        String to = intent.getStringExtra("to");

        recentTrip.setTo(to);



        String startLoc = intent.getStringExtra("source");

        recentTrip.setStartAt(startLoc);

        // Equals the start point when no move longer than 10 m was ever counted.
        String endLoc = lastLocation.getLatitude()+","+lastLocation.getLongitude();

        recentTrip.setEndAt(endLoc);

        int type = intent.getIntExtra("type", 0);

        recentTrip.setType(type);


        recentTrip.setDistance(distanceText);
        recentTrip.setPrice(fareText);

        long currentTime = System.currentTimeMillis();

        recentTrip.setTimeAt(currentTime);


        // Wall-clock time since onCreate, e.g. 3,725,000 ms saves as "01:02:05".
        long elapsedTime = System.currentTimeMillis() - startTimeMillis;

        recentTrip.setDuration(formatElapsed(elapsedTime));

        DbUpdateIntentService.addTripHistory(getApplicationContext(), recentTrip);


        // This local shadows the field. It reopens CallTaxiActivity with the EXIT extra from the
        // final notification.
        Intent intent = new Intent(this, CallTaxiActivity.class);
        intent.putExtra("EXIT",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Uses the type field set by loadIntentExtras. Any value outside 0 to 2 leaves the title
        // empty.
        String title = "";
        if(this.type==0)
        {
            title = "Taxi";
        }else if(this.type == 1)
            title = "Uber";
        else if(this.type == 2)
            title = "Lyft";

        // Cleared so the next trip's start intent is loaded.
        FareCalService.isRunning = false;
        FareCalService.timer.cancel();
        FareCalService.timer = null;

        locationClient.removeLocationUpdates(locationCallback);


        stopForeground(true);
        // Posted after the foreground notification is removed, so the final fare stays shown.
        showNotification(title,true,intent);

    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The screens bind with a bare intent, so the start intent with the trip's extras is kept.

        loadIntentExtras();

        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Stored before loading because loadIntentExtras reads the field. After a sticky restart
        // the intent is null, so loading returns early.
        this.intent = intent;

        loadIntentExtras();

        return Service.START_STICKY;
    }

    /**
     * Built during construction, so it uses that thread's looper and handles messages on the main
     * thread.
     */
    class IncomingHandler extends Handler  // Handler of incoming messages from clients.
    {
        public IncomingHandler()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Needs msg.replyTo. A new or rebinding screen catches up at once with the start
                // time, current status and directions.
                case 1: // register client
                    synchronized (FareCalService.this) { clients.add(msg.replyTo); }
                    try
                    {
                        sendElapsedTimeTo(FareCalService.this, msg.replyTo);//send to new/rebind call to activity
                        sendStatusTo(FareCalService.this, msg.replyTo);
                        sendDirectionsTo(FareCalService.this, msg.replyTo);
                    } catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 2: // unregister client
                    // Messenger equality compares the underlying binder, so a fresh Messenger for
                    // the same target is removed too.
                    synchronized (FareCalService.this) { clients.remove(msg.replyTo); }

                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    public final void sendElapsedTime(Messenger messenger) throws RemoteException
    {
        Bundle bundle = new Bundle();

        // Despite the key, this is the start timestamp on the elapsedRealtime clock, not a
        // duration.
        bundle.putLong("elapsedTime", startRealtime);

        // Outgoing codes are 3 for status, 4 for start time and 5 for directions; incoming codes
        // are 1 and 2.
        Message msg = Message.obtain(null, 4);
        msg.setData(bundle);

        messenger.send(msg);
    }

    public final void sendStatus(Messenger messenger) throws RemoteException
    {
        Bundle bundle = new Bundle();

        bundle.putString("distance", distanceText);
        bundle.putString("fare", fareText);
        bundle.putParcelable("location", lastLocation);

        Message msg = Message.obtain(null, 3);
        msg.setData(bundle);

        messenger.send(msg);
    }

    public final void sendDirections(Messenger messenger) throws RemoteException
    {
        Bundle bundle = new Bundle();

        // Null when the start intent carried no directions list.
        bundle.putStringArrayList("directionslist", directions);

        Message msg = Message.obtain(null, 5);
        msg.setData(bundle);

        messenger.send(msg);
    }

    public final void loadIntentExtras()
    {
        if (isRunning)
            return;
        Intent intent = this.intent;
        if (intent == null)
            return;
        source = intent.getStringExtra("source");
        isKm = intent.getBooleanExtra("iskm", false);

        surgeRate = intent.getDoubleExtra("surgeRate", 1);

        // Example: a farepermeter of 0.001 with surgeRate 1.5 gives 0.0015 per meter.
        farePerMeter = intent.getDoubleExtra("farepermeter", 0) * surgeRate;
        initialFare = intent.getDoubleExtra("initial_fare", 0) * surgeRate;
        currencySymbol = intent.getStringExtra("currencysymbol");

        from = intent.getStringExtra("from");
        to = intent.getStringExtra("to");
        type = intent.getIntExtra("type", 0);

        directions = intent.getStringArrayListExtra("directionslist");

        farePerMin = intent.getDoubleExtra("farepermin", 0) * surgeRate;
        extraFare = intent.getDoubleExtra("extraFare", 0);


        // source must be "lat,lng". Setting lastLocation to that point makes the first distance
        // measure from the start.
        String[] sArray = source.split(",");
        startLocation = new Location("GPS");
        startLocation.setLatitude(Double.parseDouble(sArray[0]));
        startLocation.setLongitude(Double.parseDouble(sArray[1]));
        lastLocation = startLocation;

        isRunning = true;
    }

    /**
     * Synchronized so timer ticks and client registration never interleave with a fix.
     */
    public synchronized void onLocationChanged(Location location) throws RemoteException
    {
        // Only reached before any trip is loaded. It charges nothing for this fix.
        if (lastLocation == null)
            lastLocation = startLocation;
        else
        {

            double distance = lastLocation.distanceTo(location);

            // Moves of 10 m or less are neither billed nor added to totalDistance and keep
            // lastLocation where it was, so slow creeping still adds up once the gap from that
            // point passes 10 m.
            if (distance > 10.0)
            {
                totalDistance += distance;
                lastLocation = location;
            }
            else distance = 0;


            // Rounded to two decimals: 1234 m becomes 1.234 km, then 123.4, rounded to 123, then
            // 1.23 km.
            double roundedDistance = isKm ? metersToKm(totalDistance) : metersToMiles(totalDistance);

            roundedDistance = Math.round(roundedDistance * 100);

            roundedDistance = roundedDistance / 100;

            double fare = totalFare;

            // Only the distance counted by this fix is billed, and each increment is rounded to
            // cents on its own. Example: 25 m at 0.0015 gives 0.0375, which rounds to 0.04.
            double addFare = farePerMeter * distance;

            addFare = Math.round(addFare * 100);

            addFare = addFare / 100;

            fare = fare + addFare;

            totalFare = fare;

            updateFareText();

            distanceText = isKm ? roundedDistance + " km" : roundedDistance + " mi";

            showTripNotification(fareText, distanceText);


            // A RemoteException from any client stops the loop and propagates to the caller.
            for (Messenger client : clients)
            {

                sendStatus(client);

            }
        }
    }

    class FareUpdateTask extends TimerTask
    {
        public FareUpdateTask()
        {
        }

        /**
         * Runs on the Timer's own thread, not the main thread.
         */
        public void run()
        {
            try
            {
                // Under the service's lock, as fixes and client changes on the main thread are.
                synchronized (FareCalService.this) { tickFare(FareCalService.this); }
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void tickFare(FareCalService service) throws RemoteException
    {
        // Before extras are loaded farePerMin is 0, so ticks add nothing.
        double fare = service.totalFare;

        // the timer fires every 15 seconds, a quarter of a minute
        fare = fare + (service.farePerMin * 0.25);

        service.totalFare = fare;

        service.updateFareText();

        // Returns without posting while no start intent exists.
        service.showTripNotification(service.fareText, service.distanceText);

        for (Messenger client : service.clients)
        {
            sendStatusTo(service, client);
        }

    }

    public static void sendElapsedTimeTo(FareCalService service, Messenger messenger) throws RemoteException
    {
        service.sendElapsedTime(messenger);
    }

    public static void sendStatusTo(FareCalService service, Messenger messenger) throws RemoteException
    {
        service.sendStatus(messenger);
    }

    public static void sendDirectionsTo(FareCalService service, Messenger messenger) throws RemoteException
    {
        service.sendDirections(messenger);
    }


    public final void showTripNotification(String fare, String distance)
    {
        if (intent == null)
            return;
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", source);
        // Raw rates come from the start intent, because the loaded fields are already
        // surge-scaled. Passing them with surgeRate gives NavigationActivity the original inputs.
        intent.putExtra("farepermeter", this.intent.getDoubleExtra("farepermeter", 0));
        intent.putExtra("currencysymbol", currencySymbol);
        intent.putExtra("initial_fare", this.intent.getDoubleExtra("initial_fare", 0));
        intent.putExtra("farepermin", this.intent.getDoubleExtra("farepermin", 0));
        intent.putExtra("surgeRate", surgeRate);
        intent.putExtra("extraFare", extraFare);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("type", type);
        intent.putExtra("iskm", isKm);

        String title = "";
        if(type==0)
        {
            title = "Taxi";
        }else if(type == 1)
            title = "Uber";
        else if(type == 2)
            title = "Lyft";

        showNotification(title,false,intent);
    }

    public double metersToKm(double meters)
    {
        return (meters / 1000.00);
    }

    public double metersToMiles(double meters)
    {
        // 1609.344 meters per international mile.
        return meters / 1609.344;
    }

    public String formatElapsed(long elapsedTime)
    {

        // Hours wrap at 24, so 25 h 3 min 7 s shows as "01:03:07".
        String hms = String.format("%02d", (int) ((elapsedTime / (1000 * (60 * 60))) % 24)) + ":" + String.format("%02d", (int) ((elapsedTime / (1000 * (60))) % 60)) + ":" + String.format("%02d", (int) (elapsedTime / (1000) % 60));

        return hms;
    }

    public final void updateFareText()
    {
        // initialFare is the minimum shown. With initialFare 3.00, a total of 1.20 shows "$3.00"
        // and 3.40 shows "$3.40". The decimal separator follows the default locale.
        if (totalFare > initialFare)
        {
            fareText = currencySymbol + String.format("%.2f", totalFare);
        } else
        {
            fareText = currencySymbol + String.format("%.2f", initialFare);
        }
    }

    public final void showNotification(String title, boolean finished,Intent notificationIntent)
    {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);

        remoteViews.setTextViewText(R.id.distance,distanceText);

        remoteViews.setTextViewText(R.id.fare,fareText);


        long when = System.currentTimeMillis();

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its extras
        // on each update.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);



        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_LOW;

            // Same id as in onCreate, so this re-creates the existing channel rather than adding
            // one.
            notificationChannelId = "FareDetailsNotification";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Fare Calculator Background Service", importance);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(this, notificationChannelId);
        } else
        {
            mBuilder = new NotificationCompat.Builder(this, "");
        }

        // A finished trip uses the cost wording; a running trip uses the ongoing-fare wording.
        String onGoingText = finished?getString(R.string.cost):getString(R.string.on_going_fare);

        mBuilder.setSmallIcon(R.drawable.ic_directions_car_black_24dp);
        mBuilder.setContentTitle(title +" "+onGoingText);
        mBuilder.setContentText(fareText);
        mBuilder.setWhen(when);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);


        Notification notification = mBuilder.build();
        // While running, this replaces the foreground notification. After stopForeground(true),
        // the final one is posted fresh and stays.
        mNotificationManager.notify(notificationId, notification);

    }
}
