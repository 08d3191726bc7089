/*
 * Writes trip-history and fare rows to SQLite off the caller's thread. The static helpers
 * serialize a model to JSON with Gson and put it in an Intent extra under an action. They then
 * start this service. onHandleIntent reads the action and turns the JSON back into the model. It
 * opens the matching database helper, writes one row and closes the database. Intents are handled
 * one at a time on the IntentService worker thread, so callers never touch the database directly.
 */
package com.selvelio.calltaxi.db;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.fare.data.FareDatabase;
import app.fare.data.FareRate;
import app.fare.data.Trip;
import app.fare.data.TripDatabase;

import com.google.gson.Gson;

public class DbUpdateIntentService extends IntentService {
    public static void addFare(Context context, FareRate rate) {
        Intent intent = new Intent(context, DbUpdateIntentService.class);
        String fareData = new Gson().toJson(rate, FareRate.class);
        intent.setAction(ACTION_FARE_ADD);
        intent.putExtra(EXTRA_FARE_DATA, fareData);
        context.startService(intent);
    }

    /**
     * The row id travels as a separate int extra because the fare JSON is not used to pick the
     * row.
     */
    public static void updateFare(Context context, FareRate rate, int id) {
        Intent intent = new Intent(context, DbUpdateIntentService.class);
        String fareData = new Gson().toJson(rate, FareRate.class);
        intent.setAction(ACTION_FARE_UPDATE);
        intent.putExtra(EXTRA_FARE_DATA, fareData);
        intent.putExtra(EXTRA_FARE_ID, id);
        context.startService(intent);
    }

    /**
     * These action strings are how onHandleIntent tells the three requests apart; an intent with
     * any other action is ignored.
     */
    private static final String ACTION_TRIP_HISTORY_UPDATE = "com.example.calltaxi.action.db.history.update";
    private static final String ACTION_FARE_UPDATE = "com.example.calltaxi.action.db.fare.update";
    private static final String ACTION_FARE_ADD = "com.example.calltaxi.action.db.fare.add";

    private static final String EXTRA_TRIP_DATA = "com.example.calltaxi.extra.TRIP_DATA";
    private static final String EXTRA_FARE_DATA = "com.example.calltaxi.extra.FARE_DATA";
    private static final String EXTRA_FARE_ID = "com.example.calltaxi.extra.FARE_ID";

    /**
     * The name passed to the superclass is the name of the worker thread.
     */
    public DbUpdateIntentService() {
        super("DbUpdateIntentService");
    }

    public static void addTripHistory(Context context, Trip trip) {
        Intent intent = new Intent(context, DbUpdateIntentService.class);
        String tripData = new Gson().toJson(trip, Trip.class);
        intent.setAction(ACTION_TRIP_HISTORY_UPDATE);
        intent.putExtra(EXTRA_TRIP_DATA, tripData);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_TRIP_HISTORY_UPDATE.equals(action)) {
                final String tripData = intent.getStringExtra(EXTRA_TRIP_DATA);
                Trip trip = new Gson().fromJson(tripData, Trip.class);
                // The trip's fields go into the triphistory table as one new row. The column names
                // here must match the schema that TripDatabase creates.
                SQLiteOpenHelper dbHelper = new TripDatabase(getApplicationContext());

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("source",trip.from);
                values.put("destination",trip.to);
                values.put("start_at",trip.getStartAt());
                values.put("end_at",trip.getEndAt());
                values.put("distance",trip.getDistance());
                values.put("duration",trip.getDuration());
                values.put("price",trip.price);
                values.put("type",trip.getType());
                values.put("time_at",trip.timeAt);
                db.insert("triphistory", null, values);
                db.close();
            } else if (ACTION_FARE_UPDATE.equals(action)) {
                final String fareData = intent.getStringExtra(EXTRA_FARE_DATA);
                FareRate fare = new Gson().fromJson(fareData, FareRate.class);
                SQLiteOpenHelper dbHelper = new FareDatabase(getApplicationContext());
                // If the id extra is missing this defaults to 0, and the update then targets the
                // row whose id is 0.
                int id = intent.getIntExtra(EXTRA_FARE_ID, 0);

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name",fare.name);
                values.put("per_mile_fare",fare.perMileFare);
                values.put("base_fare",fare.baseFare);
                values.put("per_min_fare",fare.perMinFare);
                values.put("is_km",fare.isKM);
                values.put("currency",fare.currency);
                values.put("surge",fare.surge);
                // The id is turned into a string for the where argument; if no row has that id,
                // nothing changes.
                db.update("fareList", values, "id=?", new String[]{"" + id});
                db.close();
            } else if (ACTION_FARE_ADD.equals(action)) {
                final String fareData = intent.getStringExtra(EXTRA_FARE_DATA);
                FareRate fare = new Gson().fromJson(fareData, FareRate.class);
                SQLiteOpenHelper dbHelper = new FareDatabase(getApplicationContext());

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // An empty name gets a generated one from the shared counter, which is read and
                // then incremented. With a counter of 2, this fare is named "Custom Fare2" and the
                // next one "Custom Fare3".
                String fareName = fare.name.isEmpty() ? "Custom Fare" + (FareDatabase.customFareCount++) : fare.name;
                values.put("name", fareName );
                values.put("per_mile_fare",fare.perMileFare);
                values.put("base_fare",fare.baseFare);
                values.put("per_min_fare",fare.perMinFare);
                values.put("is_km",fare.isKM);
                values.put("currency",fare.currency);
                values.put("surge",fare.surge);
                db.insert("fareList", null, values);
                db.close();
            }
        }


    }
}
