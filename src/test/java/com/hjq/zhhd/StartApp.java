/*
 * Walks the app from its launcher intent, opening each started activity in turn for up to five
 * steps. It then prints the class of the screen reached and every visible text on it, plus the top
 * dialog when one is showing.
 */
package com.hjq.zhhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hjq.zhhd.ui.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app from the manifest's launcher activity against the
 * backend stand-in, follows the screens it opens and prints the one it reaches with its texts.
 * With -Dstart.agree=true it agrees to the privacy dialog and goes through the guide.
 */
public class StartApp extends Flows {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest, so the first screen is whichever activity is
        // declared as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // The walk begins once the first screen has either shown a dialog or started another
        // activity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
        Activity current = splash;
        // Five steps bound the walk, and it stops sooner when the current activity started
        // nothing.
        for (int step = 0; step < 5; step++) {
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Agrees only when start.agree is true and the latest dialog is showing and contains
            // tv_agree. Otherwise the dialog stays, and the walk may end on the first screen.
            if (Boolean.getBoolean("start.agree") && dialog != null && dialog.isShowing()
                    && dialog.findViewById(R.id.tv_agree) != null) {
                dialog.findViewById(R.id.tv_agree).performClick();
            }
            if (current instanceof GuideActivity) {
                ViewPager pager = current.findViewById(R.id.vp_guide_pager);
                // Jumps to the guide's last page before tapping complete.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                current.findViewById(R.id.btn_guide_complete).performClick();
            }
            // The loop ends when the current activity started nothing after this step's taps.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            current = open(next);
        }
        System.out.println("== " + current.getClass().getName());
        System.out.println(texts(current.getWindow().getDecorView()));
        // The latest dialog is printed only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            System.out.println(texts(dialog.getWindow().getDecorView()));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so any started activity can be
        // built without being named here.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
