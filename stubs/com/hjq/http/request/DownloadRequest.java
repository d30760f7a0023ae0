/*
 * Stand-in for EasyHttp's DownloadRequest (com.hjq.http, not served here): downloads a url into a
 * file through OkHttp on a background thread, checks the md5 when one is given, and reports start,
 * progress, completion or error, and end to the listener on the main thread. The call is cancelled,
 * and the listener no longer told anything, once the context's lifecycle is destroyed.
 */
package com.hjq.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private String mMd5;
    private OnDownloadListener mListener;

    public DownloadRequest(Context context) {
        mContext = context;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest md5(String md5) {
        mMd5 = md5;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public DownloadRequest start() {
        // Always downloads anew, while EasyHttp reports completion at once, with no request, when
        // the file already exists with the given md5.
        final Call call = CLIENT.newCall(new Request.Builder().url(mUrl).method(mMethod.name(), null).build());
        final DownloadInfo info = new DownloadInfo(mFile);
        final LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                call.cancel();
            }
        };
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().addObserver(observer);
        }
        post(call, () -> mListener.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    info.setTotalLength(body.contentLength());
                    File parent = mFile.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    long length = 0;
                    int progress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            digest.update(buffer, 0, read);
                            length += read;
                            info.setDownloadLength(length);
                            if (info.getDownloadProgress() != progress) {
                                progress = info.getDownloadProgress();
                                post(call, () -> mListener.onProgress(info));
                            }
                        }
                    }
                    String md5 = String.format("%032x", new BigInteger(1, digest.digest()));
                    if (mMd5 != null && !mMd5.equalsIgnoreCase(md5)) {
                        throw new IOException("md5 mismatch: " + md5);
                    }
                    post(call, () -> mListener.onComplete(info));
                } catch (IOException | NoSuchAlgorithmException e) {
                    post(call, () -> mListener.onError(info, e));
                }
                end(call, observer);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                post(call, () -> mListener.onError(info, e));
                end(call, observer);
            }
        });
        return this;
    }

    private void end(Call call, LifecycleEventObserver observer) {
        mHandler.post(() -> {
            if (mContext instanceof LifecycleOwner) {
                ((LifecycleOwner) mContext).getLifecycle().removeObserver(observer);
            }
        });
        post(call, () -> mListener.onEnd(call));
    }

    private void post(Call call, Runnable runnable) {
        mHandler.post(() -> {
            if (!call.isCanceled()) {
                runnable.run();
            }
        });
    }
}
