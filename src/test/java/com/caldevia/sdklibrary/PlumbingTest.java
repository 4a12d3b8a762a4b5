/*
 * Tests small Android pieces directly, outside the SDK flows. One test covers the WeChat
 * app-register receivers, checked through the broadcasts they send. Another covers the WeChat pay
 * entry activity's finishing on both its launch paths. A third covers AndroidDiskUtil's size
 * figures from registered StatFs numbers, including a block total too large for an int.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.caldevia.sdklibrary.utils.AndroidDiskUtil;
import com.caldevia.sdklibrary.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job 22: WeChat AppRegister receivers and WXPayEntryActivity (real WeChat open SDK).
 * Job 23: AndroidDiskUtil's space figures.
 */
public class PlumbingTest extends GameHostBase {

    @Test
    public void bothReceiversRegisterTheAppWithWeChat() {
        // The refresh broadcast reaches every receiver registered for it; each should answer with
        // a register broadcast.
        app().sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        shadowOf(Looper.getMainLooper()).idle();
        // A set, so the order of the two receivers does not matter and each distinct app id counts
        // once.
        Set<String> registered = new HashSet<>();
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(sent.getAction())) {
                registered.add(sent.getStringExtra(ConstantsAPI.CONTENT));
            }
        }
        // Two different app ids are expected, one per receiver.
        assertEquals(Set.of("weixin://registerapp?appid=YOUR_WX_APP_ID", "weixin://registerapp?appid=YOUR_WECHAT_APP_ID"), registered);
    }

    @Test
    public void payEntryTakesWeChatsResultAndFinishes() {
        // Started with a pay result, the activity handles it during creation and finishes.
        WXPayEntryActivity created = Robolectric.buildActivity(WXPayEntryActivity.class, payResult()).setup().get();
        assertTrue(created.isFinishing());

        // Started with a plain intent it has nothing to handle and stays open, which is what lets
        // newIntent be tested next.
        ActivityController<WXPayEntryActivity> open = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app(), WXPayEntryActivity.class)).setup();
        assertFalse(open.get().isFinishing());
        // A result arriving through newIntent to the open activity must also end it.
        open.newIntent(payResult());
        assertTrue(open.get().isFinishing());
    }

    /** A pay response as WeChat delivers it to the app's WXPayEntryActivity. */
    private static Intent payResult() {
        // errCode 0 with a prepay id; toBundle writes these as the extras WeChat's SDK reads back.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "wx20240101000000000001";
        Bundle extras = new Bundle();
        // The extras added below carry the token, content, SDK version, package and checksum that
        // the WeChat SDK reads with the result.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent(app(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void diskSpaceFigures() {
        // 1,000,000 blocks of 4096 bytes: 4,096,000,000 bytes, past an int.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1200000, 1000000);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1048576, 600000, 524288);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1,000,000 available blocks of 4096 bytes come to 4,096,000,000 bytes, divided by 1024
        // twice gives 3906.25, truncated to 3906; the free block count, 1,200,000, is not the one
        // used.
        assertEquals(3906, AndroidDiskUtil.getSDCardAvailableSize());
        // 1,048,576 blocks of 4096 bytes come to 4,294,967,296 bytes, which is 4096 after dividing
        // by 1024 twice.
        assertEquals(4096, AndroidDiskUtil.getSystemTotalSize());
        // 524,288 available blocks of 4096 bytes come to 2,147,483,648 bytes, which is 2048 after
        // dividing by 1024 twice.
        assertEquals(2048, AndroidDiskUtil.getSystemAvailableSize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With external storage unmounted the method gives -1 instead of a size.
        assertEquals(-1, AndroidDiskUtil.getSDCardAvailableSize());
    }
}
