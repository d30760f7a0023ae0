/*
 * Lists either the accounts the user follows or the user's fans, picked by the "style" Intent
 * extra: 0 gives follows and any other value gives fans. init reads style and attaches an empty
 * adapter. initData reads style to choose which request to send and then fills the same adapter.
 * Tapping a row opens MyWeiBActivity for that account, passing its id, name and avatar.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpFans;
import com.hjq.zhhd.http.retrofit.beans.fans;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.Fansadapter;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 关注粉丝 列表
 */

public final class MyFanActivity extends MyActivity {
    @BindView(R.id.mylist)
    ListView mylist;
    private Fansadapter fansadapter;//关注/粉丝列表
    /**
     * Backing list for row clicks; each success response replaces it with the server's list, so
     * positions match the adapter.
     */
    private List<fans> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfan;
    }
    private String userid;
    /**
     * Read in init from the Intent and passed to the adapter, which also receives the mode.
     */
    private int style = 0; // 0 关注 1 粉丝
    @Override
    protected void initView() {
        // The default "0" is later sent through Integer.parseInt as user id 0, so it must stay
        // numeric.
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid","0");
        init();
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent(MyFanActivity.this,MyWeiBActivity.class);
                intent.putExtra("userid",list.get(pos).getId());
                intent.putExtra("username",list.get(pos).getName());
                intent.putExtra("userpic",list.get(pos).getAvatar());
                startActivity(intent);
            }
        });
    }

    private void init(){
        style = getIntent().getIntExtra("style", 0);
        list  = new ArrayList<>();
        fansadapter = new Fansadapter(this, list, style);
        mylist.setAdapter(fansadapter);
        if (style == 0) {
            setTitle("我的关注");
        } else {
            setTitle("我的粉丝");
        }
    }
    @Override
    protected void initData() {
        if (style == 0) {
            // Requests page 1 with a page size of 1000, so a single call returns up to 1000
            // entries.
            NetWorks.Myguanzhu(Integer.parseInt(userid),1,1000, new Subscriber<HttpFans>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpFans httpFans) {
                    // Code 3 marks success for this call; any other code shows the server's
                    // message as a toast.
                    if (httpFans.getCode() == 3){
                        list.clear();
                        list = httpFans.getData();
                        fansadapter.setData(httpFans.getData());
                    }else{
                        ToastManager.getInstance().showToast(MyFanActivity.this,httpFans.getMsg());
                    }
                }
            });
        } else{
            // The same single-page request as above, but for the user's fans.
            NetWorks.Myfans( Integer.parseInt(userid),1,1000, new Subscriber<HttpFans>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpFans httpFans) {
                    // The same handling as the follows branch: code 3 replaces the list, and other
                    // codes toast the message.
                    if (httpFans.getCode() == 3){
                        list.clear();
                        list = httpFans.getData();
                        fansadapter.setData(httpFans.getData());
                    }else{
                        ToastManager.getInstance().showToast(MyFanActivity.this,httpFans.getMsg());
                    }
                }
            });
        }

    }
}
