/*
 * Covers SDK initialisation as the game starts it, against the shared server: initialisation after
 * core consent, refusal of consent, a server that rejects the app, and a newer SDK version that
 * forces an update. Each test starts from a new MainActivity made the task's top. The init flag
 * and the consent switch are reset in PluginManager's singleton first, because that state survives
 * between test methods in the class's JVM. Results are read from GameSide's callbacks, SDK
 * singletons and what the server saw.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.WHLSDKConfig;
import com.ixrebex.whlsdkcore.plugs.AliOneKeyLogin;
import com.ixrebex.whlsdkcore.tools.WHLPlugs;
import com.ixrebex.whlsdkcore.view.WHLHintDialog;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3: GameInterface.initSDK -> WHLSDKPlatform.initSDK (/user/initTwice, core consent, /user/init,
 * plugins, pay items, statistics plugins), InitFail, the update dialog.
 * Job 13: WHLSDKPlatform.isLogin / getSDKVersion (in the init test).
 */
public class InitTest extends GameHostBase {
    private MainActivity main;

    @Before
    public void startGame() {
        // A fresh start: the init flag lives in a singleton that outlives each test method.
        PluginManager.getInstance().isGameInitSDK = null;
        // The game shows only the core consent screen here.
        PluginManager.getInstance().isShowAgreement = false;
        // A new activity per test, made top so the SDK's screens launch from it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setTop(main);
    }

    @Test
    public void initAfterConsent() {
        // An array, so the lambda can change the count; exactly one call is expected after
        // agreeing.
        int[] agreed = {0};
        PluginManager.getInstance().eventCallback = () -> agreed[0]++;
        GameInterface.initSDK();
        WHLPresentController consent = launchNext(WHLPresentController.class);
        consent.findViewById(R.id.button_agree).performClick();
        setTop(main);
        // Also stopping on InitFail means a failing init ends the wait at once, and the assertion
        // below then names the failure instead of a timeout.
        await(() -> Boolean.TRUE.equals(PluginManager.getInstance().isGameInitSDK) || GameSide.got("InitFail"));

        assertFalse(GameSide.got("InitFail"));
        assertTrue(WHLSDKPlatform.getInstance().initComplete);
        assertTrue(consent.isFinishing());
        assertTrue(SDKTools.getAgreement(app()));
        assertEquals(1, agreed[0]);
        // Plugins, pay items and the statistics SDKs are set up from the server's answers during
        // init, so these checks show init ran through all its steps.
        assertTrue(WHLPlugs.getInstance().plugsLogin.get(0) instanceof AliOneKeyLogin);
        assertEquals(2, WHLPayManager.getInstance().payItems.size());
        assertTrue(AppLog.started);
        assertSame(AppLog.getInstance(), BDConvert.getInstance().appLog);
        assertTrue(SolarEngineManager.getInstance().initialized);
        assertNotNull(SolarEngineManager.getInstance().config.onAttributionListener);
        assertFalse(WHLSDKPlatform.getInstance().isLogin());
        assertEquals("2.0.0", WHLSDKPlatform.getInstance().getSDKVersion());
    }

    @Test
    public void refuseEndsTheApp() {
        GameInterface.initSDK();
        WHLPresentController consent = launchNext(WHLPresentController.class);
        // Refusing should end the process with status 0; System.exit is trapped so the JVM keeps
        // running.
        assertEquals(Integer.valueOf(0), StartConsentTest.exitStatusOnTap(consent.findViewById(R.id.button_refuse)));
        assertTrue(main.isFinishing());
        assertFalse(SDKTools.getAgreement(app()));
    }

    @Test
    public void failingServerSendsInitFail() {
        String key;
        // Locked on server, which the remove below shares with the server's own code, so the entry
        // does not vanish halfway through a request.
        synchronized (server) {
            key = server.apps.remove(CORE_APP_ID);
        }
        try {
            GameInterface.initSDK();
            await(() -> GameSide.got("InitFail"));
        } finally {
            // The key is put back even when the wait times out, so later tests in this class can
            // init again.
            server.addApp(CORE_APP_ID, key);
        }
        assertFalse(WHLSDKPlatform.getInstance().initComplete);
        // A failed init leaves the flag unset rather than false, so a later initSDK starts from
        // scratch.
        assertNull(PluginManager.getInstance().isGameInitSDK);
        // The progress dialog opened for init must be closed again after the failure.
        assertFalse("初始化中... closed", ShadowDialog.getLatestDialog().isShowing());
        // No consent or other screen may be started after a failed init.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void newerVersionAsksForUpdate() {
        // A higher version than the SDK's own triggers the update check; it is reset in finally so
        // the other tests are not affected.
        server.sdkVersion = "2.2.4";
        List<String> results = new CopyOnWriteArrayList<>();
        WHLSDKConfig config = new WHLSDKConfig();
        config.activity = main;
        config.appId = CORE_APP_ID;
        config.appKey = CORE_APP_KEY;
        config.channelId = "3";
        // Version checking is switched on here, which is what makes init stop at the update
        // dialog.
        config.isCheckVersion = true;
        try {
            WHLSDKPlatform.getInstance().initSDK(config, new WHLSDKPlatform.WHLSDKInitCompleteHandle() {
                public void OnInitSuccess(String msg, int code) {
                    results.add("success");
                }

                public void OnInitFailed(String msg, int code) {
                    results.add("failed");
                }

                public void OnPrivacyPolicyButtonClickEvent(String msg, int code) {
                    results.add("privacy");
                }
            });
            // The update dialog is a fragment tagged singleHintDialog; its appearance ends the
            // wait.
            await(() -> main.getFragmentManager().findFragmentByTag("singleHintDialog") != null);
        } finally {
            server.sdkVersion = "2.2.3";
        }
        View dialog = ((WHLHintDialog) main.getFragmentManager().findFragmentByTag("singleHintDialog")).getView();
        assertEquals("需要更新您的游戏", ((TextView) dialog.findViewById(R.id.tv_hint_dialog_content)).getText().toString());
        // The confirm button is hidden, leaving the single button as the only way out of the
        // dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_hint_dialog_confirm).getVisibility());
        // Tapping it should open the app's download page at the server's /download/ path in a
        // viewer.
        dialog.findViewById(R.id.tv_single).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.baseUrl() + "/download/" + CORE_APP_ID, open.getDataString());
        // None of the three callbacks fire, so the game is never told init finished or failed
        // while an update is required.
        assertTrue(results.isEmpty());
    }
}
