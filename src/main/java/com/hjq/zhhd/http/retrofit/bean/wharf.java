/*
 * Gson target for one map location: an id, a lat and lng kept as text, and a display name held in
 * either wharfName or name depending on the list it came from.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wharf (getWharfList) or a store (getStoreList); stores use name, wharfs wharfName.
 */
public class wharf implements Serializable {

    @SerializedName("id")
    private String id;
    /**
     * Filled only when the JSON uses the wharfName key; for a store it stays null, so display code
     * falls back to getName.
     */
    @SerializedName("wharfName")
    private String wharfName;
    @SerializedName("name")
    private String name;
    /**
     * Coordinates arrive as strings; Double.parseDouble is needed before any map use, and it
     * throws on null.
     */
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWharfName() {
        return wharfName;
    }

    public void setWharfName(String wharfName) {
        this.wharfName = wharfName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
