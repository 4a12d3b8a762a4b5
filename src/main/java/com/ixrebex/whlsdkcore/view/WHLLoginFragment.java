/*
 * Shows a login screen that switches between a phone-plus-verification-code form and an
 * account-plus-password form, checks the input and hands it to WHLLoginViewModel. onCreateView
 * inflates the layout, setUI binds the widgets and applies the current loginType, and then
 * button_action attaches the click listeners, which rely on the fields that setUI filled. Login is
 * blocked until isAgree is true; the agreement checkbox toggles it and the confirmation dialog
 * sets it. The entered values are written onto the stored login user before the login call, and
 * navigation to other screens goes through the shared WHLLoginManager instance and its
 * presentController.
 */
package com.ixrebex.whlsdkcore.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.controller.WHLWebController;
import com.ixrebex.whlsdkcore.enmu.WHLLoginType;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.viwModel.WHLLoginViewModel;

public class WHLLoginFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes both strings, and onCreate, which reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Button sender_button;
    private ImageButton show_pass_button;
    /**
     * True while the password field shows plain text; it starts false, which is the masked state
     * the first toggle assumes.
     */
    private boolean isShowPass = false;
    private ImageButton login_checkbox;

    private Button login_button;
    private Button mobile_login_button;
    private Button password_login_button;

    private View include_msg_cod_view;
    private View include_password_view;

    private View login_code_bottom_view;
    private View login_password_bottom_view;

    private EditText mobile_number;
    private EditText mobile_code;

    private EditText password_account;
    private EditText password_pass;

    private Button forgot_button;
    private Button problems_button;

    private Button button_register_account;

    private Button register_button;
    private Button default_button;

    private TextView text_agreement;

    /**
     * Form currently shown; the fragment keeps it when the view is rebuilt so setUI can restore
     * it, and sets it to code login while it is still null.
     */
    private WHLLoginType loginType;

    public WHLLoginFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into an arguments bundle rather than fields, so the framework can hand them
     * back to a recreated fragment in onCreate.
     */
    public static WHLLoginFragment newInstance(String param1, String param2) {
        WHLLoginFragment fragment = new WHLLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the public constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // setUI must run first, because button_action dereferences the widget fields it assigns.
        setUI(view);
        button_action();
        return view;
    }

    /**
     * Agreement consent; every login attempt is refused while it is false. Public field.
     */
    public boolean isAgree = false;

    /**
     * Attaches every click handler; each one reads widget fields that setUI filled, and the real
     * work goes to WHLLoginViewModel's static methods or to the WHLLoginManager singleton.
     */
    private void button_action(){

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without consent the dialog is shown and the click ends; confirming only ticks
                // the box and sets isAgree, so the user must tap login again to go on.
                if(!isAgree){
                    WHLConfirmation confirmation = new WHLConfirmation(new WHLConfirmation.ButtonClickOnListener() {
                        @Override
                        public void onSureAction() {
                            isAgree = true;
                            login_checkbox.setImageResource(getResource("sdk_agreement_sel"));
                        }
                    });
                    // The dialog is attached to presentController's fragment manager, not to this
                    // fragment's own.
                    confirmation.show(WHLLoginManager.getInstance().presentController.getSupportFragmentManager(),"confirmation");
                    return;
                }
                // Starts from the stored user and overwrites only the fields of the active form,
                // so other saved fields pass unchanged into the login call.
                UserModel userModel = NSUserDefault.getLoginUser();
                // Each mode checks its two fields in order and stops at the first empty one with a
                // prompt; for example, an empty number and an empty code show only the number
                // prompt.
                if(loginType == WHLLoginType.LoinTypeCode){
                    if(mobile_number.getText().toString().isEmpty()){
                        WHLTool.ShowMessage("请输入手机号");
                        return;
                    }
                    if(mobile_code.getText().toString().isEmpty()){
                        WHLTool.ShowMessage("请输入验证码");
                        return;
                    }
                    userModel.phoneNum = mobile_number.getText().toString();
                    userModel.code = mobile_code.getText().toString();
                }else if(loginType == WHLLoginType.LoginTypePassword){
                    if(password_account.getText().toString().isEmpty()){
                        WHLTool.ShowMessage("请输入手机号/邮箱");
                        return;
                    }
                    if(password_pass.getText().toString().isEmpty()){
                        WHLTool.ShowMessage("请输入密码");
                        return;
                    }
                    userModel.phoneNum = password_account.getText().toString();
                    // The password is stored in the passport field.
                    userModel.passport = password_pass.getText().toString();
                }

                // If loginType is neither value, no field is filled and the stored user is sent as
                // it is.
                WHLLoginViewModel.LoginWithType(loginType, userModel);
            }
        });

        sender_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A code can only be requested once a number is present; this check is the only
                // validation the number gets here.
                if(mobile_number.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请输入手机号");
                    return;
                }
                // The button itself is passed along with the number and the stored user.
                WHLLoginViewModel.senderMsgCodeWithMobilePhone(mobile_number.getText().toString(), NSUserDefault.getLoginUser(), sender_button);
            }
        });

        forgot_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is handled by presentController, not by this fragment.
                WHLLoginManager.getInstance().presentController.showForgetPassword();
            }
        });

        problems_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WHLLoginManager.getInstance().presentController.showCustomerServiceView();
            }
        });

        show_pass_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isShowPass holds the current state and is flipped after the change. Plain text is
                // visible; the password variation masks the characters.
                if(!isShowPass){
                    show_pass_button.setImageResource(getResource("sdk_show_pas"));
                    password_pass.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    show_pass_button.setImageResource(getResource("sdk_hidden_password"));
                    password_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                isShowPass = !isShowPass;
            }
        });

        login_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is chosen from the old value of isAgree, and then the flag flips, so
                // the image always matches the new state.
                if(!isAgree){
                    login_checkbox.setImageResource(getResource("sdk_agreement_sel"));
                }else {
                    login_checkbox.setImageResource(getResource("sdk_agreement_normal"));
                }
                isAgree = !isAgree;
            }
        });

        password_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the separate password-login screen through presentController instead of
                // calling setLoginType on this one.
                WHLLoginManager.getInstance().presentController.showPasswordLogin();
            }
        });

        mobile_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the presented controller first, then asks WHLLoginManager to show its
                // view again.
                WHLLoginManager.getInstance().presentController.closeViewController();

                WHLLoginManager.getInstance().showView();
            }
        });

        button_register_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the web controller from the manager's context, passing the page address
                // and a screen title as extras.
                Intent intent = new Intent(WHLLoginManager.getInstance().context, WHLWebController.class);
                intent.putExtra(SDKConstants.FILENAME_KEY_SHOW_WEB_CONTENT,"https://game.example/phone/#/");
                intent.putExtra(SDKConstants.FILENAME_KEY_SHOW_WEB_TITLE,"账号注册");
                WHLLoginManager.getInstance().context.startActivity(intent);
            }
        });

    }


    /**
     * Looks up a mipmap drawable id by name, taking the package name from the pay manager's
     * context and the resources from the login manager's context; Android's getIdentifier returns
     * 0 when no resource matches, and that 0 then goes to setImageResource.
     */
    public int getResource(String name){
        Context context = WHLPayManager.getInstance().context;
        return WHLLoginManager.getInstance().context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }


    /**
     * Makes the two bracketed titles in the sentence clickable. Counting from 0, span 5 to 11 (end
     * exclusive) covers the six characters of the first bracketed title and 12 to 18 covers the
     * second, which leaves the joining character at 11 and the full stop at 18 plain. pagType tags
     * the spans 1 and 2, and any change to the text requires new offsets.
     */
    private void setText_agreement(){

        String str = "阅读并同意《用户协议》和《隐私政策》。";

        SpannableString spannableString = new SpannableString(str);

        WHLColorClickableSpan colorClickableSpan = new WHLColorClickableSpan(getResources().getColor(R.color.SDK_YELLOW_COLOR));
        colorClickableSpan.pagType = 1;
        spannableString.setSpan(colorClickableSpan,5,11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        WHLColorClickableSpan colorClickableSpan2 = new WHLColorClickableSpan(getResources().getColor(R.color.SDK_YELLOW_COLOR));
        colorClickableSpan2.pagType = 2;
        spannableString.setSpan(colorClickableSpan2,12,18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text_agreement.setText(spannableString);
        // A white highlight replaces the default tint that shows while a span is pressed.
        text_agreement.setHighlightColor(Color.WHITE);
        //设置文本框可以点击
        text_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Binds widgets by id, then applies loginType and builds the agreement text; both later steps
     * need the fields assigned above.
     */
    private void setUI(View view){

        /*底部按钮*/
        password_login_button = view.findViewById(R.id.password_login_button);
        login_button = view.findViewById(R.id.button_login);
        mobile_login_button = view.findViewById(R.id.button_mobile_login);

        /*手机登陆视图*/
        include_msg_cod_view = view.findViewById(R.id.msd_cod_login_container);

        /*账号密码登录视图*/
        include_password_view = view.findViewById(R.id.password_login_container);

        /*手机登陆时底部提示视图*/
        login_code_bottom_view = view.findViewById(R.id.login_code_bottom);
        login_password_bottom_view = view.findViewById(R.id.login_password_bottom);

        mobile_number = view.findViewById(R.id.mobile_number_text);
        mobile_code = view.findViewById(R.id.mobile_code_text);
        sender_button = view.findViewById(R.id.button_sender);

        password_account = view.findViewById(R.id.password_account_text);
        password_pass = view.findViewById(R.id.password_pass_text);

        forgot_button = view.findViewById(R.id.login_forgot_button);
        problems_button = view.findViewById(R.id.login_problems_button);

        show_pass_button = view.findViewById(R.id.login_button_show_pass);
        text_agreement = view.findViewById(R.id.text_agreement);
        login_checkbox = view.findViewById(R.id.login_checkbox);

        /*底部按钮*/
        button_register_account = view.findViewById(R.id.button_register_account);

        // On first creation the code form is the default; when the view is rebuilt, the form
        // chosen earlier is kept.
        if(loginType == null){
            loginType = WHLLoginType.LoinTypeCode;
        }

        setLoginType(loginType);

        setText_agreement();

    }

    /**
     * Shows one form and its bottom bar and hides the other pair with INVISIBLE, which keeps their
     * layout space. setUI must have run first, since this touches the view fields. Any other
     * value, null included, changes no visibility but is still stored.
     */
    public void setLoginType(WHLLoginType type){
        if(type == WHLLoginType.LoginTypePassword){
            login_password_bottom_view.setVisibility(View.VISIBLE);
            login_code_bottom_view.setVisibility(View.INVISIBLE);
            include_password_view.setVisibility(View.VISIBLE);
            include_msg_cod_view.setVisibility(View.INVISIBLE);
        }else if(type == WHLLoginType.LoinTypeCode){
            login_password_bottom_view.setVisibility(View.INVISIBLE);
            login_code_bottom_view.setVisibility(View.VISIBLE);
            include_msg_cod_view.setVisibility(View.VISIBLE);
            include_password_view.setVisibility(View.INVISIBLE);
        }
        this.loginType = type;
    }


}
