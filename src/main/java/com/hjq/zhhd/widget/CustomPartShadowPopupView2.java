/*
 * Builds the ship type filter for BoatActivity from dictionary entries. Labels and values come
 * from the same list in the same order, so one grid position indexes both.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.widget.TextView;

import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.ui.activity.BoatActivity;

import java.util.List;

/**
 *    desc   : 拼船列表筛选：船只类型（字典 ship_type），写入 BoatActivity.shiptype
 */
public final class CustomPartShadowPopupView2 extends FilterPopupView {

    private final List<zd> mList;
    private final TextView mTextView;

    public CustomPartShadowPopupView2(Context context, List<zd> list, TextView textView) {
        // Preselects the entry whose value matches the current BoatActivity.shiptype, or position
        // 0 when none matches.
        super(context, labels(list), indexOf(list, BoatActivity.shiptype));
        mList = list;
        mTextView = textView;
    }

    @Override
    protected void onSelected(int position, String label) {
        // The position maps straight into mList because labels(list) kept the list's order.
        BoatActivity.shiptype = mList.get(position).getDictValue();
        mTextView.setText(label);
    }
}
