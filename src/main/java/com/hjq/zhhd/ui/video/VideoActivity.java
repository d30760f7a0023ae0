/*
 * Reuses UploadImgActivity unchanged, except that isVideo returns true.
 */
package com.hjq.zhhd.ui.video;

import com.hjq.zhhd.ui.activity.UploadImgActivity;

/**
 * 发布视频动态：与 PhotoActivity 相同的发布，只是附一段视频而不是图片
 */
public final class VideoActivity extends UploadImgActivity {

    @Override
    protected boolean isVideo() {
        return true;
    }
}
