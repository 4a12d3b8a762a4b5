/*
 * Walks one login screen, opened with no SIM card, through every path in order on one phone
 * number: sending a code and its countdown, the consent confirmation and empty fields, a wrong
 * code, the register and agreement pages, and customer service, before the final successful code
 * login. The steps depend on each other. The code sent first is reused later, the consent given
 * once stays ticked, and the wrong-code step clears GameSide.received so the final login's message
 * is the first one.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldevia.sdklibrary.GameSide;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.controller.WHLWebController;
import com.ixrebex.whlsdkcore.view.WHLColorClickableSpan;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Job 6: the login screen (WHLPresentController + WHLLoginFragment): consent confirmation
 * (WHLConfirmation) first, empty-field messages, send code and its 60 s countdown, a wrong code
 * (server's reason, LoginFail), register page and agreement links (WHLWebController), SMS code
 * login (/user/phoneCodeLogin -> LoginSuccess).
 * Job 9: the customer service screen (WHLCustomerFragment) from the problems button: WeChat
 * missing ("请安装微信客户端") or opened, back to the login screen.
 */
public class LoginScreenTest extends LoginTestBase {
    private static final String PHONE = "13900000021";

    @Test
    public void codeLoginOnTheLoginScreen() {
        WHLPresentController login = openLoginScreen();
        // The missing SIM is reported as soon as the screen opens.
        assertEquals("设备SIM卡不可用", lastToast());

        sendCodeStartsCountdown(login);
        consentFirstThenEmptyFields(login);
        wrongCodeShowsServerReason(login);
        registerPageAndAgreementLinks(login);
        customerService(login);

        type(login, R.id.mobile_number_text, PHONE);
        type(login, R.id.mobile_code_text, server.code(PHONE));
        tap(login, R.id.button_login);
        await(() -> GameSide.got("LoginSuccess"));
        assertTrue(GameSide.received.get(0).contains("\"userID\":\"" + server.accounts.get(PHONE).id + "\""));
        assertTrue(login.isFinishing());
    }

    private void sendCodeStartsCountdown(WHLPresentController login) {
        tapExpecting(login, R.id.button_sender, "请输入手机号");
        // With no phone number, nothing reaches the server.
        assertTrue(server.codes.isEmpty());
        Button sender = login.findViewById(R.id.button_sender);
        type(login, R.id.mobile_number_text, PHONE);
        tapExpecting(login, R.id.button_sender, "发送成功");
        assertNotNull(server.code(PHONE));
        await(() -> !sender.isEnabled());
        // The button shows the remaining seconds, such as "59s".
        assertTrue(sender.getText().toString().matches("\\d+s"));
        // After 58 more seconds it is still counting; after 2 more, 60 in all, it is enabled again
        // and reads "重新获取".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(sender.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sender.isEnabled());
        assertEquals("重新获取", sender.getText().toString());
    }

    private void consentFirstThenEmptyFields(WHLPresentController login) {
        type(login, R.id.mobile_code_text, server.code(PHONE));
        // With the agreement box unticked, the login tap opens the consent confirmation instead of
        // logging in. Disagreeing leaves the box unticked, so the next tap asks again.
        tap(login, R.id.button_login);
        tap(confirmation(login), R.id.confirmation_disagree_button);
        tap(login, R.id.button_login);
        tap(confirmation(login), R.id.confirmation_agree_button);
        // Agreeing closes the dialog and ticks the box, shown by its selected drawable.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("confirmation"));
        ImageButton box = login.findViewById(R.id.login_checkbox);
        assertEquals(R.mipmap.sdk_agreement_sel, shadowOf(box.getDrawable()).getCreatedFromResId());

        type(login, R.id.mobile_number_text, "");
        tapExpecting(login, R.id.button_login, "请输入手机号");
        type(login, R.id.mobile_number_text, PHONE);
        type(login, R.id.mobile_code_text, "");
        tapExpecting(login, R.id.button_login, "请输入验证码");
        // Empty fields send nothing: no account is made, the sent code stays valid and the game
        // has heard nothing.
        settle();
        assertTrue(server.accounts.isEmpty());
        assertNotNull(server.code(PHONE));
        assertTrue(GameSide.received.isEmpty());
    }

    private void wrongCodeShowsServerReason(WHLPresentController login) {
        // wrongCode always differs from the real code; the message shown is the server's reason.
        type(login, R.id.mobile_code_text, wrongCode(server.code(PHONE)));
        tapExpecting(login, R.id.button_login, "验证码错误");
        await(() -> GameSide.got("LoginFail"));
        assertFalse(server.accounts.containsKey(PHONE));
        // Cleared so that the final login's LoginSuccess is the first message.
        GameSide.received.clear();
    }

    private void registerPageAndAgreementLinks(WHLPresentController login) {
        tap(login, R.id.button_register_account);
        assertPage(launchNext(WHLWebController.class), "账号注册", "https://game.example/phone/#/");
        TextView agreement = login.findViewById(R.id.text_agreement);
        // The span over the words is clicked directly rather than by touching the text.
        link(agreement, "《用户协议》").onClick(agreement);
        assertPage(launchNext(WHLWebController.class), "用户协议", "https://agreement.example/phone/#/pages/agreement/agreement?id=3");
        link(agreement, "《隐私政策》").onClick(agreement);
        assertPage(launchNext(WHLWebController.class), "隐私协议", "https://agreement.example/phone/#/pages/agreement/agreement?id=2");
        // With the web pages finished, the login screen is made top again for the customer service
        // step.
        setTop(login);
    }

    private void customerService(WHLPresentController login) {
        tap(login, R.id.login_problems_button);
        tapExpecting(login, R.id.custom_button_jump_wx, "请安装微信客户端");
        // Once a package with a launcher activity is installed, the WeChat button starts it.
        installWeChat();
        tap(login, R.id.custom_button_jump_wx);
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        tap(login, R.id.custom_button_back);
        assertNotNull(login.findViewById(R.id.button_login));
        // Back shows the login fragment again and removes the customer service one.
        assertNull(login.findViewById(R.id.custom_button_jump_wx));
    }

    private static void assertPage(WHLWebController page, String title, String url) {
        assertEquals(title, ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(page, R.id.web_top_back_button);
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the first WHLColorClickableSpan that overlaps the given words in the text.
     */
    private static WHLColorClickableSpan link(TextView text, String words) {
        int at = text.getText().toString().indexOf(words);
        return ((Spanned) text.getText()).getSpans(at, at + words.length(), WHLColorClickableSpan.class)[0];
    }

    /**
     * Registers a package "com.tencent.mm" with a MAIN/LAUNCHER activity in Robolectric's package
     * manager. The filter call's checked exception is rethrown as an AssertionError so the test
     * fails at that point.
     */
    private static void installWeChat() {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        pm.installPackage(info);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        try {
            pm.addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
