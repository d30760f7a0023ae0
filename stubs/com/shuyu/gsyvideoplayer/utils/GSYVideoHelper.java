// Stand-in for GSYVideoPlayer's GSYVideoHelper (the video player library is not served here): one player
// shared by the rows of a list. It remembers which row (position and tag) plays, puts the player into that
// row's container, floats it as a small window over the activity and back, and releases it.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoHelper {
    private final Context context;
    private final StandardGSYVideoPlayer player;
    private GSYVideoHelperBuilder builder = new GSYVideoHelperBuilder();
    private int playPosition = -1;
    private String playTAG = "NULL";
    /** The container of the playing row as last bound (null once it is bound to another row). */
    private ViewGroup rowContainer;
    private FrameLayout smallWindow;

    public GSYVideoHelper(Context context) {
        this.context = context;
        player = new StandardGSYVideoPlayer(context);
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return player;
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        this.playPosition = playPosition;
        this.playTAG = playTAG;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public boolean isSmall() {
        return smallWindow != null;
    }

    /** Plays the builder's url in the player; the adapter puts the player into the row via addVideoPlayer. */
    public void startPlay() {
        if (isSmall()) {
            smallVideoToNormal();
        }
        player.release();
        builder.build(player);
        player.getFullscreenButton().setOnClickListener(
                v -> player.startWindowFullscreen(context, false, builder.hideStatusBar));
        player.startPlayLogic();
    }

    /**
     * Called for each bound row: the playing row (same position and tag) gets the player in its container and
     * its cover and play button hidden; other rows lose the player and show cover and button.
     */
    public void addVideoPlayer(int position, View imgView, String tag, ViewGroup container, View playBtn) {
        boolean playing = position == playPosition && tag.equals(playTAG);
        if (playing) {
            rowContainer = container;
        } else if (rowContainer == container) {
            rowContainer = null;
        }
        if (playing && !isSmall() && player.getParent() != container) {
            detach();
            container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!playing && player.getParent() == container) {
            container.removeView(player);
        }
        int cover = playing ? View.GONE : View.VISIBLE;
        if (imgView != null) {
            imgView.setVisibility(cover);
        }
        if (playBtn != null) {
            playBtn.setVisibility(cover);
        }
    }

    /**
     * Floats the player in a size.x by size.y window at the bottom right of the activity, with a close button.
     * A list calls this from its layout pass, so the view tree changes in a posted step after it.
     */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        if (isSmall()) {
            return;
        }
        FrameLayout window = new FrameLayout(context);
        smallWindow = window;
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> closeSmallVideo());
        window.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content().post(() -> {
            if (smallWindow != window) {
                return;
            }
            detach();
            window.addView(player, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The small window stays fixed at the bottom right here, whereas GSYVideoPlayer's
            // small window can be dragged.
            content().addView(window, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        });
    }

    /** Puts the player from the small window back into its row container, still playing (posted, as above). */
    public void smallVideoToNormal() {
        if (!isSmall()) {
            return;
        }
        FrameLayout window = smallWindow;
        smallWindow = null;
        content().post(() -> {
            window.removeView(player);
            content().removeView(window);
            if (rowContainer != null && player.getParent() == null) {
                rowContainer.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void releaseVideoPlayer() {
        removeSmallWindow();
        detach();
        player.release();
        playPosition = -1;
        playTAG = "NULL";
        rowContainer = null;
    }

    /** Leaves fullscreen when the player is shown fullscreen; true when it was. */
    public boolean backFromFull() {
        return GSYVideoManager.backFromWindowFull(context);
    }

    private void closeSmallVideo() {
        removeSmallWindow();
        player.release();
        GSYSampleCallBack callBack = builder.callBack();
        if (callBack != null) {
            callBack.onQuitSmallWidget(player.getUrl(), player.getTitleTextView().getText().toString(), player);
        }
    }

    private void removeSmallWindow() {
        if (smallWindow != null) {
            smallWindow.removeView(player);
            content().removeView(smallWindow);
            smallWindow = null;
        }
    }

    private void detach() {
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    private ViewGroup content() {
        return ((Activity) context).findViewById(android.R.id.content);
    }

    /** The list player's options; adds hiding the status bar in fullscreen. */
    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {
        private boolean hideStatusBar;

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        private GSYSampleCallBack callBack() {
            return mVideoAllCallBack;
        }
    }
}
