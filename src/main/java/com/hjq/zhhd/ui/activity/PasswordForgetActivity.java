/*
 * Resets a password through phone verification. The send link asks PhoneVerifyActivity.sendCode
 * for a type 4 code and keeps the timer it returns. The commit button checks the form, and forget
 * then sends the phone, the code and both password entries. A reply with code 3 closes the screen,
 * and onDestroy cancels any running countdown.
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
import com.hjq.zhhd.widget.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 忘记密码：手机号收验证码后重设密码
 */
public final class PasswordForgetActivity extends MyActivity {

    @BindView(R.id.et_password_forget_phone)
    EditText et_password_forget_phone;
    @BindView(R.id.et_password_forget_code)
    EditText et_password_forget_code;
    @BindView(R.id.tv_password_forget_send)
    TextView tv_password_forget_send;
    @BindView(R.id.et_password_forget_password1)
    EditText et_password_forget_password1;
    @BindView(R.id.et_password_forget_password2)
    EditText et_password_forget_password2;
    @BindView(R.id.btn_password_forget_commit)
    AppCompatButton btn_password_forget_commit;

    /**
     * Holds the most recent countdown from sendCode so onDestroy can stop it. It stays null until
     * the send link is used.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_forget;
    }

    @Override
    protected void initView() {
        tv_password_forget_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_password_forget_phone.getText().toString().trim();
                // Only the length is checked: an entry of 11 characters is sent as typed, and any
                // other length stops here before a request is made.
                if (phone.length() != 11) {
                    toast("请输入正确的手机号");
                    return;
                }
                countDownTimer = PhoneVerifyActivity.sendCode(PasswordForgetActivity.this, phone, 4, tv_password_forget_send);
            }
        });
        btn_password_forget_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_password_forget_phone.getText().toString().trim();
                String code = et_password_forget_code.getText().toString().trim();
                // The passwords are not trimmed, so leading or trailing spaces belong to the
                // password and must match in both entries.
                String password1 = et_password_forget_password1.getText().toString();
                String password2 = et_password_forget_password2.getText().toString();
                // The second entry is not tested for emptiness here. If it is empty while the
                // first is not, the match check below rejects it; if both are empty, this check
                // already stops the submission.
                if (phone.equals("") || code.equals("") || password1.equals("")) {
                    toast("请完整填写信息");
                    return;
                }
                if (!password1.equals(password2)) {
                    toast("两次输入的密码不一致");
                    return;
                }
                forget(phone, code, password1, password2);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void forget(String phone, String code, String password1, String password2) {
        loadingDialog.show();
        NetWorks.Forget(phone, code, password1, password2, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // A network failure only closes the dialog, and no message is shown.
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    ToastManager.getInstance().showToast(PasswordForgetActivity.this, json.getString("msg"));
                    // The server's message is always shown, and only code 3 closes the screen.
                    if (json.getInt("code") == 3) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick from writing to the send link after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
