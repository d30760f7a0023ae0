/*
 * Gson-mapped record of one ship: area, plate, a position as lng and lat, a shipTime and a numeric
 * shipId.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ship implements Serializable {

    @SerializedName("area")
    private String area;
    @SerializedName("plate")
    private String plate;
    /**
     * Coordinates arrive and stay as strings; callers must parse lng and lat before numeric use,
     * and a non-numeric value only fails at that point.
     */
    @SerializedName("lng")
    private String lng;
    @SerializedName("lat")
    private String lat;
    @SerializedName("shipTime")
    private String shipTime;
    /**
     * Unlike the other fields this is a primitive int, so an absent key leaves 0 rather than null.
     */
    @SerializedName("shipId")
    private int shipId;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public int getShipId() {
        return shipId;
    }

    public void setShipId(int shipId) {
        this.shipId = shipId;
    }
}
