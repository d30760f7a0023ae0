/*
 * Gson-filled record whose six fields each map to the JSON key in their SerializedName annotation;
 * each list reads only the fields its rows need, and the rest stay null, or 0 for id.
 * cjItemadapter, for one, shows name, license, portName and score.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A row of several lists: a port (portName) or boat (license) from HttpBeans, a points record (HttpJF) or a team score (HttpScores).
 */
public class bean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("portName")
    private String portName;
    @SerializedName("license")
    private String license;
    @SerializedName("name")
    private String name;
    /**
     * score is text, so scores are shown as sent and never compared or added here.
     */
    @SerializedName("score")
    private String score;
    /**
     * createTime stays a plain string; no date parsing happens in this class.
     */
    @SerializedName("createTime")
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
