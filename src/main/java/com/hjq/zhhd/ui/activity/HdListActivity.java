/*
 * Shows a paged list of items loaded with NetWorks.findByPage, which the user can search, sort,
 * pull to refresh and extend with load-more. updateDate resets to page 1 and replaces the list,
 * while getMoreDate asks for the next page and appends it. Both send the same area, the same sort
 * fields and the same trimmed search text. They share pageNum, the last-page flag and dc_list,
 * which also backs the adapter and the row clicks. Tapping a row opens DC_InfoActivity with that
 * item.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.retrofit.bean.HttpDC;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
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

/**
 * 活动
 */
public final class HdListActivity extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_test_hint)
    EditText tv_test_hint;
    @BindView(R.id.smartRefreshLayout_home)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.diaolist)
    MyListViewFill diaolist;
    @BindView(R.id.zhtxt)
    TextView zhtxt;
    @BindView(R.id.rmtxt)
    TextView rmtxt;
    @BindView(R.id.jltxt)
    TextView jltxt;

    private DCadapter dCadapter;
    /**
     * True once a response reports the last page; onLoadMore checks it to stop asking the server.
     */
    private boolean flag = false;
    /**
     * The adapter and the row-click handler both read this list, so each update passes it back to
     * the adapter with setData.
     */
    private List<diaoc> dc_list = new ArrayList<diaoc>();
    /**
     * One-based page number, sent to the server as a string.
     */
    private int pageNum = 1;
    private String pagesize = "20";

    /**
     * At most one of these three fields is non-empty. An empty string means no sort on that key;
     * score and hot sort "desc", while range sorts "asc".
     */
    private String sortScore = "";
    private String sortHot = "";
    private String sortRange = "";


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
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Intent in = new Intent(getActivity(), DC_InfoActivity.class);
                // The cast throws ClassCastException at runtime unless diaoc implements
                // Serializable.
                in.putExtra("dcbean", (Serializable) dc_list.get(position));
                startActivity(in);
            }
        });

        zhtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header toggles. The first tap selects its key, clears the other two and
                // turns only itself red. A second tap clears it. For example, with score selected,
                // tapping the hot header sets sortScore to "" and sortHot to "desc".
                if (sortScore.equals("")) {
                    sortScore = "desc";
                    sortHot = "";
                    sortRange = "";

                    zhtxt.setTextColor(Color.RED);
                    rmtxt.setTextColor(Color.BLACK);
                    jltxt.setTextColor(Color.BLACK);
                } else {
                    sortScore = "";
                    zhtxt.setTextColor(Color.BLACK);
                }

                // The list is reloaded from page 1 so the new sort order applies to every row.
                updateDate();
            }
        });

        rmtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortHot.equals("")) {
                    sortScore = "";
                    sortHot = "desc";
                    sortRange = "";

                    zhtxt.setTextColor(Color.BLACK);
                    rmtxt.setTextColor(Color.RED);
                    jltxt.setTextColor(Color.BLACK);
                } else {
                    sortHot = "";
                    rmtxt.setTextColor(Color.BLACK);
                }

                updateDate();
            }
        });

        jltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortRange.equals("")) {
                    sortScore = "";
                    sortHot = "";
                    sortRange = "asc";

                    zhtxt.setTextColor(Color.BLACK);
                    rmtxt.setTextColor(Color.BLACK);
                    jltxt.setTextColor(Color.RED);
                } else {
                    sortRange = "";
                    jltxt.setTextColor(Color.BLACK);
                }

                updateDate();
            }
        });

        tv_test_hint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {

                // actionId is compared both with the IME search action and with the value of
                // KEYCODE_ENTER.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {

                    InputMethodManager imm = (InputMethodManager) tv_test_hint.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Search text is read inside updateDate, so hiding the keyboard first does not
                    // change the query.
                    updateDate();
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // Starts the header refresh animation; the updateDate call below loads page 1, and its
        // callbacks end the animation.
        mRefreshLayout.autoRefresh();

        pageNum = 1;
        updateDate();
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // When the server has reported the last page, no request is made and only the
            // load-more animation is stopped.
            if (flag) {
                toast("没有更多数据");
                mRefreshLayout.finishLoadMore();
            } else {
                getMoreDate();
            }
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After a one-second delay the list reloads from page 1 with the current sort and search.
        postDelayed(() -> updateDate(), 1000);
    }

    //刷新列表
    private void updateDate() {
        // Resetting here means the next getMoreDate asks for page 2.
        pageNum = 1;
        // The arguments are the page size "20", the page number as text, the area, the three sort
        // fields, the trimmed search text and the position.
        NetWorks.findByPage(pagesize, pageNum + "", MyApplication.area, sortScore, sortHot, sortRange, tv_test_hint.getText().toString().trim(), MyApplication.postion, new Subscriber<HttpDC>() {
            @Override
            public void onCompleted() {
                // The refresh spinner is ended here, or in onError.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishRefresh();
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpDC httpDC) {
                // Code 0 means success. Any other code shows the server's message and leaves the
                // list as it was.
                if (httpDC.getCode() == 0) {
                    dc_list.clear();
                    // The old list object is emptied, then dc_list points at the server's list,
                    // which is handed to the adapter.
                    dc_list = httpDC.getData();
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                    // Each page-1 result sets the flag again, so a new search or sort can turn
                    // load-more back on.
                    flag = httpDC.isLastPage();

                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpDC.getMsg());
                }
            }
        });

    }

    //加载更多
    private void getMoreDate() {
        // The page number goes up before the request. For example, after page 2 has loaded this
        // asks for page 3; if that fails, onError sets it back to 2, so the next load-more asks
        // for page 3 again.
        pageNum++;
        NetWorks.findByPage(pagesize, pageNum + "", MyApplication.area, sortScore, sortHot, sortRange, tv_test_hint.getText().toString().trim(), MyApplication.postion, new Subscriber<HttpDC>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                // The load-more animation ends on completion and on error alike.
                mRefreshLayout.finishLoadMore();
                // 页码回退，下次重新加载这一页
                pageNum--;
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpDC httpDC) {
                if (httpDC.getCode() == 0) {
                    List<diaoc> newlist = httpDC.getData();
                    // New rows are added after the rows already shown, keeping list positions in
                    // line with row clicks.
                    dc_list.addAll(newlist);
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                    flag = httpDC.isLastPage();

                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpDC.getMsg());
                }
            }
        });
    }
}
