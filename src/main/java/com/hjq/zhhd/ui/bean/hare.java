/*
 * Holds one hare record parsed by Gson, with each field tied to its JSON key by @SerializedName;
 * yydate nests one under the key ship. Almost every value is kept as raw text, including prices,
 * counts, times and flags; only id is an int and the attachments are a list. getPersonPrice is the
 * only accessor that computes anything, choosing between the discount and the unit price.
 * Serializable lets the object travel in an Intent or Bundle, as long as everything it holds is
 * serializable too.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The fields sit after all accessors. Gson reads and writes the fields directly, so neither
 * declaration order nor accessor names play any part in the mapping.
 */
public class hare implements Serializable {
    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public String getOutseaStart() {
        return outseaStart;
    }

    public void setOutseaStart(String outseaStart) {
        this.outseaStart = outseaStart;
    }

    public String getOutseaEnd() {
        return outseaEnd;
    }

    public void setOutseaEnd(String outseaEnd) {
        this.outseaEnd = outseaEnd;
    }

    public String getCarryingNumber() {
        return carryingNumber;
    }

    public void setCarryingNumber(String carryingNumber) {
        this.carryingNumber = carryingNumber;
    }

    public String getAppointNums() {
        return appointNums;
    }

    public void setAppointNums(String appointNums) {
        this.appointNums = appointNums;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /** The price a person pays: the discount where there is one, else the unit price. */
    public String getPersonPrice() {
        // With discount "80" and unitPrice "100" this returns "80"; with discount null it returns
        // "100". Only null falls back, so an empty discount string is returned as is. Both prices
        // stay text with no parsing.
        return discount != null ? discount : unitPrice;
    }

    public String getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(String orderSum) {
        this.orderSum = orderSum;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getHomeNum() {
        return homeNum;
    }

    public void setHomeNum(String homeNum) {
        this.homeNum = homeNum;
    }

    public String getBedNum() {
        return bedNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The list comes from the JSON key attachments, not imglist, and is null when the response has
     * no such key. The stored list itself is returned, so changes made through it change this
     * object.
     */
    public List<attachments> getImglist() {
        return imglist;
    }

    public void setImglist(List<attachments> imglist) {
        this.imglist = imglist;
    }

    public String getRunLimit() {
        return runLimit;
    }

    public void setRunLimit(String runLimit) {
        this.runLimit = runLimit;
    }

    public String getShipowerPhone() {
        return shipowerPhone;
    }

    public void setShipowerPhone(String shipowerPhone) {
        this.shipowerPhone = shipowerPhone;
    }

    public String getiCreateBy() {
        return iCreateBy;
    }

    public void setiCreateBy(String iCreateBy) {
        this.iCreateBy = iCreateBy;
    }

    public String getiSite() {
        return iSite;
    }

    public void setiSite(String iSite) {
        this.iSite = iSite;
    }

    public String getiPortSite() {
        return iPortSite;
    }

    public void setiPortSite(String iPortSite) {
        this.iPortSite = iPortSite;
    }

    public String getiSiteName() {
        return iSiteName;
    }

    public void setiSiteName(String iSiteName) {
        this.iSiteName = iSiteName;
    }

    public String getiFishsiteId() {
        return iFishsiteId;
    }

    public void setiFishsiteId(String iFishsiteId) {
        this.iFishsiteId = iFishsiteId;
    }

    public String getiCreateName() {
        return iCreateName;
    }

    public void setiCreateName(String iCreateName) {
        this.iCreateName = iCreateName;
    }

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    @SerializedName("attachments")
    private  List<attachments> imglist;
    /**
     * id is the only primitive here; a missing key leaves 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("portId")
    private String portId;

    @SerializedName("numberPlate")
    private String numberPlate;

    @SerializedName("outseaStart")
    private String outseaStart;

    @SerializedName("outseaEnd")
    private String outseaEnd;
    @SerializedName("carryingNumber")
    private String carryingNumber;
    @SerializedName("appointNums")
    private String appointNums;

    /**
     * Prices are held as strings exactly as received, so any arithmetic on them has to parse them
     * first.
     */
    @SerializedName("unitPrice")
    private String unitPrice;
    @SerializedName("discount")
    private String discount;
    @SerializedName("orderSum")
    private String orderSum;

    /**
     * isHot and isRecommend hold their flags as text, so they compare as strings, not booleans; a
     * missing key gives null.
     */
    @SerializedName("isHot")
    private String isHot;
    @SerializedName("isRecommend")
    private String isRecommend;

    @SerializedName("detail")
    private String detail;

    @SerializedName("remark")
    private String remark;

    @SerializedName("totalLength")
    private String totalLength;
    @SerializedName("maxSpeed")
    private String maxSpeed;

    @SerializedName("homeNum")
    private String homeNum;
    @SerializedName("bedNum")
    private String bedNum;

    /**
     * Status stays the raw JSON text, null when absent.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("runLimit")
    private String runLimit;
    @SerializedName("shipowerPhone")
    private String shipowerPhone;
    /**
     * The i-prefixed fields map to JSON keys of the same names, and their accessors keep the
     * lowercase i, as in getiSite.
     */
    @SerializedName("iCreateBy")
    private String iCreateBy;
    @SerializedName("iSite")
    private String iSite;
    @SerializedName("iPortSite")
    private String iPortSite;
    @SerializedName("iSiteName")
    private String iSiteName;
    @SerializedName("iFishsiteId")
    private String iFishsiteId;
    @SerializedName("iCreateName")
    private String iCreateName;
    /**
     * yydate also has a buyType under the same key, but the two are separate fields filled from
     * separate parts of the response.
     */
    @SerializedName("buyType")
    private String buyType;
}
