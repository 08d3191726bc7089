/*
 * Service binding callbacks for NavigationActivity. On connect it wraps the binder in a Messenger,
 * stores it on the activity and sends message 1 carrying the activity's replyMessenger, so the
 * service has a channel for sending updates back. On disconnect it clears the stored Messenger.
 */
package app.fare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * Keeps the navigation screen's serviceMessenger in step with its binding to FareCalService and
 * registers the screen's replyMessenger once connected.
 */
public class NavigationServiceConnection implements ServiceConnection {
    public final NavigationActivity activity;

    public NavigationServiceConnection(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.serviceMessenger = new Messenger(binder);
        // Message.obtain takes a message from the pool; a what of 1 is the register request, and
        // replyTo is the channel the service answers on.
        Message register = Message.obtain(null, 1);
        register.replyTo = activity.replyMessenger;
        try {
            activity.serviceMessenger.send(register);
        } catch (RemoteException e) {
            // The service has already gone; onServiceDisconnected follows.
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Null marks the service as gone; sending on the old Messenger would only throw
        // RemoteException.
        activity.serviceMessenger = null;
    }
}
