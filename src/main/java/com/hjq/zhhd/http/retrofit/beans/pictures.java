/*
 * Gson target for one picture of a post: path and thumbnailPath are separate strings, and either
 * one may be null on its own when its key is missing.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class pictures implements Serializable {

    @SerializedName("path")
    private String path;
    @SerializedName("thumbnailPath")
    private String thumbnailPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
