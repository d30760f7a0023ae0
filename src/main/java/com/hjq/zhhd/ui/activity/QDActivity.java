/*
 * Signs the stored member in for the day as soon as the screen opens, and shows today's date next
 * to the server's reply. initView reads the member id and formats the date. initData then calls
 * qianDao, which sends the id and writes either the reply message or a network error text into
 * tv_qd_msg.
 */
package com.hjq.zhhd.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 每日签到：打开即为当前会员签到，并显示服务器的答复
 */
public final class QDActivity extends MyActivity {

    @BindView(R.id.tv_qd_date)
    TextView tv_qd_date;
    @BindView(R.id.tv_qd_msg)
    TextView tv_qd_msg;

    private String userid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qd;
    }

    @Override
    protected void initView() {
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        // The date comes from the device clock, not the server, and is formatted as year-month-day
        // with dashes.
        tv_qd_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    @Override
    protected void initData() {
        // Runs every time the screen opens, so reopening it sends another sign-in request.
        qianDao();
    }

    private void qianDao() {
        loadingDialog.show();
        // The stored id is sent as an int, and it is "0" when none was saved.
        NetWorks.QianDao(Integer.parseInt(userid), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                tv_qd_msg.setText("签到失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // Whatever the code, the server's message is the answer shown to the member.
                    tv_qd_msg.setText(json.getString("msg"));
                } catch (JSONException e) {
                    // A reply without "msg" leaves the message view unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
}
