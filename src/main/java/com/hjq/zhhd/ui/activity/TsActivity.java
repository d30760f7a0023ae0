/*
 * Collects a complaint: the submit button checks that the target and content fields are not blank,
 * then sends both trimmed values with the stored name and phone through NetWorksgk.saveComplaint.
 * A response with code 0 shows its message and closes the screen. Any other code shows the message
 * and keeps the form open, and a request error shows a network toast.
 */
package com.hjq.zhhd.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.network.NetWorksgk;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class TsActivity extends MyActivity {


    @BindView(R.id.tsdx)
    EditText tsdx;

    @BindView(R.id.mycontent)
    EditText mycontent;

    @BindView(R.id.commit)
    AppCompatButton commit;  //提交


    private String name;


    private  String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ts;
    }

    @Override
    protected void initView() {

        // Both default to an empty string when not stored, and are sent as they are.
        phone=SharePreferenceUtils.getInstance(this).readConfig("phone","");
        name=SharePreferenceUtils.getInstance(this).readConfig("name","");

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming first means whitespace-only input counts as empty and stops the submit
                // with a prompt.
                if(tsdx.getText().toString().trim().equals(""))
                {
                    toast("请输入投诉对象");
                    return;
                }

                if(mycontent.getText().toString().trim().equals(""))
                {
                    toast("请输入投诉内容");
                    return;
                }

                Uptousu(tsdx.getText().toString().trim(),mycontent.getText().toString().trim());

            }
        });
    }

    @Override
    protected void initData() {

    }

    private void  Uptousu(String dx,String con)
    {
        NetWorksgk.saveComplaint(dx, con, name, phone, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showToast(TsActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    // The Gson object is reparsed with org.json; a missing or non-integer "code"
                    // or a missing "msg" throws JSONException, which is only printed, so the user
                    // sees no toast.
                    JSONObject json = new JSONObject(jsonObject.toString());
                    if (json.getInt("code") == 0) {

                        ToastManager.getInstance().showToast(TsActivity.this, json.getString("msg"));
                        finish();
                    } else {
                        ToastManager.getInstance().showToast(TsActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
