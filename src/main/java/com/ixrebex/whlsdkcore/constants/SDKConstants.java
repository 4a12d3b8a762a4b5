/*
 * Fixed string names for a data file and for the keys stored under it: app, pay, agreement and
 * user info, which views to show, and a web page's title and address. Whatever writes and reads
 * these entries must use the same strings.
 */
package com.ixrebex.whlsdkcore.constants;

public class SDKConstants {

    public static final String FILENAME_DATA_INFO = "sdk_data";

    public static final String FILENAME_KEY_APP = "app_info";

    public static final String FILENAME_KEY_PAY = "app_pay_info";

    public static final String FILENAME_KEY_AGREEMENT = "app_pay_agreement";

    public static final String FILENAME_KEY_USER = "user_info";

    public static final String FILENAME_KEY_SHOW_VIEW = "show_view";
    public static final String FILENAME_KEY_SHOW_VIEW_LOGIN = "show_view_login";
    public static final String FILENAME_KEY_SHOW_VIEW_AGREEMENT = "show_view_agreement";
    public static final String FILENAME_KEY_SHOW_VIEW_PAY = "show_view_pay";
    public static final String FILENAME_KEY_SHOW_VIEW_AUTH = "show_view_auth";

    /**
     * These two values use upper case suffixes, and lookups must match them exactly.
     */
    public static final String FILENAME_KEY_SHOW_WEB_TITLE = "show_web_view_TITLE";
    public static final String FILENAME_KEY_SHOW_WEB_CONTENT = "show_web_view_URL";

}
