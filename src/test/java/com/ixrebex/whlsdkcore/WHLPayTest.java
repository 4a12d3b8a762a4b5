/*
 * Runs the pay flow as one ordered test method, since the SDK's singletons outlive Robolectric's
 * reset between methods. Each step opens the pay screen through GameInterface.pay, takes orderIds
 * and the purchase count before clicking, then waits for the new order with newOrder and for the
 * SDK's closing log line with paySuccess or awaitLog. A paid order is reported once to each of two
 * analytics recorders, so purchases goes up by 2; an unpaid one leaves it unchanged. Step order
 * matters: the pay before login comes first, and WeChat is absent until
 * wechatPaidOrderIsQueriedOnReturn installs it for the remaining steps.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.game.GameReportHelper;
import com.caldevia.sdklibrary.manager.GameInterface;
import com.ixrebex.whlsdkcore.controller.WHLPaymentWebController;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.enmu.WHLPayType;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.WHLPayItem;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.view.WHLPayFragment;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 14: GameInterface.pay -> WHLGamePay -> WHLSDKPlatform.pay -> pay screen (price in yuan) ->
 * /order/create -> Alipay (PayTask) or WeChat (real WeChat SDK, order queried on return) ->
 * /order/orderQuery -> OnPaySuccess -> GameInterface.submitRoleInfo: a paid order (status 3) is
 * reported as a purchase, an unpaid one goes on with isSuccess false and is not; WeChat absent
 * ("请安装微信客户端", no order); pay before login ("请先登录").
 * Job 15: the pay method list (WHLPresentController.showPaymentsView): pick, saved, back.
 * Job 16: the H5 pay page as WHLPayManager.openH5 starts it: JS bridge paymentParams,
 * payCompletion -> /order/orderQuery, closePage.
 * Robolectric resets the host between test methods while the SDK keeps its singletons: one flow.
 */
public class WHLPayTest extends PayTestBase {

    @Test
    public void pay() throws Exception {
        startGame();
        payBeforeLoginAsksToLogIn();
        logIn();
        alipayPaidOrderIsReportedAsPurchase();
        unpaidOrderGoesOnUnpaidAndIsNotReported();
        wechatAbsentCreatesNoOrder();
        wechatPaidOrderIsQueriedOnReturn();
        payMethodListSavesPickAndGoesBack();
        h5PageQueriesOrderOnPayCompletion();
        h5PageClosedIsPayCancelled();
    }

    /**
     * The pay screen that GameInterface.pay started, as launchNext returns it.
     */
    private static WHLPresentController openPayScreen() {
        GameInterface.pay(PAY_JSON);
        return launchNext(WHLPresentController.class);
    }

    /**
     * Counts purchase events in both GameReportHelper.events and SolarEngine's tracked events, so
     * one reported order adds 2.
     */
    private static int purchases() {
        int n = 0;
        for (Map<String, Object> e : GameReportHelper.events) {
            n += "purchase".equals(e.get("event")) ? 1 : 0;
        }
        for (Object e : SolarEngineManager.getInstance().trackedEvents) {
            n += e instanceof SEPurchaseEventModel ? 1 : 0;
        }
        return n;
    }

    /** What OnPaySuccess passed on for the order (WHLGamePay logs it after submitRoleInfo). */
    private static JSONObject paySuccess(String orderId) throws Exception {
        // The order id among the parts makes only this order's line match; the prefix ends at the
        // JSON's first brace, so the substring from there parses as the object.
        String line = awaitLog("WHLGamePay", "============ payParams ============{", orderId);
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    private void payBeforeLoginAsksToLogIn() {
        GameInterface.pay(PAY_JSON);
        assertEquals("请先登录", lastToast());
        // No activity was started: the pay screen does not open before login.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    private void alipayPaidOrderIsReportedAsPurchase() throws Exception {
        WHLPresentController pay = openPayScreen();
        // PAY_JSON's price 600 is in fen, shown as 6.00 yuan.
        assertEquals("￥6.00", ((TextView) pay.findViewById(R.id.pay_money_number_textView)).getText().toString());
        Set<String> before = orderIds();
        int reported = purchases();
        // PayTask answers "9000" for this one payment only; the next one falls back to "6001".
        PayTask.setNextResultStatus("9000");
        pay.findViewById(R.id.btn_ali_pay).performClick();
        String orderId = newOrder(before);
        // The pay apps run from the main thread, so this lands before the SDK's /order/orderQuery
        // and the query reports status 3.
        server.markPaid(orderId);
        JSONObject paid = paySuccess(orderId);
        assertTrue(paid.getBoolean("isSuccess"));
        assertEquals(3, paid.getInt("status"));
        assertEquals(reported + 2, purchases());
        // The order string handed to Alipay carries the server's order id as out_trade_no.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + orderId));
        assertEquals("支付成功", lastToast());
        assertTrue(pay.isFinishing());
    }

    private void unpaidOrderGoesOnUnpaidAndIsNotReported() throws Exception {
        WHLPresentController pay = openPayScreen();
        Set<String> before = orderIds();
        int reported = purchases();
        // No answer is set, so PayTask answers "6001", and the order is never marked paid: the
        // query gives status 1.
        pay.findViewById(R.id.btn_ali_pay).performClick();
        JSONObject unpaid = paySuccess(newOrder(before));
        assertFalse(unpaid.getBoolean("isSuccess"));
        assertEquals(1, unpaid.getInt("status"));
        // The unpaid order adds no purchase event to either recorder.
        assertEquals(reported, purchases());
        assertEquals("订单未支付", lastToast());
    }

    private void wechatAbsentCreatesNoOrder() {
        WHLPresentController pay = openPayScreen();
        Set<String> before = orderIds();
        pay.findViewById(R.id.btn_wx_pay).performClick();
        assertEquals("请安装微信客户端", lastToast());
        // Comparing whole sets: the click created no order at all.
        assertEquals(before, orderIds());
        pay.findViewById(R.id.pay_close_button).performClick();
        assertTrue(pay.isFinishing());
    }

    private void wechatPaidOrderIsQueriedOnReturn() throws Exception {
        installWeChat();
        WHLPresentController pay = openPayScreen();
        Set<String> before = orderIds();
        int reported = purchases();
        pay.findViewById(R.id.btn_wx_pay).performClick();
        String orderId = newOrder(before);
        // Marks the order paid and resumes the screen, which queries the order.
        payInWeChat(pay, orderId);
        assertTrue(paySuccess(orderId).getBoolean("isSuccess"));
        assertEquals(reported + 2, purchases());
        assertTrue(pay.isFinishing());
    }

    private void payMethodListSavesPickAndGoesBack() {
        WHLPresentController pay = openPayScreen();
        // The list is expected to show WeChat in row 0 and Alipay in row 1.
        WHLPayType[] rows = {WHLPayType.PayTypeWXPay, WHLPayType.PayTypeAliPay};
        for (int row = 0; row < rows.length; row++) {
            // Reopened for each row because a pick goes back to WHLPayFragment, as the last assert
            // in the loop checks.
            pay.showPaymentsView();
            // Runs the posted fragment change so the list view exists before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = pay.findViewById(R.id.pay_item_listView);
            assertEquals(2, list.getAdapter().getCount());
            shadowOf(list).performItemClick(row);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(rows[row], NSUserDefault.getSelectedPay());
            assertTrue(((WHLPayItem) list.getAdapter().getItem(row)).isSelected);
            assertTrue(pay.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof WHLPayFragment);
        }
        pay.showPaymentsView();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the list without a pick also goes back to WHLPayFragment.
        pay.findViewById(R.id.pay_item_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof WHLPayFragment);
        pay.findViewById(R.id.pay_close_button).performClick();
    }

    /** An Alipay H5 order from the pay screen: createOrder hands it to openH5, which opens the page. */
    private static WHLPaymentWebController.JsInteration openH5Page() {
        WHLPayItem h5 = new WHLPayItem();
        h5.name = "支付宝H5支付";
        h5.payType = WHLPayType.PayTypeAliPayH5;
        // Saved under app_pay_info so the stored pay choice is the H5 item when createOrder runs.
        NSUserDefault.saveObject(WHLPayManager.getInstance().context, "app_pay_info", h5);
        // The 9 comes back as payType=9 in the h5Url checked below.
        WHLPayManager.getInstance().createOrder(9, 1);
        WHLPaymentWebController page = launchNext(WHLPaymentWebController.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        assertEquals("https://pay.gameshop.example/m_order.html?payStatus=1", web.getLastLoadedUrl());
        // The page's JS bridge, registered as AndroidInterface; the test calls its methods
        // directly, as the page's script would.
        return (WHLPaymentWebController.JsInteration) web.getJavascriptInterface("AndroidInterface");
    }

    private void h5PageQueriesOrderOnPayCompletion() throws Exception {
        WHLPresentController pay = openPayScreen();
        WHLPaymentWebController.JsInteration js = openH5Page();
        JSONObject params = new JSONObject(js.paymentParams());
        String orderId = params.getString("orderNum");
        String h5Url = params.getString("h5Url");
        // The h5Url points at the server's /order/h5 with the pay type and the order id.
        assertTrue(h5Url.startsWith(server.baseUrl() + "/order/h5?payType=9&") && h5Url.contains("out_trade_no=" + orderId));
        // redirect_url is percent-encoded and carries payStatus=0, while the page itself was
        // loaded with payStatus=1.
        assertTrue(h5Url.endsWith("&redirect_url=https%3A%2F%2Fpay.gameshop.example%2Fm_order.html%3FpayStatus%3D0"));
        assertEquals("￥6.00", params.getString("orderMoney"));
        assertEquals("2", params.getString("payWay"));
        // Marked before payCompletion, whose /order/orderQuery must then find status 3.
        server.markPaid(orderId);
        js.payCompletion();
        awaitLog("WHLGamePay", "status=3", "payType=9");
        // Both are awaited together, as the screen closes and the toast shows after the query
        // answers.
        await(() -> pay.isFinishing() && "支付成功".equals(lastToast()));
    }

    private void h5PageClosedIsPayCancelled() {
        openPayScreen();
        // Closing the page without paying ends in OnPayFailed with 取消支付, not in an order query.
        openH5Page().closePage();
        awaitLog("WHLGamePay", "OnPayFailed ============取消支付");
    }
}
