/*
 * Gson envelope limited to an int code and a message; extra keys in the reply are ignored.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpMymes implements Serializable {

    /**
     * Compared with ==, so code is an int; an absent key reads as 0.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when msg is omitted.
     */
    @SerializedName("msg")
    private String msg;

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
}
