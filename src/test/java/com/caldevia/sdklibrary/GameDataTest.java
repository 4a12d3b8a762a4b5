/*
 * Robolectric tests that drive the game-facing paths end to end against the server object the base
 * class provides, with GameSide recording what reaches the game and GameReportHelper.events and
 * SolarEngineManager's trackedEvents recording analytics reports. Each test starts from a fresh
 * MainActivity past the agreement screen, with both report lists emptied.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.game.GameReportHelper;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.manager.SDKServiceReturn;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

import sdkserver.SDKServer;

/**
 * Job 19: SDKServiceReturn.submitDataCompleteHandle -> framework /user/submit; not logged in: "请先登录游戏".
 * Job 20: GameInterface.submitRoleInfo -> WHLGameStatistics -> WHLJLStatistics and WHLRLStatistics.
 * Job 21: SDKServiceReturn.LoginCompleteHandleSuccess: isPtdf -> /user/thirdSdkLogin -> the game; else straight through.
 * A user plugin calls its sdkServiceReturn as a third-party login plugin would. Methods run in
 * name order: nothing logs in before job19NotLoggedIn.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameDataTest extends GameHostBase {
    /**
     * Role payload with OpType 2 plus server, role and VIP fields; the submit test expects them on
     * the server under keys such as roleName, opType and serverID.
     */
    static final String ROLE = "{\"OpType\":2,\"ServerID\":\"s1\",\"ServerName\":\"一区\",\"RoleID\":\"r9\","
            + "\"RoleName\":\"剑客\",\"RoleLevel\":\"30\",\"Vip\":\"2\"}";
    /**
     * Order template: the first placeholder fills isSuccess (boolean), the second status (int);
     * price 650 is expected as amount 6 in GameReportHelper and as payAmount 6.5 in the purchase
     * model.
     */
    static final String ORDER = "{\"type\":\"2\",\"orderId\":\"o1\",\"productID\":\"p60\",\"productName\":\"60钻石\","
            + "\"payType\":\"1\",\"price\":\"650\",\"isSuccess\":%s,\"status\":%d}";
    /**
     * One list instance for the whole class, so startGame clearing it resets it between tests.
     */
    static final List<Object> tracked = SolarEngineManager.getInstance().trackedEvents;

    @Before
    public void startGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setTop(main);
        // Agrees on the screen MainActivity just launched, then makes MainActivity top again so
        // later toasts and launches go through it.
        launchNext(InPresentController.class).findViewById(R.id.button_agree).performClick();
        setTop(main);
        GameReportHelper.events.clear();
        tracked.clear();
    }

    static SDKServiceReturn plugin() {
        // Cast to Plugin to reach the sdkServiceReturn field set on the user plugin.
        return ((Plugin) PluginManager.getInstance().getSdkServiceUser()).sdkServiceReturn;
    }

    static JSONObject thirdLogin(String token) throws Exception {
        plugin().LoginCompleteHandleSuccess("{\"openId\":\"ch\"}", token, ServiceType.LoginSuccess, true);
        // The server round trip is asynchronous, hence await; the first message must be
        // "LoginSuccess:" plus JSON, and a "LoginFail:" is shorter than that prefix, so substring
        // throws and the test fails.
        await(() -> GameSide.got("LoginSuccess") || GameSide.got("LoginFail"));
        return new JSONObject(GameSide.received.get(0).substring("LoginSuccess:".length()));
    }

    @Test
    public void job19NotLoggedInAsksToLogIn() {
        // Nothing has logged in during this test, so the submit is refused with a toast and
        // nothing is sent.
        plugin().submitDataCompleteHandle(ROLE, "");
        assertEquals("请先登录游戏", lastToast());
    }

    @Test
    public void job19SubmitReachesServer() throws Exception {
        String uid = thirdLogin("ch-token-19").getString("userID");
        plugin().submitDataCompleteHandle(ROLE, "");
        // The server keys third-party accounts as "third-" plus the channel token.
        SDKServer.Account a = server.accounts.get("third-ch-token-19");
        // The upload is asynchronous, so wait until the role map fills before checking it.
        await(() -> !a.role.isEmpty());
        assertEquals(uid, a.role.get("uid"));
        assertEquals("剑客", a.role.get("roleName"));
        assertEquals("2", a.role.get("opType"));
        assertEquals("s1", a.role.get("serverID"));
    }

    @Test
    public void job20PaidOrderIsReportedToBoth() {
        // isSuccess true with status 3 counts as paid, giving exactly one purchase report in each
        // list.
        GameInterface.submitRoleInfo(String.format(ORDER, true, 3));
        Map<String, Object> jl = GameReportHelper.events.get(0);
        assertEquals("purchase", jl.get("event"));
        // The same price 650 appears as 6 here and as 6.5 in the purchase model below.
        assertEquals(6, jl.get("amount"));
        assertEquals("支付宝支付支付状态：3", jl.get("payWay"));
        assertEquals("p60", jl.get("id"));
        assertEquals(true, jl.get("isSuccess"));
        SEPurchaseEventModel rl = (SEPurchaseEventModel) tracked.get(0);
        assertEquals("o1", rl.orderId);
        assertEquals(6.5, rl.payAmount, 1e-9);
        assertEquals("CNY", rl.currencyType);
        assertEquals("60钻石", rl.productName);
        assertEquals(1, GameReportHelper.events.size());
        assertEquals(1, tracked.size());
    }

    @Test
    public void job20RegisterAndLogin() {
        // newUser gives a register event in both lists; userLogin adds only a login model to
        // tracked, so the lists end with one and two entries.
        GameInterface.submitRoleInfo("{\"infoMethod\":\"newUser\"}");
        GameInterface.submitRoleInfo("{\"infoMethod\":\"userLogin\"}");
        assertEquals(1, GameReportHelper.events.size());
        assertEquals("register", GameReportHelper.events.get(0).get("event"));
        assertEquals(2, tracked.size());
        assertTrue(tracked.get(0) instanceof SERegisterEventModel);
        assertTrue(tracked.get(1) instanceof SELoginEventModel);
    }

    @Test
    public void job20UnpaidOrUnreadableReportsNothing() {
        // An unpaid order (false, status 1), an unknown infoMethod and text that is not JSON all
        // report nothing and throw nothing.
        GameInterface.submitRoleInfo(String.format(ORDER, false, 1));
        GameInterface.submitRoleInfo("{\"infoMethod\":\"other\"}");
        GameInterface.submitRoleInfo("not json");
        assertEquals(Collections.emptyList(), GameReportHelper.events);
        assertEquals(Collections.emptyList(), tracked);
    }

    @Test
    public void job21PtdfLoginGoesThroughServer() throws Exception {
        // The game must get the server's account id, name and an issued token, plus appId 1001 and
        // channelKey official.
        JSONObject user = thirdLogin("ch-token-21");
        SDKServer.Account a = server.accounts.get("third-ch-token-21");
        assertEquals(a.id, user.getString("userID"));
        assertSame(a, server.tokens.get(user.getString("token")));
        assertEquals(a.name, user.getString("nickName"));
        assertEquals("1001", user.getString("appId"));
        assertEquals("official", user.getString("channelKey"));
    }

    @Test
    public void job21OtherLoginGoesStraightThrough() {
        // With isPtdf false the plugin's message reaches the game at once and unchanged, so no
        // await is needed and no server account is made.
        plugin().LoginCompleteHandleSuccess("{\"uid\":\"c7\"}", "ch-token-x", ServiceType.LoginSuccess, false);
        assertEquals(Collections.singletonList("LoginSuccess:{\"uid\":\"c7\"}"), GameSide.received);
        assertFalse(server.accounts.containsKey("third-ch-token-x"));
    }

    @Test
    public void job21OfflineIsLoginFail() {
        // Inside offline the server call fails, and the game gets a bare "LoginFail:" with no
        // payload.
        offline(() -> {
            plugin().LoginCompleteHandleSuccess("{}", "ch-token-off", ServiceType.LoginSuccess, true);
            await(() -> GameSide.got("LoginFail"));
        });
        assertEquals(Collections.singletonList("LoginFail:"), GameSide.received);
    }

    @Test
    public void job21RefusedTokenIsLoginFail() {
        // An empty token is refused by the server and ends in the same bare LoginFail as an
        // offline login.
        plugin().LoginCompleteHandleSuccess("{}", "", ServiceType.LoginSuccess, true);
        await(() -> GameSide.got("LoginFail"));
        assertEquals(Collections.singletonList("LoginFail:"), GameSide.received);
    }
}
