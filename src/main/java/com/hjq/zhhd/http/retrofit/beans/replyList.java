/*
 * Gson target for a reply: its id, the replying member's memberId and memberName, the
 * replyUserName it answers, and the content.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One reply under a comment.
 */
public class replyList implements Serializable {

    /**
     * The int fields read as 0 when their key is missing, so an id of 0 cannot tell an absent id
     * from a real one.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("memberId")
    private int memberId;
    @SerializedName("memberName")
    private String memberName;
    /**
     * Held separately from memberName; both are plain text, and either is null when its key is
     * absent.
     */
    @SerializedName("replyUserName")
    private String replyUserName;
    @SerializedName("content")
    private String content;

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

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
