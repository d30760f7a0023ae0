/*
 * Holds the ship type filter for the charter lists. Like the site filter, it uses
 * BCBoatActivity.shiptype when that activity hosts it and MyBoatActivity.shiptype in every other
 * case, both to preselect and to store the pick.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.widget.TextView;

import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.ui.activity.BCBoatActivity;
import com.hjq.zhhd.ui.activity.MyBoatActivity;

import java.util.List;

/**
 *    desc   : 包船列表筛选：船只类型（字典 ship_type），写入打开它的页面的 shiptype
 */
public final class CustomPartShadowPopupView6 extends FilterPopupView {

    private final List<zd> mList;
    private final TextView mTextView;

    public CustomPartShadowPopupView6(Context context, List<zd> list, TextView textView) {
        // The host's current shiptype picks the highlighted position, with 0 when the value is not
        // in the list.
        super(context, labels(list), indexOf(list, context instanceof BCBoatActivity ? BCBoatActivity.shiptype : MyBoatActivity.shiptype));
        mList = list;
        mTextView = textView;
    }

    @Override
    protected void onSelected(int position, String label) {
        // The value and the label come from the same position, so the stored value always matches
        // the text put on the tab.
        String value = mList.get(position).getDictValue();
        if (getContext() instanceof BCBoatActivity) {
            BCBoatActivity.shiptype = value;
        } else {
            MyBoatActivity.shiptype = value;
        }
        mTextView.setText(label);
    }
}
