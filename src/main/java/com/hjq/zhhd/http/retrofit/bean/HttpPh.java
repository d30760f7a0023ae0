/*
 * Holds a ranking response that Gson fills from JSON: a status code and message, the caller's own
 * myRank entry and the full list of myRank entries.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HttpPh implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("myRank")
    private myRank myrank;
    @SerializedName("list")
    private List<myRank> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public myRank getMyrank() {
        return myrank;
    }

    public void setMyrank(myRank myrank) {
        this.myrank = myrank;
    }

    public List<myRank> getList() {
        return list;
    }

    public void setList(List<myRank> list) {
        this.list = list;
    }


}
