/*
 * Collects an emergency rescue request and sends it as a single multipart form. initView fills
 * name and phone from SharePreferenceUtils and the address from MyApplication.address. It lets the
 * member pick one photo through PhotoActivity and checks the form when commit is tapped.
 * applyRescue then builds the form from the member id, the text fields, the last position and the
 * optional image, and posts it through NetWorksgk.applyRescue. The loading dialog stays up for the
 * whole request, and the screen closes only when the server answers code 0.
 */
package com.hjq.zhhd.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.network.NetWorksgk;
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
 * 应急救援：求救人、电话、位置、求救内容和一张可选的现场照片，一次 multipart 请求提交
 */
public final class SosActivity extends MyActivity {

    @BindView(R.id.et_sos_name)
    EditText et_sos_name;
    @BindView(R.id.et_sos_phone)
    EditText et_sos_phone;
    @BindView(R.id.et_sos_address)
    EditText et_sos_address;
    @BindView(R.id.et_sos_content)
    EditText et_sos_content;
    @BindView(R.id.iv_sos_photo)
    ImageView iv_sos_photo;
    @BindView(R.id.btn_sos_commit)
    AppCompatButton btn_sos_commit;

    /**
     * Read once in initView and sent as memberId; it is "0" when no id is stored.
     */
    private String userid;
    /**
     * Stays null until PhotoActivity returns a pick, and each new pick replaces it, so at most one
     * image is ever sent.
     */
    private File photo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sos;
    }

    @Override
    protected void initView() {
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        et_sos_name.setText(SharePreferenceUtils.getInstance(this).readConfig("name", ""));
        et_sos_phone.setText(SharePreferenceUtils.getInstance(this).readConfig("phone", ""));
        // The address of the last location fix, if HomeActivity got one; the member may correct it.
        if (MyApplication.address != null) {
            et_sos_address.setText(MyApplication.address);
        }
        iv_sos_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Only data.get(0) is kept; any further selected paths are ignored.
                        photo = new File(data.get(0));
                        GlideApp.with(getActivity()).load(data.get(0)).into(iv_sos_photo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        btn_sos_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                String name = et_sos_name.getText().toString().trim();
                String phone = et_sos_phone.getText().toString().trim();
                String address = et_sos_address.getText().toString().trim();
                String content = et_sos_content.getText().toString().trim();
                // Name and phone are required, and content is checked next; address may stay empty
                // and is sent as it is.
                if (name.equals("") || phone.equals("")) {
                    toast("请填写求救人和联系电话");
                    return;
                }
                if (content.equals("")) {
                    toast("请描述求救情况");
                    return;
                }
                applyRescue(name, phone, address, content);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Each part of the form is added in the order below, and the request is sent only after the
     * body is complete.
     */
    private void applyRescue(String name, String phone, String address, String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("memberId", userid);
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("phone", phone);
        builder.addFormDataPart("address", address);
        // "longitude,latitude" of the last fix, empty when there was none.
        builder.addFormDataPart("position", MyApplication.postion == null ? "" : MyApplication.postion);
        builder.addFormDataPart("content", content);
        if (photo != null) {
            // The image part is labelled image/png whatever format the picked file has, and its
            // filename is the file's own name.
            builder.addFormDataPart("file", photo.getName(), RequestBody.create(MediaType.parse("image/png"), photo));
        }
        // The dialog is shown before the call; onCompleted and onError both dismiss it, so it
        // closes on success and on failure.
        loadingDialog.show();
        NetWorksgk.applyRescue(builder.build(), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(SosActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // The server's msg is shown for every answer. Only code 0 closes the screen;
                    // any other code keeps the form filled so the member can send it again.
                    ToastManager.getInstance().showToast(SosActivity.this, json.getString("msg"));
                    if (json.getInt("code") == 0) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is only logged; the screen stays open
                    // and onCompleted still closes the dialog.
                    e.printStackTrace();
                }
            }
        });
    }
}
