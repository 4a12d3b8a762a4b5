/*
 * Holds a plug listener, login and pay listeners, and login, pay and plug types as public fields,
 * with no behavior of its own.
 */
package com.ixrebex.whlsdkcore;

import com.ixrebex.whlsdkcore.enmu.WHLLoginType;
import com.ixrebex.whlsdkcore.enmu.WHLPayType;
import com.ixrebex.whlsdkcore.enmu.WHLPlugType;
import com.ixrebex.whlsdkcore.listener.WHLSDKLoginListener;
import com.ixrebex.whlsdkcore.listener.WHLSDKPayListener;
import com.ixrebex.whlsdkcore.listener.WHLSDKPlugsListener;

public class WHLSDKPlugs {
    public WHLSDKPlugsListener plugsListener;
    public WHLSDKLoginListener loginListener;
    public WHLLoginType loginType;
    public WHLSDKPayListener payListener;
    public WHLPayType payType;
    public WHLPlugType plugType;
}
