/*
 * Gives the program one shared entry point that checks preconditions for SDK operations and keeps
 * the caller's callbacks for later delivery. initSDK stores the config and init handler, then
 * hands off to the init view model. login, logOut, pay and submitExtraData each check a
 * precondition and, if it fails, show a message and return early. Otherwise they store their
 * handler and pass control to the matching manager or view model. Login state is read from the
 * user persisted by NSUserDefault, not from a field here. Each handler field keeps only the latest
 * callback, so a second call of the same kind replaces the first.
 */
package com.ixrebex.whlsdkcore;

import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.model.WHLDataModel;
import com.ixrebex.whlsdkcore.model.WHLPayModel;
import com.ixrebex.whlsdkcore.model.WHLSDKConfig;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.viwModel.WHLReportedViewModel;
import com.ixrebex.whlsdkcore.viwModel.WHLSDKInitViewModel;

public class WHLSDKPlatform {
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final WHLSDKPlatform sharedInstance = new WHLSDKPlatform();
    /**
     * Must be true before login opens its view; nothing in this class sets it.
     */
    public boolean initComplete;
    public WHLSDKConfig config;
    public boolean isLogging;
    public boolean isShowDialog;
    public WHLSDKInitCompleteHandle initCompleteHandle;
    public WHLSDKLoginCompleteHandle loginCompleteHandle;
    public WHLSDKPayCompleteHandle payCompleteHandle;
    public WHLSDKSubmitCompleteHandle submitCompleteHandle;
    public WHLSDKLogOutCompleteHandle logOutCompleteHandle;

    public interface WHLSDKInitCompleteHandle {
        void OnInitSuccess(String msg, int code);

        void OnInitFailed(String msg, int code);

        void OnPrivacyPolicyButtonClickEvent(String msg, int code);
    }

    public interface WHLSDKLogOutCompleteHandle {
        void OnLogoutSuccess(String msg, int code);

        void OnLogoutFailed(String msg, int code);
    }

    public interface WHLSDKLoginCompleteHandle {
        void OnLoginSuccess(String msg, int code);

        void OnLoginFailed(String msg, int code);

        void OnSwitchAccount(String msg, int code);
    }

    public interface WHLSDKPayCompleteHandle {
        void OnPaySuccess(String msg, int code);

        void OnPayFailed(String msg, int code);
    }

    public interface WHLSDKSubmitCompleteHandle {
        void OnSubmitGameDataSuccess(String msg, int code);

        void OnSubmitGameDataFailed(String msg, int code);
    }

    public static WHLSDKPlatform getInstance() {
        return sharedInstance;
    }

    /**
     * Config and handler are stored before the init view model runs.
     */
    public void initSDK(WHLSDKConfig config, WHLSDKInitCompleteHandle callback) {
        this.initCompleteHandle = callback;
        this.config = config;
        WHLSDKInitViewModel.getInstance().initSDKWithConfig();
    }

    public void login(WHLSDKLoginCompleteHandle callback) {
        if (!this.initComplete) {
            WHLTool.ShowMessage("未完成初始化操作");
            return;
        }
        // While isLogging is true, login keeps the earlier handler and opens no view.
        if (this.isLogging) {
            WHLTool.ShowMessage("初始化进程中...");
            return;
        }
        this.loginCompleteHandle = callback;
        WHLLoginManager.getInstance().showView();
    }

    public void logOut(boolean isShowDialog, WHLSDKLogOutCompleteHandle callback) {
        UserModel userModel = NSUserDefault.getLoginUser();
        // A missing user and a stored user with isLogin false are treated alike.
        if (userModel == null || !userModel.isLogin) {
            WHLTool.ShowMessage("请先登录");
            return;
        }
        this.isShowDialog = isShowDialog;
        this.logOutCompleteHandle = callback;
        WHLLoginManager.getInstance().logOut();
    }

    public void pay(WHLPayModel payModel, WHLSDKPayCompleteHandle callback) {
        if (!isLogin()) {
            WHLTool.ShowMessage("请先登录");
            return;
        }
        this.payCompleteHandle = callback;
        // The pay model is set on the shared pay manager before showView runs.
        WHLPayManager.getInstance().payModel = payModel;
        WHLPayManager.getInstance().showView();
    }

    public void submitExtraData(WHLDataModel dataModel, WHLSDKSubmitCompleteHandle callback) {
        if (!isLogin()) {
            WHLTool.ShowMessage("请先登录");
            return;
        }
        this.submitCompleteHandle = callback;
        WHLReportedViewModel.getInstance().submitExtraData(dataModel);
    }

    /**
     * Returns false both when no user is stored and when the stored user is logged out.
     */
    public Boolean isLogin() {
        UserModel userModel = NSUserDefault.getLoginUser();
        Boolean isLogin = false;
        if (userModel != null && userModel.isLogin) {
            isLogin = userModel.isLogin;
        }
        return isLogin;
    }

    public String getSDKVersion() {
        return "2.0.0";
    }
}
