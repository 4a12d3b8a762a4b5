/*
 * Holds SDK configuration and session values in one lazily created instance and loads plugins by
 * number. InitConfig needs activity set first; it reads sdk_developer_config.properties into
 * sdkParams and parses sdk_plugin_config.xml into a map from plugin type to class name. The
 * getters then create the user (1), pay (2) and statistics (3) plugins by reflection on first use.
 * They also read the app id, key, channel id and channel name from sdkParams once and cache them.
 */
package com.caldevia.sdklibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.caldevia.sdklibrary.Inter.ISDKPay;
import com.caldevia.sdklibrary.Inter.ISDKStatistics;
import com.caldevia.sdklibrary.Inter.IUser;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.SDKParams;
import com.caldevia.sdklibrary.SDKTools;
import com.caldevia.sdklibrary.controller.InPresentController;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginManager {
    private static PluginManager instance;
    private String TAG = "PluginManager";
    /**
     * appKey
     */
    public String appKey;
    /**
     * gameAppId
     */
    public String gameAppId;
    /**
     * channelId
     */
    public String channelId;
    /**
     * channelName
     */
    public String channelName;

    public Activity activity;

    public String accessToken;

    public String uID;


    public ISDKStatistics sdkStatistics;

    public boolean isShowAgreement = true;

    public InPresentController presentController;

    public IUser sdkServiceUser;

    public ISDKPay sdkPay;
    /**
     *  * 当前渠道支持的插件
     */
    private Map<Integer, String> supportedPlugins;

    public Boolean isGameInitSDK;
    public SDKParams sdkParams;

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }




    /**
     * Creates a fresh map on each call, so running it again drops earlier entries; activity must
     * already be set because both asset reads use it.
     */
    public void InitConfig(){
        supportedPlugins = new HashMap();
        sdkParams = getSDKParams(activity);
        sdkParams.getString("productCode");
        loadPluginInfo(activity);
    }

    public SDKParams getSDKParams(Context ctx) {
        Map props = SDKTools.getAssetPropConfig(ctx, "sdk_developer_config.properties");

        return new SDKParams(props);
    }

    public void loadPluginInfo(Context ctx) {
        String xml = SDKTools.getAssetConfigs(ctx, "sdk_plugin_config.xml");
        if (xml == null) {
            Log.e("U8SDK", "fail to load plugin_config.xml");
            return;
        }
        Log.e("U8SDK========>", xml);
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlPullParser.getName();
                    // Attributes are read by position, not by name: the first is the class name
                    // and the second the type. <plugin name="a.B" type="2"/> maps 2 to "a.B", and
                    // a repeated type keeps the later name.
                    if ("plugin".equals(tagName)) {
                        String name = xmlPullParser.getAttributeValue(0);
                        int type = Integer.parseInt(xmlPullParser.getAttributeValue(1));
                        supportedPlugins.put(type, name);

                        Log.d("U8SDK", "Curr Supported Plugin: " + type + "; name:" + name);
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the class name for the type, builds the plugin through its no-argument constructor,
     * then gives it the activity and a new SDKServiceReturn. Any exception, such as an unknown
     * type or class, yields null.
     */
    private Object initPluginForType(String type) {
        try {
            String pluginName = supportedPlugins.get(Integer.parseInt(type));
            Plugin p = null;
            if (Class.forName(pluginName) != null) {
                p = (Plugin) Class.forName(pluginName).newInstance();

            }

            p.activity = activity;
            p.sdkServiceReturn = new SDKServiceReturn();
            return p;
        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.getMessage());
            return null;
        }
    }

    /**
     * The cache only holds a non-null plugin, so when loading fails every later call tries the
     * reflection again.
     */
    public IUser getSdkServiceUser(){
        if (this.sdkServiceUser == null) {
            sdkServiceUser = (IUser) initPluginForType("1");
        }
        return sdkServiceUser;
    }

    public ISDKPay getSdkPay(){
        if(this.sdkPay == null){
            sdkPay = (ISDKPay) initPluginForType("2");
        }
        return sdkPay;
    }

    public interface EventCallback {
        void completeHandle();
    }

    public EventCallback eventCallback;




    public ISDKStatistics getSDKStatistics(){
        if(this.sdkStatistics == null){
            sdkStatistics = (ISDKStatistics) initPluginForType("3");
        }
        return sdkStatistics;
    }

    /**
     * Each value is read from sdkParams on first use and cached; a field already set by other code
     * is returned as is.
     */
    public String getChannelId(){
        if(channelId == null) {
            channelId = sdkParams.getString("SDK_Channel");
        }
        return channelId;
    }
    public String getGameAppId(){
        if(gameAppId == null) {
            gameAppId = sdkParams.getString("SDK_APPID");
        }
        return gameAppId;
    }
    public String getAppKey(){
        if(appKey == null) {
            appKey = sdkParams.getString("SDK_APPKEY");
        }
        return appKey;
    }
    public String getChannelName(){
        if(channelName == null) {
            channelName  = sdkParams.getString("SDK_ChannelName");
        }
        return channelName;
    }
    public Activity getActivity(){
        return activity;
    }
}
