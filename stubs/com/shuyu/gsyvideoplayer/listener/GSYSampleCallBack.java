// Stand-in for GSYVideoPlayer's GSYSampleCallBack (the video player library is not served here): empty player callbacks to override.
package com.shuyu.gsyvideoplayer.listener;

/**
 * GSYSampleCallBack has many more hooks, such as onAutoComplete and onEnterFullscreen; this stub
 * declares only these three.
 */
public class GSYSampleCallBack {
    /** Playback has started (this stand-in decodes nothing, so it is "prepared" at once). objects: title, player. */
    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onQuitSmallWidget(String url, Object... objects) {
    }
}
