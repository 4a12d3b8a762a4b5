// Stand-in for the phone-number auth SDK's TokenResultListener (sign-in), written from
// AliOneKeyLogin: each result arrives as a JSON string with "code" and "msg" (and "token").
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
