/*
 * Stand-in for EasyHttp's IRequestServer (com.hjq.http, not served here): a server the app can
 * talk to, named by its host.
 */
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();
}
