/*
 * Static facade that forwards game calls to the plugins held by PluginManager. Login, account
 * switching, logout and extra-data submission go to the user plugin (type 1), and role info goes
 * to the optional statistics plugin (type 3). pay uses the pay plugin (type 2) when one loads, and
 * otherwise falls back to the built-in InPayManager flow. initSDK reads PluginManager.sdkParams,
 * so PluginManager.InitConfig has to run before it.
 */
package com.caldevia.sdklibrary.manager;

import android.util.Log;

import com.caldevia.sdklibrary.MainActivity;

public class GameInterface {
    private static String Tag = "GameInterface";
    private static GameInterface instance;
    /**
     * Created on the first call and reused after that; most members are static, so the instance is
     * only needed for the instance methods.
     */
    public static GameInterface getInstance()
    {
        if(instance == null)
        {
            Log.d(Tag,"=================GameInterface==================");
            instance = new GameInterface();
        }
        return instance;
    }

    private static void initByteHugeAmount(){

    }

    public void initSDKData() {
    }
    public static void initSDK(){
        Log.d(Tag,"============init==================");
        PluginManager.getInstance().getSdkServiceUser().init(PluginManager.getInstance().sdkParams);
        // The statistics plugin is optional: the getter yields null when no type 3 plugin could be
        // loaded, and then this step is skipped.
        if(PluginManager.getInstance().getSDKStatistics() != null) {
            Log.d(Tag,"============统计插件初始化==================");
            PluginManager.getInstance().getSDKStatistics().init("");
        }
    }

    public static void login(String code){
        Log.d(Tag,"============ login ============");
        PluginManager.getInstance().getSdkServiceUser().login(code);
    }

    public void loginFast()
    {

    }

    public void release(){}

    public static void switchAccount(){
        Log.d(Tag,"============ switchAccount ============");
        PluginManager.getInstance().getSdkServiceUser().switchAccount();
    }

    public void AuthenticationCallback(){}

    public static void pay(String payParams){
        Log.d(Tag,"============ payParams ============"+payParams);
        // getSdkPay tries to load the type 2 plugin; a null result sends payParams, a JSON string
        // read by InPayManager.initPayModel, to the built-in payment screen.
        if(PluginManager.getInstance().getSdkPay() != null){
            Log.d(Tag,"============ 不走通用支付 ============"+payParams);
            PluginManager.getInstance().getSdkPay().pay(payParams);
        }else{
            Log.d(Tag,"============ 走通用支付 ============"+payParams);
            InPayManager.getInstance().StartPayPresentController(payParams);
        }
    }

    public static void checkAndRequestPermissions(String extraData){
        MainActivity.checkAndRequestPermissions();
    }

    public static void logout(){
        Log.d(Tag,"============ logout ============");
        // Reads the field, not getSdkServiceUser, so the user plugin must already have been
        // created by an earlier call such as initSDK or login.
        PluginManager.getInstance().sdkServiceUser.logout();
    }

    public static void submitRoleInfo(String extraData){
        Log.d("Tag","============ submitExtraData ============"+extraData);
        if(PluginManager.getInstance().getSDKStatistics() != null) {
            PluginManager.getInstance().getSDKStatistics().submitData(extraData);
        }
    }

    public static void submitExtraData(String extraData){
        Log.d("Tag","============ submitExtraData ============"+extraData);
        PluginManager.getInstance().sdkServiceUser.submitExtraData(extraData);
    }

    public void showCenter(){

    }

    public void quitGame(){
        
    }

    public int getAPNType(){
        return 0;
    }

    public long getDiskFreeSpace(){return  0;}

    public void specialEvent(String data){

    }

    public void restartApplication(){}

}
