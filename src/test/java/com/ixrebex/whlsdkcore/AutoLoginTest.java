/*
 * Logs in once by SMS to leave a stored user, then calls GameInterface.login three times against
 * it. While the server still knows the token, the same userID and token come back and no screen
 * opens. After server.tokens is cleared, the login screen opens and the game gets LoginFail.
 * Offline, the loading dialog closes, the login screen opens and the game gets LoginFail. The
 * realName is set so no real-name screen follows the login.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.caldevia.sdklibrary.GameSide;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.view.WHLFloatPopup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4: GameInterface.login with a stored logged-in user: /user/tokenLogin -> /user/userInfo ->
 * float ball -> LoginSuccess, no login screen; a token the server no longer knows: the login
 * screen opens and the game gets LoginFail; offline (the token can't be checked): the login screen
 * opens and the game gets LoginFail.
 */
public class AutoLoginTest extends LoggedInBase {
    private static final String PHONE = "13900000041";

    @Test
    public void storedUserLogsInByToken() throws Exception {
        server.addAccount(PHONE, null).realName = "张三";
        startGame();
        smsLogin(PHONE);
        // The message is "LoginSuccess:" followed by JSON; its userID and token are kept to
        // compare with the automatic login.
        JSONObject first = new JSONObject(GameSide.received.get(0).substring("LoginSuccess:".length()));
        GameSide.received.clear();

        GameInterface.login("");
        await(() -> GameSide.got("LoginSuccess") || GameSide.got("LoginFail"));
        JSONObject auto = new JSONObject(GameSide.received.get(0).substring("LoginSuccess:".length()));
        assertEquals(first.getString("userID"), auto.getString("userID"));
        assertEquals(first.getString("token"), auto.getString("token"));
        assertTrue(WHLFloatPopup.getInstance().isShowing());
        // No started activity means no login screen was opened.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        server.tokens.clear();
        GameSide.received.clear();
        GameInterface.login("");
        WHLPresentController again = launchNext(WHLPresentController.class);
        assertEquals("show_view_login", again.getIntent().getStringExtra("show_view"));
        await(() -> GameSide.got("LoginFail"));
        assertFalse(GameSide.got("LoginSuccess"));

        // Logging in again on the screen already open restores a stored user whose token the
        // server knows, so the offline case differs from the first case only by the network.
        smsLogin(again, PHONE);
        GameSide.received.clear();
        offline(() -> {
            GameInterface.login("");
            await(() -> GameSide.got("LoginFail"));
        });
        assertFalse("登录中... closed", ShadowDialog.getLatestDialog().isShowing());
        WHLPresentController offline = launchNext(WHLPresentController.class);
        assertEquals("show_view_login", offline.getIntent().getStringExtra("show_view"));
        assertFalse(GameSide.got("LoginSuccess"));
    }
}
