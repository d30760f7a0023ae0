/*
 * Holds one member's profile as Gson fills it from JSON: each field takes the value of the key
 * named in its SerializedName annotation, and the getters and setters only read and write those
 * fields. Keys missing from the JSON leave the String fields null and fishingYear at 0. Being
 * Serializable, a whole Member can be put into an Intent or Bundle extra.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Profile sent as JSON by qqWxRegisterNew.
 */
public class Member implements Serializable {

    @SerializedName("openid")
    private String openid;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    /**
     * Kept as text; Gson also accepts a JSON number for a String field and stores its digits as a
     * String.
     */
    @SerializedName("cardName")
    private String cardName;
    @SerializedName("sex")
    private String sex;
    @SerializedName("cardId")
    private String cardId;
    /**
     * The address is split over three separate keys, addprovince, addcity and addarea, each filled
     * and read on its own.
     */
    @SerializedName("addprovince")
    private String addprovince;
    @SerializedName("addcity")
    private String addcity;
    @SerializedName("addarea")
    private String addarea;
    /**
     * An int, so the JSON value must be a number or a numeric string; any other text makes Gson
     * fail the whole parse.
     */
    @SerializedName("fishingYear")
    private int fishingYear;
    @SerializedName("goodat")
    private String goodat;
    /**
     * Kept as a String, so the value stays exactly as sent, with no numeric formatting or
     * comparison in this class.
     */
    @SerializedName("maxScore")
    private String maxScore;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAddprovince() {
        return addprovince;
    }

    public void setAddprovince(String addprovince) {
        this.addprovince = addprovince;
    }

    public String getAddcity() {
        return addcity;
    }

    public void setAddcity(String addcity) {
        this.addcity = addcity;
    }

    public String getAddarea() {
        return addarea;
    }

    public void setAddarea(String addarea) {
        this.addarea = addarea;
    }

    public int getFishingYear() {
        return fishingYear;
    }

    public void setFishingYear(int fishingYear) {
        this.fishingYear = fishingYear;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }
}
