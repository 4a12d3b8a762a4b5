/*
 * Sets up and tears down the host environment shared by the test classes under Robolectric. One
 * server per test class is started before any test and both SDK base URL properties point at it;
 * the callback list is cleared before each test. The helpers work as a group. setTop stands in for
 * the device's task list. launchNext pops the next activity the SDK started and builds it as the
 * system would. await and settle pump the main looper so work posted from SDK worker threads can
 * run. offline stops and restarts the server on the same port so the URLs stay valid.
 */
package com.caldevia.sdklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SDKServer;

/**
 * What the host supplies in every test: the stand-in server (both base URLs point at it), the
 * game's receiving side, the device's task list, and a way to let the SDK's threads finish.
 * Each test class runs in its own JVM (surefire reuseForks=false), so the SDK's singletons start
 * fresh per class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.caldevia.sdklibrary.manager", shadows = GameSide.class)
public abstract class GameHostBase {
    /**
     * App id and key registered on the server as the core platform's app; tests that change or
     * remove this entry put it back afterwards.
     */
    public static final String CORE_APP_ID = "YOUR_WHL_APP_ID";
    public static final String CORE_APP_KEY = "YOUR_WHL_APP_KEY";
    /**
     * Static because it lives for the whole class; tests read and change its state (apps, orders,
     * sdkVersion) directly.
     */
    protected static SDKServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SDKServer();
        server.addApp(CORE_APP_ID, CORE_APP_KEY);
        server.addApp("1001", "sample_app_key");
        // The port actually used is read back from baseUrl later, so start(0) does not fix it;
        // offline relies on that to restart on the same port.
        server.start(0);
        // Both properties get the same URL so every SDK layer talks to this one server; they are
        // set before any test runs, so the SDK has them from its first request on.
        System.setProperty("whlsdk.server", server.baseUrl());
        System.setProperty("sdklibrary.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearReceived() {
        // received is static and the class shares one JVM, so without this a callback from an
        // earlier test would satisfy GameSide.got in a later one.
        GameSide.received.clear();
    }

    /** Runs the steps with the stand-in server unreachable, as on a device that is offline. */
    protected static void offline(Runnable steps) {
        // The port is kept before stopping so the restart reuses it and the system property URLs
        // still match.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            steps.run();
        } finally {
            try {
                // In finally so the server comes back even when the steps throw; a failed restart
                // is rethrown unchecked because Runnable-based callers cannot declare IOException.
                server.start(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the SDK's worker threads answer and runs what they post to the main thread, until
     * the condition holds (10 s at most).
     */
    protected static void await(BooleanSupplier condition) {
        // The deadline is measured in wall-clock time because the SDK's threads run in real time,
        // not on Robolectric's paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs whatever the worker threads posted, so a condition set
            // from a main-thread callback is seen on this pass rather than the next.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition gets one last check after the deadline passes before this fails, so a
            // flow that finishes right at 10 s still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives the worker threads real time to progress between looper
                // passes; an interrupt is rethrown unchecked to end the test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, for flows that end in nothing to wait for. */
    protected static void settle() {
        // A fixed 500 ms of looper passes, used where success means nothing happened and so no
        // condition can end the wait early.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lists the activity as the task's top activity, as a device does for its own tasks. */
    protected static void setTop(Activity activity) {
        setTop(new ComponentName(activity, activity.getClass()));
    }

    private static void setTop(ComponentName component) {
        // Replaces the whole task list with a single task whose top activity is the component, so
        // only the latest setTop counts.
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = component;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(info));
    }

    /**
     * Starts the activity the SDK asked for next, as the system would: it is the task's top
     * activity from its onCreate on.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext(Class<T> type) {
        // peek leaves the intent in place, so waiting on it does not consume the intent read on
        // the next line.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // A different activity than expected fails at once, naming the class that was started,
        // instead of building the wrong screen.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // Set before building so the activity is already the task's top during its own onCreate.
        setTop(intent.getComponent());
        // setup drives create, start and resume with the SDK's intent, so the activity sees its
        // extras as it would on a device.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the activity posted while starting up, so callers see its finished first
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
