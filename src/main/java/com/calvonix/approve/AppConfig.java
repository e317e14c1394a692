package com.calvonix.approve;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The values one user's verification carries from screen to request, and the merchant settings
 * (merchant.properties next to this class).
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties merchant = new Properties();

    private String frontImage, backImage, picPath, picSeq, networkErrorMessage, appCode, transId, userId, userName,
            channel, orderNo, loginKey, orderSeq, memberId, requestId, merchantSign, referenceNo2;
    private boolean verified;

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("merchant.properties")) {
            merchant.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        reset();
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Empties the ID photos and every value of the user's verification; the merchant settings stay.
     */
    public void reset() {
        frontImage = backImage = picPath = picSeq = networkErrorMessage = appCode = transId = userId = userName = "";
        channel = orderNo = loginKey = orderSeq = memberId = requestId = merchantSign = referenceNo2 = "";
        verified = false;
    }

    // No caller shows what these did; they change nothing, so no stored value is lost.
    public static void clear() {
    }

    public static void clearSession() {
    }

    public static void release() {
    }

    public static void prepare() {
    }

    public static void getCurrentActivity() {
    }

    public static String getDefaultCode() {
        return instance.getChannelCode();
    }

    public String getAppId() {
        return merchant.getProperty("ptyacct");
    }

    public String getAppIdPublic() {
        return merchant.getProperty("ptycd");
    }

    public String getAppSecret() {
        return merchant.getProperty("secret");
    }

    public String getChannelName() {
        return merchant.getProperty("placeid");
    }

    public String getChannelType() {
        return merchant.getProperty("sourcechnl");
    }

    public String getChannelCode() {
        return merchant.getProperty("biztyp");
    }

    public String getAccountLabel() {
        return merchant.getProperty("biztypdesc");
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicSeq() {
        return picSeq;
    }

    public void setPicSeq(String picSeq) {
        this.picSeq = picSeq;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getNetworkErrorMessage() {
        return networkErrorMessage;
    }

    public void setNetworkErrorMessage(String networkErrorMessage) {
        this.networkErrorMessage = networkErrorMessage;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMerchantSign() {
        return merchantSign;
    }

    public void setMerchantSign(String merchantSign) {
        this.merchantSign = merchantSign;
    }

    public String getReferenceNo2() {
        return referenceNo2;
    }

    public void setReferenceNo2(String referenceNo2) {
        this.referenceNo2 = referenceNo2;
    }
}
