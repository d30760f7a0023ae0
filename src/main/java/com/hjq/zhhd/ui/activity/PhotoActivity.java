/*
 * Lets the user pick one image from the public Pictures and DCIM folders. start stores the
 * caller's listener in a static field and opens the screen. initData checks the storage
 * permission, and loadPhotos then walks both folders into a grid sorted newest first, with the
 * single selection kept in mSelected. Confirm passes a copy of the selection to the listener, and
 * Back or the left button reports a cancel. Both paths clear the static listener and finish before
 * calling it.
 */
package com.hjq.zhhd.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;

/**
 *    desc   : 选择手机相册（Pictures、DCIM）中的一张图片，确定后把路径交给监听器
 */
public final class PhotoActivity extends MyActivity {

    private static final int REQUEST_CODE_STORAGE = 1;
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    /** 等待结果的监听器，只保留最近一次打开的 */
    private static OnPhotoSelectListener sListener;

    /**
     * Opening the picker again before the first one reports replaces the earlier listener, and
     * that earlier listener is never called.
     */
    public static void start(Activity activity, OnPhotoSelectListener listener) {
        sListener = listener;
        activity.startActivity(new Intent(activity, PhotoActivity.class));
    }

    @BindView(R.id.gv_photo_list)
    GridView mGridView;
    @BindView(R.id.tv_photo_empty)
    TextView mEmptyView;

    /**
     * Paths behind the grid, rebuilt by loadPhotos. mSelected holds at most one of them.
     */
    private final List<String> mPhotos = new ArrayList<>();
    private final List<String> mSelected = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initView() {
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_photo, mPhotos) {

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The grid may pass in a recycled row, so both the image and the check box are set
                // every time and a reused row never keeps its old state.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_photo, parent, false);
                String path = mPhotos.get(position);
                Glide.with(PhotoActivity.this).load(path).into((ImageView) view.findViewById(R.id.iv_photo_image));
                ((CheckBox) view.findViewById(R.id.cb_photo_check)).setChecked(mSelected.contains(path));
                return view;
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // 只选一张：点已选的取消，点别的换成它
            String path = mPhotos.get(position);
            boolean selected = mSelected.contains(path);
            mSelected.clear();
            if (!selected) {
                mSelected.add(path);
            }
            // Redraws every visible row, so the old row's check box clears as the new row's is
            // set.
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initData() {
        // Photos load at once when the permission is already held; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_STORAGE) {
            return;
        }
        // An empty grantResults means the request was interrupted, and it is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            toast(R.string.photo_permission_hint);
            // On denial the grid stays empty, the empty view is shown, and the screen stays open
            // until the user leaves it.
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列出 Pictures 和 DCIM 目录下（含子目录）的图片，新的在前
     */
    private void loadPhotos() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        // Comparing b with a gives descending order, so a file modified more recently comes before
        // an older one.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        mPhotos.clear();
        for (File file : files) {
            mPhotos.add(file.getPath());
        }
        mAdapter.notifyDataSetChanged();
        // The empty view is shown when neither folder holds a matching image.
        mEmptyView.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        // listFiles returns null for a folder that is missing or cannot be read, so such a folder
        // is skipped and the scan continues.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Every subfolder is searched recursively, so images in nested camera folders are
            // found as well.
            if (child.isDirectory()) {
                collect(child, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        // Lower-casing with Locale.ROOT makes "IMG_1.JPG" match ".jpg" whatever the device
        // language is.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 标题栏右边：确定
     */
    @Override
    public void onRightClick(View v) {
        if (mSelected.isEmpty()) {
            toast(R.string.photo_select_hint);
            return;
        }
        // The listener is taken and the static field cleared before finishing, so a second confirm
        // or a later cancel cannot call it again. It receives a copy of the selection, so later
        // changes to mSelected do not reach it.
        OnPhotoSelectListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            listener.onSelected(new ArrayList<>(mSelected));
        }
    }

    @Override
    public void onLeftClick(View v) {
        cancel();
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancel instead of super, so the listener still receives onCancel;
        // cancel finishes the activity itself.
        cancel();
    }

    private void cancel() {
        OnPhotoSelectListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 图片选择监听器
     */
    public interface OnPhotoSelectListener {

        /**
         * 选好了图片，data 为图片路径
         */
        void onSelected(List<String> data);

        /**
         * 没有选择就返回了
         */
        void onCancel();
    }
}
