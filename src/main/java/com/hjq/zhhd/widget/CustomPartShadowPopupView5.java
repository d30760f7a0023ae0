/*
 * Holds the fishing site filter for the charter lists, built with FilterPopupView's dictionary
 * helpers. It reads and writes dcname on BCBoatActivity when that activity hosts it, and on
 * MyBoatActivity in every other case.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.widget.TextView;

import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.ui.activity.BCBoatActivity;
import com.hjq.zhhd.ui.activity.MyBoatActivity;

import java.util.List;

/**
 *    desc   : 包船列表筛选：钓场（第一项"不定海域"），写入打开它的页面的 dcname
 */
public final class CustomPartShadowPopupView5 extends FilterPopupView {

    private final List<zd> mList;
    private final TextView mTextView;

    public CustomPartShadowPopupView5(Context context, List<zd> list, TextView textView) {
        // The preselected position comes from the host's current dcname and is looked up before
        // the fields below are set. No match selects position 0.
        super(context, labels(list), indexOf(list, context instanceof BCBoatActivity ? BCBoatActivity.dcname : MyBoatActivity.dcname));
        mList = list;
        mTextView = textView;
    }

    @Override
    protected void onSelected(int position, String label) {
        // Besides the static field, the tab's own TextView is relabelled with the chosen label.
        String value = mList.get(position).getDictValue();
        if (getContext() instanceof BCBoatActivity) {
            BCBoatActivity.dcname = value;
        } else {
            MyBoatActivity.dcname = value;
        }
        mTextView.setText(label);
    }
}
