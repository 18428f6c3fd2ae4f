/*
 * Holds one purchase order as a plain mutable bean: product, price, server, user and role fields,
 * plus a free-form extras string. ToolNative.fjPay passes an instance to ThirdPluginSDKProxy as it
 * stands. So every field the order needs must be set before that call. No setter checks or copies
 * its argument, and nothing is synchronized, so fill and pass one instance from a single thread.
 */
package org.cocos2dx.cpp;

public class OrderInfo {
    /**
     * String fields start as "" rather than null, so a getter returns "" for any field never set;
     * a setter given null stores null and the getter then returns it.
     */
    private String ProductID = "";
    private String ProductName = "";
    private String ProductDesc = "";
    /**
     * Stored as a double with no rounding, range check or currency attached, so its unit is
     * whatever the code filling the order uses.
     */
    private double Money = 0;
    private String ServerID = "";
    private String ServerName = "";
    private String UserID = "";
    private String RoleID = "";
    private String RoleName = "";
    private int Level = 0;
    /**
     * VipLevel defaults to 1 while Level and Balance default to 0, so an order with no VIP level
     * set reports level 1.
     */
    private int VipLevel = 1;
    private int Balance = 0;
    private String PartyName = "";
    /**
     * Passed along as one opaque string; nothing here parses or validates it.
     */
    private String ExtrasParams = "";

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setProductDesc(String productDesc) {
        ProductDesc = productDesc;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public String getServerID() {
        return ServerID;
    }

    public void setServerID(String serverID) {
        ServerID = serverID;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String roleID) {
        RoleID = roleID;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getVipLevel() {
        return VipLevel;
    }

    public void setVipLevel(int vipLevel) {
        VipLevel = vipLevel;
    }

    public int getBalance() {
        return Balance;
    }

    public void setBalance(int balance) {
        Balance = balance;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public String getExtrasParams() {
        return ExtrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        ExtrasParams = extrasParams;
    }

}
