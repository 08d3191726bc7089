/*
 * Connection callback for a service bound on behalf of ChatHeadService. On connect, it wraps the
 * binder in a Messenger stored in service.serviceMessenger and sends a message with what set to 1,
 * whose replyTo is service.replyMessenger, so the other side can answer. A RemoteException on that
 * send is swallowed.
 */
package app.fare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.selvelio.calltaxi.ChatHeadService;

public class MessengerServiceConnection implements ServiceConnection {
    public final ChatHeadService service;
    public MessengerServiceConnection(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service.serviceMessenger = new Messenger(binder);

        try {
            // register the reply messenger with the bound service
            Message msg = Message.obtain(null, 1);
            msg.replyTo = service.replyMessenger;
            service.serviceMessenger.send(msg);

        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect the field is null, so any code sending through it must check for null
        // first.
        service.serviceMessenger = null;
    }
}
