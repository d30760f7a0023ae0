/*
 * Shows the signed-in user's orders in a list and opens a detail screen for a tapped order.
 * initView attaches an adapter to the shared `list` field and wires the item clicks. initData then
 * fetches the orders with the stored token and hands the result to that adapter. Because a click
 * reads `list.get(position)`, `list` must always be the same data the adapter is showing.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpOrders;
import com.hjq.zhhd.http.retrofit.network.NetWorkshd;
import com.hjq.zhhd.ui.adapter.OrdersItemadapter;
import com.hjq.zhhd.ui.bean.orders;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class OrdersActivity extends MyActivity {
    @BindView(R.id.mylist)
    ListView mylist;
    private OrdersItemadapter ordersItemadapter;
    /**
     * Read by the click handler. After a successful load it points at the server's list, the same
     * object passed to the adapter, so tap positions match the rows on screen.
     */
    private List<orders> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orders;
    }

    @Override
    protected void initView() {
        ordersItemadapter = new OrdersItemadapter(OrdersActivity.this, list);
        mylist.setAdapter(ordersItemadapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrdersActivity.this, OrderInfoActivity.class);
                // The `orders` bean is passed whole as the "bean" extra. The detail screen gets
                // its data from the intent rather than fetching it again.
                intent.putExtra("bean", list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        loadingDialog.show();
        // The token defaults to an empty string, and the request is sent even when none is stored.
        NetWorkshd.getOrders(SharePreferenceUtils.getInstance(this).readConfig("token", ""), new Subscriber<HttpOrders>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(OrdersActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpOrders httpOrders) {
                loadingDialog.dismiss();
                // Only code 200 replaces the list. Any other code leaves the current rows
                // untouched and shows the server's message.
                if (httpOrders.getCode() == 200) {
                    list.clear();
                    list = httpOrders.getData();
                    ordersItemadapter.setData(list);
                    ordersItemadapter.notifyDataSetChanged();
                } else {
                    ToastManager.getInstance().showToast(OrdersActivity.this, httpOrders.getMsg());
                }
            }
        });
    }
}
