/*
 * Gson envelope whose data is one shareinfo object rather than a list, with a textual code and a
 * message.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpShareInfo implements Serializable {

    /**
     * Compared with equals, so code is kept as text; a numeric JSON code is read as its digits.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    /**
     * A JSON array under data cannot become this object and makes Gson throw JsonSyntaxException;
     * a missing key leaves null.
     */
    @SerializedName("data")
    private shareinfo data;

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

    public shareinfo getData() {
        return data;
    }

    public void setData(shareinfo data) {
        this.data = data;
    }
}
