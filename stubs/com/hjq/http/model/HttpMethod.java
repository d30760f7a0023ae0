/*
 * Stand-in for EasyHttp's HttpMethod (com.hjq.http, not served here): the request method of a
 * download.
 */
package com.hjq.http.model;

public enum HttpMethod {
    /**
     * Only GET exists here, while the library's enum also has POST and other methods.
     */
    GET
}
