/*
 * Offers eleven people-count choices: all, then 1 to 10. The popup always opens with all
 * highlighted. A pick becomes a string that is written to the static appmun of whichever of the
 * three boat list activities hosts the popup.
 */
package com.hjq.zhhd.widget;

import android.content.Context;

import com.hjq.zhhd.ui.activity.BCBoatActivity;
import com.hjq.zhhd.ui.activity.BoatActivity;
import com.hjq.zhhd.ui.activity.MyBoatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 船只筛选：人数（全部、1 人 ~ 10 人），写入打开它的页面的 appmun
 */
public final class CustomPartShadowPopupView extends FilterPopupView {

    /**
     * Upper end of the label loop. Each count label's grid position equals its count, because
     * position 0 is taken by all.
     */
    private static final int MAX_PEOPLE = 10;

    public CustomPartShadowPopupView(Context context) {
        // The initial selection is always 0, so all is highlighted whatever appmun currently
        // holds.
        super(context, labels(), 0);
    }

    private static List<String> labels() {
        List<String> labels = new ArrayList<>();
        labels.add("全部");
        for (int i = 1; i <= MAX_PEOPLE; i++) {
            labels.add(i + "人");
        }
        return labels;
    }

    @Override
    protected void onSelected(int position, String label) {
        // 位置 0 是"全部"，其余位置正好是人数
        String value = position == 0 ? "" : String.valueOf(position);
        // Example: tapping 3人 gives position 3 and value "3", while all gives an empty string.
        // Only BoatActivity also gets its label shown, through its static pepolenum view. A host
        // that is none of the three activities receives nothing.
        Context context = getContext();
        if (context instanceof BoatActivity) {
            BoatActivity.appmun = value;
            BoatActivity.pepolenum.setText(label);
        } else if (context instanceof BCBoatActivity) {
            BCBoatActivity.appmun = value;
        } else if (context instanceof MyBoatActivity) {
            MyBoatActivity.appmun = value;
        }
    }
}
