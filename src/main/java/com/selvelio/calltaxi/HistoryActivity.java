/*
 * Lists recorded trips and switches between viewing and deleting them. onCreate loads all trips
 * once from TripDatabase into a HistoryListAdapter. A tap goes to onHistoryItemSelected, which
 * either opens HistoryFareDetails for the trip or, while deleteMode is on, asks for confirmation
 * before HistoryDeleteListener handles the trip. The menu item turns delete mode on and the back
 * button turns it off.
 */
package com.selvelio.calltaxi;

import android.support.v7.app.AlertDialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.fare.DialogDismissListener;
import app.fare.DividerItemDecoration;
import app.fare.FareUtils;
import app.fare.HistoryDeleteListener;
import app.fare.HistoryListAdapter;
import app.fare.data.Trip;
import app.fare.data.TripDatabase;

import java.util.List;

/**
 * Activity which lists the user's previous trips.
 */
public class HistoryActivity extends AppCompatActivity implements HistoryListAdapter.OnHistoryItemSelectedListener
{
	public ProgressDialog progressDialog = null;
	/**
	 * Kept in step with adapter.deleteMode: the activity flag decides what a tap does, and the
	 * adapter flag decides how rows are drawn.
	 */
	public boolean deleteMode = false;
	public HistoryListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		RecyclerView listView = (RecyclerView) findViewById(R.id.history_list);

		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		progressDialog.show();

		TripDatabase tripDatabase = new TripDatabase(getApplicationContext());
		List<Trip> trips;
		// Trips are read on the main thread while onCreate runs, so the list reflects the database
		// only as it was at creation.
		trips = tripDatabase.loadTrips();

		boolean isSubscribed = FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro");
		adapter = new HistoryListAdapter(trips, this, isSubscribed);
		listView.addItemDecoration(new DividerItemDecoration(this));
		listView.setAdapter(adapter);
		progressDialog.dismiss();
		progressDialog = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_history, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		else if (item.getItemId() == R.id.delete_history_item)
		{
			adapter.deleteMode = true;
			adapter.notifyDataSetChanged();
			deleteMode = true;
		}
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// While deleting, back only leaves delete mode and redraws the rows; it closes the screen
		// only from normal mode.
		if (deleteMode)
		{
			deleteMode = false;
			adapter.deleteMode = false;
			adapter.notifyDataSetChanged();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onHistoryItemSelected(Trip trip)
	{
		if (deleteMode)
		{
			// Only the id is handed to the OK listener, while the dialog's cancel button gets
			// DialogDismissListener.
			int tripId = trip.id;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.dialog_message_delete_trip);
			builder.setPositiveButton(getString(R.string.ok), new HistoryDeleteListener(this, tripId));
			builder.setNegativeButton(getString(R.string.cancel), new DialogDismissListener(this));
			AlertDialog historyDeleteConfirmationDialog = builder.create();

			historyDeleteConfirmationDialog.show();
		}
		else
		{
			Intent historyDetailsIntent = new Intent(this, HistoryFareDetails.class);
			// HistoryFareDetails reads this id back from the "selectedTrip" extra and looks up the
			// trip row by it.
			historyDetailsIntent.putExtra("selectedTrip", trip.id);
			startActivity(historyDetailsIntent);
		}
	}
}
