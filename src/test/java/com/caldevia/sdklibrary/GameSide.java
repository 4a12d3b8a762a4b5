/*
 * Robolectric shadow of SDKServiceReturn that takes the place of its native callbacks and records
 * each as "Type:data" in one static list. Fail callbacks carry no data, so they are recorded with
 * an empty part after the colon. Tests check the list through got, and GameHostBase clears it
 * before each test.
 */
package com.caldevia.sdklibrary;

import com.caldevia.sdklibrary.manager.SDKServiceReturn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's side of SDKServiceReturn's native callbacks: records what the game receives as
 * "Type:data".
 */
@Implements(SDKServiceReturn.class)
public class GameSide {
    /**
     * CopyOnWriteArrayList because the SDK may deliver callbacks from worker threads while the
     * test thread iterates in got or prints the list.
     */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    @Implementation
    protected void nativeOnLoginSuccess(String loginData) {
        received.add("LoginSuccess:" + loginData);
    }

    @Implementation
    protected void nativeOnLoginFail() {
        // The trailing colon keeps the "Type:" shape, so got("LoginFail") matches even though
        // there is no data.
        received.add("LoginFail:");
    }

    @Implementation
    protected void nativeOnInitSuccess(String s) {
        received.add("InitSuccess:" + s);
    }

    @Implementation
    protected void nativeOnInitFail() {
        received.add("InitFail:");
    }

    @Implementation
    protected void nativeOnLogoutSuccess(String s) {
        received.add("LogoutSuccess:" + s);
    }

    @Implementation
    protected void nativeOnLogoutFail() {
        received.add("LogoutFail:");
    }

    public static boolean got(String type) {
        for (String r : received) {
            // Matching on type plus ":" keeps prefixes apart: got("Login") does not match
            // "LoginSuccess:{...}", because "LoginSuccess:" does not start with "Login:".
            if (r.startsWith(type + ":")) {
                return true;
            }
        }
        return false;
    }
}
