/*
 * Verifies the phone number passed in the "phone" extra with an SMS code. sendCode, which
 * PasswordForgetActivity also uses, requests the code and runs the resend countdown. The commit
 * button passes the typed code to updatePhone, which makes a check-only call when the member id is
 * "0" and an update call otherwise. On code 3 the number is saved as "phone" and the screen
 * closes.
 */
package com.hjq.zhhd.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 修改手机号：给新号码（extra phone）发验证码，验证后绑定新号码（新用户只校验）并保存为 "phone"
 */
public final class PhoneVerifyActivity extends MyActivity {

    @BindView(R.id.tv_phone_verify_phone)
    TextView tv_phone_verify_phone;
    @BindView(R.id.et_phone_verify_code)
    EditText et_phone_verify_code;
    @BindView(R.id.tv_phone_verify_send)
    TextView tv_phone_verify_send;
    @BindView(R.id.btn_phone_verify_commit)
    AppCompatButton btn_phone_verify_commit;

    /**
     * Shown read-only and used for both sending and verifying, so the code is always checked
     * against the number that was passed in.
     */
    private String phone;
    private String userid;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_verify;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        tv_phone_verify_phone.setText(phone);
        tv_phone_verify_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new timer and stores it here, and onDestroy cancels the one
                // held in this field.
                countDownTimer = sendCode(PhoneVerifyActivity.this, phone, 3, tv_phone_verify_send);
            }
        });
        btn_phone_verify_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_phone_verify_code.getText().toString().trim();
                if (code.equals("")) {
                    toast("请输入验证码");
                    return;
                }
                updatePhone(code);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Asks for a verification code of the given type (1 注册，2 登录，3 编辑资料，4 找回密码); once it is
     * sent, the button counts down 60 秒 before it can send again. The returned timer is for onDestroy.
     */
    static CountDownTimer sendCode(MyActivity activity, String phone, int type, TextView send) {
        // Counts 60000 ms in ticks of 1000 ms. The timer is created before the request but starts
        // only if the reply allows it.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59500 ms left shows "59秒".
                send.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Once a send has succeeded, the link becomes usable again only here.
                send.setEnabled(true);
                send.setText("获取验证码");
            }
        };
        NetWorks.getCodeForApp(phone, type, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showToast(activity, "验证码发送失败");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    ToastManager.getInstance().showToast(activity, json.getString("msg"));
                    // Only code 3 disables the link and starts the countdown. Any other reply
                    // leaves the link enabled for another try, and the server's message is shown
                    // in either case.
                    if (json.getInt("code") == 3) {
                        send.setEnabled(false);
                        timer.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The timer is returned even if it never started, so callers can cancel it without
        // checking.
        return timer;
    }

    private void updatePhone(String code) {
        loadingDialog.show();
        // One subscriber serves both branches below, so success is handled the same way for the
        // check-only call and the update call.
        Subscriber<JsonObject> answer = new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // A failure only closes the dialog, and the code field keeps what was typed.
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    ToastManager.getInstance().showToast(PhoneVerifyActivity.this, json.getString("msg"));
                    if (json.getInt("code") == 3) {
                        // PersonalDataActivity shows this value again in its onResume.
                        SharePreferenceUtils.getInstance(PhoneVerifyActivity.this).writeConfig("phone", phone);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (userid.equals("0")) {
            // 还没注册的新用户只校验验证码（checkDxyzm 把第一个参数作为 dxyzm 发送），号码随注册资料提交
            NetWorks.checkDxyzm(code, phone, answer);
        } else {
            // Any stored id other than "0" takes this branch and is sent as an int together with
            // the number and the code.
            NetWorks.UpdatePhone(Integer.parseInt(userid), phone, code, answer);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it cannot write to the send link after the screen closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
