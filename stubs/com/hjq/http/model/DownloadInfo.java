/*
 * Stand-in for EasyHttp's DownloadInfo (com.hjq.http, not served here): the target file of a
 * download and how much of it has arrived.
 */
package com.hjq.http.model;

import java.io.File;

public class DownloadInfo {

    private final File mFile;
    private long mTotalLength;
    private long mDownloadLength;

    public DownloadInfo(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public void setTotalLength(long totalLength) {
        mTotalLength = totalLength;
    }

    public void setDownloadLength(long downloadLength) {
        mDownloadLength = downloadLength;
    }

    /** Percent downloaded, 0 to 100; 0 while the size is unknown. */
    public int getDownloadProgress() {
        return mTotalLength <= 0 ? 0 : (int) (mDownloadLength * 100 / mTotalLength);
    }
}
