/*
 * Stand-in for EasyHttp (com.hjq.http, not served here): the entry point of a file download.
 */
package com.hjq.http;

import android.content.Context;

import com.hjq.http.request.DownloadRequest;

public final class EasyHttp {

    public static DownloadRequest download(Context context) {
        return new DownloadRequest(context);
    }
}
