package com.kwai.common.pay.model;

/**
 * Stand-in for the AllIn SDK's order (the AllIn SDK can't be had here). data is the channel's
 * order JSON, point and pointCount a point-card purchase.
 */
public class PayModel {
    private String appID;
    private String channel;
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private int price;
    private int productNum;
    private String coinName;
    private String merchantName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String userIp;
    private String payNotifyUrl;
    private String extension;
    private String sign;
    private String data;
    private boolean point;
    private String pointCount;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isPoint() {
        return point;
    }

    public void setPoint(boolean point) {
        this.point = point;
    }

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    @Override
    public String toString() {
        return "PayModel{appID=" + appID + ", channel=" + channel + ", " +
                "orderId=" + orderId + ", productId=" + productId + ", " +
                "productName=" + productName + ", productDesc=" + productDesc + ", " +
                "price=" + price + ", productNum=" + productNum + ", coinName=" + coinName + ", " +
                "merchantName=" + merchantName + ", roleId=" + roleId + ", " +
                "roleName=" + roleName + ", roleLevel=" + roleLevel + ", " +
                "serverId=" + serverId + ", serverName=" + serverName + ", vip=" + vip + ", " +
                "userIp=" + userIp + ", payNotifyUrl=" + payNotifyUrl + ", " +
                "extension=" + extension + ", sign=" + sign + ", data=" + data + ", " +
                "point=" + point + ", pointCount=" + pointCount + "}";
    }
}
