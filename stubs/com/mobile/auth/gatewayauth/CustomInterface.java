// Stand-in for the phone-number auth SDK's CustomInterface (sign-in), written from
// AliOneKeyLogin: the click callback of a view added to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
