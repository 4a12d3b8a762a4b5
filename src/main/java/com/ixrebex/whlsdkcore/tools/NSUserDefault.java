/*
 * Persists SDK state in private SharedPreferences. saveObject turns any object into bytes with
 * Java serialization and stores them as an upper-case hex string; readObject rebuilds the object
 * through StringToBytes. The typed getters for the logged-in user and the chosen payment item read
 * through readObject, using the activity held in WHLSDKPlatform's config, so that config must be
 * set before they are called. The agreement flag lives in a separate preferences file as a plain
 * boolean.
 */
package com.ixrebex.whlsdkcore.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.enmu.WHLPayType;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.model.WHLPayItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public  class NSUserDefault {

    /**
     * Falls back to a fresh UserModel when nothing is stored or reading fails, so callers never
     * get null here.
     */
    public static UserModel getLoginUser() {
        UserModel userModel = (UserModel) NSUserDefault.readObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_USER);
        if (userModel == null){
            userModel = new UserModel();
        }
        return userModel;
    }

    /**
     * Defaults to false until saveAgreementStatus has run; nothing shown here sets it back to
     * false.
     */
    public static boolean getAgreementStatus() {
       return  WHLSDKPlatform.getInstance().config.activity.getSharedPreferences(SDKConstants.FILENAME_KEY_AGREEMENT, Context.MODE_PRIVATE).getBoolean("isAgreement", false);
    }

    public static void saveAgreementStatus() {
        SharedPreferences.Editor edit = WHLSDKPlatform.getInstance().config.activity.getSharedPreferences(SDKConstants.FILENAME_KEY_AGREEMENT, Context.MODE_PRIVATE).edit();
        edit.putBoolean("isAgreement", true);
        // commit writes to disk before returning, rather than in the background as apply does.
        edit.commit();
    }
    /**
     * Returns PayTypeUndefined when no payment item has been saved; otherwise the stored object
     * must be a WHLPayItem.
     */
    public static WHLPayType getSelectedPay(){
        Object selectedPay = NSUserDefault.readObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_PAY);
        if(selectedPay == null){
            return WHLPayType.PayTypeUndefined;
        }
        WHLPayItem whlPayItem = (WHLPayItem)selectedPay;
        return whlPayItem.payType;

    }

    /**
     * Every object shares the FILENAME_DATA_INFO file, keyed by str, so saving under an existing
     * key overwrites it. Any failure, such as a non-serializable object, is logged and nothing is
     * written.
     */
    public  static void  saveObject(Context context, String str, Object obj) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(SDKConstants.FILENAME_DATA_INFO, Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            new ObjectOutputStream(byteArrayOutputStream).writeObject(obj);
            edit.putString(str, bytesToHexString(byteArrayOutputStream.toByteArray()));
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "保存obj失败" + e.getMessage());
        }
    }
    /**
     * Each byte is masked with 255 so negative values map into 0..255, then padded to two digits.
     * Byte -1 gives "FF", and byte 10 gives "a", which is padded and upper-cased to "0A". Null
     * input gives null and an empty array gives an empty string.
     */
    public  static  String  bytesToHexString(byte[] src) {
        if (null == src) {
            return null;
        } else if (0 == src.length) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(src.length);
            for (byte aSrc : src) {
                String hexString = Integer.toHexString(aSrc & 255);
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString.toUpperCase());
            }
            return sb.toString();
        }
    }

    /**
     * Returns null when the key is absent, the stored string is empty, or deserialization throws
     * an IOException or ClassNotFoundException; the caller must cast the result.
     */
    public static Object readObject(Context context, String str) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SDKConstants.FILENAME_DATA_INFO, Context.MODE_PRIVATE);
            if (sharedPreferences.contains(str)) {
                String string = sharedPreferences.getString(str, "");
                if (!string.isEmpty() && string != null) {
                    return new ObjectInputStream(new ByteArrayInputStream(StringToBytes(string))).readObject();
                }
            }
            return null;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Parses an upper-case hex string; returns null on odd length or a non-hex character.
    public static byte[] StringToBytes(String src) {
        String hexString = src.toUpperCase().trim();
        int len = hexString.length();
        if (len % 2 != 0) {
            return null;
        }
        char[] allchar = hexString.toCharArray();
        byte[] bytbuf = new byte[len / 2];
        // Each pass consumes two characters: i points at the high nibble, is advanced inside the
        // body to the low nibble, and the loop step then moves it to the next pair.
        for (int i = 0; i < allchar.length; i++) {
            int highChar = allchar[i];
            // Digits 48..57 map to 0..9, and letters 65..70 map to 10..15 by subtracting 55.
            if (highChar >= 48 && highChar <= 57) {
                highChar -= 48;
            } else if (highChar < 65 || highChar > 70) {
                return null;
            } else {
                highChar -= 55;
            }
            i++;
            int lowChar = allchar[i];
            if (lowChar >= 48 && lowChar <= 57) {
                lowChar -= 48;
            } else if (lowChar < 65 || lowChar > 70) {
                return null;
            } else {
                lowChar -= 55;
            }
            // After the inner increment i is odd, so i / 2 is the pair index: characters 0 and 1
            // fill byte 0, giving 0*16+10 = 10 for "0A".
            bytbuf[i / 2] = (byte) (highChar * 16 + lowChar);
        }
        return bytbuf;
    }

}
