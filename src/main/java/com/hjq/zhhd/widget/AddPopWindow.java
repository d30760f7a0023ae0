/*
 * Shows a small popup with a like action and a comment action next to a post's button, and reports
 * the chosen action through ClickCallBack. The constructor sets the like label from the anchor's
 * tag. showPopupWindow then places the popup to the left of the view it is given, or closes it if
 * it is already open. Each action dismisses the popup before calling back.
 */
package com.hjq.zhhd.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.zhhd.R;

/**
 *    desc   : 动态的点赞 / 评论弹窗，显示在按钮左侧
 */
public final class AddPopWindow extends PopupWindow {

    /** 点赞（或取消点赞） */
    public static final int TYPE_LIKE = 1;
    /** 评论 */
    public static final int TYPE_COMMENT = 2;

    public AddPopWindow(Activity context, View anchor, final ClickCallBack callBack) {
        super(LayoutInflater.from(context).inflate(R.layout.widget_add_pop, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // An explicit background lets touches outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));

        View contentView = getContentView();
        TextView likeView = contentView.findViewById(R.id.tv_pop_like);
        // 按钮的 tag 为"取消"时表示已赞过，这时显示取消
        likeView.setText("取消".equals(anchor.getTag()) ? R.string.widget_pop_unlike : R.string.widget_pop_like);
        likeView.setOnClickListener(v -> {
            dismiss();
            callBack.clicked(TYPE_LIKE);
        });
        contentView.findViewById(R.id.tv_pop_comment).setOnClickListener(v -> {
            dismiss();
            callBack.clicked(TYPE_COMMENT);
        });
    }

    /**
     * 在 parent 左侧显示，已显示时关闭
     */
    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismiss();
            return;
        }
        View contentView = getContentView();
        // The popup is not showing yet, so it is measured first to learn its size. With a parent
        // at y 500 that is 100 tall and a popup 60 tall, y is 500 + 20 = 520, which centers the
        // popup vertically.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - contentView.getMeasuredWidth(),
                location[1] + (parent.getHeight() - contentView.getMeasuredHeight()) / 2);
    }

    /**
     * 点击回调：1 点赞，2 评论
     */
    public interface ClickCallBack {

        void clicked(int type);
    }
}
