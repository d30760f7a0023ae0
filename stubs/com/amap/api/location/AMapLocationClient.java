// Stand-in for the AMap location SDK's AMapLocationClient (the location SDK needs a device and its service;
// not served here): startLocation delivers, on the main thread a second later (the time a device takes to get
// a fix, so the caller's screen is laid out first), the newest last known location of Android's
// enabled LocationManager providers, named through Android's Geocoder, or an AMapLocation with an error code
// when there is none; it delivers again every interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final long FIRST_FIX_MS = 1000;

    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    /** The Geocoder addresses are looked up with. */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.postDelayed(locate, FIRST_FIX_MS);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private void locate() {
        if (!started) {
            return;
        }
        AMapLocation result = fix();
        if (listener != null) {
            listener.onLocationChanged(result);
        }
        if (started && option.interval > 0) {
            handler.postDelayed(locate, option.interval);
        }
    }

    private AMapLocation fix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "no location permission: " + e.getMessage());
        }
        if (best == null) {
            return new AMapLocation(ERROR_NO_FIX, "no last known location from any enabled provider");
        }
        AMapLocation location = new AMapLocation(best);
        if (option.needAddress) {
            try {
                List<Address> found = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    name(location, found.get(0));
                }
            } catch (IOException e) {
                // no geocoder service: the fix is delivered without an address
            }
        }
        return location;
    }

    /** Address parts; the city and area codes come from the Address extras "cityCode" / "adCode", else the postal code. */
    private static void name(AMapLocation location, Address a) {
        location.country = orEmpty(a.getCountryName());
        location.province = orEmpty(a.getAdminArea());
        location.city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        location.district = orEmpty(a.getSubLocality());
        location.street = orEmpty(a.getThoroughfare());
        location.streetNum = orEmpty(a.getSubThoroughfare());
        location.address = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        Bundle extras = a.getExtras();
        String postal = orEmpty(a.getPostalCode());
        location.cityCode = extras != null && extras.getString("cityCode") != null ? extras.getString("cityCode") : postal;
        location.adCode = extras != null && extras.getString("adCode") != null ? extras.getString("adCode") : postal;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
