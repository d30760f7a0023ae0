/*
 * Tracks live activities by listening to lifecycle callbacks: each activity is appended when
 * created and removed when destroyed, so the list holds them in creation order.
 * finishAllActivities reads that list, and nothing is recorded until init registers the listener
 * with the Application.
 */
package com.hjq.zhhd.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 栈管理，经 ActivityLifecycleCallbacks 记录每个已创建未销毁的 Activity
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> mActivitySet = new ArrayList<>();

    private ActivityStackManager() {}

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Clearing first makes a repeated init start from an empty list.
        mActivitySet.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Finishes every recorded activity except those of the given classes.
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        // Matching is by exact class, so a subclass of a kept class is still finished; with no
        // arguments every activity is finished.
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // Loops over a copy so removals from the live list cannot raise
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivitySet)) {
            if (!keep.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivitySet.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivitySet.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
