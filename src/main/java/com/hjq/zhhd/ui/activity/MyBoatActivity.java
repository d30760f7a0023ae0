/*
 * Lists the ships tied to the stored phone number for one departure date and lets the user change
 * that date, open filter popups, refresh, or open a ship's details. Every path that can change the
 * query, including the date dialogs, popup dismissals, pull-to-refresh and the first data load,
 * goes through updateDate. updateDate asks the server for the list for phone and queryDate and
 * replaces harelist and the adapter's data with the result. The stored role id decides which of
 * two NetWorks calls is used. An empty result opens a prompt that leads to a date picker, which
 * calls updateDate again.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpSheep;
import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.Hareadapter;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.ui.dialog.DateDialog;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * Implements OnRefreshLoadMoreListener so the SmartRefreshLayout's pull-down and pull-up gestures
 * arrive at onRefresh and onLoadMore.
 */
public final class MyBoatActivity extends MyActivity
        implements OnRefreshLoadMoreListener {
    @BindView(R.id.goods_gridview)
    QGridView goods_gridview;

    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_all)
    LinearLayout tv_all;
    @BindView(R.id.tv_num)
    LinearLayout tv_num;
    @BindView(R.id.tv_time)
    LinearLayout tv_time;

    /**
     * Holds the isLastPage value from the latest successful response.
     */
    private boolean flag = false;

    private Hareadapter hareadapter;

    /**
     * Backs the grid. updateDate swaps in the server's list object rather than filling this one,
     * so the adapter must be given the new reference each time.
     */
    private List<hare> harelist = new ArrayList<>();

    /**
     * Seeded in initView with one entry and handed to CustomPartShadowPopupView6 when tv_num is
     * tapped.
     */
    private List<zd> czlist = new ArrayList<>();

    private List<zd> cblist = new ArrayList<>();

    private int pageNum = 1;

    private String pagesize = "20";

    /**
     * Still null when initView passes it to the Hareadapter constructor.
     */
    private String buyType = null;

    /**
     * Date sent with every query and passed to the detail screen. It starts as today in yyyy-MM-dd
     * form and is then overwritten by the date dialogs.
     */
    private String queryDate = "";

    private String phone;

    /**
     * Cached popup instances, built on first use and reused on later taps.
     */
    private CustomPartShadowPopupView peoplePopupView;

    private CustomPartShadowPopupView3 timePopupView;

    /**
     * Static fields, so one copy is shared by every instance of this screen and is visible to
     * other classes. initView resets them all to empty strings each time the view is set up.
     */
    public static String dcname, shiptype, appmun, starttime, endtime;

    /**
     * Static text views looked up in initView and given to the filter popups, together with the
     * option lists.
     */
    public static TextView pepolenum,leixing;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybcboat;
    }

    @Override
    protected void initView() {
        // Formats today's date so the first request has a date before the user picks one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        queryDate = sdf.format(new Date());
        // Falls back to "0" when no phone number is stored, and that value is what gets sent to
        // the server.
        phone = SharePreferenceUtils.getInstance(this).readConfig("phone","0");
        dcname = "";
        shiptype = "";
        appmun = "";
        starttime = "";
        endtime = "";
        // Each option list gets one entry with an empty dictionary value before any popup can show
        // it.
        zd bean = new zd();
        bean.setDictLabel("不定海域");
        bean.setDictValue("");
        cblist.add(bean);

        zd bean2 = new zd();
        bean2.setDictLabel("全部");
        bean2.setDictValue("");
        czlist.add(bean2);

        // The adapter is built over the list that is still empty here. Rows only appear after
        // updateDate delivers data.
        hareadapter = new Hareadapter(this, harelist, buyType);
        goods_gridview.setAdapter(hareadapter);
        // These static references must be set before either filter popup is opened, because the
        // click handlers below pass them in.
        pepolenum = findViewById(R.id.pepolenum);
        leixing = findViewById(R.id.leixing);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against opening the popup with no options. The user gets a toast instead.
                if (cblist.size() == 0) {
                    ToastManager.getInstance().showToast(MyBoatActivity.this, "加载失败");
                    return;
                }
                new XPopup.Builder(MyBoatActivity.this)
                        .atView(v)
                        .popupPosition(PopupPosition.Bottom)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                // Closing the popup always reloads with the current queryDate,
                                // whether or not a choice was made.
                                updateDate();
                            }
                        })
                        .asCustom(new CustomPartShadowPopupView5(MyBoatActivity.this, cblist, leixing))
                        .show();
            }
        });
        tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(MyBoatActivity.this)
                        .popupPosition(PopupPosition.Bottom)
                        .atView(tv_num)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                // Like the tv_all popup, dismissal triggers a reload.
                                updateDate();
                            }
                        })
                        .asCustom(new CustomPartShadowPopupView6(MyBoatActivity.this, czlist, pepolenum))
                        .show();
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The time popup is built lazily in showTimeFilter, with v as its anchor on first
                // use only.
                showTimeFilter(v);
            }
        });

        goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyBoatActivity.this, MyBoatInfoActivity.class);
                intent.putExtra("yydate", queryDate);
                intent.putExtra("style", 1);
                // The cast requires hare to implement Serializable, or the putExtra call throws
                // ClassCastException. position indexes the current harelist, which matches what
                // the adapter shows as long as both hold the same list.
                intent.putExtra("boatinfo", (Serializable) harelist.get(position));
                startActivity(intent);
            }
        });
        
        // Rebinds the still-empty list. Visible rows come later from updateDate.
        hareadapter.setData(harelist);
        hareadapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(View v) {

        new DateDialog.Builder(this)
                .setTitle("选择开船日期")
                .setConfirm("查询")
                .setCancel("取消")
                .setListener(new DateDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // Builds the date by plain concatenation with no zero padding. For
                        // example, year Y, month 3, day 7 gives "Y-3-7", unlike the padded form
                        // set in initView. Per this code, the dialog's month is 1-based.
                        queryDate = year + "-" + month + "-" + day;

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        updateDate();

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();

    }

    @Override
    protected void initData() {
        // The first network load happens here, after the adapter and listeners exist.
        updateDate();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 延迟一秒结束加载
        postDelayed(() -> {
            // Load-more only stops the footer animation after 1000 ms. No request is made, so the
            // list never grows past the first response.
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    /**
     * The refresh is held for 1000 ms before updateDate runs. The header spinner is stopped in
     * that request's onCompleted or onError.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 延迟一秒请求网络
        postDelayed(this::updateDate, 1000);
    }

    /**
     * This is built lazily on the first call and reused, following the same pattern as
     * showTimeFilter.
     */
    private void showPeopleFilter(View view) {
        // The anchor view and callbacks are fixed by the first call. Later calls with a different
        // view reuse the same popup.
        if (peoplePopupView == null)
            peoplePopupView = (CustomPartShadowPopupView) new XPopup.Builder(this)
                    .atView(view)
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
        peoplePopupView.show();
    }

    private void showTimeFilter(View view) {
        // Same lazy pattern as showPeopleFilter. The anchor is the view from the first tap, and
        // dismissal reloads the list.
        if (timePopupView == null)
            timePopupView = (CustomPartShadowPopupView3) new XPopup.Builder(this)
                    .atView(view)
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
        // show() runs on every tap, whether the popup was just built or cached.
        timePopupView.show();
    }

    /**
     * 更新数据
     */
    private void updateDate() {
        // Only a stored role id of exactly "1" uses findMyShip. Any other value, including the
        // empty default, uses findMyShipForSafety. Both branches handle the response in the same
        // way.
        if(SharePreferenceUtils.getInstance(this).readConfig("roleid", "").equals("1")){
            // The subscriber's callbacks update the refresh layout and adapter directly, so they
            // are expected on the main thread.
            NetWorks.findMyShip(phone, queryDate, new Subscriber<HttpSheep>() {

                @Override
                public void onCompleted() {
                    // Ends the pull-to-refresh spinner when the stream completes. onError does the
                    // same, so a failure does not leave it spinning.
                    mRefreshLayout.finishRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request leaves the previous harelist and grid contents in place and
                    // only shows a network-error toast.
                    mRefreshLayout.finishRefresh();
                    ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
                }

                @Override
                public void onNext(HttpSheep httpSheep) {

                    // Code 0 marks success. Any other code keeps the old list and shows the
                    // server's message.
                    if (httpSheep.getCode() == 0) {

                        // Empties the old list object, which the adapter may still reference,
                        // before the field is pointed at the new data and handed to setData.
                        harelist.clear();
                        harelist = httpSheep.getData();
                        hareadapter.setData(harelist);
                        hareadapter.notifyDataSetChanged();
                        // Stores the server's last-page flag alongside the new data.
                        flag = httpSheep.isLastPage();
                        // When a successful response has no ships for queryDate, a prompt offers
                        // to pick another date. Cancelling keeps the empty grid.
                        if (harelist.size() == 0) {
                            new MessageDialog.Builder(MyBoatActivity.this)
                                    .setTitle("提示")
                                    .setMessage("当天没有出海船只,请选择其他时间！")
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setCancel(getString(R.string.common_cancel))
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // Confirming closes the prompt first, then opens the
                                            // same date picker used by the title bar's right
                                            // button.
                                            dialog.dismiss();
                                            new DateDialog.Builder(MyBoatActivity.this)
                                                    .setTitle("选择开船日期")
                                                    .setConfirm("查询")
                                                    .setCancel("取消")
                                                    .setListener(new DateDialog.OnListener() {

                                                        @Override
                                                        public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                                            // Same unpadded date building as onRightClick.
                                                            // Picking a date reloads at once, and another empty
                                                            // day can show this prompt again.
                                                            queryDate = year + "-" + month + "-" + day;

                                                            Calendar calendar = Calendar.getInstance();
                                                            calendar.set(Calendar.YEAR, year);
                                                            calendar.set(Calendar.MONTH, month - 1);
                                                            calendar.set(Calendar.DAY_OF_MONTH, day);

                                                            updateDate();

                                                        }

                                                        @Override
                                                        public void onCancel(BaseDialog dialog) {

                                                        }
                                                    })
                                                    .show();
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            // 不做处理
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // The server's message is shown as given, and harelist is left unchanged.
                        ToastManager.getInstance().showToast(getActivity(), httpSheep.getMsg());
                    }
                }
            });
        } else {
            // Same contract as findMyShip: phone, queryDate and a Subscriber of HttpSheep, with
            // identical callback handling below.
            NetWorks.findMyShipForSafety(phone, queryDate, new Subscriber<HttpSheep>() {

                @Override
                public void onCompleted() {
                    mRefreshLayout.finishRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    mRefreshLayout.finishRefresh();
                    ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
                }

                @Override
                public void onNext(HttpSheep httpSheep) {

                    // Mirrors the success handling of the other branch: it replaces the list,
                    // rebinds the adapter and records isLastPage.
                    if (httpSheep.getCode() == 0) {
                        harelist.clear();
                        harelist = httpSheep.getData();
                        hareadapter.setData(harelist);
                        hareadapter.notifyDataSetChanged();
                        flag = httpSheep.isLastPage();
                        // Empty-day prompt identical to the one in the findMyShip branch. A chosen
                        // date calls updateDate, which picks the branch again from the stored role
                        // id.
                        if (harelist.size() == 0) {
                            new MessageDialog.Builder(MyBoatActivity.this)
                                    .setTitle("提示")
                                    .setMessage("当天没有出海船只,请选择其他时间！")
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setCancel(getString(R.string.common_cancel))
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            dialog.dismiss();
                                            new DateDialog.Builder(MyBoatActivity.this)
                                                    .setTitle("选择开船日期")
                                                    .setConfirm("查询")
                                                    .setCancel("取消")
                                                    .setListener(new DateDialog.OnListener() {
                                                        @Override
                                                        public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                                            queryDate = year + "-" + month + "-" + day;
                                                            Calendar calendar = Calendar.getInstance();
                                                            calendar.set(Calendar.YEAR, year);
                                                            calendar.set(Calendar.MONTH, month - 1);
                                                            calendar.set(Calendar.DAY_OF_MONTH, day);
                                                            updateDate();
                                                        }
                                                        @Override
                                                        public void onCancel(BaseDialog dialog) {

                                                        }
                                                    })
                                                    .show();
                                        }
                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            // 不做处理
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // A non-zero code shows the server's message and keeps the previous rows.
                        ToastManager.getInstance().showToast(getActivity(), httpSheep.getMsg());
                    }
                }
            });
        }

    }
}
