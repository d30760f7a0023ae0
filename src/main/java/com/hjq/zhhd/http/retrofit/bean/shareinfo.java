/*
 * Gson target pairing one diaoc object with one yydate object from a single response.
 */
package com.hjq.zhhd.http.retrofit.bean;

import com.google.gson.annotations.SerializedName;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.bean.yydate;

import java.io.Serializable;

public class shareinfo implements Serializable {
    /**
     * Field names do not follow the JSON keys: "appFishsite" fills baseFishsite and "appShip"
     * fills baseShip, so the getters return whatever those keys held.
     */
    @SerializedName("appFishsite")
    private diaoc baseFishsite;
    @SerializedName("appShip")
    private yydate baseShip;

    public diaoc getBaseFishsite() {
        return baseFishsite;
    }

    public void setBaseFishsite(diaoc baseFishsite) {
        this.baseFishsite = baseFishsite;
    }

    public yydate getBaseShip() {
        return baseShip;
    }

    public void setBaseShip(yydate baseShip) {
        this.baseShip = baseShip;
    }
}
