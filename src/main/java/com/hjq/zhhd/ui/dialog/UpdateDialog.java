/*
 * Shows a version-update dialog and downloads and installs the new APK. The setters fill in the
 * version name and the changelog, set whether the update is forced, and set the download URL and
 * MD5, and all of them must run before the update view is tapped. A tap on that view makes onClick
 * start downloadApk, or call installApk once a download has finished. Two flags carry state
 * between the taps and the download callbacks: mDownloading stops a second download while one is
 * running, and mDownloadComplete sends later taps straight to installation. The downloaded file is
 * kept in mApkFile so that installApk can hand it to the system installer.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.Permissions;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.other.AppConfig;

import java.io.File;

import okhttp3.Call;

/**
 *    desc   : 版本更新对话框
 */
public final class UpdateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        /** 版本名称 */
        private final TextView mNameView;
        /** 版本内容 */
        private final TextView mContentView;
        /** 下载进度 */
        private final ProgressBar mProgressView;
        /** 更新 */
        private final TextView mUpdateView;
        /** 关闭 */
        private final TextView  mCloseView;

        /** 下载地址 */
        private String mDownloadUrl;
        /** 文件 md5 */
        private String mFileMD5;
        /** 是否下载完毕 */
        private boolean mDownloadComplete;
        /** 是否正在下载 */
        private boolean mDownloading;

        /** 下载文件 */
        private File mApkFile;

        /**
         * Inflates the layout, looks up the views it needs and sends clicks on the update and
         * close views to onClick. The dialog cannot be cancelled by default, so it closes only
         * through the close view unless a setter changes that.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            setAnimStyle(AnimAction.BOTTOM);
            setCancelable(false);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);

            setOnClickListener(R.id.tv_update_update, R.id.tv_update_close);
        }

        /**
         * 设置版本名称
         */
        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        /**
         * 设置版本内容
         */
        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // Only null hides the changelog; an empty string still leaves the view visible, with
            // no text.
            mContentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置强制更新
         */
        public Builder setForceUpdate(boolean force) {
            // A forced update hides the only close control and also blocks cancelling, so the user
            // cannot leave without updating.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        /**
         * 设置下载 url
         */
        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        /**
         * 设置文件 md5
         */
        public Builder setFileMD5(String md5) {
            mFileMD5 = md5;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == mCloseView) {
                dismiss();
            } else if (v == mUpdateView) {
                // Taps that come while a download is running match neither branch, so they are
                // ignored.
                if (mDownloadComplete) {
                    installApk();
                } else if (!mDownloading) {
                    downloadApk();
                }
            }
        }

        /**
         * 下载 Apk
         */
        @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
        private void downloadApk() {
            // 注意保存的时候必须要以 .apk 为后缀名
            mApkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name) + "_v" + mNameView.getText().toString() + ".apk");

            // A running download blocks back-press and outside-touch cancelling, even for an
            // optional update.
            setCancelable(false);

            // The callbacks drive the view state in a set order: onStart sets the flags,
            // onProgress updates the text and bar, onComplete or onError reports the result, and
            // onEnd hides the bar and clears the busy flag.
            EasyHttp.download(getActivity())
                    .method(HttpMethod.GET)
                    .file(mApkFile)
                    .url(mDownloadUrl)
                    .md5(mFileMD5)
                    .listener(new OnDownloadListener() {

                        @Override
                        public void onStart(Call call) {
                            mDownloading = true;
                            mDownloadComplete = false;
                            mCloseView.setText(R.string.update_background);
                            mProgressView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(DownloadInfo info) {
                            // The same integer progress fills the status text template and the
                            // bar, for example 42 gives "42" in the text and 42 on the bar.
                            mUpdateView.setText(String.format(getString(R.string.update_status_running), info.getDownloadProgress()));
                            mProgressView.setProgress(info.getDownloadProgress());
                        }

                        @Override
                        public void onComplete(DownloadInfo info) {
                            mCloseView.setText(R.string.update_no);
                            mUpdateView.setText(R.string.update_status_successful);
                            mDownloadComplete = true;
                            // Installation starts automatically, and the complete flag lets a
                            // later tap on the update view start it again.
                            installApk();
                        }

                        @Override
                        public void onError(DownloadInfo info, Exception e) {
                            mUpdateView.setText(R.string.update_status_failed);
                            // Deletes whatever was written to the target file, so the next attempt
                            // does not find a partial APK at the same path.
                            info.getFile().delete();
                        }

                        @Override
                        public void onEnd(Call call) {
                            mProgressView.setVisibility(View.GONE);
                            // Clearing this flag after an error lets the next tap on the update
                            // view start a new download.
                            mDownloading = false;
                        }
                    }).start();
        }

        /**
         * 安装 Apk
         */
        @Permissions({"android.permission.REQUEST_INSTALL_PACKAGES"})
        private void installApk() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority is the package name plus ".provider" and has to match a
                // FileProvider declared with that authority, or getUriForFile throws.
                data = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", mApkFile);
            } else {
                // File
                data = Uri.fromFile(mApkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // Launching from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
