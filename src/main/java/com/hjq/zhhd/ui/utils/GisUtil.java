/*
 * Computes a center point for a shape given as a list of map coordinates.
 */
package com.hjq.zhhd.ui.utils;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 *    desc   : 地图计算
 */
public final class GisUtil {

    private GisUtil() {}

    /**
     * 多边形的中心（面积重心）；面积为 0 时（点、线）取各点平均
     */
    public static LatLng getAreaCenter(List<LatLng> points) {
        double area = 0, lat = 0, lng = 0;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            LatLng p = points.get(i);
            LatLng q = points.get((i + 1) % size);
            // This is the shoelace term, with longitude as x and latitude as y. For the square
            // (0,0),(2,0),(2,2),(0,2), the terms sum to area 8 and both weighted sums to 24. That
            // gives 24 / (3 × 8) = 1, so the center is (1,1).
            double cross = p.longitude * q.latitude - q.longitude * p.latitude;
            area += cross;
            lng += (p.longitude + q.longitude) * cross;
            lat += (p.latitude + q.latitude) * cross;
        }
        if (area == 0) {
            lat = 0;
            lng = 0;
            for (LatLng p : points) {
                lat += p.latitude;
                lng += p.longitude;
            }
            return new LatLng(lat / size, lng / size);
        }
        return new LatLng(lat / (3 * area), lng / (3 * area));
    }
}
