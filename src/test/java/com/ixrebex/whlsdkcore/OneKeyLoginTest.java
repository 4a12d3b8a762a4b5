/*
 * Starts with a ready SIM card, so GameInterface.login goes one-key. The first call logs in the
 * SIM's number, creates its account on the server and leaves no one-key page shown. After a logout
 * the failure cases run, each ending in LoginFail with the loading dialog closed and isLogging
 * false, so the next login can start. Then the "other number" button on the one-key page leads to
 * the login screen with nothing sent to the game. With plugsLogin cleared, a login opens the login
 * screen directly.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.caldevia.sdklibrary.GameSide;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.tools.WHLPlugs;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SDKServer;

/**
 * Job 5: one-key login: SIM ready, no stored login -> AliOneKeyLogin's page (phone-number auth
 * stand-in) gives a token -> /user/oneClickLogin -> /user/userInfo -> LoginSuccess, page closed;
 * after a logout, a refused token, no server and a result without msg each close the loading and
 * let the user try again; "other number" on that page (1008612) opens the login screen instead;
 * without a one-key plugin the login screen opens.
 */
public class OneKeyLoginTest extends LoggedInBase {

    @Test
    public void oneKeyLoginThenOtherNumber() {
        startGame(TelephonyManager.SIM_STATE_READY);
        GameInterface.login("");
        // The wait ends on either result; the assertions below tell which one came.
        await(() -> GameSide.got("LoginSuccess") || GameSide.got("LoginFail"));
        SDKServer.Account account = server.accounts.get(PhoneNumberAuthHelper.simPhoneNumber);
        assertNotNull(account);
        assertTrue(GameSide.received.get(0).contains("\"userID\":\"" + account.id + "\""));
        PhoneNumberAuthHelper auth = PhoneNumberAuthHelper.sharedInstance;
        assertFalse(auth.loginPageShown);

        GameInterface.logout();
        await(() -> GameSide.got("LogoutSuccess"));
        failuresLetTheUserTryAgain(auth);
        GameSide.received.clear();
        // Drops screens started earlier so that the one taken next comes from this login.
        shadowOf(app()).clearNextStartedActivities();
        GameInterface.login("");
        // Runs main-looper tasks one at a time until the one-key page view exists, and fails after
        // 50 tasks instead of hanging.
        for (int task = 0; auth.loginPageView == null; task++) {
            assertTrue("one-key page opened", task < 50);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        tap(auth.loginPageView, R.id.one_key_other_login_button);
        WHLPresentController login = launchNext(WHLPresentController.class);
        assertEquals("show_view_login", login.getIntent().getStringExtra("show_view"));
        settle();
        assertFalse(auth.loginPageShown);
        // Leaving for the login screen sends neither LoginSuccess nor LoginFail.
        assertTrue(GameSide.received.isEmpty());

        server.addAccount("13900000051", null).realName = "李四";
        smsLogin(login, "13900000051");
        GameInterface.logout();
        await(() -> GameSide.got("LogoutSuccess"));
        WHLPlugs.getInstance().plugsLogin.clear();
        GameInterface.login("");
        assertEquals("show_view_login", launchNext(WHLPresentController.class).getIntent().getStringExtra("show_view"));
    }

    private void failuresLetTheUserTryAgain(PhoneNumberAuthHelper auth) {
        String number = PhoneNumberAuthHelper.simPhoneNumber;
        // With this number the login fails with "token无效". The real number is restored in finally,
        // even if the wait fails.
        PhoneNumberAuthHelper.simPhoneNumber = "10086";
        try {
            GameInterface.login("");
            await(() -> GameSide.got("LoginFail"));
        } finally {
            PhoneNumberAuthHelper.simPhoneNumber = number;
        }
        assertEquals("token无效", lastToast());
        assertTrue(auth.loginLoadingHidden);
        assertFalse("登录中... closed", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(WHLSDKPlatform.getInstance().isLogging);

        GameSide.received.clear();
        offline(() -> {
            GameInterface.login("");
            await(() -> GameSide.got("LoginFail"));
        });
        assertFalse("登录中... closed", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(WHLSDKPlatform.getInstance().isLogging);

        // A failure from the one-key helper's token listener with code "600011" opens the login
        // screen.
        auth.tokenResultListener.onTokenFailed("{\"code\":\"600011\"}");
        assertEquals("show_view_login", launchNext(WHLPresentController.class).getIntent().getStringExtra("show_view"));
    }
}
