/*
 * Fetches the live shows once in initData and shows them in a grid through Dspadapter. goods_list
 * is the one list shared by the adapter and the click handler, so a tapped position always indexes
 * the same data the grid draws. Failures leave the grid as it was: an error is silent, and a
 * non-zero code only shows the server's message.
 */
package com.hjq.zhhd.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpGoods;
import com.hjq.zhhd.http.retrofit.network.NetWorksgk;
import com.hjq.zhhd.ui.activity.BrowserActivity;
import com.hjq.zhhd.ui.activity.LookActivity;
import com.hjq.zhhd.ui.adapter.Dspadapter;
import com.hjq.zhhd.ui.bean.goods;
import com.hjq.zhhd.widget.QGridView;
import com.hjq.zhhd.widget.ToastManager;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 直播：the live shows in a grid (cover, title, host, count). The server sends each show's address in
 * url; a tap opens it in the browser page.
 */
public final class ZBFragment extends MyFragment<LookActivity> {

    @BindView(R.id.goods_gridview)
    QGridView goods_gridview;
    private Dspadapter zbadapter;
    /**
     * Created empty and filled in place, never reassigned, so the adapter and the click handler
     * keep seeing the same list.
     */
    private ArrayList<goods> goods_list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_zhibo;
    }

    @Override
    protected void initView() {
        zbadapter = new Dspadapter(getActivity(), goods_list);
        goods_gridview.setAdapter(zbadapter);
        goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the grid, which draws goods_list, so it indexes that
                // list directly.
                BrowserActivity.start(getActivity(), goods_list.get(position).getUrl());
            }
        });
    }

    @Override
    protected void initData() {
        // remark "1": the shows of the live column.
        NetWorksgk.getLiveShowInfo("1", new Subscriber<HttpGoods>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpGoods httpGoods) {
                if (httpGoods.getCode() == 0) {
                    // Clearing before adding replaces the old shows instead of appending to them,
                    // and notifyDataSetChanged then redraws the grid.
                    goods_list.clear();
                    goods_list.addAll(httpGoods.getData());
                    zbadapter.setData(goods_list);
                    zbadapter.notifyDataSetChanged();
                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpGoods.getMsg());
                }
            }
        });
    }
}
