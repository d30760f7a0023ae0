/*
 * Holds one news item parsed by Gson; every field is a String tied to its JSON key by
 * @SerializedName. It is Serializable so it can be passed between screens. Several fields are
 * named differently from their keys, so the key in the annotation, not the field name, decides
 * what gets filled. newsAdapter reads the title, profile, author, add time, page views and file
 * URL from it.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class news implements Serializable {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getNewscon() {
        return newscon;
    }

    public void setNewscon(String newscon) {
        this.newscon = newscon;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public String getNewsfrom() {
        return newsfrom;
    }

    public void setNewsfrom(String newsfrom) {
        this.newsfrom = newsfrom;
    }

    public String getNewsread() {
        return newsread;
    }

    public void setNewsread(String newsread) {
        this.newsread = newsread;
    }

    public String getNewszan() {
        return newszan;
    }

    public void setNewszan(String newszan) {
        this.newszan = newszan;
    }

    public String getNewsimg() {
        return newsimg;
    }

    public void setNewsimg(String newsimg) {
        this.newsimg = newsimg;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPageviews() {
        return pageviews;
    }

    public void setPageviews(String pageviews) {
        this.pageviews = pageviews;
    }

    /**
     * id is text, not a number, so comparing two news ids needs equals.
     */
    @SerializedName("id")
    private String id;
    /**
     * newstitle is filled from the JSON key title, and newscon below it from content.
     */
    @SerializedName("title")
    private String newstitle;
    @SerializedName("content")
    private String newscon;
    @SerializedName("newstime")
    private String newstime;
    /**
     * newsfrom is filled from the key addUser; newsAdapter shows it in its zuozhe view.
     */
    @SerializedName("addUser")
    private String newsfrom;
    @SerializedName("newsread")
    private String newsread;
    @SerializedName("newszan")
    private String newszan;
    @SerializedName("newsimg")
    private String newsimg;

    @SerializedName("contentUrl")
    private String contentUrl;

    @SerializedName("secondType")
    private String secondType;

    /**
     * fileUrl is the image newsAdapter loads into topimg; newsimg is not read by that adapter.
     */
    @SerializedName("fileUrl")
    private String fileUrl;
    @SerializedName("profile")
    private String profile;
    @SerializedName("addTime")
    private String addTime;
    /**
     * pageviews stays text, and newsAdapter appends its suffix to it as is, so a missing key shows
     * as "null 阅读".
     */
    @SerializedName("pageviews")
    private String pageviews;
}
