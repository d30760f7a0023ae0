// Stand-in for the AMap SDK's BitmapDescriptor (the map SDK is not served here): a marker icon, kept as a drawable resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
