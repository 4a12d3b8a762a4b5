/*
 * Plain holder of one order, with product, role, server, user, notify URL and extra fields, all
 * strings and not checked here.
 */
package com.caldevia.sdklibrary.Model;

public class InPayModel {
    //价格（分）
    public String price;
    public String payNotifyUrl;
    public String productID;
    public String productDesc;
    public String productName;
    public String extra;
    public String roleName;
    public String roleID;
    public String roleLevel;
    public String serverID;
    public String serverName;
    public String vip;
    public String userId;
}
