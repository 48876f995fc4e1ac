/*
 * Checks AndroidLauncher under Robolectric: window flags and layout, the banner and interstitial,
 * and how analytics events fan out to Google Analytics and Firebase. Each test builds a fresh
 * activity through launch(), which returns the RelativeLayout the launcher put under the content
 * view. Analytics and Interstitials are static, so launching the activity replaces the sink and
 * listener they hold for the rest of the JVM. The ad tests step the main looper by hand, which
 * shows what runs at once and what is posted to the UI thread. The Firebase app registry is
 * emptied after every test so one test's app never reaches the next.
 */
package com.calneza.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.calneza.blocks.ads.Analytics;
import com.calneza.blocks.ads.Interstitials;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/** The launch, analytics and interstitials on Android, with Robolectric as AndroidLauncher's host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    /** The backend's EGL check calls native code that no JVM host has. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        /**
         * Reporting GL 2.0 as present lets the backend build its view without the native EGL
         * query.
         */
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    /**
     * Set by launch(); each test works on the activity it last launched.
     */
    private AndroidLauncher launcher;

    @Before
    public void setUp() {
        // Keeps libGDX from loading its native libraries, which the Robolectric JVM cannot run.
        GdxNativesLoader.disableNativesLoading = true;
    }

    @After
    public void forgetFirebaseApps() {
        // Empties the registered apps so a test that initialised Firebase does not leave an app
        // for the tests that expect none.
        FirebaseApp.getApps(null).clear();
    }

    private RelativeLayout launch() {
        // setup() drives the activity through create, start and resume, so the launcher has built
        // its views and ads before the test reads them.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        ViewGroup content = launcher.findViewById(android.R.id.content);
        // The launcher's own layout is the single child of the system content view.
        return (RelativeLayout) content.getChildAt(0);
    }

    private ShadowLooper mainLooper() {
        // The shadow lets a test run the main thread's posted tasks one at a time or all together.
        return shadowOf(Looper.getMainLooper());
    }

    @Test
    public void fullScreenWithNoTitleAndTheGameViewInTheLayout() {
        RelativeLayout layout = launch();
        assertTrue(launcher.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), layout.getChildAt(0));
    }

    @Test
    public void theBannerIsAddedOnceItLoadsAtTheBottomRightAndOnlyOnce() {
        RelativeLayout layout = launch();
        // Two children: the game view at index 0 and the banner after it.
        assertEquals(2, layout.getChildCount());
        assertSame(launcher.adView, layout.getChildAt(1));
        int[] rules = ((RelativeLayout.LayoutParams) launcher.adView.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);

        // A second load must not add the banner again; the child count stays at 2.
        launcher.adView.loadAd(new AdRequest.Builder().build());
        mainLooper().idle();
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void theInterstitialIsCreatedAndLoaded() {
        launch();
        // Launching both creates the interstitial and starts its first load, and registers a
        // ShowAdCallback as the game's listener.
        assertTrue(launcher.interstitial.isLoaded());
        assertTrue(Interstitials.getListener() instanceof ShowAdCallback);
    }

    @Test
    public void eventsReachGoogleAnalyticsAndFirebaseWhenAnAppIsRegistered() throws Exception {
        // With an app registered before launch, the launcher also hands a FirebaseAnalytics
        // instance to the sink.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        launch();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(launcher);
        // Drops whatever the launch itself logged, so index 0 is this event.
        firebase.events.clear();

        // Google Analytics gets the fields as given, the long 57 as the string "57"; Firebase gets
        // the category with its space turned into an underscore as the event name.
        Analytics.logEvent("game over", "40", "label", 57L);

        Map<String, String> hit = ga().sent.get(0);
        assertEquals("game over", hit.get("category"));
        assertEquals("40", hit.get("action"));
        assertEquals("label", hit.get("label"));
        assertEquals("57", hit.get("value"));
        Pair<String, android.os.Bundle> event = firebase.events.get(0);
        assertEquals("game_over", event.first);
        assertEquals("40", event.second.getString("action"));
        assertEquals("label", event.second.getString("label"));
    }

    @Test
    public void withNoFirebaseAppOnlyGoogleAnalyticsGetsEvents() throws Exception {
        launch();
        FirebaseAnalytics.getInstance(launcher).events.clear();
        // No FirebaseApp was initialised, so exactly one hit reaches Google Analytics and Firebase
        // stays empty.
        Analytics.logEvent("Start", "1", "", 1L);
        assertEquals(1, ga().sent.size());
        assertTrue(FirebaseAnalytics.getInstance(launcher).events.isEmpty());
    }

    @Test
    public void withNoGoogleAnalyticsTrackerOnlyFirebaseGetsEvents() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        firebase.events.clear();
        // A tracker built with only Firebase still logs; spaces become underscores, so "a b c" is
        // named "a_b_c", and the null value is accepted.
        new AnalyticsTracker.Builder().setFirebase(firebase).build().log("a b c", "x", "y", null);
        assertEquals("a_b_c", firebase.events.get(0).first);
    }

    /**
     * Reads the private gaTracker out of the installed sink, which must be the launcher's
     * AnalyticsTracker, and returns it so its sent hits can be inspected.
     */
    private Tracker ga() throws Exception {
        Analytics.EventSink sink = Analytics.getSink();
        assertTrue(sink instanceof AnalyticsTracker);
        java.lang.reflect.Field field = AnalyticsTracker.class.getDeclaredField("gaTracker");
        field.setAccessible(true);
        return (Tracker) field.get(sink);
    }

    @Test
    public void showFromAnyThreadShowsOnTheUiThreadAndClosingLoadsTheNext() throws InterruptedException {
        launch();
        // Calls show() off the UI thread, as the game loop would.
        Thread game = new Thread(() -> Interstitials.getListener().show());
        game.start();
        game.join();
        // Still loaded after the thread ends: show() only posted its work to the main looper.
        assertTrue(launcher.interstitial.isLoaded());

        // Running the posted task shows the ad, which uses it up.
        mainLooper().runOneTask();
        assertFalse(launcher.interstitial.isLoaded());
        // Draining the looper lets the close go through, and the next interstitial is loaded.
        mainLooper().idle();
        assertTrue(launcher.interstitial.isLoaded());
    }
}
