/*
 * Has no fields, so Gson skips every key parsed into it.
 */
package com.hjq.zhhd.http.retrofit.bean;


import java.io.Serializable;

public class myRank implements Serializable {

}
