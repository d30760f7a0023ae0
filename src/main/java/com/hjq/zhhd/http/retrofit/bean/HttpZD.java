/*
 * Gson target for a dictionary reply: an int code, a msg and the entries as zd objects.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HttpZD implements Serializable {

    /**
     * Compared with ==, so code is an int; an absent key reads as 0.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    /**
     * Read from the list key, not from data as in the sibling envelopes, and null when that key is
     * missing.
     */
    @SerializedName("list")
    private List<zd> list;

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

    public List<zd> getList() {
        return list;
    }

    public void setList(List<zd> list) {
        this.list = list;
    }
}
