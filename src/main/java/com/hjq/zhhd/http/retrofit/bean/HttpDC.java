/*
 * Gson envelope for a paged list: an int code, a message, the page's diaoc items and a last-page
 * flag.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;
import com.hjq.zhhd.ui.bean.diaoc;

import java.io.Serializable;
import java.util.List;

public class HttpDC implements Serializable {

    /**
     * Compared with ==, so code is an int; an absent key reads as 0.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    /**
     * Null if data is missing.
     */
    @SerializedName("data")
    private List<diaoc> data;
    /**
     * The JSON key isLastPage maps to lastPage; when it is missing the boolean stays false, so the
     * reply reads as having more pages.
     */
    @SerializedName("isLastPage")
    private boolean lastPage;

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

    public List<diaoc> getData() {
        return data;
    }

    public void setData(List<diaoc> data) {
        this.data = data;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
