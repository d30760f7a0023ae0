/*
 * Gson target for one comment on a post: its id, the author's memberId and memberName, the text,
 * and the replies made under it.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class comment implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("memberId")
    private int memberId;
    @SerializedName("memberName")
    private String memberName;
    @SerializedName("content")
    private String content;
    /**
     * Starts as an empty ArrayList, so a comment without replies, or one built locally, can be
     * appended to directly; an explicit JSON null still sets it to null.
     */
    @SerializedName("replyList")
    private List<replyList> replyList = new ArrayList<>();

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<replyList> getReplyList() {
        return replyList;
    }

    /**
     * Swaps in the given list; the old list is left as it was, not cleared.
     */
    public void setReplyList(List<replyList> replyList) {
        this.replyList = replyList;
    }
}
