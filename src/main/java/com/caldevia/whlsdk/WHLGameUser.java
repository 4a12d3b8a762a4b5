/*
 * Handles user work for the plugin layer on top of the WHL SDK. init builds a WHLSDKConfig and
 * starts the platform on the UI thread of PluginManager's activity, login starts the platform
 * login, and logout asks the platform to log out. Platform results become ServiceType codes passed
 * to the inherited sdkServiceReturn, and the init and login callbacks post back to the UI thread
 * first. A single logout handler object is shared by login and logout, and a successful init sets
 * PluginManager.isGameInitSDK, which the failure callback checks.
 */
package com.caldevia.whlsdk;

import android.util.Log;

import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.model.WHLSDKConfig;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.caldevia.sdklibrary.Inter.IUser;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.SDKParams;
import com.caldevia.sdklibrary.SDKTools;
import com.caldevia.sdklibrary.ServiceType;
import com.caldevia.sdklibrary.manager.PluginManager;

public class WHLGameUser extends Plugin implements IUser {
	public WHLGameUser() {
		super();
	}

	@Override
	public void init(SDKParams sdkParams) {
		String productCode;
		String productKey;
		// A null sdkParams is only logged, and init carries on, because the config below does not
		// read it.
		if (sdkParams != null) {
			productCode = sdkParams.getString("productCode");
			productKey = sdkParams.getString("productKey");
			Log.d("init","============init=================="+productCode);
		} else {
			Log.d("init","============params == null ==================");
		}

		// This dereferences PluginManager's activity, so it must be set before init is called.
		PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				WHLSDKConfig config = new WHLSDKConfig();
				config.activity = PluginManager.getInstance().activity;//当前游戏主界面activity
				config.channelId = "3";
				config.appKey = "YOUR_WHL_APP_KEY";
				config.appId = "YOUR_WHL_APP_ID";
				config.channelKey = "hfun_ldsg";
				// Only logs the result, and initialisation goes ahead even when the activity is
				// null.
				if (config.activity != null){
					Log.d("init","============config.activity 不为空==================");
				} else {
					Log.d("init","============params == null ==================");
				}

				WHLSDKPlatform.getInstance().initSDK(config, new WHLSDKPlatform.WHLSDKInitCompleteHandle() {
					@Override
					public void OnInitSuccess(String content, int code) {
						Log.d("OnInitSuccess",content);
						PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Written on the UI thread, which is also where OnInitFailed reads
								// it.
								PluginManager.getInstance().isGameInitSDK = true;
							}
						});
					}

					@Override
					public void OnInitFailed(String content, int code) {
						Log.d("OnInitFailed",content);
						PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Boolean.TRUE.equals treats a null or false flag as not
								// initialised. So InitFail is reported unless a success has
								// already set the flag to true.
								if (!Boolean.TRUE.equals(PluginManager.getInstance().isGameInitSDK)){
									WHLGameUser.this.sdkServiceReturn.completeHandleCancel(content, ServiceType.InitFail);
								}
							}
						});

					}

					@Override
					public void OnPrivacyPolicyButtonClickEvent(String content, int code) {
						Log.d("OnPrivacyPolicyButtonClickEvent",content);
						// Saves the agreement through SDKTools against the activity and then
						// signals PluginManager's eventCallback. Unlike the other init callbacks,
						// this one does not post to the UI thread first.
						SDKTools.saveAgreement(PluginManager.getInstance().activity);
						PluginManager.getInstance().eventCallback.completeHandle();
					}
				});
			}
		});


	}

	@Override
	public void initSDKData() {
	}


	@Override
	public void login(String extraParams) {

		PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WHLSDKPlatform.getInstance().logOutCompleteHandle = logOutCompleteHandle;
				// Login results are posted back to the UI thread before they reach
				// sdkServiceReturn. A switched account reaches the game as LogoutSuccess.
				WHLSDKPlatform.getInstance().login(new WHLSDKPlatform.WHLSDKLoginCompleteHandle() {

					@Override
					public void OnLoginSuccess(String content, int code) {
						PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								WHLGameUser.this.sdkServiceReturn.completeHandleCancel(content, ServiceType.LoginSuccess);
							}
						});
					}

					@Override
					public void OnSwitchAccount(String content, int code) {
						PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								WHLGameUser.this.sdkServiceReturn.completeHandleCancel(content, ServiceType.LogoutSuccess);
							}
						});
					}

					@Override
					public void OnLoginFailed(String content, int code) {
						PluginManager.getInstance().activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								WHLGameUser.this.sdkServiceReturn.completeHandleCancel(content, ServiceType.LoginFail);
							}
						});
					}

				});
			}
		});

	}

	@Override
	public void switchAccount() {

	}
	@Override
	public void loginFast() {
	}
	@Override
	public void logout() {
		// Results arrive through logOutCompleteHandle. Its callbacks call sdkServiceReturn
		// directly instead of posting to the UI thread.
		WHLSDKPlatform.getInstance().logOut(false, logOutCompleteHandle);
	}

	// Also handed to the platform at login, so a logout from the user centre reaches the game too.
	private final WHLSDKPlatform.WHLSDKLogOutCompleteHandle logOutCompleteHandle = new WHLSDKPlatform.WHLSDKLogOutCompleteHandle() {
			@Override
			public void OnLogoutSuccess(String content, int code) {
				WHLTool.NSLog("OnLogoutSuccess",code);
				WHLGameUser.this.sdkServiceReturn.completeHandleCancel(content, ServiceType.LogoutSuccess);
			}

			@Override
			public void OnLogoutFailed(String content, int code) {
				WHLGameUser.this.sdkServiceReturn.completeHandleCancel(content, ServiceType.LogoutFail);
			}
	};

	@Override
	public void pay(String payInfo) {
	}
	@Override
	public void quitGame() {

	}
	@Override
	public void submitExtraData(String args) {
	}
	@Override
	public int getAPNType() {
		// Returns 0 without checking the network.
		return 0;
	}
	@Override
	public void showCenter() {

	}
	@Override
	public void specialEvent(String eventType) {
	}
	@Override
	public void restartApplication() {

	}
	@Override
	public long getDiskFreeSpace() {
		// Returns 0 without measuring storage.
		return 0;
	}
	@Override
	public void release() {
	}

	@Override
	public void submitRoleInfo(String roleInfoStr) {

	}

	@Override
	public void AuthenticationCallback() {

	}


}
