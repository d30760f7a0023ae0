/*
 * Shows boats page by page in a grid, filtered by buy type, date, area and several static filter
 * fields, and opens BoatInfoActivity for a tapped item. initView clears the static filters and
 * seeds both dropdown lists with a default entry. It also reads buyType and queryDate from the
 * Intent, wires the filter buttons and starts loading the dropdown options; initData then loads
 * page 1. Pull to refresh, and closing any filter popup, call updateDate, which restarts at page 1
 * and replaces the rows. Load more calls getMoreDate, which appends pages until the server reports
 * the last one. harelist is shared by the adapter and the click handler, so both must always hold
 * the same list.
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
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.widget.CustomPartShadowPopupView;
import com.hjq.zhhd.widget.CustomPartShadowPopupView3;
import com.hjq.zhhd.widget.CustomPartShadowPopupView5;
import com.hjq.zhhd.widget.CustomPartShadowPopupView6;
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

public final class BCBoatActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_all)
    LinearLayout tv_all;
    @BindView(R.id.tv_num)
    LinearLayout tv_num;
    @BindView(R.id.tv_time)
    LinearLayout tv_time;
    @BindView(R.id.goods_gridview)QGridView goods_gridview;
    private Hareadapter hareadapter;
    /**
     * Set from the server's last-page marker; while true, onLoadMore only stops the spinner and
     * makes no request.
     */
    private boolean flag=false;
    /**
     * The rows on screen: replaced on refresh, appended to on load more, and read by position when
     * an item is tapped.
     */
    private List<hare> harelist=new ArrayList<>();
    /**
     * Options for the tv_num popup: one default entry with an empty value, followed by the
     * ship_type dictionary entries once they arrive.
     */
    private List<zd> czlist=new ArrayList<>();
    /**
     * Options for the tv_all popup: one default entry with an empty value, followed by the fishing
     * sites for MyApplication.area.
     */
    private List<zd> cblist=new ArrayList<>();
    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;
    private CustomPartShadowPopupView peoplePopupView;
    private CustomPartShadowPopupView3 timePopupView;
    /**
     * Page number sent to findShipByPage, starting at 1; updateDate resets it and getMoreDate
     * advances it.
     */
    private int pageNum=1;
    private String queryDate;
    private String buyType ="0";
    private String pagesize="20";

    /**
     * Static, and reassigned in every initView. The popups receive these views to show the chosen
     * value.
     */
    public static TextView pepolenum;
    public static TextView leixing;

    /**
     * Filter values sent with every findShipByPage call. Being static, they outlive this activity,
     * so initView clears them before the first load.
     */
    public static String dcname;
    public static String shiptype;

    public static String appmun;
    public static String starttime;
    public static String endtime;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bcboat;
    }

    @Override
    protected void initView() {
        // Every visit starts with empty filters; otherwise values left over from an earlier
        // instance would narrow the first query.
        dcname="";
        shiptype="";
        appmun="";
        starttime="";
        endtime="";
        // Each dropdown list starts with one entry whose value is empty. Server entries are
        // appended after it, so this entry always stays first.
        zd z=new zd();
        z.setDictLabel("不定海域");
        z.setDictValue("");
        cblist.add(z);
        zd zz=new zd();
        zz.setDictLabel("全部");
        zz.setDictValue("");
        czlist.add(zz);
        // buyType replaces its "0" default with the Intent extra, and becomes null if the extra is
        // missing.
        buyType=getIntent().getStringExtra("buyType");
        queryDate=getIntent().getStringExtra("queryDate");
        // The adapter is given the same list object that harelist points to at this moment.
        hareadapter=new Hareadapter(BCBoatActivity.this,harelist,buyType);
        goods_gridview.setAdapter(hareadapter);
        pepolenum=findViewById(R.id.pepolenum);
        leixing=findViewById(R.id.leixing);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // A new popup is built on every click, so it shows the current cblist, including sites
        // that arrived after the screen opened. On dismiss, page 1 is reloaded with whatever
        // filter values are then set.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cblist.size()==0){
                    ToastManager.getInstance().showToast(BCBoatActivity.this,"加载失败");
                    return;
                }
                new XPopup.Builder(BCBoatActivity.this)
                        .atView(v)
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
                        .asCustom(new CustomPartShadowPopupView5(BCBoatActivity.this,cblist,leixing))
                        .show();


            }
        });
        // Built anew on each click for the same reason: czlist keeps growing as dictionary entries
        // arrive. Closing the popup reloads page 1.
        tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(BCBoatActivity.this)
                        .popupPosition(PopupPosition.Bottom)
                        .atView(tv_num)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                updateDate();
                            }
                        })
                        .asCustom(new CustomPartShadowPopupView6(BCBoatActivity.this,czlist, pepolenum))
                        .show();

            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFilter(v);
            }
        });
        // Both requests run in the background and only append to the dropdown lists. Failures are
        // ignored, which leaves just the default entry in that list.
        getzdlist("ship_type");
        getlxlist();

        // The position indexes harelist directly, which only works while the adapter shows that
        // same list. The row is cast to Serializable so it can travel in the Intent.
        goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(BCBoatActivity.this,BoatInfoActivity.class);
                i.putExtra("yydate",queryDate);
                i.putExtra("style",1);
                i.putExtra("boatinfo",(Serializable) harelist.get(position));
                i.putExtra("type",buyType);
                startActivity(i);
            }
        });
        // The list is still empty here; rows appear only after updateDate gets a reply.
        hareadapter.setData(harelist);
        hareadapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {
        // Loads page 1 once initView has wired the views and read buyType and queryDate.
        updateDate();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Waits one second, then either stops the spinner when the last page is already loaded or
        // requests the next page.
        postDelayed(() -> {
            if(flag){
                mRefreshLayout.finishLoadMore();
            }else{
                getMoreDate();
            }

        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After the same one-second delay, reloads from page 1; the spinner stops in updateDate's
        // callbacks.
        postDelayed(() -> {
            updateDate();
        }, 1000);
    }
    /**
     * Builds the popup on first use and keeps it, so its anchor view and dismiss callback are
     * fixed at that first call. Later calls only show it again.
     */
    private void showPeopleFilter(View v){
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

        // Created once and reused, like the people popup. Dismissing it reloads page 1 with the
        // current filter values.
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

    /**
     * Appends the entries of the given dictionary type to czlist when the reply arrives. Nothing
     * clears czlist first, so a repeated call would add the entries again.
     */
    private void getzdlist(String dictType){
        NetWorks.getDictData(dictType,new Subscriber<HttpZD>() {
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
    /**
     * Fetches the fishing sites for MyApplication.area and appends them after the default entry in
     * cblist.
     */
    private void getlxlist(){
        NetWorks.getFishsiteListApp(MyApplication.area,new Subscriber<HttpZD>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpZD httpZD) {
                cblist.addAll(httpZD.getList());
            }
        });
    }
    /**
     * Restarts at page 1 with the current filters and, on a successful reply, replaces every row.
     */
    private void updateDate(){
        pageNum=1;
        // The page number is sent as text through string concatenation, so 1 becomes "1".
        NetWorks.findShipByPage(pagesize,""+pageNum, MyApplication.area,buyType,queryDate,shiptype,appmun,starttime,endtime,dcname,new Subscriber<HttpSheep>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // onError and onCompleted never both fire for one request, so the refresh spinner
                // must also be stopped here.
                mRefreshLayout.finishRefresh();
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpSheep httpSheep) {
                // Code 0 means success. Any other code shows the server's message and leaves the
                // current rows untouched.
                if(httpSheep.getCode()==0){
                    // The old list object, which the adapter still holds, is emptied first.
                    // harelist then points at the new page, and the adapter is switched to it so
                    // the display and item clicks use one list.
                    harelist.clear();
                    harelist=httpSheep.getData();
                    hareadapter.setData(harelist);
                    hareadapter.notifyDataSetChanged();
                    // Stores the last-page marker, which stops further load-more requests after
                    // the final page.
                    flag=httpSheep.isLastPage();
                }else{
                    ToastManager.getInstance().showToast(getActivity(),httpSheep.getMsg());
                }
            }
        });

    }
    /**
     * Advances pageNum before the call so the request carries the new number, for example going
     * from 1 to 2.
     */
    private void getMoreDate(){
        pageNum++;
        NetWorks.findShipByPage(pagesize,""+pageNum,MyApplication.area,buyType,queryDate,shiptype,appmun,starttime,endtime,dcname,new Subscriber<HttpSheep>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishLoadMore();
                // Undoes the advance so the next load more asks for the same page again, for
                // example going back from 3 to 2.
                pageNum--;
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpSheep httpSheep) {
                if(httpSheep.getCode()==0){
                    // Appending keeps earlier rows at their positions, so taps on rows already
                    // shown still map to the right item.
                    harelist.addAll(httpSheep.getData());
                    hareadapter.setData(harelist);
                    hareadapter.notifyDataSetChanged();
                    flag=httpSheep.isLastPage();
                }else{
                    ToastManager.getInstance().showToast(getActivity(),httpSheep.getMsg());
                }
            }
        });

    }


}
