/*
 * Checks, under Robolectric, the two rules the requests and stored state rest on. md5Sign is
 * tested on one small map: its result must stay the same when a sign pair is added and must change
 * with the key, with any value or with any key name. The hex helpers of AndroidUserDefault and
 * NSUserDefault are checked byte by byte and on bad input, then each class saves an object into
 * the app's context and reads it back field by field.
 */
package com.ixrebex.whlsdkcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.sdkEnum.InPayType;
import com.caldevia.sdklibrary.utils.AndroidUserDefault;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules every request and the stored login and pay choice rest on (jobs 3-21): GUtils.md5Sign
 * covers every pair but sign, and the app key; AndroidUserDefault and NSUserDefault store objects
 * as hex and read them back, and refuse odd-length or non-hex text.
 */
@RunWith(RobolectricTestRunner.class)
public class SignAndStorageTest {

    @Test
    public void md5SignCoversEveryPairButSign() {
        Map<String, String> params = new HashMap<>();
        // b goes in first, yet the signed text in the expected value starts with a: the pairs are
        // signed in key order, whatever the map holds them in.
        params.put("b", "2");
        params.put("a", "1");
        String sign = GUtils.md5Sign(params, "K");
        assertEquals("b41ab19144a0a94a02d36efef0782aa5", sign); // md5("a=1&b=2&key=K")
        // A sign pair is left out of the signed text, so a request can carry its own sign without
        // changing it.
        params.put("sign", "x");
        assertEquals(sign, GUtils.md5Sign(params, "K"));
        assertNotEquals(sign, GUtils.md5Sign(params, "K2"));
        for (String k : new String[]{"a", "b"}) {
            Map<String, String> changed = new HashMap<>(params);
            changed.put(k, "9");
            assertNotEquals(sign, GUtils.md5Sign(changed, "K"));
            changed = new HashMap<>(params);
            // Renaming a to a2 with the same value signs "a2=1&b=2&key=K", so the key names are
            // covered, not only the values.
            changed.put(k + "2", changed.remove(k));
            assertNotEquals(sign, GUtils.md5Sign(changed, "K"));
        }
    }

    @Test
    public void hexRoundTrip() {
        // 0 and 10 check the leading zero, -1 and -128 the bytes with the top bit set, giving FF
        // and 80, not negative numbers.
        byte[] bytes = {0, 10, -1, 127, -128};
        assertEquals("000AFF7F80", AndroidUserDefault.bytesToHexString(bytes));
        assertEquals("000AFF7F80", NSUserDefault.bytesToHexString(bytes));
        // Reading accepts lowercase digits, though writing gives uppercase.
        assertArrayEquals(bytes, AndroidUserDefault.StringToBytes("000aff7f80"));
        assertArrayEquals(bytes, NSUserDefault.StringToBytes("000aff7f80"));
        // An odd length and a non-hex character in either position must each give null rather than
        // throw.
        for (String bad : new String[]{"0AF", "0G", "G0"}) {
            assertNull(bad, AndroidUserDefault.StringToBytes(bad));
            assertNull(bad, NSUserDefault.StringToBytes(bad));
        }
    }

    @Test
    public void storedObjectsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        InPayItem item = new InPayItem();
        item.name = "支付宝";
        item.payType = InPayType.PayTypeAliPay;
        // FILENAME_KEY_PAY is the key this class keeps the pay choice under; the same key is used
        // to read it back.
        AndroidUserDefault.saveObject(context, AndroidUserDefault.FILENAME_KEY_PAY, item);
        InPayItem readItem = (InPayItem) AndroidUserDefault.readObject(context, AndroidUserDefault.FILENAME_KEY_PAY);
        assertEquals("支付宝", readItem.name);
        assertEquals(InPayType.PayTypeAliPay, readItem.payType);

        UserModel user = new UserModel();
        user.userId = "10001";
        user.accessToken = "t1";
        user.isLogin = true;
        NSUserDefault.saveObject(context, "user_info", user);
        UserModel readUser = (UserModel) NSUserDefault.readObject(context, "user_info");
        assertEquals("10001", readUser.userId);
        assertEquals("t1", readUser.accessToken);
        assertTrue(readUser.isLogin);
        // A key never saved reads as null, not an exception.
        assertNull(NSUserDefault.readObject(context, "missing"));
    }
}
