/*
 * Supplies the request host for the IRequestServer-based HTTP layer, taken from the zhhd.host
 * system property or a default.
 */
package com.hjq.zhhd.http.server;

import com.hjq.http.config.IRequestServer;

public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        // Read on every call, so a change to the property affects the next request.
        return System.getProperty("zhhd.host", "http://10.150.33.154/");
    }

}
