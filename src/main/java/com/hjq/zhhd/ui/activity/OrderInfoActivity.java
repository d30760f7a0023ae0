/*
 * Shows the details of one order passed in the serializable "bean" extra: recipient, phone,
 * address, status, goods name, price with buy type, order number, creation time and a product
 * image. All the work happens once in initView; initData does nothing.
 */
package com.hjq.zhhd.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.bean.orders;

public final class OrderInfoActivity extends MyActivity {

    @BindView(R.id.orderid)
    TextView orderid;
    @BindView(R.id.ctime)
    TextView ctime;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.dizhi)
    TextView dizhi;
    @BindView(R.id.dianhua)
    TextView dianhua;
    @BindView(R.id.createtime)
    TextView createtime;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.goodsname)
    TextView goodsname;
    @BindView(R.id.zhifu)
    TextView payText;

    @BindView(R.id.shopimg)
    ImageView shopimg;

    private orders order;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderinfo;
    }

    @Override
    protected void initView() {
        // The extra must be present and be an orders instance; otherwise the cast fails or the
        // first getter throws.
        order= (orders) getIntent().getSerializableExtra("bean");
        name.setText("收货人:"+order.getUsername());
        dianhua.setText(order.getPhone());
        dizhi.setText("收货地址:"+order.getAddress());
        // The creation time is written to two views, here and again into ctime below.
        createtime.setText(order.getCreatetime());
        status.setText(order.getStatus());

        // The placeholder image shows while loading and also replaces a failed or missing image
        // URL.
        GlideApp.with(this)
                .load(order.getFileurl())
                .placeholder(R.mipmap.zhanwei)
                .error(R.mipmap.zhanwei)
                .into(shopimg);
        goodsname.setText(order.getGoodsname());
        // The price and buy type are joined with a single space, e.g. "99 微信".
        payText.setText(order.getPrice()+" "+order.getBuytype());
        orderid.setText(order.getOrdernum());
        ctime.setText(order.getCreatetime());
    }

    @Override
    protected void initData() {

    }
}
