// Stand-in for the AMap SDK's MapView (the map SDK, a native renderer and service, is not served here): a plain
// view with no tiles. Its background shows the map type (or an enabled custom style); polygons, markers, the
// info window and the my-location dot are placed by a linear projection that fits everything on the map into
// the view. A tap off the markers is reported to the OnMapClickListener with the tapped point.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The projection of the last layout: x = width/2 + (lng - centerLng) * scale, y = height/2 - (lat - centerLat) * scale. */
    private double centerLat, centerLng, scale = 1;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        updateBackground();
    }

    /** Nothing to restore: the stand-in keeps no map state across instances. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing to resume, pause, save or release: the stand-in draws no tiles and holds no native resources. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    void updateBackground() {
        if (map != null && map.customMapStyle != null && map.customMapStyle.isEnable()) {
            setBackgroundColor(Color.rgb(34, 49, 63));
            return;
        }
        int type = map == null ? AMap.MAP_TYPE_NORMAL : map.mapType;
        switch (type) {
            case AMap.MAP_TYPE_SATELLITE:
                setBackgroundColor(Color.rgb(47, 79, 63));
                break;
            case AMap.MAP_TYPE_NIGHT:
                setBackgroundColor(Color.rgb(27, 36, 51));
                break;
            case AMap.MAP_TYPE_NAVI:
                setBackgroundColor(Color.rgb(232, 236, 239));
                break;
            default:
                setBackgroundColor(Color.rgb(242, 239, 233));
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (map == null) {
            return;
        }
        // The view refits its projection to everything on the map at each layout, while the AMap
        // map keeps its camera where it was set or moved.
        fitProjection(right - left, bottom - top);
        for (Map.Entry<Marker, View> e : map.markers.entrySet()) {
            View v = e.getValue();
            float[] p = project(e.getKey().getPosition());
            int l = Math.round(p[0]) - v.getMeasuredWidth() / 2;
            int t = Math.round(p[1]) - v.getMeasuredHeight();
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
        View window = map.infoWindow;
        if (window != null) {
            View anchor = map.markers.get(map.infoWindowMarker);
            int w = window.getMeasuredWidth(), h = window.getMeasuredHeight();
            int l = Math.max(0, Math.min((anchor.getLeft() + anchor.getRight()) / 2 - w / 2, getWidth() - w));
            int t = Math.max(0, anchor.getTop() - h);
            window.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        for (Polygon polygon : map.polygons) {
            Path path = new Path();
            for (LatLng point : polygon.getPoints()) {
                float[] p = project(point);
                if (path.isEmpty()) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        if (map.myLocation != null) {
            float[] p = project(map.myLocation);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map != null && map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(new LatLng(centerLat - (event.getY() - getHeight() / 2.0) / scale,
                    centerLng + (event.getX() - getWidth() / 2.0) / scale));
        }
        // Every touch is consumed, but only a lifted finger is read, so this stub cannot be
        // dragged or pinched, while the AMap map pans and zooms by gesture.
        return true;
    }

    private float[] project(LatLng point) {
        return new float[]{(float) (getWidth() / 2.0 + (point.longitude - centerLng) * scale),
                (float) (getHeight() / 2.0 - (point.latitude - centerLat) * scale)};
    }

    /** Centres the bounding box of all markers, polygon points and my location, scaled to fit with a margin. */
    private void fitProjection(int width, int height) {
        List<LatLng> points = new ArrayList<>();
        for (Marker marker : map.markers.keySet()) {
            points.add(marker.getPosition());
        }
        for (Polygon polygon : map.polygons) {
            points.addAll(polygon.getPoints());
        }
        if (map.myLocation != null) {
            points.add(map.myLocation);
        }
        if (points.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        double margin = 48 * getResources().getDisplayMetrics().density;
        centerLat = (minLat + maxLat) / 2;
        centerLng = (minLng + maxLng) / 2;
        scale = Math.min(Math.max(width - 2 * margin, 1) / Math.max(maxLng - minLng, 1e-4),
                Math.max(height - 2 * margin, 1) / Math.max(maxLat - minLat, 1e-4));
    }
}
