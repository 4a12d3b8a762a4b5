/*
 * Static UI helpers for a shared loading dialog and for toasts. The isShowLoading flag pairs
 * showing with hiding, so hiding without a prior show does nothing. Toasts are posted to the UI
 * thread of PluginManager's activity, so they can be called from worker threads such as the
 * payment callbacks.
 */
package com.caldevia.sdklibrary.sdkTools;

import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caldevia.sdklibrary.manager.PluginManager;
import com.caldevia.sdklibrary.view.InLoading;

public class InTool {

    private static InTool insrance;

    private WindowManager mwWindowManager;

    private FrameLayout mForewarnLayout;

    private String hintMsg = "正在加载";//提示信息

    private boolean isShowing = false;

    public static boolean isShowLoading = false;//是否正在加载

    public static InTool getInsrance() {
        if (insrance == null) {
            insrance = new InTool();
        }
        return insrance;
    }

    /**
     * One dialog instance is reused for every show, with the message replaced each time.
     */
    public static final InLoading loading = new InLoading();

    public static void ShowLoadingWithMessage(AppCompatActivity activity, String message) {
        isShowLoading = true;
        loading.setHintMsg(message);
        loading.show(activity.getSupportFragmentManager(), "loading");
    }

    public static void HiddenLoading() {
        if (isShowLoading) {
            loading.dismiss();
            // Since the guard above ensures the flag is true here, this sets it back to false.
            isShowLoading = !isShowLoading;
        }
    }

    public static void ShowMessage(final String msg) {
        PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PluginManager.getInstance().activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
