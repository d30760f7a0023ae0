/*
 * Test host configuration; it reads the same property with the same default, so it resolves to the
 * same host as ReleaseServer.
 */
package com.hjq.zhhd.http.server;

public class TestServer extends ReleaseServer {

    @Override
    public String getHost() {
        return System.getProperty("zhhd.host", "http://10.150.33.154/");
    }
}
