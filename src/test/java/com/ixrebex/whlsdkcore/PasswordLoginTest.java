/*
 * Checks the forgot-password form field by field before any code is sent. Each empty or bad field
 * stops the request with its own message, in the order phone, new password, confirmation, match
 * and code. A wrong code gives "密码修改失败" followed by the server's reason. The right code sets the
 * password, after which the account exists on the server. Back on the login screen, password mode
 * repeats the pattern: consent first, then empty fields, then a wrong password with LoginFail,
 * then the successful login.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldevia.sdklibrary.GameSide;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;

import org.junit.Test;

/**
 * Job 8: forgot password (WHLForgotPassword, the login screen's forgot button): field checks with
 * nothing sent, send code, a wrong code (server's reason), /user/forget sets the password and
 * the login screen returns.
 * Job 7 (and job 6's password mode): password login (WHLPasswordLoginFragment, the login
 * screen's password button): consent confirmation first, empty-field messages, a wrong password
 * (server's reason, LoginFail), /user/login -> LoginSuccess.
 */
public class PasswordLoginTest extends LoginTestBase {
    private static final String PHONE = "13900000031";
    private static final String PASSWORD = "pass1234";

    @Test
    public void forgotPasswordThenPasswordLogin() {
        WHLPresentController login = openLoginScreen();
        tap(login, R.id.login_forgot_button);
        tapExpecting(login, R.id.forgot_sure_button, "请输入手机号");
        type(login, R.id.forget_mobile_number, PHONE);
        tapExpecting(login, R.id.forgot_sure_button, "请输入新密码");
        type(login, R.id.forget_new_password, PASSWORD);
        tapExpecting(login, R.id.forgot_sure_button, "请确认密码");
        // A trailing space is enough to make the two passwords differ.
        type(login, R.id.forget_sure_password, PASSWORD + " ");
        tapExpecting(login, R.id.forgot_sure_button, "两次密码输入不一致");
        type(login, R.id.forget_sure_password, PASSWORD);
        tapExpecting(login, R.id.forgot_sure_button, "请输入验证码");
        // The field checks sent nothing, so the server has no account yet.
        assertTrue(server.accounts.isEmpty());

        tapExpecting(login, R.id.forgot_button_sender, "发送成功");
        String code = server.code(PHONE);
        type(login, R.id.mobile_code_text, wrongCode(code));
        tapExpecting(login, R.id.forgot_sure_button, "密码修改失败验证码错误");
        assertFalse(server.accounts.containsKey(PHONE));
        type(login, R.id.mobile_code_text, code);
        tapExpecting(login, R.id.forgot_sure_button, "密码修改成功");
        assertEquals(PASSWORD, server.accounts.get(PHONE).password);
        // The login screen is back once its password button can be found.
        await(() -> login.findViewById(R.id.password_login_button) != null);

        tap(login, R.id.password_login_button);
        type(login, R.id.password_account_text, PHONE);
        type(login, R.id.password_pass_text, PASSWORD);
        tap(login, R.id.button_login);
        // The first login tap with the box unticked opens the consent confirmation; agreeing lets
        // later taps reach the field checks.
        tap(confirmation(login), R.id.confirmation_agree_button);
        type(login, R.id.password_account_text, "");
        tapExpecting(login, R.id.button_login, "请输入手机号/邮箱");
        type(login, R.id.password_account_text, PHONE);
        type(login, R.id.password_pass_text, "");
        tapExpecting(login, R.id.button_login, "请输入密码");
        settle();
        // No token was issued and the game heard nothing while fields were empty.
        assertTrue(server.tokens.isEmpty());
        assertTrue(GameSide.received.isEmpty());
        type(login, R.id.password_pass_text, PASSWORD + "x");
        // PASSWORD plus "x" is refused with the server's reason.
        tapExpecting(login, R.id.button_login, "密码错误");
        await(() -> GameSide.got("LoginFail"));

        GameSide.received.clear();
        type(login, R.id.password_pass_text, PASSWORD);
        tap(login, R.id.button_login);
        await(() -> GameSide.got("LoginSuccess"));
        assertTrue(GameSide.received.get(0).contains("\"userID\":\"" + server.accounts.get(PHONE).id + "\""));
        assertTrue(login.isFinishing());
    }
}
