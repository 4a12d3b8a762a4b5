/*
 * Keeps one shared registry of plug objects built from configuration. initPlug reads the "Plugs"
 * map and instantiates each listed class by name through its no-argument constructor. It
 * initializes each plug through its pay, login or general listener and files it into plugsPay,
 * plugsLogin or plugsOther. Class names that fail in the Pay and Login groups are kept in
 * plugsError. The lookup methods scan those lists and return the first plug whose type matches;
 * initPlug reads the activity from WHLSDKPlatform's config, so that config must be set first.
 */
package com.ixrebex.whlsdkcore.tools;

import android.app.Activity;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.WHLSDKPlugs;
import com.ixrebex.whlsdkcore.enmu.WHLLoginType;
import com.ixrebex.whlsdkcore.enmu.WHLPayType;
import com.ixrebex.whlsdkcore.enmu.WHLPlugType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WHLPlugs {

    public  static  final WHLPlugs  sharedInstance = new WHLPlugs();

    public  static WHLPlugs getInstance(){
        return sharedInstance;
    }

    private Activity activity;
    /**
     * The lists are raw and hold WHLSDKPlugs instances in configuration order; the lookups cast
     * back to that type.
     */
    public ArrayList  plugsOther = new ArrayList();
    public ArrayList  plugsLogin = new ArrayList();
    public ArrayList  plugsPay = new ArrayList();
    public ArrayList  plugsError = new ArrayList();

    /**
     * Each group key is optional, every entry must carry a "plug_name" class name, and all plugs
     * receive the same "config" sub-map. The lists are only appended to, so a repeated call adds
     * further instances after the earlier ones.
     */
    public void initPlug(Map<String,Object> config){
        activity =  WHLSDKPlatform.getInstance().config.activity;
        Map<String, List> plugsMap = (Map<String, List>) config.get("Plugs");
        if (plugsMap.containsKey("Pay")){
            List<Map>  plugs = plugsMap.get("Pay");
            for (Map item : plugs){
                String plugs_name = (String)item.get("plug_name");
                try{
                    // Any exception, whether from loading the class, the cast or initialization,
                    // skips this plug and records its name.
                    WHLSDKPlugs plugsInstance = (WHLSDKPlugs) Class.forName(plugs_name).newInstance();
                    plugsInstance.payListener.initPlug((Map<String,Object>)config.get("config"));
                    plugsPay.add(plugsInstance);
                    WHLTool.NSLog("支付插件初始化成功:", item.get("name"));
                }catch (Exception error){
                    WHLTool.NSLog("支付插件初始化失败", error.getMessage());
                    plugsError.add(plugs_name);
                }
            }
        }
        if (plugsMap.containsKey("Login")){
            List<Map>  plugs = plugsMap.get("Login");
            for (Map item : plugs){
                String plugs_name = (String)item.get("plug_name");
                try{
                    WHLSDKPlugs plugsInstance = (WHLSDKPlugs) Class.forName(plugs_name).newInstance();
                    // Login plugs are the only group that is given the activity at initialization.
                    plugsInstance.loginListener.initPlug(activity,(Map<String,Object>)config.get("config"));
                    this.plugsLogin.add(plugsInstance);
                    WHLTool.NSLog("登录插件初始化成功:", item.get("name"));
                }catch (Exception error){
                    WHLTool.NSLog("登录插件初始化失败", error.getMessage());
                    plugsError.add(plugs_name);
                }
            }
        }
        if (plugsMap.containsKey("Other")){
            List<Map>  plugs = plugsMap.get("Other");
            for (Map item : plugs){
                String plugs_name = (String)item.get("plug_name");
                try{
                    WHLSDKPlugs plugsInstance = (WHLSDKPlugs) Class.forName(plugs_name).newInstance();
                    plugsInstance.plugsListener.initPlug((Map<String,Object>)config.get("config"));
                    this.plugsOther.add(plugsInstance);
                    WHLTool.NSLog("插件初始化成功:", item.get("name"));
                }catch (Exception error){
                    // Failures in the Other group are logged but, unlike Pay and Login, not added
                    // to plugsError.
                    WHLTool.NSLog("插件初始化失败:", error.getMessage());
                }
            }
        }
    }


    /**
     * Matches on the plug's own plugType field, while the login and pay lookups ask their
     * listeners; returns null when nothing matches.
     */
    public Object    getPlugWithType(WHLPlugType plugType){
        for (Object plug: plugsOther) {
            if (((WHLSDKPlugs)plug).plugType == plugType){
                return plug;
            }
        }
       return null;
    }

    /**
     * When several plugs share a login type, the earliest configured one wins; an empty list is
     * logged with its count before null is returned.
     */
    public Object    getPlugLoginWithType(WHLLoginType loginType){
        if (plugsLogin.size() == 0){
            WHLTool.NSLog("登录插件配置个数为:", plugsLogin.size());
            return null;
        }
        for (Object plug: plugsLogin) {
            if (((WHLSDKPlugs)plug).loginListener.loginType() == loginType){
                return plug;
            }
        }
        return null;
    }
    /**
     * Same first-match scan as the login lookup, keyed on payListener.payType().
     */
    public Object    getPlugPayWithType(WHLPayType type ){
        if (plugsPay.size() == 0){
            WHLTool.NSLog("支付插件配置个数为:", plugsPay.size());
            return null;
        }
        for (Object plug: plugsPay) {
            if (((WHLSDKPlugs)plug).payListener.payType() == type){
                return plug;
            }
        }
        return null;
    }


}
