/*
 * Shared steps for the pay tests on top of LoggedInBase, all working through the static server and
 * Robolectric's shadows. A test logs in with logIn, takes orderIds before a pay click and passes
 * that set to newOrder, which polls server.orders under the server's lock until a new id shows up;
 * markPaid then settles that order before the SDK queries it. installWeChat puts a signed
 * com.tencent.mm package in the shadow package manager so the WeChat route can be taken, and
 * payInWeChat checks that WeChat was started, pays and brings the screen back. awaitLog polls
 * ShadowLog for the lines the SDK writes when a payment ends.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.shadows.ShadowLog;

/**
 * The pay tests' start (LoggedInBase's: MainActivity, consents, initSDK, SMS-code login) with an
 * account whose real name the server holds, the game's pay request, WeChat on the device, and
 * waits on the server's orders and the SDK's log.
 */
public abstract class PayTestBase extends LoggedInBase {
    protected static final String PHONE = "13900000088";
    /** What the game passes to GameInterface.pay: 6 yuan, in fen. */
    protected static final String PAY_JSON = "{\"price\":\"600\",\"productID\":\"1001\",\"productDesc\":\"60钻石\","
            + "\"productName\":\"钻石\",\"extra\":\"e1\",\"roleName\":\"勇者\",\"roleID\":\"77\",\"roleLevel\":\"9\","
            + "\"serverID\":\"1\",\"serverName\":\"一区\",\"vip\":\"0\",\"userId\":\"77\"}";
    /** WeChat's signing certificate: the WeChat SDK takes WeChat as installed only when it carries this one. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The SMS-code login of an account whose real name the server holds: no authentication first. */
    protected void logIn() {
        // Added before smsLogin, which logs in with this same phone.
        server.addAccount(PHONE, "pass1234").realName = "张三";
        smsLogin(PHONE);
    }

    /** Installs WeChat on the device, as the WeChat SDK finds it: signed, naming its pay entry. */
    protected static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Signature(String) reads the certificate as hex text, two characters per byte.
        weChat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // The package lasts only for the current test method, since Robolectric resets the host
        // between methods.
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /**
     * Waits for the SDK to open WeChat, where the user pays (WeChat tells the server), then comes
     * back to the screen, which resumes.
     */
    protected static void payInWeChat(Activity screen, String orderId) {
        // peek leaves the start in the queue; await keeps polling until the SDK has started some
        // activity.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the start off the queue, so a later peek sees only newer
        // starts.
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        // Marked before the resume below, because coming back is what makes the screen query the
        // order; marked after, the query would find it unpaid.
        server.markPaid(orderId);
        // Pause first so the screen goes resumed, paused, resumed, as switching to WeChat and back
        // does.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /**
     * Waits, without running the main thread, for the server to hold an order it did not hold
     * before, and returns its id. The pay apps start from the main thread, so they have not run yet.
     */
    protected static String newOrder(Set<String> before) {
        // A 10-second wall-clock limit, checked every 20 ms, so about 500 checks at most.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (server) {
                // Copied first: removeAll on the key set itself would delete those orders from
                // server.orders.
                Set<String> ids = new HashSet<>(server.orders.keySet());
                ids.removeAll(before);
                if (!ids.isEmpty()) {
                    // With more than one new id this returns any of them, in HashSet order; each
                    // test step creates one order per click.
                    return ids.iterator().next();
                }
            }
            try {
                // A plain sleep, not a looper idle, so tasks posted to the main thread stay queued
                // while this waits.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception, which fails the test.
                throw new RuntimeException(e);
            }
        }
        // An AssertionError, so JUnit reports the wait as a failed assertion.
        throw new AssertionError("no order created");
    }

    /**
     * A copy of the current order ids, taken before a pay click and passed to newOrder; later
     * orders do not show up in it.
     */
    protected static Set<String> orderIds() {
        synchronized (server) {
            return new HashSet<>(server.orders.keySet());
        }
    }

    /** Waits for a log line of the given tag holding all the parts, and returns it. */
    protected static String awaitLog(String tag, String... parts) {
        // One-slot array, because the lambda cannot assign a local; it carries the matching
        // message out of await.
        String[] found = new String[1];
        await(() -> {
            // Every poll scans all lines of the tag from the oldest, including lines logged before
            // this call, so a part unique to one payment (such as an order id) is needed to skip
            // earlier matches.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                boolean all = true;
                for (String part : parts) {
                    // With no parts, all stays true and the first line of the tag is returned.
                    all &= item.msg.contains(part);
                }
                if (all) {
                    found[0] = item.msg;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
