/*
 * Binds each goods item into a row built from the caller's layout id through BaseQuickAdapter's
 * convert cycle. Each row gets the item's image loaded into topimg and a strike-through on the
 * dazhe text.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.ui.bean.goods;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<goods, BaseViewHolder> {
    private Context context;
    public ShopListAdapter(Context context, int layoutResId, List<goods> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, goods item) {
        ImageView topimg=helper.getView(R.id.topimg);
        TextView  dazhe=helper.getView(R.id.dazhe);
        // strike through the original price
        dazhe.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Glide loads goodsimg asynchronously, tied to the context kept from the constructor, into
        // the recycled row's topimg.
        GlideApp.with(context)
                .load(item.getGoodsimg())
                .into(topimg);
    }

}
