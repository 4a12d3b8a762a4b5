/*
 * Static helpers for network requests: MD5 parameter signing, dispatch to the shared ThreadPool
 * executor, and device facts with a fallback whenever a value can't be read. The signature skips
 * null values just as HttpGet.encodeForm does, so signed and sent parameters line up.
 */
package com.ixrebex.whlsdkcore.net.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ixrebex.whlsdkcore.net.ThreadPool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求用到的工具：签名、子线程执行、设备信息。
 */
public class GUtils {
    private static final String TAG = "GUtils";
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * 请求签名：map 中除 sign 外值不为 null 的参数按 key 升序拼成 k1=v1&k2=v2，
     * 末尾加 &key=appKey（无参数时只有 key=appKey），取 UTF-8 字节的 MD5，小写十六进制。
     * 例：{b=2, a=1}，appKey "K" -> md5("a=1&b=2&key=K")
     */
    public static String md5Sign(Map<String, ?> params, String appKey) {
        List<String> keys = new ArrayList<String>();
        for (String k : params.keySet()) {
            // Dropping nulls keeps the signature in step with HttpGet.encodeForm, which also
            // leaves null values out of the request.
            if (!"sign".equals(k) && params.get(k) != null) {
                keys.add(k);
            }
        }
        // Sorted by UTF-16 code unit, so capitals come first: "B" sorts before "a".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            // Values go through String.valueOf without URL encoding, so 2 signs as "2" and "a b"
            // signs with its raw space.
            sb.append(k).append('=').append(String.valueOf(params.get(k))).append('&');
        }
        sb.append("key=").append(appKey);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x keeps leading zeros, so every digest is 32 hex
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 在共用线程池中执行，不占用调用线程
     */
    public static void runInThread(Runnable runnable) {
        // The task runs later on a pool thread; when all threads are busy and 128 tasks wait, the
        // pool's rejection handler takes over.
        ThreadPool.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    /**
     * 设备唯一标识：ANDROID_ID，取不到时用生成并保存的 UUID
     */
    public static String getUniDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored UUID.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_uuid", null);
        // Created once and saved with apply, which writes asynchronously; later calls find it and
        // return the same value until app data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * WiFi 的 MAC 地址；取不到（无权限、无 WiFi）时返回 02:00:00:00:00:00
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // An empty or null address also gives DEFAULT_MAC, as does any exception.
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            Log.d(TAG, "getMacAddress: " + e);
        }
        return DEFAULT_MAC;
    }

    /**
     * 屏幕密度 dpi，例如 "480"
     */
    public static String getScreenDpi(Context context) {
        // densityDpi is an int, returned as its decimal string.
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
