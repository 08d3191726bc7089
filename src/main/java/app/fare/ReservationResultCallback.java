/*
 * Last step of the reservation search. It receives the business search result, dismisses the
 * activity's progress dialog and clears the field, then either shows the no-results dialog or
 * fills the result RecyclerView with an IconListAdapter. On error it also clears the dialog and
 * shows the no-results dialog.
 */
package app.fare;

import android.support.v7.widget.RecyclerView;

import app.model.response.BusinessInfo;
import app.model.response.BusinessSearchResult;
import app.network.ResultCallback;

import com.selvelio.calltaxi.R;
import com.selvelio.calltaxi.ReservationActivity;

import java.util.List;

public class ReservationResultCallback implements ResultCallback {
    public final ReservationSearchCallback parent;

    public ReservationResultCallback(ReservationSearchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object resultObj) {
        BusinessSearchResult result = (BusinessSearchResult)resultObj;
        List<BusinessInfo> businessList = result.businesses;

        parent.activity.progressDialog.dismiss();
        parent.activity.progressDialog = null;
        // An empty list counts as no results, the same outcome as a failed request.
        if (businessList.size() == 0) {
            parent.activity.showNoResultsDialog();
        }
        else {
            final RecyclerView listView = (RecyclerView) parent.activity.findViewById(R.id.resultlistview);

            // FareUtils is asked whether this subscription id is active; the answer goes to the
            // adapter as isPaid, together with the list.
            boolean isPaid = FareUtils.isSubscribed(parent.activity,"com.call.taxi.pro");
            final IconListAdapter adapter = new IconListAdapter(businessList, parent.activity, isPaid);
            listView.addItemDecoration(new DividerItemDecoration(parent.activity.getApplicationContext()));
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        parent.activity.progressDialog.dismiss();
        ReservationActivity activity = parent.activity;
        activity.progressDialog = null;
        activity.showNoResultsDialog();
    }

}
