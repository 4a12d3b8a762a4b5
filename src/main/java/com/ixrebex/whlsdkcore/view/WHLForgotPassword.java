/*
 * A password-reset screen. onCreateView inflates the layout, looks up the phone, new-password,
 * confirm and code fields and three buttons, then wires the buttons. The back button returns to
 * password login through the login manager's present controller. The send button requests an SMS
 * code for the entered phone. The confirm button validates the form and hands the phone, new
 * password and code to WHLLoginViewModel.ChangePassword. All input is read from the fields when a
 * button is clicked, so nothing is kept between clicks.
 */
package com.ixrebex.whlsdkcore.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.viwModel.WHLLoginViewModel;

public class WHLForgotPassword extends Fragment {

    private Button button_back;
    private Button button_sure;
    private Button button_sender_msg;
    private EditText mobile_text;
    private EditText password_text;
    private EditText sure_password_text;
    private EditText code_text;

    public WHLForgotPassword() {

    }

    /**
     * Returns a fresh fragment carrying an empty argument bundle.
     */
    public static WHLForgotPassword newInstance(String param1, String param2) {
        WHLForgotPassword fragment = new WHLForgotPassword();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public static WHLForgotPassword newInstance() {
        WHLForgotPassword fragment = new WHLForgotPassword();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Must run after the views are looked up in onCreateView, because each listener uses fields
     * that are null until then.
     */
    private void button_action(){
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WHLLoginManager.getInstance().presentController.showPasswordLogin();
            }
        });
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order, and the first failure shows its message and
                // returns, so the user sees one message per tap; for example, an empty phone with
                // mismatched passwords only reports the missing phone.
                if (mobile_text.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请输入手机号");
                    return;
                }
                if (password_text.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请输入新密码");
                    return;
                }
                if (sure_password_text.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请确认密码");
                    return;
                }
                // This is an exact string comparison, so "abc" and "abc " count as different and
                // stop the request.
                if (!password_text.getText().toString().equals(sure_password_text.getText().toString())){
                    WHLTool.ShowMessage("两次密码输入不一致");
                    return;
                }
                if (code_text.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请输入验证码");
                    return;
                }
                WHLLoginViewModel.ChangePassword(mobile_text.getText().toString(), password_text.getText().toString(),code_text.getText().toString());
            }
        });
        button_sender_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number is required to request a code; the stored login user and
                // this button itself are passed along with it.
                if (mobile_text.getText().toString().isEmpty()){
                    WHLTool.ShowMessage("请输入手机号");
                    return;
                }
                WHLLoginViewModel.senderMsgCodeWithMobilePhone(mobile_text.getText().toString(), NSUserDefault.getLoginUser(), button_sender_msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        button_back = view.findViewById(R.id.forgot_back_button);
        button_sure = view.findViewById(R.id.forgot_sure_button);
        mobile_text = view.findViewById(R.id.forget_mobile_number);
        password_text = view.findViewById(R.id.forget_new_password);
        sure_password_text = view.findViewById(R.id.forget_sure_password);
        code_text = view.findViewById(R.id.mobile_code_text);
        button_sender_msg = view.findViewById(R.id.forgot_button_sender);
        // Listeners are attached only after every field above has been assigned.
        button_action();
        return view;
    }
}
