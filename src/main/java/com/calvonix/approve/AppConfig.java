/*
 * Holds one process-wide configuration with two kinds of data: merchant settings loaded once from
 * merchant.properties beside the class, and the mutable values of the current verification (ID
 * images, recognition results, personal details, order seq and error fields). Screens and queries
 * read and write the same instance through getInstance, so a value set in one place is what the
 * next request sends. reset empties only the verification values. The Properties object is filled
 * in the constructor and not changed afterwards. The merchant getters map readable method names
 * onto short property keys.
 */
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
    /**
     * Created eagerly when the class loads, so merchant.properties is read exactly once per
     * process.
     */
    private static final AppConfig instance = new AppConfig();
    /**
     * Filled only in the constructor; for a key the file lacks, getProperty returns null.
     */
    private final Properties merchant = new Properties();

    private String frontImage, backImage, frontResult, backResult, errorMessage, name, idCardNo, userId, phoneNo,
            idCardSerialNo, errorNo, livePhoto, orderSeq, address, nation, expiryDate, signOffice;
    private boolean verified;

    private AppConfig() {
        // The resource name is resolved relative to this class's package. It is read through a
        // UTF-8 reader instead of Properties' default ISO-8859-1, so non-Latin values load intact.
        try (InputStream in = AppConfig.class.getResourceAsStream("merchant.properties")) {
            merchant.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without this call every verification field would start as null; reset makes them all "".
        reset();
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Empties the ID photos and every value of the user's verification; the merchant settings stay.
     */
    public void reset() {
        // The chained assignment gives each field the same empty string instance, which is fine
        // because strings are immutable.
        frontImage = backImage = frontResult = backResult = errorMessage = name = idCardNo = userId = phoneNo = "";
        idCardSerialNo = errorNo = livePhoto = orderSeq = address = nation = expiryDate = signOffice = "";
        verified = false;
    }

    // These change nothing, so no stored value is lost.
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

    /**
     * A static shortcut to the channel code, which is the biztyp property of the single instance.
     */
    public static String getDefaultCode() {
        return instance.getChannelCode();
    }

    /**
     * Each merchant getter reads one key of merchant.properties. For example, getAppId returns the
     * ptyacct value, or null when that key is absent.
     */
    public String getAppId() {
        return merchant.getProperty("ptyacct");
    }

    public String getAppIdPublic() {
        return merchant.getProperty("ptycd");
    }

    /**
     * FaceScoreQuery passes this secret, together with getAppId, to queryFaceScore.
     */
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

    public String getFrontResult() {
        return frontResult;
    }

    public void setFrontResult(String frontResult) {
        this.frontResult = frontResult;
    }

    public String getBackResult() {
        return backResult;
    }

    public void setBackResult(String backResult) {
        this.backResult = backResult;
    }

    /**
     * Stays false after construction or reset until some caller sets it.
     */
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getIdCardSerialNo() {
        return idCardSerialNo;
    }

    public void setIdCardSerialNo(String idCardSerialNo) {
        this.idCardSerialNo = idCardSerialNo;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getLivePhoto() {
        return livePhoto;
    }

    public void setLivePhoto(String livePhoto) {
        this.livePhoto = livePhoto;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    /**
     * FaceScoreQuery empties this before each comparison and then sets it to the sysseqnb of the
     * comparison reply.
     */
    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSignOffice() {
        return signOffice;
    }

    public void setSignOffice(String signOffice) {
        this.signOffice = signOffice;
    }
}
