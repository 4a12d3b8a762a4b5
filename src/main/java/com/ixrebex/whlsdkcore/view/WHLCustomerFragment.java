/*
 * Support screen with two buttons: one has the login manager's present controller show the login
 * view, the other opens the app with package com.tencent.mm, or shows a toast when it can't.
 */
package com.ixrebex.whlsdkcore.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.tools.WHLTool;

/**
 * 客服页面：返回登录页，或跳转到微信联系客服。
 */
public class WHLCustomerFragment extends Fragment {

    public WHLCustomerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        View button_back = view.findViewById(R.id.custom_button_back);
        View button_jump_wx = view.findViewById(R.id.custom_button_jump_wx);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on WHLLoginManager's presentController being set while this fragment is
                // shown.
                WHLLoginManager.getInstance().presentController.showLoginView();
            }
        });
        button_jump_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // Both must hold: WHLPayManager.isWeixinAvilible true and a non-null launch
                // intent; from Android 11 the intent is null unless that package is visible to
                // this app.
                if (!WHLPayManager.isWeixinAvilible(getActivity()) || intent == null) {
                    WHLTool.ShowMessage("请安装微信客户端");
                    return;
                }
                startActivity(intent);
            }
        });
        return view;
    }
}
