/*
 * Asks each enabled provider for its cached fix and for updates, then reverse-geocodes every fix
 * on its own thread. The first locality found is stored in a field shared by all instances,
 * updates stop, and the callback runs on the UI thread. start needs location permission to have
 * been granted already.
 */
package com.bravavik.android.he;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.bravavik.android.deviceinfo.Logger;

import java.util.List;
import java.util.Locale;

/** Locates this device with the platform's LocationManager, then names its city with Geocoder. */
public class LocationHelper implements LocationListener {

    public interface Callback {
        void getLocation();
    }

    /**
     * Static, so getCity sees the last city from any LocationHelper; it is written only on the UI
     * thread.
     */
    private static String city = "";

    private final Activity activity;
    private final LocationManager manager;
    private Callback callback;

    public LocationHelper(Activity activity) {
        this.activity = activity;
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The city last located, "" before any. */
    public static String getCity() {
        return city;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts locating; the callback is called once a city is located. */
    @SuppressLint("MissingPermission")
    public void start() {
        // getProviders(true) lists only enabled providers; with none enabled, nothing is requested
        // and the callback never runs.
        for (String provider : manager.getProviders(true)) {
            // A cached fix is geocoded at once, so a city can arrive before the first update.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            // Asks for updates every 60000 ms with no minimum distance, delivered on the main
            // looper whatever thread calls start.
            manager.requestLocationUpdates(provider, 60000, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Geocoder lookups can block, so each fix gets a new thread instead of running on the main
        // thread that delivers updates.
        new Thread(() -> {
            try {
                List<Address> addresses = new Geocoder(activity, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // A fix with no address or no locality is dropped, and updates keep coming.
                if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    city = addresses.get(0).getLocality();
                    // Inside a Java lambda, this is the LocationHelper itself, so this call stops
                    // its updates.
                    manager.removeUpdates(this);
                    if (callback != null) {
                        callback.getLocation();
                    }
                });
            } catch (Throwable throwable) {
                // Any failure, including a geocoder I/O error, is only logged, and no city is
                // stored.
                Logger.instance.error(throwable);
            }
        }).start();
    }
}
