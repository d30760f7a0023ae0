/*
 * Plain holder that Gson fills from one member JSON object, one private String per key named in
 * @SerializedName, each with a getter and setter. A key missing from the JSON leaves its field
 * null, and a JSON number or boolean is kept as its text, so any arithmetic or flag test must
 * parse the string first. Being Serializable, a whole User can go into an Intent or Bundle extra.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member as login returns it. Every value is text because the screens store each one with writeConfig.
 */
public class User implements Serializable {

    /**
     * Kept as text even when it arrives as a JSON number; compare ids with equals, never ==.
     */
    @SerializedName("id")
    private String id;
    /**
     * Text as well, so a numeric role arrives as its digits; for example, 2 becomes "2".
     */
    @SerializedName("roleid")
    private String roleid;
    @SerializedName("phone")
    private String phone;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("name")
    private String name;
    /**
     * A flag held as text: a JSON true arrives as "true" and a 1 as "1", so a test must match the
     * exact string the response sends.
     */
    @SerializedName("isAdmin")
    private String isAdmin;
    /**
     * Copied from the JSON unchanged; this class never builds or checks it.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("goodat")
    private String goodat;
    @SerializedName("fishingyear")
    private String fishingyear;
    @SerializedName("sex")
    private String sex;
    @SerializedName("address")
    private String address;
    /**
     * Text like the rest; Integer.parseInt throws on null or an empty string, so guard before
     * computing with score or maxscore.
     */
    @SerializedName("score")
    private String score;
    @SerializedName("maxscore")
    private String maxscore;
    @SerializedName("cardname")
    private String cardname;
    @SerializedName("cardid")
    private String cardid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getFishingyear() {
        return fishingyear;
    }

    public void setFishingyear(String fishingyear) {
        this.fishingyear = fishingyear;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMaxscore() {
        return maxscore;
    }

    public void setMaxscore(String maxscore) {
        this.maxscore = maxscore;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }
}
