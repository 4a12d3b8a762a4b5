// Stand-in for the phone-number auth SDK's AbstractPnsViewDelegate (sign-in), written from
// AliOneKeyLogin: receives the view inflated from the layout given to AuthRegisterXmlConfig
// when the auth page opens.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
