/*
 * Builds a bottom-anchored choice sheet. init inflates the layout, adds one row per item and shows
 * the dialog. A tapped row closes the sheet before its index is reported. Each init call creates a
 * new dialog, so two calls show two sheets.
 */
package com.hjq.zhhd.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.hjq.zhhd.R;

import java.util.List;

/**
 *    desc   : 底部选项对话框：列出选项和取消，点选项回调其位置
 */
public final class FXAlertDialog {

    private final Context mContext;
    private final String mTitle;
    private final List<String> mItems;

    public FXAlertDialog(Context context, String title, List<String> items) {
        mContext = context;
        mTitle = title;
        mItems = items;
    }

    /**
     * 创建并显示对话框
     */
    public void init(final OnItemClickListner listener) {
        final AppCompatDialog dialog = new AppCompatDialog(mContext);
        // The window title is turned off before the content is set. A title, when given, is shown
        // inside the layout instead.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_fx_dialog, null);
        dialog.setContentView(contentView);

        // A null title leaves tv_fx_title at whatever visibility the layout gives it.
        if (mTitle != null) {
            TextView titleView = contentView.findViewById(R.id.tv_fx_title);
            titleView.setText(mTitle);
            titleView.setVisibility(View.VISIBLE);
        }

        LinearLayout itemsLayout = contentView.findViewById(R.id.ll_fx_items);
        for (int i = 0; i < mItems.size(); i++) {
            TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.dialog_menu_item, itemsLayout, false);
            itemView.setText(mItems.get(i));
            // Copied into a final local so that each row's lambda reports its own index.
            final int position = i;
            itemView.setOnClickListener(v -> {
                // The dialog closes before the callback, and it closes even when no listener was
                // given.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            });
            itemsLayout.addView(itemView);
        }
        // Cancel only dismisses. No listener call is made for it.
        contentView.findViewById(R.id.tv_fx_cancel).setOnClickListener(v -> dialog.dismiss());

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show. The sheet
            // sits at the bottom at full width and takes only the height its content needs.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * 选项点击监听器
     */
    public interface OnItemClickListner {

        /**
         * Receives the zero-based index into the item list given to the constructor.
         */
        void onClick(int position);
    }
}
