/*
 * Shows the stored user's avatar and name above a paged list of WeiBo posts, fetched with
 * NetWorks.GetLook and the argument "2". updateDate resets pageNo and lastPage and replaces the
 * list with page 1. getMoreDate raises pageNo and appends the next page. lastPage comes from each
 * successful response and stops load-more from sending requests. Refresh and load-more each wait 1
 * s, start the request and close the header or footer at once.
 */
package com.hjq.zhhd.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.zhhd.R;
import com.hjq.zhhd.action.StatusAction;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpWeiBo;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.WeiBoadapter;
import com.hjq.zhhd.ui.bean.news;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.HintLayout;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class LookJFragment extends MyFragment<HomeActivity> implements StatusAction, OnRefreshLoadMoreListener {

    @BindView(R.id.myimg)
    ImageView myimg;
    @BindView(R.id.hl_status_hint)
    HintLayout mHintLayout;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.myscrow)
    ScrollView myscrow;
    @BindView(R.id.srl_joke)
    SmartRefreshLayout srlJoke;
    int lastItem;
    /**
     * Rows given to the adapter. updateDate replaces them, and getMoreDate appends to them.
     */
    private List<WeiBo> list = new ArrayList<>();

    private WeiBoadapter weiBoadapter;
    /**
     * Page of the latest request; it is 1 after a refresh.
     */
    private int pageNo = 1;
    private String userid;
    /**
     * Cleared by each refresh and set from isLastPage on each successful load.
     */
    private boolean lastPage = false;
    @BindView(R.id.mylist)
    MyListViewFill mylist;

    public static LookJFragment newInstance() {
        return new LookJFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_look;
    }

    int index = 0;

    @Override
    protected void initView() {
        // Stored user id, or "0", sent with every request.
        userid = SharePreferenceUtils.getInstance(getActivity()).readConfig("userid", "0");

        // Keeps the list from taking focus, so the enclosing ScrollView does not jump to it.
        mylist.setFocusable(false);

        weiBoadapter = new WeiBoadapter(getActivity(), list, userid, 0);
        mylist.setAdapter(weiBoadapter);
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the comment input. Returning true consumes the
                // event, so the list itself never receives touches.
                weiBoadapter.hideCommentEditText();
                return true;
            }
        });

        // The avatar URL is the image base from the "zhhd.img" system property, or the built-in
        // default, followed by the stored "userpic" path.
        Glide.with(getActivity()).load(System.getProperty("zhhd.img", "http://203.0.113.10:8098/") + SharePreferenceUtils.getInstance(getActivity()).readConfig("userpic", "")).into(myimg);
        nickname.setText(SharePreferenceUtils.getInstance(getActivity()).readConfig("name", "游客"));
        myimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        srlJoke.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Opens the refresh header and loads page 1 at once.
        srlJoke.autoRefresh();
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

    private List<news> analogData() {
        return null;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // When lastPage is set, only a toast is shown and nothing is requested.
            if (lastPage) {
                toast("没有更多数据");
            } else {
                getMoreDate();
            }
            // Closed as soon as the delay ends, whether or not a page was requested.
            srlJoke.finishLoadMore();

        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // 刷新列表
           updateDate();
            // The header closes right after the request starts. The rows change later, in onNext.
            srlJoke.finishRefresh();

        }, 1000);
    }

    @Override
    public HintLayout getHintLayout() {
        return null;
    }

    public void updateDate() {
        pageNo = 1;
        // Cleared before the request, so a load-more sent while page 1 is loading still asks the
        // server.
        lastPage=false;

        // The field points at a fresh list. The rows shown change only when onNext passes the
        // response to setData.
        list = new ArrayList<>();

        // Same request as in LookFragment except for the third argument, "2".
        NetWorks.GetLook(userid, pageNo + "", "2", new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                // Any code other than "0" shows the server's message and keeps the current rows
                // and lastPage.
                if (httpWeiBo.getCode().equals("0")) {
                    // Later load-mores append to this response list.
                    list = httpWeiBo.getData();
                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();
                    lastPage = httpWeiBo.isLastPage();
                } else {

                    ToastManager.getInstance().showToast(getActivity(), httpWeiBo.getMsg());
                }
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void getMoreDate() {
        // Raised before the request: 2 on the first load-more after a refresh, then 3, and so on.
        pageNo = pageNo + 1;
        NetWorks.GetLook(userid, pageNo + "", "2", new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                if (httpWeiBo.getCode().equals("0")) {
                    // Appends after the rows already shown.
                    list.addAll(httpWeiBo.getData());

                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();
                    lastPage = httpWeiBo.isLastPage();
                } else {

                    ToastManager.getInstance().showToast(getActivity(), httpWeiBo.getMsg());
                }
            }
        });


    }

}
