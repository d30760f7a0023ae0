/*
 * Composes a post of text with up to MAX_IMAGE photos, or text with one video when isVideo returns
 * true. The post is uploaded in one multipart call to NetWorks.uploadVideo, together with the
 * member id and the hdtype from the intent. addImage puts photos into selImageList through
 * PhotoActivity, and the grid adapter reads that same list. A video arrives from the system picker
 * through onActivityResult. onRightClick checks the input and calls publish, which builds the
 * parts. The screen returns RESULT_OK and empties the list only when the server answers code 3.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.beans.imgitem;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.MultiPickerAdapter;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 发布动态：文字加图片（最多 9 张），或文字加一段视频（ui.video.VideoActivity），
 * 按 extra hdtype（1 鱼获，2 技巧，3 海钓圈）发布，成功后返回 RESULT_OK。
 * 打开它的是 ui.video.PhotoActivity；已选图片放在静态的 selImageList 中，MultiPickerAdapter 删除时直接改它。
 */
public class UploadImgActivity extends MyActivity {

    /**
     * The cap is enforced twice: addImage refuses to open the picker when the list is full, and
     * onSelected drops any paths beyond the cap.
     */
    private static final int MAX_IMAGE = 9;
    /**
     * Request code for the video picker; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_VIDEO = 201;

    /** 已选图片，与 MultiPickerAdapter 的数据按下标一一对应 */
    public static ArrayList<imgitem> selImageList = new ArrayList<>();

    @BindView(R.id.et_upload_content)
    EditText et_upload_content;
    @BindView(R.id.rv_upload_images)
    RecyclerView rv_upload_images;
    @BindView(R.id.tv_upload_add)
    TextView tv_upload_add;
    @BindView(R.id.tv_upload_video)
    TextView tv_upload_video;

    /**
     * Stays null in video mode, because initView creates it only in the photo branch; addImage is
     * reached only in photo mode.
     */
    private MultiPickerAdapter adapter;
    private int hdtype;
    private String userid;
    /**
     * Content Uri returned by the picker. It stays null until one is chosen, and publish adds a
     * video part only when it is set.
     */
    private Uri videoUri = null;

    /** ui.video.VideoActivity 返回 true：发布一段视频而不是图片 */
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_img;
    }

    @Override
    protected void initView() {
        // Falls back to 3 when the caller passes no hdtype.
        hdtype = getIntent().getIntExtra("hdtype", 3);
        // Later passed through Integer.parseInt in publish, so the stored id must be numeric text;
        // the "0" default parses.
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        // A new post starts empty; the list is static and would otherwise keep the last post's photos.
        selImageList.clear();
        // isVideo is checked here to set up the layout and again on every click, so both must
        // agree for the screen to stay consistent.
        if (isVideo()) {
            setTitle("发布视频");
            rv_upload_images.setVisibility(View.GONE);
            tv_upload_video.setVisibility(View.VISIBLE);
            tv_upload_add.setText("选择视频");
        } else {
            adapter = new MultiPickerAdapter(this, selImageList, MAX_IMAGE);
            rv_upload_images.setLayoutManager(new GridLayoutManager(this, 3));
            rv_upload_images.setAdapter(adapter);
        }
        tv_upload_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideo()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, REQUEST_VIDEO);
                } else {
                    addImage();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void addImage() {
        if (selImageList.size() >= MAX_IMAGE) {
            toast("最多选择" + MAX_IMAGE + "张图片");
            return;
        }
        PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {
            @Override
            public void onSelected(List<String> data) {
                // Example: with 7 photos held and 4 picked, the first 2 paths are added and the
                // last 2 are dropped, which leaves 9.
                for (String path : data) {
                    if (selImageList.size() < MAX_IMAGE) {
                        imgitem item = new imgitem();
                        item.setPath(path);
                        selImageList.add(item);
                    }
                }
                // The adapter gets the same list object back and redraws the grid from it.
                adapter.setImages(selImageList);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null intent leaves any earlier choice in place.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
            videoUri = data.getData();
            tv_upload_video.setText(videoUri.getLastPathSegment());
        }
    }

    /** 标题栏右侧“发布” */
    @Override
    public void onRightClick(View v) {
        String content = et_upload_content.getText().toString().trim();
        // The expression groups as isVideo ? (videoUri == null) : (content empty && no photos). In
        // video mode only the video is required and the text may be empty; in photo mode either
        // text or one photo is enough.
        if (isVideo() ? videoUri == null : content.equals("") && selImageList.isEmpty()) {
            toast(isVideo() ? "请选择视频" : "请输入内容或添加图片");
            return;
        }
        publish(content);
    }

    private void publish(String content) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // Each photo is its own file part, named file0, file1, ... in the order shown.
        for (int i = 0; i < selImageList.size(); i++) {
            File file = new File(selImageList.get(i).getPath());
            // The quote marks inside the key let one map key carry both the part name and a file
            // name. For example, i = 0 gives part file0 with the photo's own filename.
            map.put("file" + i + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        MultipartBody.Part video = null;
        if (videoUri != null) {
            // The video part is always named video.mp4 and typed video/mp4, whatever the picked
            // file is called.
            video = MultipartBody.Part.createFormData("video", "video.mp4", new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("video/mp4");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Streamed from the content provider on the request's thread.
                    try (InputStream in = getContentResolver().openInputStream(videoUri)) {
                        // Copies the whole stream into the request body. try-with-resources closes
                        // the input afterwards, also when the copy throws.
                        sink.writeAll(Okio.source(in));
                    }
                }
            });
        }
        loadingDialog.show();
        // For a photo post video is null; for a video post the map holds only content, because
        // selImageList was cleared in initView and never filled.
        NetWorks.uploadVideo(map, Integer.parseInt(userid), video, hdtype, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(UploadImgActivity.this, "发布失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // Only code 3 counts as success here. The static list is cleared so that a
                    // later screen reading it starts empty; any other code shows the server's msg
                    // and keeps the draft.
                    if (json.getInt("code") == 3) {
                        selImageList.clear();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastManager.getInstance().showToast(UploadImgActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
