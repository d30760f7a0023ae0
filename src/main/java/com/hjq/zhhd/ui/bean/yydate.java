/*
 * Holds one yydate record parsed by Gson: an id, the nested hare read from the JSON key ship, and
 * strings for date, total price, wharf name, site id, buy type, spell status and site address.
 * Only getFishsiteAddress alters what it returns.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class yydate implements Serializable {

    @SerializedName("yyId")
    private String yyId;
    /**
     * The JSON key is ship but the field is ha of type hare, so Gson builds a full hare from that
     * object; the field is null when the key is absent.
     */
    @SerializedName("ship")
    private hare ha;

    public String getYyId() {
        return yyId;
    }

    public void setYyId(String yyId) {
        this.yyId = yyId;
    }

    public hare getHa() {
        return ha;
    }

    public void setHa(hare ha) {
        this.ha = ha;
    }

    @SerializedName("yyDate")
    private String yyDate;
    /**
     * totalPrice is text, so any sum has to parse it first.
     */
    @SerializedName("totalPrice")
    private String totalPrice;
    @SerializedName("wharfName")
    private String wharfName;
    @SerializedName("fishsiteAppId")
    private String fishsiteAppId;
    @SerializedName("buyType")
    private String buyType;
    @SerializedName("spellStatus")
    private String spellStatus;
    @SerializedName("fishsiteAddress")
    private String fishsiteAddress;

    public String getYyDate() {
        return yyDate;
    }

    public void setYyDate(String yyDate) {
        this.yyDate = yyDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getWharfName() {
        return wharfName;
    }

    public void setWharfName(String wharfName) {
        this.wharfName = wharfName;
    }

    public String getFishsiteAppId() {
        return fishsiteAppId;
    }

    public void setFishsiteAppId(String fishsiteAppId) {
        this.fishsiteAppId = fishsiteAppId;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getSpellStatus() {
        return spellStatus;
    }

    public void setSpellStatus(String spellStatus) {
        this.spellStatus = spellStatus;
    }

    public String getFishsiteAddress() {
        // A missing address returns the literal 无 instead of null, so callers can show it
        // directly; an empty string still passes through unchanged.
        if(fishsiteAddress==null){
            return "无";
        }
        return fishsiteAddress;
    }

    public void setFishsiteAddress(String fishsiteAddress) {
        this.fishsiteAddress = fishsiteAddress;
    }


}
