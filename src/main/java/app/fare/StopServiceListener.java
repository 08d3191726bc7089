/*
 * Click handler for ChatHeadService. It stops FareCalService and then the chat head service
 * itself, using the service as the Intent's context.
 */
package app.fare;

import android.content.Intent;
import android.view.View;

import com.selvelio.calltaxi.ChatHeadService;
import com.selvelio.calltaxi.FareCalService;

public class StopServiceListener implements View.OnClickListener {
    public final ChatHeadService service;

    public StopServiceListener(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.stopService(new Intent(service, FareCalService.class));
        service.stopSelf();
    }
}
