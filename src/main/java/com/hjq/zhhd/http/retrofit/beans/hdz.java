/*
 * Gson target for one certificate record: its id, a status code, a QR image URL, the due time, and
 * the holder's name, certificate number, ID number and issuing body, all as strings.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A fishing certificate. status "0" pending, "1" valid, "2" rejected, "9" expired as the screens read it.
 */
public class hdz implements Serializable {

    @SerializedName("id")
    private String id;
    /**
     * A string, so checks use equals against "0", "1", "2" or "9"; a numeric JSON status still
     * arrives as its digits, and a missing key leaves null, which matches none of them.
     */
    @SerializedName("status")
    private String status;
    /**
     * The JSON key starts with a capital QR while the field starts lowercase; only this annotation
     * ties them, and the accessors are named getQRCodeUrl and setQRCodeUrl.
     */
    @SerializedName("QRCodeUrl")
    private String qRCodeUrl;
    @SerializedName("dueTime")
    private String dueTime;
    @SerializedName("realName")
    private String realName;
    @SerializedName("certNum")
    private String certNum;
    @SerializedName("idNum")
    private String idNum;
    @SerializedName("certOrgan")
    private String certOrgan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQRCodeUrl() {
        return qRCodeUrl;
    }

    public void setQRCodeUrl(String qRCodeUrl) {
        this.qRCodeUrl = qRCodeUrl;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCertNum() {
        return certNum;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getCertOrgan() {
        return certOrgan;
    }

    public void setCertOrgan(String certOrgan) {
        this.certOrgan = certOrgan;
    }
}
