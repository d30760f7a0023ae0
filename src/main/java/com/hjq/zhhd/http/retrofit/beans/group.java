/*
 * Has no fields, so Gson skips every key parsed into it.
 */
package com.hjq.zhhd.http.retrofit.beans;


import java.io.Serializable;

public class group implements Serializable {

}
