/*
 * Collects a fish-catch form and one photo, then sends them to the server in a single multipart
 * request. initView reads the launch style and the stored member id, and wires two listeners: the
 * photo picker, whose result sets the photo field and the preview, and the commit button, which
 * checks the input before saveFishCatch builds and posts the form. The server's message is always
 * shown, and only a reply with code 0 closes the screen.
 */
package com.hjq.zhhd.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 渔获上传：渔船、钓点、鱼种、重量和渔获照片，一次 multipart 请求提交。
 * 两个入口（FuActivity 的 jdyy、CgsqFragment 审核通过后的“渔获上传”）都传 style 1，随表单一起发送。
 */
public final class FishUpActivity extends MyActivity {

    @BindView(R.id.et_fish_ship)
    EditText et_fish_ship;
    @BindView(R.id.et_fish_site)
    EditText et_fish_site;
    @BindView(R.id.et_fish_type)
    EditText et_fish_type;
    @BindView(R.id.et_fish_weight)
    EditText et_fish_weight;
    @BindView(R.id.iv_fish_photo)
    ImageView iv_fish_photo;
    @BindView(R.id.btn_fish_commit)
    AppCompatButton btn_fish_commit;

    /**
     * Copied from the "style" extra in initView and stays 0 when the extra is missing. It is sent
     * as text, so 1 goes out as "1".
     */
    private int style = 0;
    /**
     * Read once in initView with "0" as the fallback, so a member id that was never saved is
     * submitted as memberId "0".
     */
    private String userid;
    /**
     * Set only by the photo picker callback. It stays null until a photo is chosen, and while it
     * is null submission is blocked.
     */
    private File photo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fish_up;
    }

    @Override
    protected void initView() {
        style = getIntent().getIntExtra("style", 0);
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        iv_fish_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // PhotoActivity keeps at most one selection, so the first path is the only
                        // one. Choosing again replaces the earlier file.
                        photo = new File(data.get(0));
                        GlideApp.with(getActivity()).load(data.get(0)).into(iv_fish_photo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        btn_fish_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ship = et_fish_ship.getText().toString().trim();
                String site = et_fish_site.getText().toString().trim();
                String type = et_fish_type.getText().toString().trim();
                String weight = et_fish_weight.getText().toString().trim();
                // The fields are trimmed first, so input made only of spaces counts as empty. The
                // photo check comes after this one, so a form missing both reports the text fields
                // first.
                if (ship.equals("") || site.equals("") || type.equals("") || weight.equals("")) {
                    toast("请完整填写渔获信息");
                    return;
                }
                if (photo == null) {
                    toast("请上传渔获照片");
                    return;
                }
                saveFishCatch(ship, site, type, weight);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void saveFishCatch(String ship, String site, String type, String weight) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("memberId", userid);
        // The name and phone are read from stored settings at send time, not when the screen
        // opens, and are empty strings when they were never saved.
        builder.addFormDataPart("fisherman", SharePreferenceUtils.getInstance(this).readConfig("name", ""));
        builder.addFormDataPart("phone", SharePreferenceUtils.getInstance(this).readConfig("phone", ""));
        builder.addFormDataPart("fishingShip", ship);
        builder.addFormDataPart("fishingSite", site);
        builder.addFormDataPart("fishType", type);
        builder.addFormDataPart("fishWeight", weight);
        builder.addFormDataPart("style", "" + style);
        // The part is named "file" and carries the photo's own file name. The bytes are read from
        // disk when the request is written.
        builder.addFormDataPart("file", photo.getName(), RequestBody.create(MediaType.parse("image/png"), photo));
        loadingDialog.show();
        // Only one of onCompleted or onError ends the stream, so each of them dismisses the
        // dialog.
        NetWorks.saveFishCatch(builder.build(), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(FishUpActivity.this, "上传失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    ToastManager.getInstance().showToast(FishUpActivity.this, json.getString("msg"));
                    // The message is shown whatever the code. Only code 0 closes the screen; on
                    // any other code the form stays filled so the user can try again.
                    if (json.getInt("code") == 0) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply without "msg" or "code" ends up here and is only logged, and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}
