/*
 * Lists the user's boat bookings from NetWorks.getMyOrderShip in MyCBadapter and opens a booking's
 * boat on tap. Each refresh fetches the whole list again in one request, sending only userid, and
 * replaces the list. Load-more only ends its animation, so pageNum and pagesize play no part in
 * the request.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.hjq.widget.view.SwitchButton;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpYYSheep;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.TopBoatInfoActivity;
import com.hjq.zhhd.ui.adapter.MyCBadapter;
import com.hjq.zhhd.ui.bean.yydate;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.MyListViewFill;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的订舱
 */
public final class MyCBFragment extends MyFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener, OnRefreshLoadMoreListener {
    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.diaolist)
    MyListViewFill diaolist;

    private MyCBadapter dCadapter;
    private String userid;
    private boolean flag = false;
    private List<yydate> dc_list = new ArrayList<>();
    private int pageNum = 1;
    private String pagesize = "20";

    public static MyCBFragment newInstance() {
        return new MyCBFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mydcframent;
    }

    @Override
    protected void initView() {
        userid = SharePreferenceUtils.getInstance(getContext()).readConfig("userid", "0");
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The adapter gets the same list object as dc_list, plus the loadingDialog inherited from
        // MyFragment.
        dCadapter=new MyCBadapter(getActivity(),dc_list,loadingDialog);
        diaolist.setAdapter(dCadapter);
        // A booking's row opens its boat, read-only, with the booking's buy type.
        diaolist.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), TopBoatInfoActivity.class);
            intent.putExtra("boatinfo", dc_list.get(position).getHa());
            intent.putExtra("type", dc_list.get(position).getBuyType());
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which calls updateDate too, so the list is requested twice
        // at start.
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
        // No request is made; load-more just stops the footer.
        mRefreshLayout.finishLoadMore();
    }

    //刷新监听
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // finishRefresh runs right after the request starts, so the header closes before the
        // response arrives. onCompleted and onError are empty, so a failed load shows nothing.
        updateDate();
        mRefreshLayout.finishRefresh();
    }

    //首次获取列表
    private void updateDate() {
        NetWorks.getMyOrderShip(userid, new Subscriber<HttpYYSheep>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpYYSheep httpYYSheep) {
                // Any code other than 0 is ignored without a message and keeps the old rows.
                if (httpYYSheep.getCode() == 0) {
                    // clear() empties the old object, which the adapter also held, before dc_list
                    // is pointed at the response's list. The item click reads dc_list, so it
                    // indexes the new rows.
                    dc_list.clear();
                    dc_list = httpYYSheep.getData();
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                }
            }
        });
    }

}
