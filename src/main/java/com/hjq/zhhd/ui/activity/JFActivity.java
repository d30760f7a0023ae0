/*
 * Shows the user's points. initView binds an empty list adapter and the click handlers, then
 * initData requests the first 30 score records for the stored user behind a loading dialog. On
 * code "3" the total is displayed and cached under "score", and the list is replaced with the
 * response. Other codes show the server message.
 */
package com.hjq.zhhd.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpJF;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.JFItemadapter;
import com.hjq.zhhd.ui.bean.bean;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class JFActivity extends MyActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.dqjf)
    TextView dqjf;
    @BindView(R.id.jflist)
    ListView jflist;


    private JFItemadapter jfItemadapter;
    /**
     * Starts empty so the adapter can be bound before any data arrives. initData later points it
     * at the response list.
     */
    private List<bean> mylist = new ArrayList<>();

    @BindView(R.id.jfgz)
    TextView jfgz;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_jf;
    }

    private String userid,myjf;
    @Override
    protected void initView() {
        // Defaults to "0" when no user is stored, and is sent to the request unchanged.
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        jfItemadapter = new JFItemadapter(this,mylist);
        jflist.setAdapter(jfItemadapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jfgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page address is the system property zhhd.web, or a built-in base when
                // that is unset, plus a fixed path.
                BrowserActivity.start(getActivity(),System.getProperty("zhhd.web", "http://203.0.113.10:10004/") + "static/map/integral.html");
            }
        });
    }

    @Override
    protected void initData() {
        loadingDialog.show();
        // Page 1 with size 30, so only the first 30 records are fetched and nothing requests later
        // pages.
        NetWorks.getMyScoreDetail(userid, 1, 30, new Subscriber<HttpJF>() {
            @Override
            public void onCompleted() {
                // dismiss is called in onNext, onCompleted and onError, so the dialog closes on
                // every outcome.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(HttpJF httpJF) {
                loadingDialog.dismiss();
                if(httpJF.getCode().equals("3")){
                    dqjf.setText(httpJF.getTotalScore()+"");
                    SharePreferenceUtils.getInstance(JFActivity.this).writeConfig("score",httpJF.getTotalScore()+"");
                    // The old list is emptied, then mylist is pointed at the response list and
                    // handed to the adapter through setData before the refresh.
                    mylist.clear();
                    mylist = httpJF.getData();
                    jfItemadapter.setData(mylist);
                    jfItemadapter.notifyDataSetChanged();
                }else {
                    ToastManager.getInstance().showToast(JFActivity.this,httpJF.getMsg());
                }
            }
        });
    }


}
