// Stand-in for the AMap SDK's marker Animation (the map SDK is not served here): duration and interpolator
// of an animation that runs as an Android view animation on the marker's view.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration = 250;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** The view animation to run on the marker's view. */
    public abstract android.view.animation.Animation getViewAnimation();
}
