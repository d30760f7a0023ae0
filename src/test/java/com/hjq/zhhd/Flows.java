/*
 * Serves as the base class for the app's Robolectric flow tests. Before each test it starts the
 * StubServer on the stub.port property, defaulting to 18098, clears its data and resets
 * MyApplication's login and location statics. The main looper is paused, so every helper that acts
 * on the UI advances it in small steps with short real sleeps, letting answers from network
 * threads be handled. Subclasses chain launchHome, click and follow to walk screens, then read
 * what is shown with texts.
 */
package com.hjq.zhhd;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.SplashActivity;
import com.hjq.zhhd.ui.fragment.PersonFragment;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import server.StubServer;

/** Shared steps of the job tests: the backend stand-in, the launch from the launcher, taps and waits. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class Flows {
    /**
     * Static so that static helpers and subclasses reach the same server. It is reassigned before
     * every test.
     */
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        // reset runs right after start, before any activity is built, so each test sees the
        // server's initial data.
        server = StubServer.start(Integer.getInteger("stub.port", 18098));
        server.reset();
        // These statics live as long as the JVM, so they are cleared here to keep one test's login
        // or city out of the next.
        MyApplication.islogin = false;
        MyApplication.area = null;
        MyApplication.city = null;
    }

    protected static SharePreferenceUtils prefs() {
        return SharePreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, letting network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Runs at most 300 rounds of 50 ms looper time plus 10 ms of real sleep, about 3 s in all.
        // The condition is checked before each round, so one that already holds costs nothing.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that became true in the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Runs a fixed 20 rounds with no condition: 1 s of looper time and about 0.2 s of real time.
     * Taps and follow use it to let posted work and quick replies finish.
     */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A later launch from the launcher: SplashActivity's animation ends and HomeActivity opens. */
    protected static HomeActivity launchHome() {
        // firstlogin set to 1 makes this a later launch. follow below then requires HomeActivity
        // as the splash's next activity.
        prefs().writeConfig("firstlogin", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of looper time let the splash's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the animation is loaded on a background thread: give it real time when it came late
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, HomeActivity.class);
    }

    /** Taps the bottom navigation's "me" tab and returns that tab's view (PersonFragment). */
    protected static View meTab(HomeActivity home) {
        // The PersonFragment is looked up only after the click and settle have run.
        click(home, R.id.home_me);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("the me tab is not shown");
    }

    /** Opens the activity that {@code from} started last, checking its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second follow from the same activity
        // needs a new start first.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        // Fails with both class names when a different activity was started.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + expected.getName());
        }
        // The activity is built from the started intent, so it receives the same extras. settle
        // then lets its first requests answer.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    /** Stores a member as the login does. */
    protected static void loginAs(String userid, String phone, String roleid) {
        // Only writes these four preference keys. Nothing is sent to the server.
        prefs().writeConfig("userid", userid);
        prefs().writeConfig("phone", phone);
        prefs().writeConfig("roleid", roleid);
        prefs().writeConfig("name", "测试用户");
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // The assertion above turns a missing id into a test failure rather than a
        // NullPointerException here.
        view.performClick();
        settle();
    }

    /** Every text shown below the view, joined by new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped along with its whole subtree, so only what would be
        // on screen is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing. Texts come out in depth-first order, one per line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
