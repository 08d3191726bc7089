/*
 * Shows the route steps passed in the "directionslist" extra in a RecyclerView through
 * DirectionsAdapter, with this activity as the click listener, and opens Street View in Google
 * Maps for a tapped step. Back presses are counted in the static Flags.directionsBackPresses,
 * which is shared across openings, and drive an interstitial ad.
 */
package com.selvelio.calltaxi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import app.fare.AdCloseListener;
import app.fare.DirectionsAdapter;
import app.fare.DividerItemDecoration;
import app.fare.FareUtils;
import app.fare.Flags;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class DirectionsActivity  extends AppCompatActivity implements DirectionsAdapter.OnDirectionClickListener {

    public InterstitialAd interstitialAd;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes first. The count must pass 10, so the 11th press shows a loaded ad and
        // resets; while no ad is loaded, the count keeps growing.
        Flags.directionsBackPresses++;

        if(Flags.directionsBackPresses > 10 && interstitialAd.isLoaded()){
            Flags.directionsBackPresses = 0;
            interstitialAd.show();
        }
    }

    public ArrayList<String> directions = null;

    @Override
    public void onDirectionClick(String latLong){

        // Steps are "::"-separated and only a third part is used: "a::b::25.2,55.3" opens Street
        // View at cbll=25.2,55.3, and steps with fewer parts do nothing.
        String[] geoId = latLong.split("::");
        if(geoId.length >2) {

            Uri location = Uri.parse("google.streetview:cbll=" + geoId[2]);
            Intent walk = new Intent(
                    Intent.ACTION_VIEW,
                    location);
            walk.setPackage("com.google.android.apps.maps");

            startActivity(walk);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.resultslist);
        Intent intent = getIntent();
        directions    = intent.getStringArrayListExtra("directionslist");
        RecyclerView  listview = (RecyclerView) findViewById(R.id.resultlistview);



        boolean proversion = FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro");

        // proversion tells the adapter whether the pro subscription is active.
        DirectionsAdapter adapter = new DirectionsAdapter(directions, this , proversion);
        listview.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        listview.setAdapter(adapter);



        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdListener(new AdCloseListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
