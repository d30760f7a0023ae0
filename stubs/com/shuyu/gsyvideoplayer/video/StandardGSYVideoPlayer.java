// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the video player library, a native renderer, is not
// served here): a dark frame with back button, title, start/pause button, fullscreen button and (in fullscreen)
// a lock button. It keeps url, title and play state and fires the callbacks, but decodes nothing.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

public class StandardGSYVideoPlayer extends FrameLayout {
    /** Not started, or released. */
    public static final int CURRENT_STATE_NORMAL = 0;
    /**
     * Only these three states occur here; the real player also passes through preparing,
     * buffering, complete and error states.
     */
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private final FrameLayout thumbContainer;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;

    private String url = "";
    private int state = CURRENT_STATE_NORMAL;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;
    private boolean needLockFull;
    private boolean lockLand;
    private boolean locked;

    /** On the player: the copy shown in window fullscreen. On that copy: the player it was opened from. */
    private StandardGSYVideoPlayer fullPlayer;
    private StandardGSYVideoPlayer source;
    private boolean hidActionBar;
    private boolean hidStatusBar;
    private int orientationBeforeFull;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * This stub builds no seek bar, progress bar or time texts, all of which the real player's
     * layout has.
     */
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(17, 17, 17));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(pad, 0, 0, 0);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> clickStart());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_lock);
        lockButton.setPadding(pad, pad, pad, pad);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            lockButton.setSelected(locked);
            int others = locked ? INVISIBLE : VISIBLE;
            startButton.setVisibility(others);
            backButton.setVisibility(others);
            fullscreenButton.setVisibility(others);
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        });
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));
    }

    public void setUp(String url, String title) {
        this.url = url;
        titleTextView.setText(title);
    }

    public String getUrl() {
        return url;
    }

    /** CURRENT_STATE_NORMAL, CURRENT_STATE_PLAYING or CURRENT_STATE_PAUSE (shared with the fullscreen copy). */
    public int getCurrentState() {
        return media().state;
    }

    public void setThumbImageView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The fullscreen copy while one is shown, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return source != null;
    }

    /** Starts "playback": the player becomes the one GSYVideoManager holds and onPrepared is called. */
    public void startPlayLogic() {
        GSYVideoManager.takeOver(media());
        setState(CURRENT_STATE_PLAYING);
        if (callBack != null) {
            callBack.onPrepared(url, titleTextView.getText().toString(), this);
        }
    }

    public void onVideoPause() {
        if (media().state == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * The seek flag is ignored here, whereas the real player can seek back to the paused position
     * on resume.
     */
    public void onVideoResume(boolean seek) {
        if (media().state == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    /** Nothing is decoded, so the length is unknown: 0. */
    public int getDuration() {
        return 0;
    }

    public int getCurrentPositionWhenPlaying() {
        // This stub always returns 0, whereas the real player returns the playback position in
        // milliseconds.
        return 0;
    }

    /**
     * Shows a copy of this player over the activity's content, optionally hiding the action bar and status bar
     * (and turning to landscape when lockLand is set). The copy's back and fullscreen buttons come back.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        ViewGroup content = activity.findViewById(android.R.id.content);
        StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(context);
        full.source = this;
        full.setUp(url, titleTextView.getText().toString());
        full.callBack = callBack;
        full.lockClickListener = lockClickListener;
        full.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        OnClickListener back = v -> GSYVideoManager.backFromWindowFull(context);
        full.backButton.setOnClickListener(back);
        full.fullscreenButton.setOnClickListener(back);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullPlayer = full;

        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        hidActionBar = actionBar && bar != null && bar.isShowing();
        if (hidActionBar) {
            bar.hide();
        }
        hidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        orientationBeforeFull = activity.getRequestedOrientation();
        if (lockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        full.updateUi();
        return full;
    }

    /** On the fullscreen copy: removes it, restores the bars and orientation, calls onQuitFullscreen. */
    public void clearFullscreenLayout() {
        if (source == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        source.fullPlayer = null;
        Activity activity = (Activity) getContext();
        if (source.hidActionBar) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (source.hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (source.lockLand) {
            activity.setRequestedOrientation(source.orientationBeforeFull);
        }
        source.updateUi();
        if (callBack != null) {
            callBack.onQuitFullscreen(url, titleTextView.getText().toString(), source);
        }
    }

    private StandardGSYVideoPlayer media() {
        return source != null ? source : this;
    }

    private void clickStart() {
        switch (media().state) {
            case CURRENT_STATE_PLAYING:
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                setState(CURRENT_STATE_PLAYING);
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    private void setState(int newState) {
        StandardGSYVideoPlayer main = media();
        main.state = newState;
        main.updateUi();
        if (main.fullPlayer != null) {
            main.fullPlayer.updateUi();
        }
    }

    private void updateUi() {
        int s = media().state;
        startButton.setImageResource(s == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        thumbContainer.setVisibility(s == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
    }
}
