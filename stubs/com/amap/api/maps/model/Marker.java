// Stand-in for the AMap SDK's Marker (the map SDK is not served here): a marker added to an AMap, shown by
// the MapView as a small icon view; its info window is shown and hidden through the AMap.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private final View view;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options, View view) {
        this.map = map;
        this.options = options;
        this.view = view;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the set animation on the marker's view. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        view.startAnimation(animation.getViewAnimation());
        return true;
    }
}
