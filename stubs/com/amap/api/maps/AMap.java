// Stand-in for the AMap SDK's AMap (the map SDK, a native renderer and service, is not served here): keeps the
// markers, polygons, map type, custom style, my-location layer and listeners of a MapView. Each marker is a
// small view on the MapView; clicking it calls the OnMarkerClickListener (and, unless that returns true, shows
// the info window). The info window comes from the InfoWindowAdapter and a click on it calls the
// OnInfoWindowClickListener. A click elsewhere on the map calls the OnMapClickListener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the markers, polygons, map type, style and listeners for a MapView but draws no map of its
 * own; each marker is a child view of the MapView, and clicks on a marker, its info window or the
 * map go to the set listeners.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    /** Markers in the order added, with their views on the MapView. */
    final LinkedHashMap<Marker, View> markers = new LinkedHashMap<>();
    final List<Polygon> polygons = new ArrayList<>();
    int mapType = MAP_TYPE_NORMAL;
    CustomMapStyleOptions customMapStyle;
    LatLng myLocation;
    Marker infoWindowMarker;
    View infoWindow;
    OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(mapView.getContext());
        // With no icon set, the marker view stays blank in this stub, unlike AMap, which draws its
        // default marker icon.
        if (options.getIcon() != null) {
            view.setImageResource(options.getIcon().getResId());
        }
        Marker marker = new Marker(this, options, view);
        view.setContentDescription(marker.getTitle());
        view.setTag(marker);
        view.setOnClickListener(v -> {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        });
        markers.put(marker, view);
        mapView.addView(view, wrap());
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        mapView.requestLayout();
        mapView.invalidate();
        return polygon;
    }

    /** The markers on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers.keySet());
    }

    /** Removes every marker, polygon and the info window. */
    public void clear() {
        hideInfoWindow(infoWindowMarker);
        for (View view : markers.values()) {
            mapView.removeView(view);
        }
        markers.clear();
        polygons.clear();
        mapView.requestLayout();
        mapView.invalidate();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        mapView.updateBackground();
    }

    public int getMapType() {
        return mapType;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
        mapView.updateBackground();
    }

    /** On: shows the device's last known location (from LocationManager) as a dot; off: hides it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        // The location is read only once, when the layer is switched on, from the first enabled
        // provider that has a last known fix; AMap instead keeps locating and moves the dot.
        myLocation = enabled ? lastKnownLocation(mapView.getContext().getApplicationContext()) : null;
        mapView.requestLayout();
        mapView.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Used by Marker.showInfoWindow: one info window at a time, above its marker. */
    public void showInfoWindow(Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        hideInfoWindow(infoWindowMarker);
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            window = frame(contents != null ? contents : defaultContents(marker));
        }
        window.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindowMarker = marker;
        infoWindow = window;
        mapView.addView(window, wrap());
    }

    /** Used by Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            mapView.removeView(infoWindow);
            infoWindowMarker = null;
            infoWindow = null;
        }
    }

    /** Used by Marker.isInfoWindowShown. */
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    private static FrameLayout.LayoutParams wrap() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private View frame(View contents) {
        FrameLayout frame = new FrameLayout(mapView.getContext());
        frame.setBackgroundColor(Color.WHITE);
        int pad = (int) (6 * mapView.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(contents);
        return frame;
    }

    private View defaultContents(Marker marker) {
        LinearLayout box = new LinearLayout(mapView.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mapView.getContext());
        title.setText(marker.getTitle());
        box.addView(title);
        TextView snippet = new TextView(mapView.getContext());
        snippet.setText(marker.getSnippet());
        box.addView(snippet);
        return box;
    }

    private static LatLng lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        } catch (SecurityException noPermission) {
            // no location permission: no dot
        }
        return null;
    }
}
