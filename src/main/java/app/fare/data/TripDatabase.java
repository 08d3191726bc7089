/*
 * SQLite helper for the triphistory table in TripHistoryDB. Each trip row stores source,
 * destination, start and end text, price, distance, duration, a type and a numeric time_at.
 * onCreate builds the table, and onUpgrade drops and rebuilds it, which discards every saved trip.
 * loadTrips reads only the summary columns of every row into Trip objects.
 */
package app.fare.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TripDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "TripHistoryDB";
    private static final int CURRENT_VERSION = 1;
    public static final String TRIP_TABLE = "triphistory";
    private static final String TRIP_TABLE_PRIME_KEY = "id";
    /**
     * loadTrips uses SUMMARY_COLUMNS, and its order sets cursor indexes 0 to 3: id, price,
     * time_at, type.
     */
    public static final String[] SUMMARY_COLUMNS = new String[] {"id", "price", "time_at", "type"};
    public static final String[] TRIP_COLUMNS = new String[] {"id", "source", "destination", "start_at", "end_at", "price", "distance", "duration", "type", "time_at"};
    private static final String SQL_CREATE_MAIN = "CREATE TABLE triphistory ( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "source TEXT, " +
            "destination TEXT, " +
            "start_at TEXT, " +
            "end_at TEXT, " +
            "price TEXT, " +
            "distance TEXT, " +
            "duration TEXT, " +
            "type INTEGER, " +
            "time_at INTEGER " + ")";

    public TripDatabase(Context context) {
        super(context, DB_NAME, null, CURRENT_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MAIN);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TRIP_TABLE);
        db.execSQL(SQL_CREATE_MAIN);
    }

    public List<Trip> loadTrips() {
        final List<Trip> tripList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Ordering by id DESC returns the most recently inserted trip first, because AUTOINCREMENT
        // ids only grow.
        Cursor cursor = db.query(TRIP_TABLE, SUMMARY_COLUMNS, null, null,
                null, null, TRIP_TABLE_PRIME_KEY + " DESC");
        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                Trip trip = new Trip();
                // The id column is read as text and parsed, which works because the column is an
                // INTEGER primary key.
                trip.id = Integer.parseInt(cursor.getString(0));
                trip.price = cursor.getString(1);
                trip.timeAt = cursor.getLong(2);
                trip.type = cursor.getInt(3);
                // Add to Summary List
                tripList.add(trip);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tripList;
    }

}
