/*
 * Static helpers shared by the screens. Two named SharedPreferences files are kept, one holding
 * purchase flags keyed by SKU and one holding the fare list's choice. A drawable can be rendered
 * into a map marker icon, and a camera can be built that frames a list of points. A view can be
 * snapshotted into a bitmap, written to the cache and offered to other apps through a FileProvider
 * URI. Nothing is kept between calls except what is written to preferences or to the cache.
 */
package app.fare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;


/**
 * Preferences, map icons and fare sharing used across the screens.
 */
public class FareUtils {

    /**
     * The purchase flags, one per SKU, as SubscribeActivity.onPurchase writes them.
     */
    public static SharedPreferences getSubscriptionPrefs(Context context, int mode) {
        // Every caller passing the same name reads and writes the same file, so isSubscribed and
        // markAdShown share it with whatever stores the purchases.
        return context.getSharedPreferences("subscriptions", mode);
    }

    /**
     * The fare list's preferences; "selectedFare" holds the id of the chosen fare.
     */
    public static SharedPreferences getFarePrefs(Context context, int mode) {
        return context.getSharedPreferences("fares", mode);
    }

    public static boolean isSubscribed(Context context, String sku) {
        // An SKU that was never written reads as false, so a fresh install counts as not
        // subscribed.
        return getSubscriptionPrefs(context, Context.MODE_PRIVATE).getBoolean(sku, false);
    }

    /**
     * Records when a rewarded ad was watched to the end.
     */
    public static void markAdShown(Context context) {
        // apply writes in the background; the stored value is the epoch time in milliseconds at
        // the moment of the call.
        getSubscriptionPrefs(context, Context.MODE_PRIVATE).edit()
                .putLong("reward_ad_shown_at", System.currentTimeMillis()).apply();
    }

    public static BitmapDescriptor getBitmapDescriptor(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Drawables with no intrinsic size, such as colour drawables, report -1; max(1, ...) keeps
        // createBitmap from failing on a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; the default bounds are empty, so without this the icon
        // would stay transparent.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * The camera that fits all the points into the map view, 40 dp clear of its edges.
     */
    public static CameraUpdate routeCamera(View mapView, List<LatLng> points) {
        // LatLngBounds.Builder.build throws when no point was included, so points must not be
        // empty.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        // Passing the view's width and height lets this be used before the map has its own layout;
        // the padding turns 40 dp into pixels, e.g. 40 * 2.625 = 105 px on a 420 dpi screen.
        return CameraUpdateFactory.newLatLngBounds(bounds.build(), mapView.getWidth(), mapView.getHeight(),
                (int) (40 * mapView.getResources().getDisplayMetrics().density));
    }

    /**
     * Draws the view as it is laid out now into a bitmap of its size.
     */
    public static Bitmap captureView(View view) {
        // A view that hasn't been laid out yet has width or height 0; max(1, ...) then gives a 1x1
        // bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG in the cache and offers it to other apps through ACTION_SEND.
     */
    public static void shareFare(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "shared");
        // The directory may already exist, so the result of mkdirs is ignored; a real failure
        // surfaces as the IOException below.
        dir.mkdirs();
        // The same name is used every time, so each share overwrites the previous image.
        File file = new File(dir, "fare.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is shared when the file could not be written.
            return;
        }
        // The authority must match a FileProvider declared with this package name plus
        // ".fileprovider", and its paths must cover cache/shared, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI; NEW_TASK lets the intent
        // start from a context that is not an activity.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(share);
    }
}
