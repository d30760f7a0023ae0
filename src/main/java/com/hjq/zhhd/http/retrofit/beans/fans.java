/*
 * Gson target for one member in a follower list: a numeric id, a name, an avatar and an int
 * isFollow flag. The int fields read as 0 when their key is missing, so an isFollow of 0 cannot
 * tell an absent flag from a false one.
 */
package com.hjq.zhhd.http.retrofit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class fans implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("isFollow")
    private int isFollow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
