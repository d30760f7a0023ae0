/*
 * Shows team scores in a list. initView attaches the adapter to an empty list, and initData
 * fetches the scores with the stored token. On code 200 the new list goes to the adapter and the
 * view refreshes; any other code shows the server message.
 */
package com.hjq.zhhd.ui.activity;

import android.widget.ListView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpScores;
import com.hjq.zhhd.http.retrofit.network.NetWorkshd;
import com.hjq.zhhd.ui.adapter.cjItemadapter;
import com.hjq.zhhd.ui.bean.bean;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class CJActivity extends MyActivity {

    @BindView(R.id.mylist)
    ListView mylist;
    /**
     * Built in initView over the initial empty list; it gets the server data later through
     * setData.
     */
    private cjItemadapter cjtemadapter;
    private List<bean> list=new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cj;
    }

    @Override
    protected void initView() {
        cjtemadapter=new cjItemadapter(this,list);
        mylist.setAdapter(cjtemadapter);
    }

    @Override
    protected void initData() {
        loadingDialog.show();
        // The token saved in preferences, default empty, authorizes the score request.
        NetWorkshd.getTeamScore(SharePreferenceUtils.getInstance(this).readConfig("token", ""), new Subscriber<HttpScores>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(CJActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpScores httpScores) {
                loadingDialog.dismiss();
                // This API reports success as 200.
                if(httpScores.getCode()==200) {
                    list.clear();
                    // list now points to a new object the adapter does not hold, so setData must
                    // pass it on before notifyDataSetChanged.
                    list = httpScores.getData();
                    cjtemadapter.setData(list);
                    cjtemadapter.notifyDataSetChanged();
                }else{
                    ToastManager.getInstance().showToast(CJActivity.this,httpScores.getMsg());
                }
            }
        });
    }

}
