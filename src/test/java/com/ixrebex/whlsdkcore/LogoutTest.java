/*
 * Logs in by SMS and logs out from the game, then checks that a second game logout only shows
 * "请先登录". It then logs in again and calls WHLSDKPlatform.logOut(true) with a recording handler,
 * first cancelling its exit dialog and then confirming it. The account has a real name, so no auth
 * screen follows the login.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldevia.sdklibrary.GameSide;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.ixrebex.whlsdkcore.view.WHLFloatPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job 12: GameInterface.logout -> WHLSDKPlatform.logOut(false) -> LogoutSuccess to the game;
 * logged out -> "请先登录"; WHLSDKPlatform.logOut(true) asks first with WHLHintDialog (cancel keeps
 * the login, confirm logs out).
 */
public class LogoutTest extends LoggedInBase {
    /**
     * Messages from the handler, in the order received; failures are prefixed "failed " so they
     * stand out in the comparison at the end.
     */
    private final List<String> logouts = new ArrayList<>();
    private final WHLSDKPlatform.WHLSDKLogOutCompleteHandle handle = new WHLSDKPlatform.WHLSDKLogOutCompleteHandle() {
        @Override
        public void OnLogoutSuccess(String msg, int code) {
            logouts.add(msg);
        }

        @Override
        public void OnLogoutFailed(String msg, int code) {
            logouts.add("failed " + msg);
        }
    };

    @Test
    public void logoutFromGameThenWithDialog() {
        String phone = "13900000012";
        server.addAccount(phone, "pass1234").realName = "李四";
        startGame();
        smsLogin(phone);
        assertTrue(WHLFloatPopup.getInstance().isShowing());

        GameInterface.logout();
        await(() -> GameSide.got("LogoutSuccess"));
        assertEquals("LogoutSuccess:退出成功", GameSide.received.get(GameSide.received.size() - 1));
        // The game's logout ends the login and hides the float ball.
        assertFalse(WHLSDKPlatform.getInstance().isLogin());
        assertFalse(WHLFloatPopup.getInstance().isShowing());

        // Logged out already: the SDK says so and the game hears nothing more.
        GameInterface.logout();
        settle();
        assertEquals("请先登录", lastToast());
        // Still only one LogoutSuccess: the second logout told the game nothing.
        assertEquals(1, GameSide.received.stream().filter(r -> r.startsWith("LogoutSuccess:")).count());

        smsLogin(phone);
        WHLSDKPlatform.getInstance().logOut(true, handle);
        exitDialog(main).findViewById(R.id.btn_hint_dialog_cancle).performClick();
        settle();
        // Cancel removes the dialog, keeps the login and calls neither handler method.
        main.getFragmentManager().executePendingTransactions();
        assertNull(main.getFragmentManager().findFragmentByTag("hintDialog"));
        assertTrue(WHLSDKPlatform.getInstance().isLogin());
        assertTrue(logouts.isEmpty());

        WHLSDKPlatform.getInstance().logOut(true, handle);
        exitDialog(main).findViewById(R.id.btn_hint_dialog_confirm).performClick();
        await(() -> !logouts.isEmpty());
        // A single success with "退出成功" prints as "[退出成功]".
        assertEquals("[退出成功]", logouts.toString());
        assertFalse(WHLSDKPlatform.getInstance().isLogin());
    }
}
