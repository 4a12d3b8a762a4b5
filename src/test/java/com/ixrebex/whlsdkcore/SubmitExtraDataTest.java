/*
 * Drives WHLSDKPlatform.submitExtraData three times in one test, in the game's order, and records
 * every callback as a string in results. Before login only the "请先登录" toast appears and no
 * callback fires; after smsLogin the server holds the role under the account; after the server's
 * key for the app is replaced, the same call fails with code 1001.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrebex.whlsdkcore.model.WHLDataModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import sdkserver.SDKServer;

/**
 * Job 18: WHLSDKPlatform.submitExtraData -> /user/submit -> OnSubmitGameDataSuccess/Failed;
 * before login "请先登录"; a request signed with another app key than the server's is refused.
 * One flow, in the game's order: init, a submit before login, the login, then the submits.
 */
public class SubmitExtraDataTest extends LoggedInBase {
    /**
     * A CopyOnWriteArrayList, since the callbacks may add from another thread while await reads
     * the list on the test thread.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    final WHLSDKPlatform.WHLSDKSubmitCompleteHandle handle = new WHLSDKPlatform.WHLSDKSubmitCompleteHandle() {
        @Override
        public void OnSubmitGameDataSuccess(String msg, int code) {
            // Code and message go into one string, so one assertEquals checks both.
            results.add("Success:" + code);
        }

        @Override
        public void OnSubmitGameDataFailed(String msg, int code) {
            results.add("Failed:" + code + ":" + msg);
        }
    };

    static WHLDataModel role() {
        WHLDataModel role = new WHLDataModel();
        // The server keeps this as the string "3", as the asserts below check.
        role.opType = 3;
        role.serverID = "s2";
        role.serverName = "二区";
        role.roleID = "r18";
        role.roleName = "法师";
        role.roleLevel = "12";
        role.vip = "1";
        return role;
    }

    @Test
    public void submitExtraData() {
        startGame();
        WHLSDKPlatform.getInstance().submitExtraData(role(), handle);
        // settle lets the refusal run before the toast and the empty list are checked.
        settle();
        assertEquals("请先登录", lastToast());
        assertTrue(results.isEmpty());

        String phone = "13900000018";
        smsLogin(phone);
        WHLSDKPlatform.getInstance().submitExtraData(role(), handle);
        await(() -> !results.isEmpty());
        assertEquals("Success:0", results.get(0));
        SDKServer.Account a = server.accounts.get(phone);
        // The server's uid for the role equals the account id, so the SDK sends the logged-in
        // user's id with the role.
        assertEquals(a.id, a.role.get("uid"));
        assertEquals("法师", a.role.get("roleName"));
        assertEquals("3", a.role.get("opType"));
        assertEquals("r18", a.role.get("roleID"));

        // the server holds another key for the app: the sign no longer matches
        server.addApp(CORE_APP_ID, "another_key");
        WHLSDKPlatform.getInstance().submitExtraData(role(), handle);
        // Waits for the second callback, which the earlier success leaves at index 1.
        await(() -> results.size() > 1);
        assertEquals("Failed:1001:签名错误", results.get(1));
    }
}
