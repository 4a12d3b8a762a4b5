/*
 * Builds on LoginTestBase with a start that has no SIM card, so login goes to the SMS screen
 * rather than one-key. Its SMS logins return only once the game has had one more LoginSuccess.
 * exitDialog finds the exit dialog that logout confirmations use, held as a platform fragment.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.caldevia.sdklibrary.GameSide;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.view.WHLHintDialog;

/**
 * LoginTestBase's start with no SIM card, then whole logins as the game and the user run them:
 * GameInterface.login and an SMS-code login on the login screen.
 */
public abstract class LoggedInBase extends LoginTestBase {

    protected void startGame() {
        startGame(TelephonyManager.SIM_STATE_ABSENT);
    }

    /** GameInterface.login, then the login screen's SMS-code login, until the game gets LoginSuccess. */
    protected void smsLogin(String phone) {
        GameInterface.login("");
        smsLogin(launchNext(WHLPresentController.class), phone);
    }

    /** The SMS-code login on an open login screen, until the game gets LoginSuccess. */
    protected void smsLogin(WHLPresentController login, String phone) {
        // Counting the messages, instead of checking for any LoginSuccess, lets repeated logins
        // work while GameSide.received still holds earlier ones.
        long before = logins();
        type(login, R.id.mobile_number_text, phone);
        tap(login, R.id.button_sender);
        await(() -> server.code(phone) != null);
        type(login, R.id.mobile_code_text, server.code(phone));
        // Ticks the agreement box before logging in.
        tap(login, R.id.login_checkbox);
        tap(login, R.id.button_login);
        await(() -> logins() > before);
        // Leaves the game's MainActivity on top for the next step.
        setTop(main);
    }

    private static long logins() {
        return GameSide.received.stream().filter(r -> r.startsWith("LoginSuccess:")).count();
    }

    /** The open WHLHintDialog "确定要退出吗？" on the activity, as the user sees it. */
    protected static View exitDialog(Activity activity) {
        settle();
        // The dialog is a platform fragment, so the pending transactions of getFragmentManager,
        // not of the support manager, are run before looking it up.
        activity.getFragmentManager().executePendingTransactions();
        WHLHintDialog dialog = (WHLHintDialog) activity.getFragmentManager().findFragmentByTag("hintDialog");
        TextView content = dialog.getView().findViewById(R.id.tv_hint_dialog_content);
        assertEquals("确定要退出吗？", content.getText().toString());
        return dialog.getView();
    }
}
