/*
 * Shows a paged list of WeiBo posts for the stored user id under a collapsing toolbar. initData
 * calls updateDate, which asks NetWorks.GetWeiBoList for page "1" and installs the response.
 * Load-more calls getMoreDate, which raises pageNo and appends the next page. Both methods set
 * hasMore from the size of the page they receive. When the toolbar's scrim appears or disappears,
 * the hint text, the back icon and the status bar font colour switch to match, and
 * statusBarDarkFont reports the same state to the base class.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpWeiBo;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.WeiBoadapter;
import com.hjq.zhhd.ui.bean.news;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
import com.hjq.zhhd.widget.XCollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class HdQFragment extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener, XCollapsingToolbarLayout.OnScrimsListener {

    @BindView(R.id.ctl_test_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.t_test_title)
    Toolbar mToolbar;

    @BindView(R.id.tv_test_hint)
    TextView mHintView;
    @BindView(R.id.tv_test_back)
    ImageView tv_test_back;
    @BindView(R.id.mylist)
    MyListViewFill mylist;

    int lastItem;
    /**
     * Rows given to the adapter. updateDate replaces the list, and getMoreDate appends to it.
     */
    private List<WeiBo> list = new ArrayList<>();

    private WeiBoadapter weiBoadapter;
    /**
     * Page of the last load-more request. It starts at 1 and is raised before each load-more
     * request.
     */
    private int pageNo = 1;
    private String userid;
    private boolean hasMore = false;

    public static HdQFragment newInstance() {
        return new HdQFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_joke;
    }

    int index = 0;

    @Override
    protected void initView() {
        // Offsets the toolbar below the status bar, so a transparent status bar does not cover it.
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
        mCollapsingToolbarLayout.setOnScrimsListener(this);
        // Stored user id, or "0" when none is saved. It is passed to every list request and to the
        // adapter.
        userid = SharePreferenceUtils.getInstance(getActivity()).readConfig("userid", "0");
        weiBoadapter = new WeiBoadapter(getActivity(), list, userid, 0);
        mylist.setAdapter(weiBoadapter);
    }

    @Override
    protected void initData() {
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
        // Fetches the next page after 1 s without checking hasMore.
        postDelayed(() -> {

            getMoreDate();

        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {



    }




    public void updateDate() {
        // The field points at a fresh list before the request. The rows shown change only when
        // onNext passes the response to setData.
        list = new ArrayList<>();

        // Requests the first page as the literal "1".
        NetWorks.GetWeiBoList(userid, "1", new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                // The code is compared as text. Any code other than "0" shows the server's message
                // and keeps the current rows.
                if (httpWeiBo.getCode().equals("0")) {
                    // 20 is the full page size. 20 items sets hasMore, 13 clears it.
                    if (httpWeiBo.getData().size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    list = httpWeiBo.getData();
                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();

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
        pageNo = pageNo + 1;
        // pageNo is sent as text, e.g. after two load-mores it is 3 and "3" is sent.
        NetWorks.GetWeiBoList(userid, pageNo + "", new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                if (httpWeiBo.getCode().equals("0")) {
                    // Same size rule as in updateDate.
                    if (httpWeiBo.getData().size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // Appends to the list installed by updateDate or by an earlier load-more.
                    list.addAll(httpWeiBo.getData());

                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();

                } else {

                    ToastManager.getInstance().showToast(getActivity(), httpWeiBo.getMsg());
                }
            }
        });


    }

    /**
     * Banner image loader that passes any path Glide accepts to Glide and loads it into the given
     * view.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    @Override
    public boolean statusBarDarkFont() {
        // Dark status bar text while the scrim is shown, matching onScrimsStateChange.
        return mCollapsingToolbarLayout.isScrimsShown();
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // When the scrim is shown, the hint becomes visible, the back icon turns black and the
        // status bar text turns dark. When it is hidden, all three are reversed. init() applies
        // the changed status bar setting.
        if (shown) {
            mHintView.setVisibility(View.VISIBLE);
            tv_test_back.setImageResource(R.drawable.ic_back_black);

            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            mHintView.setVisibility(View.GONE);
            tv_test_back.setImageResource(R.drawable.fanhui);
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

}
