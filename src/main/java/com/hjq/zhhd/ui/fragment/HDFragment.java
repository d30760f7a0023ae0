/*
 * Shows a paged list of records, fetched 20 at a time with NetWorks.findByPage, and
 * MyApplication.area goes with each request. Startup and pull-to-refresh call updateDate, which
 * resets pageNum to 1 and replaces the rows. Load-more calls getMoreDate, which raises pageNum and
 * appends the next page. Both paths share dc_list, pageNum and lastPage, and only successful
 * responses change the rows or lastPage. Tapping a row opens DC_InfoActivity with that row as the
 * "dcbean" extra.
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
import com.hjq.zhhd.ui.activity.DC_InfoActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.DCadapter;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class HDFragment extends MyFragment<HomeActivity> implements SwitchButton.OnCheckedChangeListener, OnRefreshLoadMoreListener {


    @BindView(R.id.diaolist)
    MyListViewFill diaolist;
    /**
     * Set from the server's isLastPage on each successful load.
     */
    private boolean lastPage=false;

    private DCadapter dCadapter;
    /**
     * Rows behind the adapter and the click handler. updateDate points it at the response list,
     * and getMoreDate appends to it.
     */
    private List<diaoc> dc_list = new ArrayList<>();
    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Page of the latest request: 1 after a refresh, then raised by one before each load-more,
     * e.g. 2, then 3.
     */
    private int pageNum = 1;
    private String pagesize = "20";

    public static HDFragment newInstance() {
        return new HDFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_e;
    }

    @Override
    protected void initView() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        dCadapter = new DCadapter(getActivity(), dc_list, loadingDialog);
        diaolist.setAdapter(dCadapter);
 diaolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         Intent intent = new Intent(getActivity(), DC_InfoActivity.class);
         // dc_list is passed to setData on every load, so position is looked up in the list the
         // adapter was last given. The cast throws at runtime unless the row type is Serializable.
         intent.putExtra("dcbean", (Serializable) dc_list.get(position));
         startActivity(intent);
     }
 });


    }

    @Override
    protected void initData() {
        // Opens the refresh header and requests page 1 at once. finishRefresh, called in that
        // request's onCompleted or onError, closes the header.
        mRefreshLayout.autoRefresh();
        pageNum = 1;
        updateDate();

    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    /**
     * 当前 Fragment 是否状态栏透明
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        toast(isChecked);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The 1 s delay keeps the footer on screen. When lastPage is set no request runs, so the
        // footer has to be closed here.
        postDelayed(() -> {
            if (lastPage) {
            toast("没有更多数据");
            mRefreshLayout.finishLoadMore();
        } else {
            getMoreDate();

        }
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {

            updateDate();
        }, 1000);


    }

    private void updateDate() {
        pageNum = 1;

        // The page is sent as text, e.g. 1 becomes "1".
        NetWorks.findByPage(pagesize, pageNum+ "",  MyApplication.area, "", "", "", "", "", new Subscriber<HttpDC>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishRefresh();
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpDC httpDC) {
                // Code 0 marks success. Any other code shows the server's message and leaves the
                // rows and lastPage unchanged.
                if (httpDC.getCode()==0) {

                    // The old list is emptied before the field moves to the response list, so rows
                    // from earlier pages are dropped.
                    dc_list.clear();
                    dc_list = httpDC.getData();
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                    lastPage=httpDC.isLastPage();
                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpDC.getMsg());

                }
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void getMoreDate() {
        // Raised before the request so the next page is fetched: 1 becomes 2 on the first
        // load-more after a refresh.
        ++pageNum;
        NetWorks.findByPage(pagesize, pageNum+ "",  MyApplication.area, "", "", "", "", "", new Subscriber<HttpDC>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishLoadMore();
                // The failed page is asked for again by the next load-more.
                pageNum--;
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpDC httpDC) {
                if (httpDC.getCode()==0) {
                    dc_list.addAll(httpDC.getData());
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                    lastPage=httpDC.isLastPage();
                } else {

                    ToastManager.getInstance().showToast(getActivity(), httpDC.getMsg());
                }
            }
        });


    }
}
