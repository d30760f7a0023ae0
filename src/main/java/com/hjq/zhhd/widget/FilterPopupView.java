/*
 * Serves as the base of the boat filter popups. A subclass passes its labels and the initially
 * highlighted position, and onCreate fills a grid with them. A tap records the position, calls
 * onSelected with it and its label, then dismisses. The static helpers turn a dictionary list into
 * labels and find a value's position, for use in subclasses' super calls.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.zhhd.R;
import com.hjq.zhhd.http.retrofit.bean.zd;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 船只列表的筛选弹窗：格子里列出选项，点选后回调并关闭
 */
abstract class FilterPopupView extends PartShadowPopupView {

    private final List<String> mLabels;
    /** 当前选中的位置，用主题色标出 */
    private int mSelected;

    FilterPopupView(Context context, List<String> labels, int selected) {
        super(context);
        mLabels = labels;
        mSelected = selected;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_filter_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        GridView gridView = findViewById(R.id.gv_filter_list);
        gridView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.widget_filter_item, mLabels) {

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The colour is set for both cases because ArrayAdapter reuses convertView.
                // Otherwise a recycled cell could keep the theme colour of an earlier selection.
                view.setTextColor(ContextCompat.getColor(getContext(), position == mSelected ? R.color.colorTheme : R.color.textColor));
                return view;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Stored before the callback, so the highlight follows the pick if the same popup
            // instance is shown again.
            mSelected = position;
            onSelected(position, mLabels.get(position));
            // The popup closes only after onSelected has written the new value.
            dismiss();
        });
    }

    /**
     * 选中了第 position 项
     */
    protected abstract void onSelected(int position, String label);

    /**
     * 字典列表的显示文字
     */
    static List<String> labels(List<zd> list) {
        List<String> labels = new ArrayList<>();
        for (zd item : list) {
            labels.add(item.getDictLabel());
        }
        return labels;
    }

    /**
     * 字典列表中值为 value 的位置，没有时为 0（全部）
     */
    static int indexOf(List<zd> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            // The comparison calls value.equals, so value must not be null. The first match wins
            // when values repeat. Example: "2" in a list with values "", "1", "2" returns 2.
            if (value.equals(list.get(i).getDictValue())) {
                return i;
            }
        }
        return 0;
    }
}
