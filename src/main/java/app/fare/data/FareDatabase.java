/*
 * SQLite helper for the fareList table in FareListDB. Each row holds a named fare rate with
 * mileage, base and per-minute charges, a unit flag, a currency and a surge value. onCreate builds
 * the table. onUpgrade drops and rebuilds it, so an upgrade discards every saved rate. findFare
 * reads one row by id into a FareRate.
 */
package app.fare.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FareDatabase extends SQLiteOpenHelper
{
    public static int customFareCount = 0;
    private static final int CURRENT_VERSION = 1;
    /**
     * SUMMARY_COLUMNS is a subset of FARE_COLUMNS, and both must name columns that SQL_CREATE_MAIN
     * creates.
     */
    public static final String[] SUMMARY_COLUMNS = new String[]{"id",
            "name", "per_mile_fare", "is_km", "currency"};
    public static final String[] FARE_COLUMNS = new String[]{"id",
            "name", "per_mile_fare", "base_fare", "per_min_fare", "is_km",
            "currency", "surge"};
    private static final String SQL_CREATE_MAIN = "CREATE TABLE fareList ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name TEXT, "
            + "per_mile_fare DOUBLE," + "base_fare DOUBLE, "
            + "per_min_fare DOUBLE, "
            + "is_km INTEGER, "
            + "currency TEXT, "
            + "surge DOUBLE "
            + ")";

    public FareDatabase(Context context)
    {
        super(context, "FareListDB", null, CURRENT_VERSION);
    }

    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_MAIN);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS fareList");

        db.execSQL(SQL_CREATE_MAIN);
    }

    public FareRate findFare(int id)
 {
       SQLiteDatabase db = getReadableDatabase();

       // The id is passed as a bound argument: findFare(7) runs the query id=? with the argument
       // "7".
       Cursor cursor = db.query("fareList", FARE_COLUMNS, "id=?", new
               String[]{String.valueOf(id)}, null, null, null, null);

       if (cursor != null)
       {
          cursor.moveToFirst();
        }

       FareRate rate = new FareRate();
        // Cursor indexes 0 to 7 follow the order of FARE_COLUMNS, so reordering that array changes
        // which value lands in each field.
        rate.id=Integer.parseInt(cursor.getString(0));
        rate.name = cursor.getString(1);
        rate.perMileFare = cursor.getDouble(2);
        rate.baseFare = cursor.getDouble(3);
        rate.perMinFare = cursor.getDouble(4);
         // is_km is stored as an INTEGER; 0 reads as false and any other value as true.
         rate.isKM = cursor.getInt(5) != 0;
        rate.currency = cursor.getString(6);
        rate.surge = cursor.getDouble(7);
        cursor.close();

        return rate;
   }
}
