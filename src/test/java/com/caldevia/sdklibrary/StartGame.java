package com.caldevia.sdklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: MainActivity launched as the host launches it, consent given, then
 * GameInterface.initSDK and the login screen (SMS code login) against the stand-in server,
 * printing what the game receives. Run alone:
 * mvn -B -ntp test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartGame extends GameHostBase {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setTop(main);
        System.out.println("[start] MainActivity up, consent screen shown");
        launchNext(InPresentController.class).findViewById(R.id.button_agree).performClick();
        setTop(main);

        GameInterface.initSDK();
        launchNext(WHLPresentController.class).findViewById(R.id.button_agree).performClick();
        setTop(main);
        await(() -> Boolean.TRUE.equals(PluginManager.getInstance().isGameInitSDK) || GameSide.got("InitFail"));
        System.out.println("[start] init done: isGameInitSDK=" + PluginManager.getInstance().isGameInitSDK);

        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        GameInterface.login("");
        WHLPresentController login = launchNext(WHLPresentController.class);
        String phone = "13900000001";
        ((EditText) login.findViewById(R.id.mobile_number_text)).setText(phone);
        login.findViewById(R.id.button_sender).performClick();
        await(() -> server.code(phone) != null);
        ((EditText) login.findViewById(R.id.mobile_code_text)).setText(server.code(phone));
        login.findViewById(R.id.login_checkbox).performClick();
        login.findViewById(R.id.button_login).performClick();
        await(() -> GameSide.got("LoginSuccess") || GameSide.got("LoginFail"));
        for (String r : GameSide.received) {
            System.out.println("[game received] " + r);
        }
    }
}
