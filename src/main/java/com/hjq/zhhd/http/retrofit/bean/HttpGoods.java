/*
 * Gson envelope with an int code, a message and goods items from the data array.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;
import com.hjq.zhhd.ui.bean.goods;

import java.io.Serializable;
import java.util.List;

public class HttpGoods implements Serializable {

    /**
     * Compared with ==, so code is an int; an absent key reads as 0.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the reply omits msg.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * Element order follows the JSON array; a missing data key leaves this null.
     */
    @SerializedName("data")
    private List<goods> data;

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

    public List<goods> getData() {
        return data;
    }

    public void setData(List<goods> data) {
        this.data = data;
    }
}
