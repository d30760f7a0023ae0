/*
 * Gson target for one region entry that pairs a citycode with its deptName; both are strings, so a
 * numeric code arrives as its digits and a missing key leaves null.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class city implements Serializable {

    @SerializedName("citycode")
    private String citycode;
    @SerializedName("deptName")
    private String deptName;

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
