// Stand-in for GSYVideoPlayer's LockClickListener (the video player library is not served here): told when the fullscreen lock button toggles.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
