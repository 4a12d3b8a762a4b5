/*
 * Drives one SMS-login account that has no real name through the real-name screen twice. Right
 * after login, the field checks are tried and nothing is saved. When the game pays, a valid entry
 * saves the name and hands over to the pay screen. The phone is not added to the server
 * beforehand, so the server makes the account with realName "" and the auth screen follows the
 * login.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.caldevia.sdklibrary.manager.GameInterface;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;

import org.junit.Test;

/**
 * Job 10: real-name authentication (WHLAuthentication, /user/real) after a login whose realName is
 * empty and before a pay; its field checks; after a pay-time auth the pay screen follows.
 */
public class AuthenticationTest extends LoggedInBase {
    /**
     * The pay screen shows this price of 600 as "￥6.00", so it divides the price by 100.
     */
    private static final String PAY = "{\"price\":\"600\",\"productID\":\"gem60\",\"productDesc\":\"60钻石\","
            + "\"productName\":\"钻石\",\"extra\":\"x1\",\"roleName\":\"勇者\",\"roleID\":\"r1\",\"roleLevel\":\"9\","
            + "\"serverID\":\"s1\",\"serverName\":\"一区\",\"vip\":\"0\"}";

    @Test
    public void authAfterLoginThenBeforePay() {
        String phone = "13900000010";
        startGame();
        smsLogin(phone);

        // No real name yet: the auth screen follows the login, without a close button.
        WHLPresentController auth = launchNext(WHLPresentController.class);
        assertEquals(View.GONE, auth.findViewById(R.id.auth_close_button).getVisibility());
        tapExpecting(auth, R.id.auth_button, "请输入姓名");
        type(auth, R.id.auth_name_text, "张三");
        tapExpecting(auth, R.id.auth_button, "请输入身份证号");
        // These seventeen characters are refused as a format error; the same digits with a final
        // "X", eighteen in all, pass later.
        type(auth, R.id.auth_idCard_text, "11010119900307123");
        tapExpecting(auth, R.id.auth_button, "身份证号格式错误");
        // Failed checks save nothing on the server and keep the screen open.
        assertEquals("", server.accounts.get(phone).realName);
        assertFalse(auth.isFinishing());

        // The game pays while the name is still missing: the auth screen opens first, closable now.
        GameInterface.pay(PAY);
        WHLPresentController payAuth = launchNext(WHLPresentController.class);
        assertEquals(View.VISIBLE, payAuth.findViewById(R.id.auth_close_button).getVisibility());
        type(payAuth, R.id.auth_name_text, "张三");
        type(payAuth, R.id.auth_idCard_text, "11010119900307123X");
        // A valid name and ID are saved on the server and in the locally stored login user, and
        // the auth screen finishes so the pay screen can follow.
        tapExpecting(payAuth, R.id.auth_button, "认证成功");
        assertEquals("张三", server.accounts.get(phone).realName);
        assertEquals("张三", NSUserDefault.getLoginUser().realName);
        assertTrue(payAuth.isFinishing());

        // Then the pay screen, with the price in yuan.
        WHLPresentController pay = launchNext(WHLPresentController.class);
        assertEquals("show_view_pay", pay.getIntent().getStringExtra("show_view"));
        assertEquals("￥6.00", ((TextView) pay.findViewById(R.id.pay_money_number_textView)).getText().toString());
    }
}
