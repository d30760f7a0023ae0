/*
 * Checks the splash screen's first-launch path and its two exits with Robolectric. launch() builds
 * the splash, then waits until it has shown a dialog or started an activity, since which one comes
 * first depends on the stored firstlogin flag. With no flag set, the privacy dialog leads, when
 * agreed, to the guide, whose last page writes firstlogin as 1 and opens home. Declining just
 * finishes the splash. With the flag already 1, the splash goes straight to home.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends Flows {

    private SplashActivity launch() {
        // setup() takes the activity through create, start and resume, so the splash has begun its
        // work before the wait.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The animation loads off the main thread, so wait until its end has shown or started something.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void firstLaunchShowsPrivacyThenGuideThenHome() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_1);
        assertTrue(text.getText().toString().contains("隐私政策"));
        dialog.findViewById(R.id.tv_agree).performClick();
        // Agreeing both starts the guide and finishes the splash, so the splash is not left behind
        // the guide.
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The guide is built from the very intent the splash fired, so anything that intent
        // carries reaches it.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_guide_pager);
        // The complete button is pressed from the last page, which is where a user reaches it.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        activity.findViewById(R.id.btn_guide_complete).performClick();
        // Reading back 1 shows that the guide stored the flag that laterLaunchGoesStraightHome
        // relies on.
        assertEquals("1", SharePreferenceUtils.getInstance(activity).readConfig("firstlogin", "0"));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningFinishesWithoutOpeningAnything() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        // Setting the flag before launch skips the privacy dialog, so launch() returns once home
        // has been started.
        prefs().writeConfig("firstlogin", "1");
        SplashActivity splash = launch();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
