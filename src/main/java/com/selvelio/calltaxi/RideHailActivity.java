package com.selvelio.calltaxi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.google.android.gms.ads.InterstitialAd;
import app.fare.Flags;
import app.fare.FareListFragment;
import app.fare.RideHailAdListener;
import app.fare.PlaceInfo;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Currency;

/**
 * One tab per ride-hail provider. Picking a product opens FareDetailsActivity with its pricing.
 */
public class RideHailActivity extends AppCompatActivity implements FareListFragment.PriceListener {

    /**
     * The adapter that provides the fragment for each ride-hail tab.
     */
    RideHailPagerAdapter pagerAdapter;

    FirebaseAnalytics analytics;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager viewPager;
    InterstitialAd adHelper;
    String source, from, to, destination;

    @Override
    public void onResult(PlaceInfo product) {
        String[] source_list = null;
        String[] destination_list = null;
        source_list = source.split(",");
        destination_list = destination.split(",");
        String countryCode = product.currencyCode;
        // Only labels starting with US, GB or AU use miles. The same label must be a valid ISO
        // 4217 code, or Currency.getInstance throws.
        boolean isKm = !(countryCode.startsWith("US") || countryCode.startsWith(
                "GB") || countryCode.startsWith("AU"));
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "RideHailSelected");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                product.type == 1 ? "UBER" : "LYFT");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Divides by 1609.344, the metres in a mile, turning a per-mile rate into a per-metre
        // rate: 2.00 becomes about 0.00124.
        double farepermeter = product.costPerMile / 1609.344;
        String symbol = Currency.getInstance(product.currencyCode).getSymbol();

        Intent intent = new Intent(getApplicationContext(), FareDetailsActivity.class);

        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("source", source);
        intent.putExtra("destination", destination);
        intent.putExtra("currencysymbol", symbol);
        intent.putExtra("initial_fare", 0);
        intent.putExtra("iskm", isKm);
        intent.putExtra("farepermeter", farepermeter);
        intent.putExtra("type", product.type);
        intent.putExtra("productid", product.productId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Hide the action bar
        getSupportActionBar().hide();
        setContentView(R.layout.activity_ride_hail);
        analytics = FirebaseAnalytics.getInstance(this);

        source = getIntent().getStringExtra("source");
        destination = getIntent().getStringExtra("destination");
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");

        // Create an adapter that when requested, will return a fragment representing an object in
        // the collection.
        //
        // ViewPager and its adapters use support library fragments, so we must use
        // getSupportFragmentManager.
        pagerAdapter = new RideHailPagerAdapter(getSupportFragmentManager());

        // Find the ViewPager that will be used to manage the tab fragments and set it up with the
        // pagerAdapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        // Find our sliding tabs, and bind them to the ViewPager.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        adHelper = new InterstitialAd(this);
        adHelper.setAdListener(new RideHailAdListener(RideHailActivity.this));

    }

    /**
     * FragmentPagerAdapter for the RideHal Activity. Ensures that we are providing
     * fragments for the correct tabs.
     */
    public class RideHailPagerAdapter extends FragmentPagerAdapter {
        public RideHailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FareListFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Two tabs only when the configured MCC is 310–315. Otherwise, including an MCC of 0,
            // only the Uber tab exists.
            boolean isLyft = ((getResources().getConfiguration().mcc >= 310) && (
                    getResources()
                            .getConfiguration().mcc < 316));
            return isLyft  ? 2: 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past 1 return null, but getCount() never reports more than two pages.
            switch (position) {
                case 0:
                    return "Uber";
                case 1:
                    return "Lyft";
            }
            return null;
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Shares the scheme in ReservationActivity with its own static counter. The reset needs
        // more than three presses.
        Flags.rideHailBackPresses+=1;
        if(Flags.rideHailBackPresses > 3 && adHelper.isLoaded()) {
            Flags.rideHailBackPresses = 0;
            adHelper.show();
        }
    }
}
