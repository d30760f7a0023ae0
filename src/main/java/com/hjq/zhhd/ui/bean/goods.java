/*
 * Product record filled by Gson from JSON: picture, name, tag and money are strings under the keys
 * given in SerializedName, and a missing key leaves its field null.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class goods implements Serializable {

    @SerializedName("goodsimg")
    private String goodsimg;
    @SerializedName("goodsname")
    private String goodsname;
    @SerializedName("goodsbq")
    private String goodsbq;
    /**
     * goodsmoney is a String, so any price formatting must happen where it is shown.
     */
    @SerializedName("goodsmoney")
    private String goodsmoney;
    /** A live show's address, which the card does not print. */
    @SerializedName("url")
    private String url;

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsbq() {
        return goodsbq;
    }

    public void setGoodsbq(String goodsbq) {
        this.goodsbq = goodsbq;
    }

    public String getGoodsmoney() {
        return goodsmoney;
    }

    public void setGoodsmoney(String goodsmoney) {
        this.goodsmoney = goodsmoney;
    }

    /**
     * There is no setUrl; Gson writes the field directly through reflection, so url is still
     * filled from JSON.
     */
    public String getUrl() {
        return url;
    }
}
