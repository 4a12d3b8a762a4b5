package com.ixrebex.whlsdkcore.model;

/**
 * Role and account data for one player. Level, VIP and IDs are strings, so numbers are passed as
 * text.
 */
public class WHLDataModel {
    //角色ID
    public String roleID;
    //角色名称
    public String roleName;
    //角色等级
    public String roleLevel;
    //vip等级
    public String vip;
    //帐号id
    public String uid;
    //角色所在服务器ID
    public String serverID;
    //角色所在服务器名称
    public String serverName;
    // 应用唯一ID
    public String gameAppId;
    //设备ID
    public String deviceID;
    //accessToken
    public String accessToken;
    public int opType;
    // 角色所在地区
    public String location;
}
