/*
 * Static helpers for reading asset files and for the stored agreement flag. Asset reads log and
 * swallow every exception instead of throwing. The flag lives in the private preferences file
 * sdk_agreement under isAgreement; saveAgreement only writes true and getAgreement defaults to
 * false, so stored consent lasts until app data is cleared.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
    private static final String TAG = "SDKTools";

    /**
     * Reads a properties file from assets; an unreadable file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> configs = new HashMap<String, String>();
        try {
            InputStream in = context.getAssets().open(assetName);
            Properties prop = new Properties();
            // The UTF-8 reader matters: Properties.load on a raw stream reads ISO-8859-1 and would
            // garble Chinese values.
            prop.load(new InputStreamReader(in, "UTF-8"));
            for (String key : prop.stringPropertyNames()) {
                // A key written twice in the file keeps its last value, since Properties.load
                // overwrites earlier entries.
                configs.put(key, prop.getProperty(key));
            }
            in.close();
        } catch (Exception e) {
            Log.d(TAG, "读取配置失败:" + assetName);
        }
        return configs;
    }

    /**
     * The text of an asset file, or null when it can't be read.
     */
    public static String getAssetConfigs(Context context, String assetName) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a trailing newline and "\r\n" becomes "\n":
                // a file "a\r\nb" comes back as "a\nb\n".
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.d(TAG, "读取文件失败:" + assetName);
            return null;
        }
    }

    /**
     * 保存用户已同意协议
     */
    public static void saveAgreement(Activity activity) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("sdk_agreement", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isAgreement", true);
        // commit writes synchronously, so a getAgreement right after returns true.
        edit.commit();
    }

    public static boolean getAgreement(Context context) {
        return context.getSharedPreferences("sdk_agreement", Context.MODE_PRIVATE).getBoolean("isAgreement", false);
    }
}
