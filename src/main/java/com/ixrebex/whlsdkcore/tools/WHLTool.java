/*
 * Static and instance helpers shared by the SDK's UI and setup code, most of them working through
 * the activity held in WHLSDKPlatform's config. Loading indicators come in two forms: a shared
 * WHLLoading fragment tracked by the isShowLoading flag, and a WHLDialogLoading dialog held by the
 * lazily created instance. The other helpers post toasts on the UI thread, log under the "WHL" tag
 * and copy JSON into maps. They also name the top running activity and read the SDK configuration
 * from the app's assets.
 */
package com.ixrebex.whlsdkcore.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.view.WHLDialogLoading;
import com.ixrebex.whlsdkcore.view.WHLLoading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WHLTool {

    /**
     * Set when the shared fragment is shown and cleared when it is hidden, so HiddenLoading
     * dismisses only once per show.
     */
    public static boolean isShowLoading = false;

    public static final  WHLLoading loading = new WHLLoading();

    private static WHLTool insrance;
    /**
     * Created on the first call and reused afterwards, so the dialog field below belongs to that
     * one instance.
     */
    public static WHLTool getInsrance() {
        if (insrance == null) {
            insrance = new WHLTool();
        }
        return insrance;
    }

    public static  void  ShowLoadingWithMessage(AppCompatActivity content ,String  msg){
        isShowLoading = true;
        loading.setHintMsg(msg);
        loading.show(content.getSupportFragmentManager(), "loading");
    }

    private WHLDialogLoading dialong=null;
    /**
     * Each call creates a new dialog and replaces the stored reference, so closeAlertLoadingDialog
     * can only dismiss the most recent one.
     */
    public  void  alertLoadingDialog(Activity content ,String  msg){
        WHLDialogLoading dialong =new WHLDialogLoading(content);
        dialong.setHintText(msg);
        this.dialong = dialong;
        this.dialong.show();
    }

    public  void  alertLoadingDialog(String  msg){
        // Skipped while the activity is finishing, so no dialog is shown on an activity that is
        // closing.
        if (!WHLSDKPlatform.getInstance().config.activity.isFinishing()) {
            WHLDialogLoading dialong =new WHLDialogLoading(WHLSDKPlatform.getInstance().config.activity);
            dialong.setHintText(msg);
            this.dialong = dialong;
            this.dialong.show();
        }
    }

    /**
     * The field is kept after dismissing, so a later call dismisses the same dialog again.
     */
    public void closeAlertLoadingDialog() {
        if (this.dialong != null) {
            this.dialong.dismiss();
        }
    }


    private boolean isShowing = false;
    private WindowManager mwWindowManager;
    private FrameLayout mForewarnLayout;
    public void dismissTwo() {
        // removeViewImmediate runs only while isShowing is true, and the flag is then cleared, so
        // the layout is removed at most once per show.
        if (isShowing) {
            mwWindowManager.removeViewImmediate(mForewarnLayout);
            isShowing = false;
        }
    }

    public  static void  HiddenLoading(){

        if (isShowLoading){
            loading.dismiss();
            isShowLoading = !isShowLoading;
        }
    }

    /**
     * String concatenation turns a null obj into the text "null".
     */
    public static void NSLog(String message,Object obj){
        Log.d("WHL",message+obj);
    }

    public static void ShowMessage(final  String  msg){
        // Toast must be shown on the UI thread, so it is posted there. A null config or activity
        // is only logged.
        if (WHLSDKPlatform.getInstance().config == null || WHLSDKPlatform.getInstance().config.activity == null) {
            NSLog("请先进行初始化操作",1);
            return;
        }
        WHLSDKPlatform.getInstance().config.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because config may be replaced or cleared between posting the task
                // and running it.
                if (WHLSDKPlatform.getInstance().config != null && WHLSDKPlatform.getInstance().config.activity != null){
                    Toast.makeText(WHLSDKPlatform.getInstance().config.activity, msg, Toast.LENGTH_SHORT).show();
                }else {
                    NSLog("请先进行初始化操作",1);
                }
            }
        });
    }

    /**
     * Only top-level keys are copied; nested objects and arrays stay as org.json values. Invalid
     * JSON is logged and yields an empty map rather than null.
     */
    public static Map JsonToMap(String jsonStr) {
        Map map = new HashMap<String, Object>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            Object value = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getTopActivity(Context context) {
        ActivityManager am = ( ActivityManager )context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the front task and cuts its top activity name after the last dot, so
        // "com.example.MainActivity" gives "MainActivity"; an empty list gives null.
        List< ActivityManager.RunningTaskInfo > run_list = am.getRunningTasks(1);
        if (!run_list.isEmpty() && run_list != null) {
            String topActivityName= run_list.get(0).topActivity.getClassName();
            String[] classes  = topActivityName.split("\\.");
            return  classes[classes.length-1];
        }
        return null;
    }

    /**
     * Reads assets/WHLSDKConfig.json as UTF-8 and joins its lines without separators. org.json
     * parses the text first, and its re-serialized form is then parsed by fastjson into the
     * returned Map. A missing file or invalid JSON returns null.
     */
    public static Map getSDKConfig(Activity  activity) {
        try (InputStreamReader inputStreamReader = new InputStreamReader(
                activity.getAssets().open("WHLSDKConfig.json"), "UTF-8")) {
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuffer jsonString = new StringBuffer();

            String line;
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
            JSONObject json = new JSONObject(jsonString.toString());
            String jsonStr = json.toString();
            Map parse = (Map) JSON.parse(jsonStr);
            return parse;
        } catch (Exception e) {
            return null;
        }
    }


}
