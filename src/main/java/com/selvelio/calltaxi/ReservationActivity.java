/*
 * Shows taxi businesses found for the "source" extra and lets the user dial one. onCreate puts up
 * a non-cancelable progress dialog and starts TaxiApiClient.requestEntity with a
 * ReservationSearchCallback that gets both this activity and the client. showNoResultsDialog
 * offers an Okay button handled by FinishReservationListener. Icon taps arrive through
 * onIconClick, and back presses, including the action bar's up arrow, feed a shared counter that
 * can show an interstitial.
 */
package com.selvelio.calltaxi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import app.fare.Flags;
import app.fare.IconListAdapter;
import app.fare.ReservationAdListener;
import app.fare.ReservationSearchCallback;
import app.fare.FinishReservationListener;
import app.model.response.BusinessInfo;
import app.network.TaxiApiClient;

public class ReservationActivity extends AppCompatActivity implements IconListAdapter.OnIconClickListener {
    public ProgressDialog progressDialog = null;
    InterstitialAd adHelper;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The counter is static, so presses add up across instances. It resets only when
        // adHelper.isLoaded() holds after more than five presses.
        Flags.reservationBackPresses+=1;
        // With the counter at 0, the sixth press shows the ad if it is loaded; if it is not, every
        // later press tries again.
        if(Flags.reservationBackPresses > 5 && adHelper.isLoaded()) {
            Flags.reservationBackPresses = 0;
            adHelper.show();
        }
    }

    @Override
    public void onIconClick(BusinessInfo taxi) {

        if(taxi.phone == null){
            Toast.makeText(getApplicationContext(), "No Contact details found.",
                    Toast.LENGTH_SHORT).show();
        }else{
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+taxi.phone));
            startActivity(callIntent);
        }

    }


    public void showNoResultsDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Alert");
        alert.setMessage("No results found for your search !!").setCancelable(
                false).setPositiveButton("Okay",
                new FinishReservationListener(ReservationActivity.this));
        AlertDialog noResultsDialog = alert.create();
        // show the alert
        noResultsDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.resultslist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Indeterminate dialog with a custom layout and a transparent background;
        // setCancelable(false) keeps the back key from dismissing it during the search.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
        progressDialog.setContentView(R.layout.progressbar);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
        adHelper = new InterstitialAd(this);
        adHelper.setAdListener(new ReservationAdListener(ReservationActivity.this));
        TaxiApiClient apiClient = new TaxiApiClient();
        // The client is passed to its own callback along with the activity.
        apiClient.requestEntity(getIntent().getStringExtra("source"), new ReservationSearchCallback(this, apiClient));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still showing when the screen goes before the search ends.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Sends the up arrow through onBackPressed, so it counts toward the ad as well.
                onBackPressed();
                return true;
            default:
                return false;
        }
    }
}
