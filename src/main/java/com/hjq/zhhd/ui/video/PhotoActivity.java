package com.hjq.zhhd.ui.video;

import com.hjq.zhhd.ui.activity.UploadImgActivity;

/**
 * 发布图文动态（LookActivity、MessageFragment 以 extra hdtype 打开并等待 RESULT_OK）；界面与发布逻辑都在 UploadImgActivity
 */
public final class PhotoActivity extends UploadImgActivity {
}
