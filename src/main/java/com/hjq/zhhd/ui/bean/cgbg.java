/*
 * Holds one cgbg record parsed by Gson from JSON, with each field tied to its JSON key by
 * @SerializedName, and carries it between screens through Java serialization. Gson fills the
 * private fields directly, so the getters and setters serve only the app's own code. Their casing,
 * such as getbName, has no effect on parsing. Most values stay strings, including times and
 * status, while the three weight fields are ints.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets an instance go into an Intent extra or Bundle as is. Every field here is a
 * String or an int, so the whole object serializes without extra work.
 */
public class cgbg implements Serializable{

    /**
     * Numeric id; a response without an id key leaves it at 0.
     */
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShipPlate() {
        return shipPlate;
    }

    public void setShipPlate(String shipPlate) {
        this.shipPlate = shipPlate;
    }

    public String getOutPortTime() {
        return outPortTime;
    }

    public void setOutPortTime(String outPortTime) {
        this.outPortTime = outPortTime;
    }

    public String getSailPlan() {
        return sailPlan;
    }

    public void setSailPlan(String sailPlan) {
        this.sailPlan = sailPlan;
    }

    public String getTargetWaters() {
        return targetWaters;
    }

    public void setTargetWaters(String targetWaters) {
        this.targetWaters = targetWaters;
    }

    public String getOutCarryPeoples() {
        return outCarryPeoples;
    }

    public void setOutCarryPeoples(String outCarryPeoples) {
        this.outCarryPeoples = outCarryPeoples;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getApprovalContent() {
        return approvalContent;
    }

    public void setApprovalContent(String approvalContent) {
        this.approvalContent = approvalContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFisherman() {
        return fisherman;
    }

    public void setFisherman(String fisherman) {
        this.fisherman = fisherman;
    }

    public String getFishType() {
        return fishType;
    }

    public void setFishType(String fishType) {
        this.fishType = fishType;
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight( int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public int getFishWeight() {
        return fishWeight;
    }

    public void setFishWeight(int fishWeight) {
        this.fishWeight = fishWeight;
    }

    public int getBackFishWeight() {
        return backFishWeight;
    }

    public void setBackFishWeight(int backFishWeight) {
        this.backFishWeight = backFishWeight;
    }

    public String getFishingShip() {
        return fishingShip;
    }

    public void setFishingShip(String fishingShip) {
        this.fishingShip = fishingShip;
    }

    public String getFishingSite() {
        return fishingSite;
    }

    public void setFishingSite(String fishingSite) {
        this.fishingSite = fishingSite;
    }

    public String getbName() {
        return bName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public String getbProperties() {
        return bProperties;
    }

    public void setbProperties(String bProperties) {
        this.bProperties = bProperties;
    }

    public String getbAddress() {
        return bAddress;
    }

    public void setbAddress(String bAddress) {
        this.bAddress = bAddress;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getBusiCert() {
        return busiCert;
    }

    public void setBusiCert(String busiCert) {
        this.busiCert = busiCert;
    }

    public String getShips() {
        return ships;
    }

    public void setShips(String ships) {
        this.ships = ships;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getiCreateName() {
        return iCreateName;
    }

    public void setiCreateName(String iCreateName) {
        this.iCreateName = iCreateName;
    }

    /**
     * Times such as outPortTime, approvalTime and createDate are kept as the raw strings from
     * JSON; nothing here parses or checks their format.
     */
    @SerializedName("shipPlate")
    private String shipPlate;

    @SerializedName("outPortTime")
    private String outPortTime;

    @SerializedName("sailPlan")
    private String sailPlan;
    @SerializedName("targetWaters")
    private String targetWaters;
    @SerializedName("outCarryPeoples")
    private String outCarryPeoples;

    /**
     * Status stays the raw JSON text; a missing key leaves it null, not empty.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("approvalTime")
    private String approvalTime;
    @SerializedName("approvalContent")
    private String approvalContent;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("name")
    private String name;
    @SerializedName("fisherman")
    private String fisherman;
    @SerializedName("fishType")
    private String fishType;
    /**
     * maxWeight, fishWeight and backFishWeight are primitive ints, so a missing or JSON null value
     * leaves 0, which cannot be told apart from a real zero. A JSON value that is not a number
     * makes Gson's parse fail.
     */
    @SerializedName("maxWeight")
    private int maxWeight;
    @SerializedName("fishWeight")
    private int fishWeight;
    @SerializedName("backFishWeight")
    private int backFishWeight;
    @SerializedName("fishingShip")
    private String fishingShip;
    @SerializedName("fishingSite")
    private String fishingSite;
    @SerializedName("bName")
    private String bName;
    @SerializedName("bProperties")
    private String bProperties;
    @SerializedName("bAddress")
    private String bAddress;
    @SerializedName("legalPerson")
    private String legalPerson;
    @SerializedName("busiCert")
    private String busiCert;
    /**
     * ships is a single string, not a list, and holds the value in whatever text form the response
     * gives.
     */
    @SerializedName("ships")
    private String ships;
    @SerializedName("contact")
    private String contact;
    @SerializedName("searchName")
    private String searchName;
    /**
     * Gson reads the JSON key outCarryNumber into this field, so getiCreateName and setiCreateName
     * work on that key's value. Gson output writes it back under outCarryNumber.
     */
    @SerializedName("outCarryNumber")
    private String iCreateName;
}
