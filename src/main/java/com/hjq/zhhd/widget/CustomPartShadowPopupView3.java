/*
 * Holds the sailing time slot filter. The grid label and the RANGES row at the same position
 * describe one slot, and a pick writes that row's start and end to the static fields of the host
 * activity.
 */
package com.hjq.zhhd.widget;

import android.content.Context;

import com.hjq.zhhd.ui.activity.BCBoatActivity;
import com.hjq.zhhd.ui.activity.BoatActivity;
import com.hjq.zhhd.ui.activity.MyBoatActivity;

import java.util.Arrays;

/**
 *    desc   : 船只筛选：出海时间段，写入打开它的页面的 starttime / endtime（HH:mm）
 */
public final class CustomPartShadowPopupView3 extends FilterPopupView {

    /** 各时间段的起止，位置 0 是"全部" */
    private static final String[][] RANGES = {{"", ""}, {"00:00", "06:00"}, {"06:00", "12:00"}, {"12:00", "18:00"}, {"18:00", "24:00"}};

    public CustomPartShadowPopupView3(Context context) {
        // These five labels must stay in the same count and order as the RANGES rows, because
        // onSelected indexes RANGES by the grid position. The initial selection is always all.
        super(context, Arrays.asList("全部", "00:00-06:00", "06:00-12:00", "12:00-18:00", "18:00-24:00"), 0);
    }

    @Override
    protected void onSelected(int position, String label) {
        // Example: 12:00-18:00 sits at position 3, giving start 12:00 and end 18:00. Picking all
        // writes two empty strings, clearing both bounds.
        String start = RANGES[position][0];
        String end = RANGES[position][1];
        Context context = getContext();
        if (context instanceof BoatActivity) {
            BoatActivity.starttime = start;
            BoatActivity.endtime = end;
        } else if (context instanceof BCBoatActivity) {
            BCBoatActivity.starttime = start;
            BCBoatActivity.endtime = end;
        } else if (context instanceof MyBoatActivity) {
            MyBoatActivity.starttime = start;
            MyBoatActivity.endtime = end;
        }
    }
}
