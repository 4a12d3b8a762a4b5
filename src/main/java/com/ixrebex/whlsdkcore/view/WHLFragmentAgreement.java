/*
 * A privacy-agreement screen that renders the agreement text with two colored, clickable spans and
 * offers agree and refuse buttons. Agreeing records the choice in NSUserDefault, closes the view
 * through the login manager's present controller, starts SDK initialization through
 * WHLSDKInitViewModel and reports the click to the platform's init handler. Refusing finishes the
 * host task's activities, then stops the app's services and kills its processes, ending with its
 * own. Both paths act on the activity held in WHLSDKPlatform's config, not on this fragment's own
 * host.
 */
package com.ixrebex.whlsdkcore.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.WHLStatusCode;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.viwModel.WHLSDKInitViewModel;

import java.util.List;

public class WHLFragmentAgreement extends Fragment {

    private TextView text_agreement;
    private Button button_refuse;
    private Button button_sure;

    private Activity exitActivity = null;
    public WHLFragmentAgreement() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        text_agreement = view.findViewById(R.id.agreement_content);
        button_refuse = view.findViewById(R.id.button_refuse);
        button_sure = view.findViewById(R.id.button_agree);
        setText_agreement();
        button_action();
        return view;
    }
    private void killAppProcess(){
        //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
        ActivityManager mActivityManager = (ActivityManager) WHLSDKPlatform.getInstance().config.activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Lists up to 100 running services. Only those whose package name begins with the host
        // activity's package are stopped, each by an explicit Intent aimed at its component.
        List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : mServiceList){
            if (service.service.getPackageName().startsWith(WHLSDKPlatform.getInstance().config.activity.getPackageName())){
                WHLSDKPlatform.getInstance().config.activity.stopService(new Intent().setComponent(service.service));
            }
        }
        // Other processes in the running list are killed here. The current pid is skipped, so this
        // loop can finish before the final step ends this process.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()){
            if (appProcess.pid != android.os.Process.myPid()){
                android.os.Process.killProcess(appProcess.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    private void button_action(){
        button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes the host activity and the activities below it in the same
                // task with the same affinity, before any process is killed.
                WHLSDKPlatform.getInstance().config.activity.finishAffinity();
                killAppProcess();
            }
        });
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is saved before initialization starts. The handler is notified
                // last, with the label and WHLStatusCode.CLICK_EVENT_AGREEMENT.
                NSUserDefault.saveAgreementStatus();
                WHLLoginManager.getInstance().presentController.closeViewController();
                WHLSDKInitViewModel.getInstance().agreementEvent.initializationSDK();
                WHLSDKPlatform.getInstance().initCompleteHandle.OnPrivacyPolicyButtonClickEvent("同意",WHLStatusCode.CLICK_EVENT_AGREEMENT);
            }
        });
    }

    private void setText_agreement(){
        String temp = "欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。\n" +
                "为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请，如果拒绝，您将无法享受更好的游戏体验。申请获取的权限、信息及目的包括:\n" +
                "存储权限:目的为实现帐号、图片的缓存和使用，图片保存与分享\n" +
                "电话权限:目的为验证用户身份、实现手机号码登录功能\n" +
                "设备信息:读取AndroidID、IMSI、硬件序列号、IMEI、手机号、OAID、MAC地址信息目的为保护帐号安全";

        // The span ranges are character offsets into temp, with an exclusive end. 42 to 48 covers
        // the first bracketed title including its brackets, and 49 to 55 covers the second. Any
        // edit to the text before them must shift these numbers.
        SpannableString spannableString = new SpannableString(temp);
        WHLColorClickableSpan colorClickableSpan = new WHLColorClickableSpan(getResources().getColor(R.color.SDK_YELLOW_COLOR));
        // pagType tells the two spans apart: 1 marks the first title and 2 marks the second.
        colorClickableSpan.pagType = 1;
        spannableString.setSpan(colorClickableSpan,42,48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        WHLColorClickableSpan spanstate = new WHLColorClickableSpan(getResources().getColor(R.color.SDK_YELLOW_COLOR));
        spanstate.pagType = 2;
        spannableString.setSpan(spanstate,49,55,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_agreement.setText(spannableString);
        // The white highlight colors a span while it is pressed. LinkMovementMethod on the next
        // line is what makes the spans respond to taps.
        text_agreement.setHighlightColor(Color.WHITE);
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
