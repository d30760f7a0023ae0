/*
 * Gson-filled shop order: each String field takes the JSON key named in its SerializedName
 * annotation, and a missing key leaves it null. OrdersItemadapter shows goodsname, fileurl, price,
 * buytype, status and createtime; ordernum, username, phone and address are not read by that
 * adapter.
 */
package com.hjq.zhhd.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class orders implements Serializable {

    @SerializedName("ordernum")
    private String ordernum;
    @SerializedName("goodsname")
    private String goodsname;
    /**
     * Lower-case key fileurl, unlike the fileUrl key in attachments; Gson matches keys
     * case-sensitively.
     */
    @SerializedName("fileurl")
    private String fileurl;
    /**
     * price stays text and is joined to buytype for display, so no rounding or currency conversion
     * happens on it.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("buytype")
    private String buytype;
    @SerializedName("username")
    private String username;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address")
    private String address;
    /**
     * status and createtime are shown verbatim; no mapping or date parsing happens in this class.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("createtime")
    private String createtime;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuytype() {
        return buytype;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
