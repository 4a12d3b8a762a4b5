// Stand-in for the SolarEngine analytics SDK's SolarEngineManager, written from WHLRLStatistics.
// Nothing is sent anywhere: initialize reports 0 (success) when it gets the app key preInit was
// given (1 otherwise), and every tracked event model is kept, in order, in trackedEvents for a
// test to read.
package com.reyun.solar.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SolarEngineManager {
    private static final String TAG = "SolarEngineManager";
    private static final SolarEngineManager sharedInstance = new SolarEngineManager();

    public final List<Object> trackedEvents = Collections.synchronizedList(new ArrayList<Object>());
    public String preInitAppKey;
    public String appKey;
    public SolarEngineConfig config;
    public boolean initialized;
    private final JSONObject attribution = new JSONObject();

    public static SolarEngineManager getInstance() {
        return sharedInstance;
    }

    public void preInit(Context context, String appKey) {
        preInitAppKey = appKey;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        this.config = config;
        initialized = !TextUtils.isEmpty(appKey) && appKey.equals(preInitAppKey);
        Log.d(TAG, "initialize " + appKey + " " + initialized);
        callback.onInitializationCompleted(initialized ? 0 : 1);
    }

    /**
     * No install is attributed here, so the attribution is empty.
     */
    public JSONObject getAttribution() {
        return attribution;
    }

    public void trackAppRegister(SERegisterEventModel eventModel) {
        track(eventModel);
    }

    public void trackAppLogin(SELoginEventModel eventModel) {
        track(eventModel);
    }

    public void trackPurchase(SEPurchaseEventModel eventModel) {
        track(eventModel);
    }

    private void track(Object eventModel) {
        Log.d(TAG, "track " + eventModel.getClass().getSimpleName());
        trackedEvents.add(eventModel);
    }
}
