/*
 * Gson maps a fishing-site JSON object onto these fields. The same class also maps a booking,
 * which carries its own yyId, yyDate and yyStatus and nests the booked site as another diaoc under
 * fishsite. Opening hours, fish kinds and the appointNums count all stay as strings, and pictures
 * arrive as a list of attachments objects, each holding a fileUrl.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A fishing site, or a booking of one (yyId, yyDate, yyStatus and the site under "fishsite").
 */
public class diaoc implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("remark")
    private String remark;
    @SerializedName("openTime")
    private String openTime;
    @SerializedName("closeTime")
    private String closeTime;
    @SerializedName("fishes")
    private String fishes;
    @SerializedName("appointNums")
    private String appointNums;
    /**
     * Starts as an empty list, so a JSON object with no attachments key yields an empty list
     * rather than null; an explicit null value in the JSON still replaces it with null.
     */
    @SerializedName("attachments")
    private List<attachments> imglist = new ArrayList<>();
    @SerializedName("yyId")
    private String yyId;
    @SerializedName("yyDate")
    private String yyDate;
    @SerializedName("yyStatus")
    private String yyStatus;
    /**
     * Same type nested one level: for a booking, site details such as name and imglist are read
     * from this inner object, while the outer object holds the booking fields.
     */
    @SerializedName("fishsite")
    private diaoc fishsite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getFishes() {
        return fishes;
    }

    public void setFishes(String fishes) {
        this.fishes = fishes;
    }

    public String getAppointNums() {
        return appointNums;
    }

    public void setAppointNums(String appointNums) {
        this.appointNums = appointNums;
    }

    public List<attachments> getImglist() {
        return imglist;
    }

    /**
     * Replaces the list reference; the caller's list is stored as given.
     */
    public void setImglist(List<attachments> imglist) {
        this.imglist = imglist;
    }

    public String getYyId() {
        return yyId;
    }

    public void setYyId(String yyId) {
        this.yyId = yyId;
    }

    public String getYyDate() {
        return yyDate;
    }

    public void setYyDate(String yyDate) {
        this.yyDate = yyDate;
    }

    public String getYyStatus() {
        return yyStatus;
    }

    public void setYyStatus(String yyStatus) {
        this.yyStatus = yyStatus;
    }

    public diaoc getFishsite() {
        return fishsite;
    }

    public void setFishsite(diaoc fishsite) {
        this.fishsite = fishsite;
    }
}
