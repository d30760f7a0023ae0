/*
 * Stand-in for EasyHttp's OnDownloadListener (com.hjq.http, not served here): hears a download's
 * start, progress, completion or error, and end, on the main thread.
 */
package com.hjq.http.listener;

import com.hjq.http.model.DownloadInfo;

import okhttp3.Call;

public interface OnDownloadListener {

    void onStart(Call call);

    void onProgress(DownloadInfo info);

    void onComplete(DownloadInfo info);

    void onError(DownloadInfo info, Exception e);

    void onEnd(Call call);
}
