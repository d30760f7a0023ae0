/*
 * Gson model of a reply envelope: a textual code, a message and an array of banner items under
 * data.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;
import com.hjq.zhhd.http.retrofit.beans.banner;

import java.io.Serializable;
import java.util.List;

public class HttpBanner implements Serializable {

    /**
     * Compared with equals, so code is kept as text; a numeric JSON code is read as its digits.
     */
    @SerializedName("code")
    private String code;
    /**
     * Null if the reply has no msg.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * Null, not empty, when the reply lacks data or sends null, so check before iterating.
     */
    @SerializedName("data")
    private List<banner> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<banner> getData() {
        return data;
    }

    public void setData(List<banner> data) {
        this.data = data;
    }
}
