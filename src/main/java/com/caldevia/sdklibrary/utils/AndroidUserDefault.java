/*
 * Persists Java-serialized objects as uppercase hex strings in the "sdk_data" SharedPreferences
 * file. saveObject serializes an object with ObjectOutputStream, hex-encodes it with
 * bytesToHexString and commits it. readObject reverses this with StringToBytes and
 * ObjectInputStream, returning null when the key is missing, the value is empty or reading fails.
 * getSelectedPay reads the entry stored under "app_pay_info" through PluginManager's activity and
 * returns its payType, or PayTypeUndefined if nothing is stored. Stored objects must be
 * Serializable and their class must still be loadable when read back.
 */
package com.caldevia.sdklibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.caldevia.sdklibrary.Model.InPayItem;
import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.sdkEnum.InPayType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class AndroidUserDefault {


    /**
     * Used as a key inside the preferences file, not as a file name.
     */
    public static final String FILENAME_KEY_PAY = "app_pay_info";

    /**
     * The preferences file name shared by saveObject and readObject.
     */
    public static final String FILENAME_DATA_INFO = "sdk_data";


    public static InPayType getSelectedPay() {
        Activity activity = PluginManager.getInstance().activity;

        Object s = AndroidUserDefault.readObject(activity, FILENAME_KEY_PAY);

        if (s == null) {
            return InPayType.PayTypeUndefined;
        }

        // Assumes the entry under this key is an InPayItem; any other stored type throws
        // ClassCastException here.
        InPayItem item = (InPayItem) s;
        return item.payType;
    }

    /**
     * 保存对象到SharedPreferences
     *
     * @param context    上下文
     * @param key        key
     * @param saveObject 保存对象
     */
    public static void saveObject(Context context, String key, Object saveObject) {
        try {
            // 获取SharedPreferences对象
            SharedPreferences sharedPreferences = context.getSharedPreferences(FILENAME_DATA_INFO, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(saveObject);
            // 将字节流编码成16进制字符串
            String hexString = bytesToHexString(baos.toByteArray());
            editor.putString(key, hexString);
            // commit writes synchronously; its success flag is ignored.
            editor.commit();
        } catch (Exception e) {
            // Any failure, such as a non-Serializable object, is only logged, and nothing is
            // written for the key.
            e.printStackTrace();
            Log.e("", "保存obj失败" + e.getMessage());
        }
    }


    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(src.length);
        for (int i = 0; i < src.length; i++) {
            // Masking maps negative bytes to 0..255 so toHexString yields at most two digits, e.g.
            // byte -1 becomes 255, which becomes "FF".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits so every byte takes exactly two characters, e.g. 10 becomes "a",
            // which becomes "0A".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase());
        }
        return stringBuilder.toString();
    }


    /**
     * 获取保存对象
     *
     * @param context 上下文
     * @param key     key
     */
    public static Object readObject(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(FILENAME_DATA_INFO, context.MODE_PRIVATE);
            if (sharedPreferences.contains(key)) {
                String objectVal = sharedPreferences.getString(key, "");
                // An empty stored string is treated as no object instead of being deserialized.
                if (objectVal.isEmpty() || objectVal == null) {
                    return null;
                }
                byte[] buffer = StringToBytes(objectVal);

                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // Returns the deserialized object as Object; callers cast it to the type they
                // saved.
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or when one of the caught exceptions occurred.
        return null;
    }

    /***
     * 将16进制数据转换为byte数组
     * @param hexString 表示byte数据的16进制字符串
     * @return 与字符串对应的byte数组
     */
    public static byte[] StringToBytes(String hexString) {
        hexString = hexString
                .toUpperCase().trim();
        // Each byte needs two characters, so an odd length is rejected with null.
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        // The index advances twice per byte, once here and once inside the body, so each pass
        // consumes one hex pair.
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;// 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); ////两位16进制数中的第一位(高位*16)
            int int_ch1;
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch1 = (hex_char1 - 48) * 16; //// 0 的Ascll - 48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16; //// A 的Ascll为65，减55得10
            else
                return null;
            i++;
            char hex_char2 = hexString.charAt(i); ///两位16进制数中的第二位(低位)
            int int_ch2;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch2 = (hex_char2 - 48); //// 0 的Ascll - 48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55; //// A 的Ascll为65，减55得10
            else
                return null;
            // The high digit is already multiplied by 16, e.g. "7F" gives 7×16 + 15 = 127.
            int_ch = int_ch1 + int_ch2;
            // i now points at the second character of the pair, so i/2 is the pair index (i=1→0,
            // i=3→1); values above 127 wrap, e.g. "FF" gives 255, stored as -1.
            retData[i / 2] = (byte) int_ch;//将转化后的数放入Byte里
        }
        return retData;
    }

}
