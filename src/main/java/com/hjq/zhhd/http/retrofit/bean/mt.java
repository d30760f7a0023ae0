/*
 * Gson-mapped pair of an id and a wharfName, both kept as strings exactly as the response gives
 * them.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class mt implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("wharfName")
    private String wharfName;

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
}
