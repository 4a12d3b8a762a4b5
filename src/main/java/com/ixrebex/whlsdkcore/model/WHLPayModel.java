/*
 * Holds one purchase order (price, notify address, product details, extra data and the buying role
 * with its server) and serialises it to a JSON string.
 */
package com.ixrebex.whlsdkcore.model;

import org.json.JSONObject;

public class WHLPayModel {
    //价格
    public String price;
    //回调通知地址
    public String payNotifyUrl;
    //商品
    public String productID;
    //商品信息
    public String productDesc;
    //额外参数
    public String extra;
    //商品名称
    public String productName;
    // 角色ID
    public String roleID;
    //角色名称
    public String roleName;
    //角色等级
    public String roleLevel;
    //vip等级
    public String vip;
    //角色所在服务器ID
    public String serverID;
    //角色所在服务器名称
    public String serverName;

    /**
     * Writes all twelve fields under keys spelled exactly like the field names. org.json removes a
     * key put with a null value, so any field left unset is missing from the string rather than
     * sent as null. An exception is printed, and the object built so far is still returned.
     */
    public String toJson(){
         JSONObject jsonObject = new JSONObject();
         try{
             jsonObject.put("price",price);
             jsonObject.put("payNotifyUrl",payNotifyUrl);
             jsonObject.put("productID",productID);
             jsonObject.put("productDesc",productDesc);
             jsonObject.put("extra",extra);
             jsonObject.put("productName",productName);
             jsonObject.put("roleID",roleID);
             jsonObject.put("roleLevel",roleLevel);
             jsonObject.put("serverID",serverID);
             jsonObject.put("serverName",serverName);
             jsonObject.put("roleName",roleName);
             jsonObject.put("vip",vip);
         }catch (Exception e){
             e.printStackTrace();
         }
         return jsonObject.toString();
    }
}
