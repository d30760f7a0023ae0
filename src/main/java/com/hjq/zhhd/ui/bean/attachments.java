/*
 * Holds one fileUrl string mapped by Gson; diaoc keeps a list of these under its attachments key.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class attachments implements Serializable {

    @SerializedName("fileUrl")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
