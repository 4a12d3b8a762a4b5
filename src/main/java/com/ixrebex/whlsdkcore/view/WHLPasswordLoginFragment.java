/*
 * Shows a standalone account-and-password login screen with its own agreement checkbox, password
 * visibility toggle, back button and forgotten-password button. onCreateView inflates the layout,
 * setUI binds the widgets and builds the agreement text, and button_action then attaches listeners
 * that use those fields. A login tap is refused until isAgree is true. After that, both fields are
 * checked and copied onto the stored login user, and WHLLoginViewModel is asked to log in with the
 * password type.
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

public class WHLPasswordLoginFragment extends Fragment {

    private Button login_button;
    private ImageButton show_pass_button;
    private EditText password_account;
    private EditText password_pass;
    private ImageButton back_button;
    private ImageButton button_checkbox;
    private TextView text_agreement;
    private Button password_forget_button;

    /**
     * Agreement consent; login is refused while it is false. The checkbox toggles it and the
     * confirmation dialog sets it.
     */
    public boolean isAgree = false;

    /**
     * Both parameters are ignored, and no arguments bundle is attached.
     */
    public static WHLPasswordLoginFragment newInstance(String param1, String param2) {
        return new WHLPasswordLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_password_login, container, false);
        setUI(view);
        button_action();
        return view;
    }


    /**
     * Binds widgets by id; it must run before button_action, whose listeners dereference these
     * fields.
     */
    private void setUI(View view){

        login_button = view.findViewById(R.id.button_login);
        show_pass_button = view.findViewById(R.id.login_button_show_pass);

        password_account = view.findViewById(R.id.password_account_text);
        password_pass = view.findViewById(R.id.password_pass_text);

        back_button = view.findViewById(R.id.p_close_button);

        text_agreement = view.findViewById(R.id.text_agreement);
        button_checkbox = view.findViewById(R.id.login_checkbox);
        password_forget_button = view.findViewById(R.id.password_forget_button);

        setText_agreement();
    }

    /**
     * Uses the same spans as the main login screen. Counting from 0, 5 to 11 (end exclusive)
     * covers the first bracketed title and 12 to 18 covers the second, tagged pagType 1 and 2; any
     * change to the sentence requires new offsets.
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
     * False means the field is masked; the toggle flips it after swapping the icon and the input
     * type.
     */
    private boolean isShowPass = false;
    private void button_action(){

        show_pass_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plain text is shown as typed; the password variation masks it. isShowPass is
                // flipped after the change.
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



        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog only records consent and ticks the box; the login itself needs
                // another tap.
                if(!isAgree){
                    WHLConfirmation confirmation = new WHLConfirmation(new WHLConfirmation.ButtonClickOnListener() {
                        @Override
                        public void onSureAction() {
                            isAgree = true;
                            button_checkbox.setImageResource(getResource("sdk_agreement_sel"));
                        }
                    });
                    confirmation.show(WHLLoginManager.getInstance().presentController.getSupportFragmentManager(),"confirmation");
                    return;
                }

                // An empty account is reported before an empty password, and either one stops the
                // login; the values overwrite only phoneNum and passport on the stored user.
                UserModel userModel = NSUserDefault.getLoginUser();
                if(password_account.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请输入手机号/邮箱");
                    return;
                }
                if(password_pass.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请输入密码");
                    return;
                }
                userModel.phoneNum = password_account.getText().toString();
                userModel.passport = password_pass.getText().toString();

                // The type is fixed because this screen has only the password form.
                WHLLoginViewModel.LoginWithType(WHLLoginType.LoginTypePassword, userModel);
            }
        });

        button_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is picked from the old value, and then isAgree flips, so the image
                // always shows the new state.
                if(!isAgree){
                    button_checkbox.setImageResource(getResource("sdk_agreement_sel"));
                }else {
                    button_checkbox.setImageResource(getResource("sdk_agreement_normal"));
                }
                isAgree = !isAgree;
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes to the main login view through presentController.
                WHLLoginManager.getInstance().presentController.showLoginView();
            }
        });

        password_forget_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the web controller from the manager's context with the page address and a
                // forgotten-password title as extras.
                Intent intent = new Intent(WHLLoginManager.getInstance().context, WHLWebController.class);
                intent.putExtra(SDKConstants.FILENAME_KEY_SHOW_WEB_CONTENT,"https://game.example/phone/#/");
                intent.putExtra(SDKConstants.FILENAME_KEY_SHOW_WEB_TITLE,"忘记密码");
                WHLLoginManager.getInstance().context.startActivity(intent);
            }
        });

    }

    /**
     * Resolves a mipmap id by name; Android's getIdentifier returns 0 when nothing matches.
     */
    public int getResource(String name){
        Context context = WHLPayManager.getInstance().context;
        return WHLLoginManager.getInstance().context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }


}
