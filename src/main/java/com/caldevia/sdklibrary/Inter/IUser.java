/*
 * The user plugin's whole surface: setup from SDKParams, the account flow of login, fast login,
 * switching and logout, payment, role and extra data submission, device queries such as network
 * type and free disk space, and release.
 */
package com.caldevia.sdklibrary.Inter;

import com.caldevia.sdklibrary.SDKParams;

/**
 * The user plugin (type 1 in sdk_plugin_config.xml).
 */
public interface IUser {
    void init(SDKParams sdkParams);

    void initSDKData();

    void login(String extraParams);

    void switchAccount();

    void loginFast();

    void logout();

    void pay(String payInfo);

    void quitGame();

    void submitExtraData(String args);

    int getAPNType();

    void showCenter();

    void specialEvent(String eventType);

    void restartApplication();

    long getDiskFreeSpace();

    void release();

    void submitRoleInfo(String roleInfoStr);

    void AuthenticationCallback();
}
