/*
 * Logs in an account that already has a real name, then works the float ball's menu. A tap opens
 * the menu and its button titles are checked. The gift and user centers are opened and the URLs
 * they load are checked. A logout from the user center's JS interface goes through the exit
 * dialog, and switch account is run from the ball. The shadowed ViewConfiguration gives the ball's
 * tap detection a nonzero slop. Menu buttons are reached by tag: 0 for the user center, 1 for the
 * gift center and 2 for switch. Logout effects reach the game only after a delay, so the main
 * looper is idled for a second before checking.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.caldevia.sdklibrary.GameSide;
import com.ixrebex.whlsdkcore.controller.WHLGiftCenterActivity;
import com.ixrebex.whlsdkcore.controller.WHLUserCenterActivity;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.view.WHLFloatPopup;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 11: the float ball (WHLFloatPopup) shown after login; its menu: gift center
 * (WHLGiftCenterActivity), user center (WHLUserCenterActivity, whose JS "platform" logout asks
 * first and logs out), switch account (OnSwitchAccount: LogoutSuccess to the game, then a new login).
 */
@Config(shadows = FloatBallTest.DeviceViewConfiguration.class)
public class FloatBallTest extends LoggedInBase {

    /**
     * The device's ViewConfiguration: one built with the no-argument constructor (as WHLFloatPopup
     * builds it) has the platform's 8 px touch slop; Robolectric's leaves it 0, so no tap would count.
     */
    @Implements(ViewConfiguration.class)
    public static class DeviceViewConfiguration extends ShadowViewConfiguration {
        /**
         * Robolectric calls this when a ViewConfiguration is constructed; it writes the shadow's
         * touchSlop field by reflection.
         */
        @Implementation
        protected void __constructor__() {
            ReflectionHelpers.setField(ShadowViewConfiguration.class, this, "touchSlop", 8);
        }
    }

    @Test
    public void menuGiftCenterUserCenterSwitch() {
        String phone = "13900000011";
        server.addAccount(phone, "pass1234").realName = "王五";
        startGame();
        smsLogin(phone);
        WHLFloatPopup ball = WHLFloatPopup.getInstance();
        assertTrue(ball.isShowing());

        tapBall(ball);
        assertEquals("我的 礼包 切换", menuTitles(ball));
        UserModel user = NSUserDefault.getLoginUser();
        // Both web pages get the same query: the account's server id as uid and the stored access
        // token.
        String query = "?gameId=YOUR_WHL_APP_ID&uid=" + server.accounts.get(phone).id + "&token=" + user.accessToken
                + "&appKey=YOUR_WHL_APP_KEY&fromPlatform=1";

        ball.getContentView().findViewWithTag(1).performClick();
        WHLGiftCenterActivity gift = launchNext(WHLGiftCenterActivity.class);
        assertEquals("礼包中心", ((TextView) gift.findViewById(R.id.web_title)).getText().toString());
        assertEquals(server.baseUrl() + "/m_gift.html" + query, shadowOf((WebView) gift.findViewById(R.id.web_view)).getLastLoadedUrl());
        gift.findViewById(R.id.web_top_back_button).performClick();
        assertTrue(gift.isFinishing());
        // The game's MainActivity goes back on top before the next menu item opens a screen.
        setTop(main);

        ball.getContentView().findViewWithTag(0).performClick();
        WHLUserCenterActivity center = launchNext(WHLUserCenterActivity.class);
        WebView web = center.findViewById(R.id.web_view);
        assertEquals(server.baseUrl() + "/m_usercenter.html" + query, shadowOf(web).getLastLoadedUrl());
        // The page's JS bridge registered as "platform" is called directly, as page script would
        // call it.
        WHLUserCenterActivity.JsInteration platform = (WHLUserCenterActivity.JsInteration) shadowOf(web).getJavascriptInterface("platform");
        platform.logout();
        // Cancel keeps both the user center and the login.
        exitDialog(center).findViewById(R.id.btn_hint_dialog_cancle).performClick();
        settle();
        assertFalse(center.isFinishing());
        assertTrue(WHLSDKPlatform.getInstance().isLogin());
        platform.logout();
        exitDialog(center).findViewById(R.id.btn_hint_dialog_confirm).performClick();
        assertTrue(center.isFinishing());
        // The logout reaches the game after a delay; idling one second lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("LogoutSuccess:退出成功", GameSide.received.get(GameSide.received.size() - 1));
        assertFalse(WHLSDKPlatform.getInstance().isLogin());
        assertFalse(ball.isShowing());
        setTop(main);

        // Logged in again, the ball is back (its menu as it was left); switch account logs out,
        // the game hears LogoutSuccess, and its next login opens the login screen for another account.
        smsLogin(phone);
        assertTrue(ball.isShowing());
        ball.getContentView().findViewWithTag(2).performClick();
        // The ball hides at once, while the logout and its message come only after the second of
        // idling.
        assertFalse(ball.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(WHLSDKPlatform.getInstance().isLogin());
        assertEquals("LogoutSuccess:切换成功", GameSide.received.get(GameSide.received.size() - 1));
        String other = "13900000012";
        server.addAccount(other, "pass5678").realName = "赵六";
        smsLogin(other);
        // The stored user now belongs to the new account.
        assertEquals(server.accounts.get(other).id, NSUserDefault.getLoginUser().userId);
        assertTrue(ball.isShowing());
    }

    /**
     * Sends a down and an up at the same point 50 ms apart. With no movement beyond the 8 px slop,
     * the ball takes this as a tap and opens its menu.
     */
    private static void tapBall(WHLFloatPopup ball) {
        View sphere = ((ViewGroup) ball.getContentView()).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        sphere.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        sphere.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    /**
     * Joins the text of the content view's Button children with single spaces and skips every
     * other child, giving for example "我的 礼包 切换".
     */
    private static String menuTitles(WHLFloatPopup ball) {
        ViewGroup layout = (ViewGroup) ball.getContentView();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Button) {
                titles.append(titles.length() == 0 ? "" : " ").append(((Button) layout.getChildAt(i)).getText());
            }
        }
        return titles.toString();
    }
}
