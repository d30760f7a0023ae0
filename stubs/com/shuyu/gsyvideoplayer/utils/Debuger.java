// Stand-in for GSYVideoPlayer's Debuger (the video player library is not served here): writes a log line.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfLog(String log) {
        // This stub always logs, whereas Debuger logs only after Debuger.enable() has been called.
        Log.i("GSYVideo", log);
    }
}
