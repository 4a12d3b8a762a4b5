/*
 * Runs the start path on its own and prints what the game receives: startGame from LoggedInBase
 * covers consent and init, smsLogin signs in the given phone number, then each callback in
 * GameSide.received is printed.
 */
package com.caldevia.sdklibrary;

import com.caldevia.sdklibrary.manager.PluginManager;
import com.ixrebex.whlsdkcore.LoggedInBase;

import org.junit.Test;

/**
 * The README's start: MainActivity launched as the host launches it, consent given, then
 * GameInterface.initSDK and the login screen (SMS code login) against the stand-in server,
 * printing what the game receives. Run alone:
 * mvn -B -ntp test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartGame extends LoggedInBase {

    @Test
    public void start() {
        // isGameInitSDK is printed after this so a run shows whether init finished.
        startGame();
        System.out.println("[start] consent given, init done: isGameInitSDK=" + PluginManager.getInstance().isGameInitSDK);
        smsLogin("13900000001");
        // Prints every callback recorded by GameSide in the order it arrived.
        for (String r : GameSide.received) {
            System.out.println("[game received] " + r);
        }
    }
}
