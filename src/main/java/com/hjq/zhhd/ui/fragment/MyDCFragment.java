/*
 * Lists the user's fishing-spot orders from NetWorks.getMyOrderFishsite in MyDCadapter. Tapping an
 * order opens DCInfoActivity with its status and the order object. Refresh resets pageNum and
 * replaces the list. Each load-more appends another response while lastPage is false. The request
 * carries only userid, so pageNum changes nothing in what is fetched.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.hjq.widget.view.SwitchButton;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpDC;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.DCInfoActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.MyDCadapter;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class MyDCFragment extends MyFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener, OnRefreshLoadMoreListener {

    @BindView(R.id.diaolist)
    MyListViewFill diaolist;
    /**
     * Public so that MyCBadapter can refresh this list through the fragment of its own screen.
     */
    public SmartRefreshLayout mRefreshLayout;

    private MyDCadapter dCadapter;
    private String userid;
    private boolean lastPage = false;
    private List<diaoc> dc_list = new ArrayList<>();
    private int pageNum = 1;
    private String pagesize = "20";

    public static MyDCFragment newInstance() {
        return new MyDCFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mydcframent;
    }

    @Override
    protected void initView() {
        // This lookup has to come before setOnRefreshLoadMoreListener, because the field is null
        // until it is assigned here.
        mRefreshLayout = findViewById(R.id.smartRefreshLayout_home);
        userid = SharePreferenceUtils.getInstance(getContext()).readConfig("userid", "0");
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        dCadapter=new MyDCadapter(getActivity(),dc_list,loadingDialog);
        diaolist.setAdapter(dCadapter);
        diaolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent  intent=new Intent(getActivity(), DCInfoActivity.class);
                // The status goes as its own extra alongside the whole order, which is passed as a
                // Serializable.
                intent.putExtra("dcyystate", dc_list.get(position).getYyStatus());
                intent.putExtra("dcbean", (Serializable) dc_list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which also calls updateDate, so the first list is requested
        // twice.
        mRefreshLayout.autoRefresh();
        pageNum = 1;
        updateDate();
    }

    @Override
    @SingleClick
    public void onClick(View v) {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        toast(isChecked);
    }

    //加载监听
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The footer is finished before the request starts, so it closes immediately;
        // getMoreDate's onCompleted finishes it again.
        mRefreshLayout.finishLoadMore();
        // More is fetched until a response reports the last page.
        if (!lastPage) {
            getMoreDate();
        }

    }

    //刷新监听
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // finishRefresh runs before the response comes back, so the header closes right away.
        updateDate();
        mRefreshLayout.finishRefresh();
    }

    //首次获取列表
    private void updateDate() {
        // Resets the counter that getMoreDate advances.
        pageNum = 1;
        NetWorks.getMyOrderFishsite(userid,new Subscriber<HttpDC>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the toast shows, and the list and lastPage keep their previous
                // values.
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpDC httpDC) {
                if (httpDC.getCode() == 0) {

                    // The response's list replaces dc_list; the item click and later appends use
                    // this new object.
                    dc_list = httpDC.getData();
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                    lastPage = httpDC.isLastPage();
                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpDC.getMsg());
                }
            }
        });
    }

    private void getMoreDate() {
        // Goes up on each load-more and is reset only by updateDate. It is not restored on error
        // and is not passed to the request.
        pageNum++;
        NetWorks.getMyOrderFishsite(userid,new Subscriber<HttpDC>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                // No finishLoadMore is needed here, because onLoadMore already finished the footer
                // before calling this.
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpDC httpDC) {
                if (httpDC.getCode() == 0) {
                    // The response's rows are appended after the current ones.
                    dc_list.addAll(httpDC.getData());
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                    // This stores isLastPage in lastPage, which onLoadMore uses to decide whether to
                    // fetch again.
                    lastPage = httpDC.isLastPage();
                }else {
                    ToastManager.getInstance().showToast(getActivity(), httpDC.getMsg());
                }
            }
        });
    }
}
