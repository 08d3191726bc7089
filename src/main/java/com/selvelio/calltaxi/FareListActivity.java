/*
 * Shows the saved fare rates in a list and lets the user either pick the active fare or open one
 * for editing. Each time the screen starts, onStart reads every row of the fareList table into
 * FareRate objects and builds a fresh adapter, which marks the fare whose id is stored under
 * "selectedFare" in the fare preferences. The editMode flag is mirrored into the adapter and
 * decides what a tap does in onFareSelected: open AddFareActivity, or store the tapped id as the
 * selected fare. The back button leaves edit mode before it closes the screen.
 */
package com.selvelio.calltaxi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.fare.DividerItemDecoration;
import app.fare.FareListAddClickListener;
import app.fare.FareListAdapter;
import app.fare.FareUtils;
import app.fare.data.FareDatabase;
import app.fare.data.FareRate;

import com.selvelio.calltaxi.subscribe.SubscribeActivity;

import java.util.ArrayList;

public class FareListActivity extends AppCompatActivity implements FareListAdapter.OnFareSelectedListener
{
	public ProgressDialog progressDialog = null;
	public FareListAdapter adapter = null;
	public boolean editMode = false;


	/**
	 * True when the last load in onStart found no rows. It is read through isListEmpty and stays
	 * false until the first onStart runs.
	 */
	public boolean listEmpty = false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.new_fare_fab);
		fab.setOnClickListener(new FareListAddClickListener(this));
	}

	/**
	 * Loading here rather than in onCreate rebuilds the list whenever the screen comes back into
	 * view, so fares added or edited in AddFareActivity show on return.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		RecyclerView listView = (RecyclerView) findViewById(R.id.fare_list);
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		progressDialog.show();

		SQLiteOpenHelper fareDatabase = new FareDatabase(getApplicationContext());
		SQLiteDatabase db = fareDatabase.getWritableDatabase();
		
		ArrayList<FareRate> fareList = new ArrayList<>();
		// Rows come back in ascending id order. The column indexes read below assume
		// SUMMARY_COLUMNS lists id, name, per-mile fare, unit flag and currency in that order.
		Cursor cursor = db.query("fareList", FareDatabase.SUMMARY_COLUMNS, null, null, null, null, "id ASC");

		if (cursor.moveToFirst())
		{
			do
			{
				FareRate fareRate = new FareRate();
				fareRate.setId(Integer.parseInt(cursor.getString(0)));
				fareRate.name = cursor.getString(1);
				fareRate.perMileFare = cursor.getDouble(2);
				// The unit flag is stored as an integer, where 0 reads as false and any other
				// value as true.
				fareRate.isKM = cursor.getInt(3) != 0;
				fareRate.currency = cursor.getString(4);
				
				fareList.add(fareRate);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		fareDatabase.close();

		listEmpty = (fareList.size() == 0);

		SharedPreferences fareSharedPreferences = FareUtils.getFarePrefs(getApplicationContext(), Context.MODE_PRIVATE);

		boolean isSubscribed = FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro");
		// A stored value of -1 means no fare has been chosen yet, so none is marked.
		adapter = new FareListAdapter(this, fareList, this, fareSharedPreferences.getInt("selectedFare", -1), isSubscribed);
		listView.addItemDecoration(new DividerItemDecoration(this));
		listView.setAdapter(adapter);
		progressDialog.dismiss();
		progressDialog = null;
		// A fresh adapter starts outside edit mode, so the activity's flag is reset to match it.
		editMode = false;
	}

	public static boolean isListEmpty(FareListActivity activity)
	{
		return activity.listEmpty;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_fare_list, menu);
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
		else if (item.getItemId() == R.id.edit_fare)
		{
			// Both flags are set because the adapter draws rows from its own flag while the
			// activity routes taps by this one. Clearing selectedFareId hides the selection mark
			// while editing.
			editMode = true;
			adapter.editMode = true;
			adapter.selectedFareId = -1;
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	@Override
	public void onBackPressed()
	{
		if (editMode)
		{
			editMode = false;
			adapter.editMode = false;
			adapter.notifyDataSetChanged();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onFareSelected(FareRate fare)
	{
		if (editMode)
		{
			Intent newFareIntent = new Intent(this, AddFareActivity.class);
			// The fare's id is passed under the key "selectedIndex".
			newFareIntent.putExtra("selectedIndex", fare.id);
			startActivity(newFareIntent);
		}
		else
		{
			SharedPreferences fareSharedPreferences = FareUtils.getFarePrefs(getApplicationContext(), Context.MODE_PRIVATE);
			// Changing an already selected fare requires the pro subscription
			if (fareSharedPreferences.getInt("selectedFare", -1) != -1 && !FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro"))
			{
				startActivity(new Intent(this, SubscribeActivity.class));
			}
			else
			{
				adapter.setSelectedFareId(fare.id);
				adapter.notifyDataSetChanged();
				fareSharedPreferences.edit().putInt("selectedFare", fare.id).apply();
			}
		}
	}
}
