/*
 * Starts the game host up to an initialized SDK with both consents given, then sets the SIM state
 * that later logins read. Its helpers type, tap and wait the way a user would. Taps idle the main
 * looper so the work they post has run before the test checks anything. tapExpecting clears old
 * toasts first, so only a new message ends its wait.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.caldevia.sdklibrary.GameHostBase;
import com.caldevia.sdklibrary.MainActivity;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's start for the login jobs, as StartGame runs it (MainActivity up and its consent
 * given, GameInterface.initSDK and the core consent given), and the user's taps and typing.
 * Each class runs one flow: the SDK's singletons hold the first test's activities.
 */
public abstract class LoginTestBase extends GameHostBase {
    /**
     * The game's MainActivity from startGame; tests put it back on top between screens.
     */
    protected MainActivity main;

    protected void startGame(int simState) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setTop(main);
        launchNext(InPresentController.class).findViewById(R.id.button_agree).performClick();
        setTop(main);
        GameInterface.initSDK();
        // The core's own consent screen from initSDK is agreed to. The wait below then lasts until
        // the SDK reports the game initialized, and Boolean.TRUE.equals also copes with the flag
        // being null.
        launchNext(WHLPresentController.class).findViewById(R.id.button_agree).performClick();
        setTop(main);
        await(() -> Boolean.TRUE.equals(PluginManager.getInstance().isGameInitSDK));
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is set after initialization, so it affects the logins that follow.
        shadowOf(tm).setSimState(simState);
    }

    /** No SIM card: GameInterface.login opens the login screen. */
    protected WHLPresentController openLoginScreen() {
        startGame(TelephonyManager.SIM_STATE_ABSENT);
        GameInterface.login("");
        return launchNext(WHLPresentController.class);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    protected static void type(FragmentActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks the id up from the activity's decor view. Views in a dialog's own window need the View
     * overload with the dialog's view.
     */
    protected static void tap(FragmentActivity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    /** Taps and waits for the message the user is shown. */
    protected static void tapExpecting(FragmentActivity screen, int id, String message) {
        ShadowToast.reset();
        tap(screen, id);
        await(() -> message.equals(lastToast()));
    }

    /** The open consent confirmation dialog (WHLConfirmation). */
    protected static View confirmation(FragmentActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("confirmation");
        assertNotNull("consent confirmation shown", dialog);
        return dialog.requireView();
    }

    protected static String wrongCode(String code) {
        // Always returns a six-digit code different from the given one: "000000", or "111111" when
        // the given code is "000000".
        return code.equals("000000") ? "111111" : "000000";
    }
}
