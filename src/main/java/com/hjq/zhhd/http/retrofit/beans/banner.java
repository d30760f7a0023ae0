/*
 * Gson target for one banner image: its URL and title, plus outUrl and imgOutId, all kept as text,
 * with null for any missing key.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class banner implements Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("imageTitle")
    private String imageTitle;
    /**
     * outUrl and imgOutId may each be absent independently; nothing here chooses between them, so
     * callers check each for null.
     */
    @SerializedName("outUrl")
    private String outUrl;
    @SerializedName("imgOutId")
    private String imgOutId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getImgOutId() {
        return imgOutId;
    }

    public void setImgOutId(String imgOutId) {
        this.imgOutId = imgOutId;
    }
}
