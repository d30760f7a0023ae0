/*
 * Gson target for a response carrying two lists of group objects, one under "myCreateGroups" and
 * one under "myFollowGroups". Each list stays null when its key is absent from the JSON, so
 * callers should check before iterating.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;
import com.hjq.zhhd.http.retrofit.beans.group;

import java.io.Serializable;
import java.util.List;

public class MyCreateGroups implements Serializable {

    @SerializedName("myCreateGroups")
    private List<group> myCreateGroups;
    @SerializedName("myFollowGroups")
    private List<group> myFollowGroups;

    public List<group> getMyCreateGroups() {
        return myCreateGroups;
    }

    public void setMyCreateGroups(List<group> myCreateGroups) {
        this.myCreateGroups = myCreateGroups;
    }

    public List<group> getMyFollowGroups() {
        return myFollowGroups;
    }

    public void setMyFollowGroups(List<group> myFollowGroups) {
        this.myFollowGroups = myFollowGroups;
    }


}
