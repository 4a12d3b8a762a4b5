package com.ixrebex.whlsdkcore.tools;

import android.app.Activity;
import android.content.res.Resources;

public class WHLUtil {

    /**
     * Static, so the activity stays referenced until setContext replaces it.
     */
    private static Activity activity;

    public static  void setContext(Activity context){
        activity = context;
    }

    public static Activity getContext(){
        return activity;
    }

    /**
     * Transform dp to px
     * @param dpValue
     *            dpValue
     * @return pxValue
     */
    public static int dp2px(int dpValue) {

        // Uses system density. Adding 0.5 rounds to nearest for non-negative values, e.g. 10dp at
        // 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Transform px to dp
     * @param pxValue
     *            pxValue
     * @return dpValue
     */
    public static int px2dp(int pxValue) {
        // E.g. 31px at density 2.0 gives 15.5 + 0.5, so 16.
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
