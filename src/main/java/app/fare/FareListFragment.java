/*
 * Shows one provider's products, each with its estimate, in a RecyclerView for the trip given to
 * the host activity. onCreateView reads the tab type from its arguments, inflates the list and
 * starts requestProducts. The asynchronous callback of that request either fills places and
 * installs the adapter, or shows a dialog whose only button leaves the screen. The host activity
 * must implement PriceListener, because it is cast to one and handed to the adapter.
 */
package app.fare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.response.ProductList;
import app.network.ApiCallback;
import app.network.RideHailApi;
import app.network.TaxiApiClient;

import com.selvelio.calltaxi.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * One ride-hail provider's tab: the provider's products for the trip in the host activity's
 * "source" and "destination" extras ("lat,lng"), each with its price estimate.
 */
public class FareListFragment extends Fragment {

    /** Told which product the user picked. */
    public interface PriceListener {
        void onResult(PlaceInfo place);
    }

    /** The fare-details type of this tab: 1 Uber, 2 Lyft. */
    public int type;
    public RecyclerView listView;
    /**
     * Rows built from the response; each successful response appends to the list, and nothing here
     * clears it.
     */
    public final List<PlaceInfo> places = new ArrayList<>();

    /**
     * The type travels in the arguments bundle, so it survives the system recreating the fragment;
     * onCreateView reads it back from there.
     */
    public static FareListFragment newInstance(int type) {
        FareListFragment fragment = new FareListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.resultslist, container, false);
        listView = view.findViewById(R.id.resultlistview);
        requestProducts();
        return view;
    }

    public void requestProducts() {
        // Both extras must be "lat,lng", with index 0 the latitude and 1 the longitude; e.g.
        // "40.7,-74.0" gives start[0] "40.7" and start[1] "-74.0".
        String[] start = getActivity().getIntent().getStringExtra("source").split(",");
        String[] end = getActivity().getIntent().getStringExtra("destination").split(",");
        RideHailApi api = new TaxiApiClient()
                .withBaseUrl(type == 1 ? "https://api.uber.com" : "https://api.lyft.com")
                .create(RideHailApi.class);
        // Type 1 calls getUberProducts and any other value calls getLyftProducts, each against the
        // base URL chosen just above.
        Call<ProductList> call = type == 1
                ? api.getUberProducts(start[0], start[1], end[0], end[1])
                : api.getLyftProducts(start[0], start[1], end[0], end[1]);
        call.enqueue(new ApiCallback<ProductList>() {
            @Override
            public void onSuccess(ProductList data) {
                // data.products may be null when the key was absent; showProducts treats that the
                // same as an empty list.
                showProducts(data.products);
            }

            @Override
            public void onError(Throwable t) {
                // A failed request shows the same message as an empty result, with
                // ExitDialogListener behind its button.
                showDialog(new ExitDialogListener(FareListFragment.this));
            }
        });
    }

    public void showProducts(List<ProductList.Product> products) {
        // The response may arrive after the fragment has been detached; without this check
        // getContext and getActivity would have no host.
        if (!isAdded()) {
            return;
        }
        if (products == null || products.isEmpty()) {
            showDialog(new FinishDialogListener(this));
            return;
        }
        for (ProductList.Product product : products) {
            PlaceInfo place = new PlaceInfo(product.displayName, product.estimate, product.productId, product.description);
            place.costPerMile = product.costPerMile;
            place.currencyCode = product.currencyCode;
            place.type = type;
            places.add(place);
        }
        // Pro subscribers get an adapter that is told to leave ads out.
        boolean noAds = FareUtils.isSubscribed(getContext(), "com.call.taxi.pro");
        listView.addItemDecoration(new DividerItemDecoration(getContext()));
        listView.setAdapter(new HailListAdapter(places, (PriceListener) getActivity(), noAds));
    }

    /** No products, or a failed request: the only button closes the screen. */
    public void showDialog(android.content.DialogInterface.OnClickListener closeListener) {
        if (!isAdded()) {
            return;
        }
        // The dialog can't be cancelled, so back or a tap outside can't dismiss it and the
        // button's listener always decides what follows.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.no_products)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, closeListener)
                .create()
                .show();
    }
}
