/*
 * Edits one taxi fare rate. onCreate reads an optional "selectedIndex" extra, loads that rate from
 * FareDatabase or starts from a fresh FareRate, and fills four amount rows, a currency field, a
 * name, a surge seek bar and a miles/km switch. The public view fields and currency are handed to
 * listener objects built with this activity, and onSettingsSave later reads the same fields back.
 * Saving parses the rows and divides the seek bar progress by ten for the surge. It then sends the
 * rate to DbUpdateIntentService as an add when fareIndex is -1, or as an update of that index
 * otherwise, logs an analytics event and finishes.
 */
package com.selvelio.calltaxi;

import android.content.Context;
import android.content.Intent;
import android.icu.text.DecimalFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.fare.AddFareButtonListener;
import app.fare.AddFareDismissListener;
import app.fare.CurrencyPickListener;
import app.fare.FareUtils;
import app.fare.SurgeSeekBarListener;
import app.fare.SurgeToggleListener;
import app.fare.data.FareDatabase;
import app.fare.data.FareRate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvelio.calltaxi.db.DbUpdateIntentService;

import java.util.Currency;

public class AddFareActivity extends AppCompatActivity {



    public FirebaseAnalytics analytics = null;

    public EditText perMileEdit;
    public EditText baseFareEdit;
    public EditText perMinEdit;
    public EditText extraFareEdit;

    public TextView baseCurrencyView;
    public TextView extraCurrencyView;
    public TextView perMinCurrencyView;
    public TextView perMileCurrencyView;
    public  Switch milesOrKmSwitch ;
    /**
     * Currency code shown for a new fare. onCreate replaces it with the stored rate's code when
     * editing, and onSettingsSave writes whatever value it holds at save time.
     */
    public String currency = "AED";
    /**
     * Holds the switch state, not the stored flag. onCreate sets it to the inverse of rate.isKM,
     * so a stored km rate shows the switch unchecked, and onSettingsSave reassigns it as the
     * inverse of the switch before copying it into the rate.
     */
    public boolean isKm = false;
    public int fareIndex = -1;
    /**
     * Shows each code from the list in text1 and its symbol from java.util.Currency in text2 of
     * the stock two-line list item.
     */
    class CurrencyAdapter extends ArrayAdapter<CharSequence> {
        public Context context = null;
        public CharSequence[] currencies = null;
        public CurrencyAdapter(Context c, CharSequence[] objects) {
            super(c, 0, objects);
            context = c;
            currencies = objects;
        }
        /**
         * A convertView passed back by the list is reused, so only new rows are inflated.
         * Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217, so
         * every entry of currency_array must be a valid code.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            CharSequence currencyCode = currencies[position];
            TextView currencyCodeView = (TextView)convertView.findViewById(android.R.id.text1);
            currencyCodeView.setText(currencyCode);
            ((TextView)convertView.findViewById(android.R.id.text2)).setText(Currency.getInstance(currencyCode.toString()).getSymbol());
            return convertView;
        }
    }

    public static void setUnitLabel(AddFareActivity activity, TextView view, boolean isMile){
        view.setText(activity.getString(isMile?R.string.fare_per_mile: R.string.fare_per_km));

    }
    public final String formatFare(double amount) {
        // On API 24 and up, the ICU pattern "#.#" keeps at most one fraction digit and drops a
        // trailing zero, so 3.14 gives "3.1" and 5.0 gives "5".
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(amount);
        }
        else{
            // Older platforms floor to two decimals first. For 3.149 this gives 314.9, floored to
            // 314, then "3.14", where %.2f alone would round to "3.15".
            double truncated = Math.floor(amount * 100) / 100;
            return  String.format("%.2f" , truncated);
        }

    }
    /**
     * Shows currency_array in a dialog through CurrencyAdapter. A tap goes to
     * CurrencyPickListener, which gets both this activity and the adapter, and Cancel goes to
     * AddFareDismissListener.
     */
    public final void showCurrencyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_currency));
        CharSequence[] currencies = getResources().getTextArray(R.array.currency_array);
        CurrencyAdapter adapter = new CurrencyAdapter(this, currencies);
        builder.setNegativeButton(getString(R.string.cancel), new AddFareDismissListener(this));

        CurrencyPickListener onCurrencyListener = new CurrencyPickListener(this , adapter);
        builder.setAdapter(adapter, onCurrencyListener);

        AlertDialog listDialog = builder.create();
        listDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fare_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        analytics = FirebaseAnalytics.getInstance(this);

        AdView mAdView = findViewById(R.id.settingsadView);

        // The banner loads only without the "com.call.taxi.pro" subscription; subscribers get it
        // removed from the layout with GONE.
        if(!FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro")) {
            AdRequest req = new AdRequest.Builder().build();
            mAdView.loadAd(req);
        }
        else{
            mAdView.setVisibility(View.GONE);
        }
         milesOrKmSwitch = (Switch)findViewById(R.id.mile_or_km);


        // All four rows contain the same child ids (currency, value, name), so every lookup below
        // is made on its own row. An activity-wide findViewById would return the first row's views
        // each time.
        RelativeLayout permile = (RelativeLayout) findViewById(R.id.permilefare);

        RelativeLayout base = (RelativeLayout) findViewById(R.id.initalfare);

        RelativeLayout waiting = (RelativeLayout) findViewById(R.id.perminfare);

        RelativeLayout extra = (RelativeLayout) findViewById(R.id.extrafare);

        Intent intent = getIntent();
        int selectedIndex = intent.getIntExtra("selectedIndex", -1);
        fareIndex = selectedIndex;
        FareRate rate = null;
        // An index other than -1 means edit mode: the stored rate supplies the currency and,
        // inverted, the unit switch state.
        if(selectedIndex != -1){
            FareDatabase db = new FareDatabase(getApplicationContext());
            rate = db.findFare(selectedIndex);
            this.currency = rate.currency;
            isKm = !rate.isKM;
        }
        else {
            rate = new FareRate();
        }

        EditText currencySpinner = (EditText)findViewById(R.id.currency_spinner);
        currencySpinner.setText(currency);
        currencySpinner.setOnClickListener(new AddFareButtonListener(this));

        EditText fareNameView = (EditText)findViewById(R.id.fareNameValue);
        fareNameView.setText(rate.name);

        perMileCurrencyView = (TextView)permile.findViewById(R.id.currency);
        perMileCurrencyView.setText(currency);

        perMileEdit = (EditText)permile.findViewById(R.id.value);
        // formatAmount turns 0 into an empty field, and onSettingsSave reads an empty field back
        // as 0.0, so a zero amount survives the round trip.
        perMileEdit.setText(formatAmount(rate.perMileFare));

        baseCurrencyView = (TextView)base.findViewById(R.id.currency);
        baseCurrencyView.setText(currency);


        baseFareEdit = (EditText)base.findViewById(R.id.value);
        baseFareEdit.setText(formatAmount(rate.baseFare));

        perMinCurrencyView = (TextView)waiting.findViewById(R.id.currency);
        perMinCurrencyView.setText(currency);

        perMinEdit = (EditText)waiting.findViewById(R.id.value);
        perMinEdit.setText(formatAmount(rate.perMinFare));

        extraCurrencyView = (TextView)extra.findViewById(R.id.currency);
        extraCurrencyView.setText(currency);

        extraFareEdit = (EditText)extra.findViewById(R.id.value);
        extraFareEdit.setText(formatAmount(rate.extraFare));

        SeekBar surgeSeek = (SeekBar) findViewById(R.id.surgeSeekBar);

        // the seek bar stores the surge factor in tenths
        int surgeProgress = (int) Math.round(rate.surge * 10);
        surgeSeek.setProgress(surgeProgress);
        TextView surgeFactorView  = (TextView) findViewById(R.id.surgeTextView);
        // setProgress runs before this listener is attached, so loading the stored surge never
        // reaches it. The label is set directly below instead, e.g. "1.5X" for a surge of 1.5.
        surgeSeek.setOnSeekBarChangeListener(new SurgeSeekBarListener(this, surgeFactorView));

        surgeFactorView.setText(getString(R.string.surge_title).concat(""+rate.surge).concat("X"));

        TextView permileNameView = (TextView)permile.findViewById(R.id.name);
        milesOrKmSwitch.setChecked(isKm);
        // A checked switch means miles. A new fare has isKm false, so the switch starts unchecked
        // and this row reads per km.
        String unitText = milesOrKmSwitch.isChecked()? getString(R.string.fare_per_mile): getString(R.string.fare_per_km);
        permileNameView.setText(unitText);
        // Attached after setChecked, so the initial state does not trigger the listener.
        milesOrKmSwitch.setOnCheckedChangeListener(new SurgeToggleListener(this, permileNameView));

        TextView baseNameView = (TextView)base.findViewById(R.id.name);
        baseNameView.setText(getString(R.string.base_fare));

        TextView extraNameView = (TextView)extra.findViewById(R.id.name);
        extraNameView.setText(getString(R.string.extra_fare));

        TextView perMinNameView = (TextView)waiting.findViewById(R.id.name);
        perMinNameView.setText(getString(R.string.fare_per_min));

    }

    /**
     * Saves the form. A blank amount is saved as 0.0. Text that is not a number makes
     * Double.parseDouble throw NumberFormatException before anything is saved.
     */
    public void onSettingsSave(View v) {


        FareRate rate = new FareRate();

        // All amounts are parsed before the name check below, so bad number text throws even when
        // the name is also empty.
        String perMileText= perMileEdit.getText().toString().isEmpty() ? "0.0": perMileEdit.getText().toString();
        double perMileFare = Double.parseDouble(perMileText);


        String baseFareText = baseFareEdit.getText().toString().isEmpty() ? "0.0": baseFareEdit.getText().toString();
        double baseFare    = Double.parseDouble(baseFareText);

        String perMinText= perMinEdit.getText().toString().isEmpty()? "0.0": perMinEdit.getText().toString();
        double perMinFare    = Double.parseDouble(perMinText);

        String extraFareText = extraFareEdit.getText().toString().isEmpty()? "0.0": extraFareEdit.getText().toString();
        double extraFare    = Double.parseDouble(extraFareText);


        SeekBar surgeFactorView  = (SeekBar) findViewById(R.id.surgeSeekBar);

        // Turns the switch back into the stored sense: an unchecked switch, with its km label,
        // saves isKM true.
        isKm = !milesOrKmSwitch.isChecked();

        rate.perMileFare  = perMileFare;
        rate.baseFare     = baseFare;
        rate.perMinFare   = perMinFare;
        rate.currency     = currency;
        rate.extraFare    = extraFare;
        rate.isKM         = isKm;
        double  surge = surgeFactorView.getProgress();
        surge /= 10;
        rate.surge  = surge;

        EditText fareNameView = (EditText)findViewById(R.id.fareNameValue);

        // An empty name shows a toast and returns before anything is sent, leaving the form open
        // with its edits.
        if(fareNameView.getText().toString().isEmpty()){
            Toast.makeText(this, getString(R.string.name_error), Toast.LENGTH_SHORT).show();
            return;
        }
        rate.name = fareNameView.getText().toString();

        // -1 means the form was opened without a selectedIndex, so the rate is added; any other
        // value replaces the rate at that index.
        if(fareIndex == -1) {
            DbUpdateIntentService.addFare(getApplicationContext(), rate);
        }
        else{
            DbUpdateIntentService.updateFare(getApplicationContext(), rate, fareIndex);

        }
        // The event records the saved name, per-mile amount and currency. It is logged after the
        // rate is handed to DbUpdateIntentService, and then finish closes the form.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "CustomFare");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AddFare");
        params.putString("FareName", fareNameView.getText().toString());
        params.putString("PerMileFare", ""+perMileFare);
        params.putString("Currency", currency);

        analytics.logEvent("AddedCustomFare", params);
        finish();

    }



    /**
     * Zero becomes an empty field; any other amount uses plain concatenation, e.g. 2.5 as "2.5"
     * and 3 as "3.0".
     */
    public final String formatAmount(double amount) {
        if(amount == 0) {
            return "";
        }
        return ""+amount;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like Back, leaving without saving. Other items return false for
        // default handling.
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
