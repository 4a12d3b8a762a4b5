/*
 * Each value equals its field name, so a plain text comparison against the name also matches; they
 * come in success and fail pairs for init, login, logout and pay.
 */
package com.caldevia.sdklibrary;

/**
 * Names of the results sent to the game through SDKServiceReturn.
 */
public class ServiceType {
    public static final String InitSuccess = "InitSuccess";
    public static final String InitFail = "InitFail";
    public static final String LoginSuccess = "LoginSuccess";
    public static final String LoginFail = "LoginFail";
    public static final String LogoutSuccess = "LogoutSuccess";
    public static final String LogoutFail = "LogoutFail";
    public static final String PaySuccess = "PaySuccess";
    public static final String PayFail = "PayFail";
}
