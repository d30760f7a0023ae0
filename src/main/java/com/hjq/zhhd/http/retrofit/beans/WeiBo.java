/*
 * Gson target for one post: the author, text, time, place, an optional video and its cover image,
 * a like count and flag, and the nested pictures, comments and liking members. All three lists
 * begin as empty ArrayLists and keep that value when the key is absent, but an explicit JSON null
 * replaces them with null. Ids and counts are ints, so a missing key reads as 0.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeiBo implements Serializable {

    /**
     * A JSON number beyond the int range makes Gson throw JsonSyntaxException instead of wrapping
     * around.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("memberId")
    private int memberId;
    @SerializedName("memberName")
    private String memberName;
    @SerializedName("memberAvatar")
    private String memberAvatar;
    @SerializedName("content")
    private String content;
    /**
     * Kept as the server's text; nothing in this class parses it into a date.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("location")
    private String location;
    /**
     * Null when absent; the video fields and pictures are independent, so a post may carry both,
     * either or neither.
     */
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("videoImageUrl")
    private String videoImageUrl;
    /**
     * favor and isFavor are separate ints; setting one never changes the other, so code that
     * toggles a like has to update both itself.
     */
    @SerializedName("favor")
    private int favor;
    @SerializedName("isFavor")
    private int isFavor;
    @SerializedName("pictures")
    private List<pictures> pictures = new ArrayList<>();
    /**
     * The feeds add and remove comments in place, so the list starts empty rather than null.
     */
    @SerializedName("comment")
    private List<comment> comment = new ArrayList<>();
    @SerializedName("favorMemberList")
    private List<favorMember> favorMemberList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public int getFavor() {
        return favor;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public List<pictures> getPictures() {
        return pictures;
    }

    /**
     * Replaces the list wholesale; passing null drops the empty default, and getPictures then
     * returns null.
     */
    public void setPictures(List<pictures> pictures) {
        this.pictures = pictures;
    }

    public List<comment> getComment() {
        return comment;
    }

    public void setComment(List<comment> comment) {
        this.comment = comment;
    }

    public List<favorMember> getFavorMemberList() {
        return favorMemberList;
    }

    public void setFavorMemberList(List<favorMember> favorMemberList) {
        this.favorMemberList = favorMemberList;
    }
}
