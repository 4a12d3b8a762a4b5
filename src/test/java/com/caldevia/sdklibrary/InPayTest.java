/*
 * Runs generic pay end to end as one flow. The flow starts with consent, then a pay attempt before
 * login, a channel login handover, and then three paid orders (Alipay, H5 page, WeChat). Each step
 * opens the pay screen from payJson through InPayManager, drives its buttons, and checks both the
 * server's recorded order and what reaches the game. Later steps depend on state left by earlier
 * ones: the agreement, the framework token and the saved pay method. That is why they run in order
 * within one test method.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.controller.InPaymentWebController;
import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.InPayManager;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.manager.SDKServiceReturn;
import com.caldevia.sdklibrary.sdkEnum.InPayType;
import com.caldevia.sdklibrary.utils.AndroidUserDefault;
import com.ixrebex.whlsdkcore.PayTestBase;
import com.ixrebex.whlsdkcore.controller.WHLPaymentWebController;

import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 17: generic pay without a pay plugin, started as GameInterface.pay starts it:
 * InPayManager.StartPayPresentController -> InPresentController (InPayFragment, InPayItemFragment)
 * -> /order/create on the framework server -> Alipay / H5 page (InPaymentWebController) / WeChat
 * -> InPayManager.searchOrderStatus (from the H5 page, and on return from WeChat) -> PaySuccess
 * to the game (SendToGameMessage; the native path only logs it, so it is read from that log).
 * Generic pay sends the framework's own token: the channel's login hands over through
 * SDKServiceReturn.LoginCompleteHandleSuccess (isPtdf), which sets it.
 */
public class InPayTest extends PayTestBase {
    /**
     * The pay request for the current step; each step rewrites PAY_JSON's fields before opening
     * the screen.
     */
    private String payJson;

    private static String text(InPresentController screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the pay method list from the pay screen and picks a row, which leads back. */
    private static void pick(InPresentController pay, int row) {
        // The method button opens the list, and the looper must idle before the ListView exists to
        // be clicked.
        pay.findViewById(R.id.pay_item_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 ends up as the WeChat label and row 1 as the Alipay label, as the later assertions
        // show; the second idle lets the screen return and redraw the button.
        shadowOf((ListView) pay.findViewById(R.id.pay_item_listView)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InPresentController openPayScreen() {
        // Each call starts a fresh pay screen with the current payJson, and launchNext checks that
        // InPresentController is what the SDK started.
        InPayManager.getInstance().StartPayPresentController(payJson);
        return launchNext(InPresentController.class);
    }

    /** Robolectric resets the host between test methods while the SDK keeps its singletons, so one flow. */
    @Test
    public void genericPay() throws Exception {
        // main is the field inherited from PayTestBase; setTop makes it the task's top so the
        // SDK's first screen starts from it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setTop(main);
        // The first launch is the consent screen; agreeing is needed before any pay screen can
        // open.
        launchNext(InPresentController.class).findViewById(R.id.button_agree).performClick();
        // The consent screen finished, so main is made the top again before the next screen is
        // launched.
        setTop(main);
        payBeforeLoginIsRefused();
        // Hands a channel login over with isPtdf true, which per the class comment sets the
        // framework token that generic pay sends.
        SDKServiceReturn.getInstance().LoginCompleteHandleSuccess("{}", "channel-token-1", ServiceType.LoginSuccess, true);
        await(() -> GameSide.got("LoginSuccess"));
        // the game's pay request names its logged-in user
        payJson = PAY_JSON.replace("\"77\"}", "\"" + PluginManager.getInstance().uID + "\"}");

        // The three paid flows run after login because each needs the token set above.
        alipayFromPickedMethod();
        h5PagePaidOrderIsPaySuccess();
        wechatPaidOrderIsQueriedOnReturn();
    }

    /** No login yet: the order request is signed with the app's key and refused for its missing token. */
    private void payBeforeLoginIsRefused() {
        // Three replacements: product id 1001 becomes gem-60, the product name changes, and the
        // user id 77 becomes empty, so the request names no logged-in user.
        payJson = PAY_JSON.replace("\"1001\"", "\"gem-60\"").replace("\"钻石\"", "\"宝石60\"").replace("\"77\"}", "\"\"}");
        InPresentController pay = openPayScreen();
        // The server's order ids are taken before the tap, so an equal set afterwards proves no
        // order was created.
        Set<String> before = orderIds();
        pay.findViewById(R.id.pay_recharge_sure_button).performClick();
        await(() -> "token无效".equals(lastToast()));
        assertEquals(before, orderIds());
        pay.finish();
    }

    private void alipayFromPickedMethod() throws Exception {
        InPresentController pay = openPayScreen();
        // The amount and default method are checked before picking, so the pick below is seen to
        // change the method.
        assertEquals("￥6.00", text(pay, R.id.pay_money_number_textView));
        assertEquals("微信支付", text(pay, R.id.pay_item_button));
        pick(pay, 1);
        assertEquals("支付宝支付", text(pay, R.id.pay_item_button));

        Set<String> before = orderIds();
        // Sets the result PayTask will hand back for the next payment, so the flow reaches its
        // success toast without a real Alipay app.
        PayTask.setNextResultStatus("9000");
        pay.findViewById(R.id.pay_recharge_sure_button).performClick();
        // newOrder finds the order id that appeared since before, which ties the tap to exactly
        // one server order.
        String orderId = newOrder(before);
        await(() -> pay.isFinishing());
        assertEquals("支付成功", lastToast());
        // The server's record is checked too, so the fields the SDK sent are verified where they
        // arrived, not only on the client.
        JSONObject order = server.orders.get(orderId);
        assertEquals("1001", order.getString("gameAppId"));
        assertEquals(1, order.getInt("payType"));
        assertEquals("official", order.getString("channelKey"));
        // The order string handed to Alipay must carry the same id as the server's order.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + orderId));
    }

    private void h5PagePaidOrderIsPaySuccess() throws Exception {
        InPayItem h5 = new InPayItem();
        h5.name = "支付宝H5支付";
        h5.payType = InPayType.PayTypeAliPayH5;
        // Saving an H5 item under app_pay_info makes the next pay screen open with H5 pay as its
        // chosen method, so no pick is needed.
        AndroidUserDefault.saveObject(PluginManager.getInstance().activity, "app_pay_info", h5);
        InPresentController pay = openPayScreen();
        pay.findViewById(R.id.pay_recharge_sure_button).performClick();
        InPaymentWebController page = launchNext(InPaymentWebController.class);
        // The page exposes this object to its JavaScript as AndroidInterface; the test calls it as
        // the page's script would.
        WHLPaymentWebController.JsInteration js = (WHLPaymentWebController.JsInteration)
                shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("AndroidInterface");
        // paymentParams is what the page would read to pay, and its orderNum is the server order
        // created by the tap.
        String orderId = new JSONObject(js.paymentParams()).getString("orderNum");
        // The order is marked paid before payCompletion so the status query that follows finds it
        // paid.
        server.markPaid(orderId);
        js.payCompletion();
        // The native PaySuccess path only logs, so the game-facing result is read from that log
        // line; payType=9 picks the H5 order's line and status=3 is checked inside it.
        assertTrue(awaitLog("SDKServiceReturn", "PaySuccess: ", "payType=9").contains("status=3"));
        await(() -> pay.isFinishing() && "支付成功".equals(lastToast()));
        // Closing the page is separate from payment success; the page finishes only when its
        // script asks.
        js.closePage();
        assertTrue(page.isFinishing());
    }

    private void wechatPaidOrderIsQueriedOnReturn() throws Exception {
        // WeChat must look installed, otherwise the SDK does not take the WeChat path.
        installWeChat();
        InPresentController pay = openPayScreen();
        // The H5 item saved by the previous step is still the stored choice, so WeChat is picked
        // back explicitly.
        pick(pay, 0);
        assertEquals("微信支付", text(pay, R.id.pay_item_button));
        Set<String> before = orderIds();
        pay.findViewById(R.id.pay_recharge_sure_button).performClick();
        String orderId = newOrder(before);
        payInWeChat(pay, orderId);
        // The server order's numeric id narrows the log match to this order, since earlier steps
        // also logged PaySuccess.
        awaitLog("SDKServiceReturn", "PaySuccess: ", "payType=3", "id=" + server.orders.get(orderId).getInt("id"));
        await(() -> pay.isFinishing());
    }
}
