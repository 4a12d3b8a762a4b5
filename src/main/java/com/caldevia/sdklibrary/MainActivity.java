/*
 * Startup activity that registers itself as PluginManager's activity, loads the configuration,
 * installs a logging consent hook when the game has set none, and opens InPresentController on the
 * agreement screen when the agreement is enabled and not yet stored. The static permission helper
 * reads that registered activity, so it can only run after onCreate.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caldevia.sdklibrary.controller.InPresentController;
import com.caldevia.sdklibrary.manager.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: hands itself to PluginManager, loads the configs and shows the consent screen until
 * the user has agreed.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private static final int PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginManager pluginManager = PluginManager.getInstance();
        // checkAndRequestPermissions takes its activity from this field, so it must not be called
        // before this assignment runs.
        pluginManager.activity = this;
        pluginManager.InitConfig();
        // The game may set its own hook; this one only logs that consent was given.
        if (pluginManager.eventCallback == null) {
            pluginManager.eventCallback = new PluginManager.EventCallback() {
                @Override
                public void completeHandle() {
                    Log.d(TAG, "用户已同意协议");
                }
            };
        }
        // SDKTools.getAgreement stays false until saveAgreement has stored consent, so the
        // agreement screen opens on every start until the user agrees; with isShowAgreement off it
        // never opens.
        if (pluginManager.isShowAgreement && !SDKTools.getAgreement(this)) {
            Intent intent = new Intent(this, InPresentController.class);
            intent.putExtra("show_view", "show_view_agreement");
            startActivity(intent);
        }
    }

    /**
     * Requests the permissions the manifest declares that are not granted yet.
     */
    public static void checkAndRequestPermissions() {
        Activity activity = PluginManager.getInstance().activity;
        List<String> needed = new ArrayList<String>();
        try {
            // Every permission the manifest requests; requestedPermissions is null when the
            // manifest declares none, hence the check below.
            String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (declared != null) {
                for (String permission : declared) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        needed.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e.getMessage());
        }
        // Only ungranted permissions are requested, all in one call; when everything is already
        // granted no system dialog appears.
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }
}
