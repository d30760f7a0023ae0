/*
 * Gson envelope with an int code, a message and a data array of fans entries.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;
import com.hjq.zhhd.http.retrofit.beans.fans;

import java.io.Serializable;
import java.util.List;

public class HttpFans implements Serializable {

    /**
     * Compared with ==, so code is an int; an absent key reads as 0.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null if msg is missing.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * Null, not an empty list, when data is missing or null; Gson uses an ArrayList for a List
     * field.
     */
    @SerializedName("data")
    private List<fans> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<fans> getData() {
        return data;
    }

    public void setData(List<fans> data) {
        this.data = data;
    }
}
