/*
 * Covers the app's start and consent screen, permission requests and a login made too early.
 * MainActivity's startup loads PluginManager's configs and shows the framework consent screen. The
 * consent screen's two links each open a web page, and agreeing stores the agreement, so a later
 * start shows no consent. Refusing ends the process, which exitStatusOnTap catches with a
 * SecurityManager. Permission requests are checked through the shadow application's grants and the
 * activity's last request.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.controller.InWebController;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.whlsdk.WHLGamePay;
import com.caldevia.whlsdk.WHLGameUser;
import com.caldevia.whlstatistics.WHLGameStatistics;

import java.security.Permission;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 1: start (MainActivity, PluginManager's configs) and the framework consent screen.
 * Job 2: GameInterface.checkAndRequestPermissions.
 * A game's GameInterface.login before initSDK is ignored.
 */
public class StartConsentTest extends GameHostBase {

    @Test
    public void startShowsConsentUntilAgreed() {
        int[] agreed = {0};
        // Counts agreement events; exactly one call is expected after the agree tap.
        PluginManager.getInstance().eventCallback = () -> agreed[0]++;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setTop(main);
        PluginManager pm = PluginManager.getInstance();
        // These checks show MainActivity's start loaded the game app id and the user, pay and
        // statistics services from the configs.
        assertEquals("1001", pm.getGameAppId());
        assertTrue(pm.getSdkServiceUser() instanceof WHLGameUser);
        assertTrue(pm.getSdkPay() instanceof WHLGamePay);
        assertTrue(pm.getSDKStatistics() instanceof WHLGameStatistics);

        InPresentController consent = launchNext(InPresentController.class);
        TextView text = consent.findViewById(R.id.agreement_text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // getSpans gives no order, so the links are sorted by where they start in the text; index
        // 0 is then the first link shown.
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        // Each row: the link's text, the web page title it opens, and the ending of the URL
        // loaded.
        String[][] pages = {{"《用户协议》", "用户协议", "id=3"}, {"《隐私协议》", "隐私协议", "id=2"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            // Clicking a link starts an InWebController, which launchNext checks and builds.
            links[i].onClick(text);
            InWebController web = launchNext(InWebController.class);
            assertEquals(pages[i][1], ((TextView) web.findViewById(R.id.web_title)).getText().toString());
            assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(pages[i][2]));
            // The consent screen is made top again, as it is once the web page is closed, before
            // the next link is clicked.
            setTop(consent);
        }

        // The agree tap finishes the consent screen, saves the agreement and fires the event
        // callback once.
        consent.findViewById(R.id.button_agree).performClick();
        assertTrue(consent.isFinishing());
        assertTrue(SDKTools.getAgreement(app()));
        assertEquals(1, agreed[0]);

        // A second start after agreeing must start no activity, so the consent screen does not
        // come back.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void loginBeforeInitIsIgnored() {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameInterface.login("");
        // Nothing is expected, so there is no condition to await; settle just gives any callback
        // time to arrive.
        settle();
        assertTrue(GameSide.received.isEmpty());
    }

    @Test
    public void refuseEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setTop(main);
        InPresentController consent = launchNext(InPresentController.class);
        // Status 0 is the exit the refuse button asks for; main finishing and no stored agreement
        // show the refusal took effect.
        assertEquals(Integer.valueOf(0), exitStatusOnTap(consent.findViewById(R.id.button_refuse)));
        assertTrue(main.isFinishing());
        assertFalse(SDKTools.getAgreement(app()));
    }

    @Test
    public void asksForDeclaredPermissionsNotGranted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] declared = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        // With all four granted, the check makes no request at all.
        shadowOf(app()).grantPermissions(declared);
        GameInterface.checkAndRequestPermissions("");
        assertNull(shadowOf(main).getLastRequestedPermission());

        // Only the denied ones should be requested, in declared order.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        GameInterface.checkAndRequestPermissions("");
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    /** Taps the button with System.exit trapped; returns the exit status asked for, or null. */
    static Integer exitStatusOnTap(View button) {
        // An array so the anonymous class can store the code it sees.
        Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exit is trapped and restoring the old
            // manager below is allowed.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Throwing stops System.exit before the JVM ends; the code is stored first so the
            // caller can check it.
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            button.performClick();
        } catch (SecurityException trapped) {
            // the app asked to end
        } finally {
            // The previous manager is restored in finally so a trap never outlives this tap.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
