/*
 * Base for the SDK managers: shared fields plus an empty showView, which WHLLoginManager
 * overrides.
 */
package com.ixrebex.whlsdkcore.manager;

import android.content.Context;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.controller.WHLPresentController;
import com.ixrebex.whlsdkcore.listener.WHLPayResultListener;
import com.ixrebex.whlsdkcore.tools.WHLPlugs;

public class WHLManager {
    public Object sharedInstance;

    /**
     * Captured once at construction from the platform config's activity, so later changes to that
     * activity are not seen here.
     */
    public Context context = WHLSDKPlatform.getInstance().config.activity;
    public WHLPayResultListener resultListener=null;
    public WHLPresentController presentController=null;
    public WHLPlugs sdkplug;

    public void showView(){

    };

}
