/*
 * Click handler that calls toggleTray on the ChatHeadService it was built with.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.ChatHeadService;

public class ChatHeadToggleListener implements View.OnClickListener {

    public final ChatHeadService service;

    public ChatHeadToggleListener(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // The argument is false on every click, whichever view was clicked.
        service.toggleTray(false);
    }
}
