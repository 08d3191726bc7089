/*
 * Applies a currency picked from a dialog list to the add-fare screen. The picked entry is shown
 * in the currency field and turned into a symbol, which is stored on the activity and copied into
 * four labels.
 */
package app.fare;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.selvelio.calltaxi.AddFareActivity;
import com.selvelio.calltaxi.R;

import java.util.Currency;

public class CurrencyPickListener implements DialogInterface.OnClickListener
{
    public final AddFareActivity activity;
    public final ArrayAdapter adapter;

    public CurrencyPickListener(AddFareActivity activity, ArrayAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The adapter's items must be CharSequence, and which must be a valid index in it.
        CharSequence currency = (CharSequence)this.adapter.getItem(which);
        EditText view = (EditText) activity.findViewById(R.id.currency_spinner);
        view.setText(currency);
        // The picked text must be an ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException. getSymbol follows the device's default locale, so the same
        // code can show different symbols.
        String currencySymbol = Currency.getInstance(currency.toString()).getSymbol();
        activity.currency = currencySymbol;
        activity.perMileCurrencyView.setText(currencySymbol);
        activity.baseCurrencyView.setText(currencySymbol);
        activity.perMinCurrencyView.setText(currencySymbol);
        activity.extraCurrencyView.setText(currencySymbol);
    }
}
