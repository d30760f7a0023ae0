/*
 * Gson target for a label and value pair read from dictLabel and dictValue; the value is text, so
 * a JSON number arrives as its digits and lookups compare with equals.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One dictionary entry.
 */
public class zd implements Serializable {

    @SerializedName("dictLabel")
    private String dictLabel;
    @SerializedName("dictValue")
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
