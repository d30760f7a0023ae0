/*
 * Gson target for one page of posts: code and msg as text, the page's WeiBo list, and a last-page
 * flag.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;

import java.io.Serializable;
import java.util.List;

public class HttpWeiBo implements Serializable {

    /**
     * Compared with equals, so code is kept as text; a numeric JSON code is read as its digits.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<WeiBo> data;
    /**
     * The JSON key is isLastPage while the field is lastPage; only this annotation links them, and
     * a missing key reads as false, which looks the same as a page with more after it.
     */
    @SerializedName("isLastPage")
    private boolean lastPage;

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

    public List<WeiBo> getData() {
        return data;
    }

    public void setData(List<WeiBo> data) {
        this.data = data;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
