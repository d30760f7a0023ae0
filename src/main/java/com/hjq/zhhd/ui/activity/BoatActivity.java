/*
 * Lists boats for one fishing site in a paged grid, with three filter bars (type, people, time)
 * whose popups reload the first page when dismissed. initView reads the intent extras, binds the
 * adapter and click handlers and starts loading the type dictionary, and initData then fetches
 * page 1 through updateDate. Pull-to-refresh also calls updateDate, while load-more calls
 * getMoreDate to append the next page unless the last response was the final page. Every query
 * sends the public static filter strings together with the site id from the dcbean extra, and
 * tapping a cell opens BoatInfoActivity for that boat.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.retrofit.bean.HttpSheep;
import com.hjq.zhhd.http.retrofit.bean.HttpZD;
import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.Hareadapter;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.widget.CustomPartShadowPopupView;
import com.hjq.zhhd.widget.CustomPartShadowPopupView2;
import com.hjq.zhhd.widget.CustomPartShadowPopupView3;
import com.hjq.zhhd.widget.QGridView;
import com.hjq.zhhd.widget.ToastManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Implements the refresh/load-more listener itself, so onRefresh and onLoadMore below receive the
 * pull gestures from mRefreshLayout.
 */
public final class BoatActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_all)
    LinearLayout tv_all;
    @BindView(R.id.tv_num)
    LinearLayout tv_num;
    @BindView(R.id.tv_time)
    LinearLayout tv_time;
    @BindView(R.id.goods_gridview)
    QGridView goods_gridview;
    /**
     * RefreshLayout
     */
    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Holds isLastPage from the latest successful response; while true, onLoadMore only stops the
     * indicator and sends no request.
     */
    private boolean flag = false;
    private List<hare> harelist = new ArrayList<>();
    private Hareadapter hareadapter;
    /**
     * Sent with every page query; initView resets them to empty strings each time the screen
     * opens, so filters never carry over from an earlier visit.
     */
    public static String shiptype, appmun, starttime, endtime;
    /**
     * Static so they can be handed to popups; leixing is passed to the type popup.
     */
    public static TextView pepolenum, leixing;
    private CustomPartShadowPopupView peoplePopupView;
    private CustomPartShadowPopupView3 timePopupView;
    /**
     * Options for the type popup: a seeded first entry followed by the ship_type dictionary items
     * once they arrive.
     */
    private List<zd> czlist = new ArrayList<>();
    /**
     * One-based page index: updateDate resets it to 1, getMoreDate raises it before requesting and
     * lowers it again on error.
     */
    private int pageNum = 1;
    /**
     * Kept as a string because findShipByPage takes its paging arguments as strings.
     */
    private String pagesize = "20";
    private String buyType = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boat;
    }

    /**
     * 渔船专属类型实例化： diaoc dcbean
     */
    private diaoc dcbean;

    @Override
    protected void initView() {
        // Must be present with a fish site, since both page queries call
        // dcbean.getFishsite().getId().
        dcbean = (diaoc) getIntent().getSerializableExtra("dcbean");
        shiptype = "";
        appmun = "";
        starttime = "";
        endtime = "";
        // Seeds the list with a 全部 entry so it stays ahead of the dictionary items appended later.
        zd dictItem = new zd();
        dictItem.setDictLabel("全部");
        dictItem.setDictValue("");
        czlist.add(dictItem);

        // Passed to the adapter, to every query and to the detail screen as "type", where it is
        // compared with "1" and "10".
        buyType = getIntent().getStringExtra("buyType");
        queryDate  = getIntent().getStringExtra("queryDate");
        hareadapter = new Hareadapter(this,harelist,buyType);
        goods_gridview.setAdapter(hareadapter);
        pepolenum = findViewById(R.id.pepolenum);
        leixing = findViewById(R.id.leixing);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(czlist.size() == 0){
                    ToastManager.getInstance().showToast(BoatActivity.this, "类型加载失败");
                    return;
                }
                // Opens the type popup below the tapped bar; its dismissal reruns updateDate so
                // the grid follows the current filters.
                new XPopup.Builder(BoatActivity.this).atView(v)
                        .popupPosition(PopupPosition.Bottom)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {
                            }
                            @Override
                            public void onDismiss() {
                                updateDate();
                            }
                        })
                        .asCustom(new CustomPartShadowPopupView2(BoatActivity.this, czlist, leixing))
                        .show();
            }
        });
        tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeopleFilter(v);
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFilter(v);
            }
        });
        // Asynchronous, so the type popup may open before the dictionary arrives; on failure only
        // the seeded entry stays in czlist.
        getzdlist("ship_type");//加载船只类型字典
        goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BoatActivity.this, BoatInfoActivity.class);
                intent.putExtra("dcbean",dcbean);
                // Reads harelist at click time, which by then is the list object taken from the
                // latest page-1 response.
                intent.putExtra("boatinfo", (Serializable) harelist.get(position));
                intent.putExtra("type",buyType);
                startActivity(intent);
            }
        });
        // The list is still empty here; the grid fills once initData's first query returns.
        hareadapter.setData(harelist);
        hareadapter.notifyDataSetChanged();
    }

    private String queryDate; //查询的日期

    @Override
    protected void initData() {
        updateDate();
    }

    // 上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Waits one second; if the last page is already loaded it just closes the indicator
        // instead of asking for more.
        postDelayed(() -> {
            if (flag) {
                mRefreshLayout.finishLoadMore();
            } else {
                getMoreDate();
            }
        }, 1000);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {


        // A refresh always reloads page 1 with the current filter values.
        postDelayed(() -> updateDate(), 1000);

    }

    private void showPeopleFilter(View v) {
        // Built once on first tap and reused afterwards; its dismiss callback reloads page 1.
        if (peoplePopupView == null) {
            peoplePopupView = (CustomPartShadowPopupView) new XPopup.Builder(this)
                    .atView(v)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                        }
                        @Override
                        public void onDismiss() {
                            updateDate();
                        }
                    })
                    .asCustom(new CustomPartShadowPopupView(this));
        }
        peoplePopupView.show();
    }

    private void showTimeFilter(View v) {
        // Same lazy, reused setup as the people popup, also reloading page 1 on dismiss.
        if (timePopupView == null) {
            timePopupView = (CustomPartShadowPopupView3) new XPopup.Builder(this)
                    .atView(v)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                        }
                        @Override
                        public void onDismiss() {
                            updateDate();
                        }
                    })
                    .asCustom(new CustomPartShadowPopupView3(this));
        }
        timePopupView.show();
    }

    private void getzdlist(String type) {
        // Appends the returned items to czlist after the seeded entry; errors are ignored.
        NetWorks.getDictData(type, new Subscriber<HttpZD>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpZD httpZD) {
                czlist.addAll(httpZD.getList());
            }
        });
    }

    private void updateDate() {
        // Resetting the page first means the next load-more asks for page 2.
        pageNum = 1;
        NetWorks.findShipByPage(pagesize, pageNum + "", MyApplication.area, buyType, queryDate, shiptype, appmun, starttime, endtime,
                dcbean.getFishsite().getId(),new Subscriber<HttpSheep>() {
                    @Override
                    public void onCompleted() {
                        // Called on both completion and error so the refresh indicator stops
                        // either way, including when the call came from a popup dismissal.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.finishRefresh();
                        ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
                    }

                    @Override
                    public void onNext(HttpSheep httpSheep) {
                        // Code 0 means success; any other code shows the server message and leaves
                        // the grid as it was.
                        if (httpSheep.getCode() == 0){
                            harelist.clear();
                            // Replaces the field with the response list, so later appends in
                            // getMoreDate and clicks work on this object.
                            harelist = httpSheep.getData();
                            hareadapter.setData(harelist); //渔船拟合列表数据
                            hareadapter.notifyDataSetChanged();
                            flag = httpSheep.isLastPage();
                        }else {
                            ToastManager.getInstance().showToast(getActivity(),httpSheep.getMsg());
                        }
                    }
                });
    }

    private void getMoreDate() {
        // Raised before the request: with pagesize 20, the first load-more turns pageNum 1 into 2
        // and asks for items 21 to 40.
        pageNum++;
        NetWorks.findShipByPage(pagesize, pageNum+"", MyApplication.area, buyType, queryDate, shiptype, appmun, starttime, endtime,
                dcbean.getFishsite().getId(),new Subscriber<HttpSheep>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.finishLoadMore();
                        // Rolls back the page so the next pull requests the same page again.
                        pageNum--;
                        ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
                    }

                    @Override
                    public void onNext(HttpSheep httpSheep) {
                        if (httpSheep.getCode() == 0){
                            // Appends the new page after the rows already shown, then refreshes
                            // the adapter.
                            harelist.addAll(httpSheep.getData());
                            hareadapter.setData(harelist); //渔船拟合列表数据
                            hareadapter.notifyDataSetChanged();
                            flag = httpSheep.isLastPage();
                        }else {
                            ToastManager.getInstance().showToast(getActivity(),httpSheep.getMsg());
                        }
                    }
                });
    }
}
