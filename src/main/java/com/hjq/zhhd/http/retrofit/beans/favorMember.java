/*
 * Gson target holding only the name of one member who liked a post; a missing key leaves it null.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class favorMember implements Serializable {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
