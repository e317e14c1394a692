/*
 * Builds signed form requests for remote identity checks and sends each through Uploader to one of
 * the Constants URLs. The checks are ID card upload, name and ID number checks, face comparison,
 * bank card verification, SMS codes and polled result queries. Every signature is the SHA-512 hex
 * of parameter names and values concatenated in alphabetical name order, followed by the app
 * secret. ID numbers and user ids are encrypted with the first 16 characters of that secret, then
 * URL-encoded and Base64-encoded. The two upload methods copy the response into the AppConfig they
 * are given, and every other method returns the raw response text. The only shared state is the
 * lazily created singleton; each call builds its own map and timestamp.
 */
package com.calvonix.card;

import android.text.TextUtils;

import com.calvonix.approve.AppConfig;
import com.calvonix.camera.AppUtil;
import com.calvonix.camera.HashUtil;
import com.calvonix.camera.Uploader;
import com.calvonix.net.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//身份证校验的服务入口
public class IdVerifyServiceImpl implements IdVerifyService {
    /**
     * Holds the one lazily created instance; volatile and the class lock in getInstance make the
     * single write visible to every thread.
     */
    private static volatile IdVerifyServiceImpl instance = null;

    /**
     * Takes the class lock on every call, not only the first, so concurrent first callers still
     * end up with one instance.
     */
    public static IdVerifyServiceImpl getInstance() {
        synchronized (IdVerifyServiceImpl.class) {
            if (instance == null) {
                instance = new IdVerifyServiceImpl();
            }
        }
        return instance;
    }

    @Override
    public final AppConfig uploadIdCard(AppConfig self) {
        try {
            String certFront = null;
            String certNegative = null;
            // Second-resolution timestamp in the device's default time zone. The same string goes
            // into both the timestamp field and the signature, so the two always match.
            String nowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
            String appId = self.getAppId();
            String appIdPublic = self.getAppIdPublic();
            String bizTypeDesc = "身份证校验";
            String bizType = "0003";
            String channelName = self.getChannelName();
            // This is the tail of the signed text. The next line puts the biztyp, biztypdesc and
            // placeid pairs in front of it, which keeps all names in alphabetical order.
            String signBody = "ptyacct" + appId + "ptycd" + appIdPublic + "sourcechnl" + self.getChannelType() + "timestamp" + nowDate;
            // Only the seven text fields are signed; funcNo, sign and the two image fields are
            // sent without being covered by the hash.
            String signature = HashUtil.sha512Hex("biztyp0003biztypdesc身份证校验placeid" + self.getChannelName() + signBody + self.getAppSecret());
            // The image getters are guarded on their own, so a failure there still sends the
            // request, with null in place of any image not yet read.
            try {
                certFront = self.getFrontImage();
                certNegative = self.getBackImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> req = new HashMap();
            req.put("ptyacct", appId);
            req.put("ptycd", appIdPublic);
            req.put("placeid", channelName);
            req.put("biztyp", bizType);
            req.put("sourcechnl", self.getChannelType());
            req.put("biztypdesc", bizTypeDesc);
            req.put("timestamp", nowDate);
            req.put("funcNo", "2000201");
            req.put("sign", signature);
            //上传身份证正反面照片
            req.put("cerfront", certFront);
            req.put("certnegative", certNegative);
            //request externeal data
            String json1 = Uploader.upload(Constants.jsonUrl, req);
            // Runs as soon as the upload returns and before the response is checked, so it also
            // runs when the response is empty.
            AppConfig.release();

            // Reset first so that every failure path below, including a thrown JSONException,
            // leaves the object unverified.
            self.setVerified(false);
            if (TextUtils.isEmpty(json1)) {
                self.setErrorMessage("网络异常，请重新尝试");
            } else if (!TextUtils.isEmpty(json1)) {
                JSONObject json = new JSONObject(json1);
                // error_info stays as the message when error_no is not "0"; on success respinfo
                // replaces it. optString yields "" for a missing key, so a response without
                // error_no fails the "0" test.
                self.setErrorMessage(json.optString("error_info"));
                self.setErrorNo(json.optString("error_no"));
                if ("0".equals(self.getErrorNo())) {
                    self.setErrorMessage(json.optString("respinfo"));
                    // getJSONArray throws when results is missing. The catch below then returns
                    // self with errorNo "0" but verified still false.
                    JSONArray array = json.getJSONArray("results");

                    // An empty results array leaves verified false and keeps respinfo as the only
                    // message.
                    if (array.length() > 0) {
                        json = array.getJSONObject(0);
                        self.setName(json.optString("usernm"));
                        self.setAddress(json.optString("addr"));
                        // The sex and birthday values are read here and at the birthday line
                        // below, but neither is stored.
                        json.optString("sex");
                        AppConfig.clear();
                        self.setNation(json.optString("nation"));
                        // Replaces the ID number on this object with the certseq the service
                        // returned; later calls such as verifyNameAndIdNo and compareFace read it
                        // through getIdCardNo.
                        self.setIdCardNo(json.optString("certseq"));
                        self.setIdCardSerialNo(json.optString("sysseqnb"));
                        self.setExpiryDate(json.optString("expirydate"));
                        json.optString("birthday");

                        AppConfig.clearSession();
                        self.setSignOffice(json.optString("issue"));
                        self.setFrontResult(json.optString("cerfront"));
                        self.setBackResult(json.optString("certnegative"));
                        // Set last, so verified is true only after every field above was copied
                        // without an exception.
                        self.setVerified(true);
                    }
                }
            } else {
                self.setErrorMessage("信息上传失败");
                AppUtil.logInfo("", "上传后台信息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each caught exception also ends here, so callers get the same object back on success and
        // failure alike and must read its verified flag and error fields.
        return self;
    }

    //获取颜值数据
    @Override
    public final String queryAuthResult(AppConfig self, String transactionId) {
        HashMap req = new HashMap();
        String nowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        // Signs only ptyacct, sysseqnb and timestamp; funcNo is sent unsigned.
        String signBody = "ptyacct" + self.getAppId() + "sysseqnb" + transactionId + "timestamp" + nowDate;
        String signText = signBody + self.getAppSecret();
        String signature = HashUtil.sha512Hex(signText);
        // The map, timestamp and sign are built once, so every poll resends an identical request.
        req.put("sign", signature);
        req.put("timestamp", nowDate);
        req.put("ptyacct", self.getAppId());
        req.put("sysseqnb", transactionId);
        req.put("funcNo", "2000102");
        String json1 = "";
        int i = 0;
        //最多轮询8次，每次间隔2秒
        while (++i <= 8) {
            json1 = Uploader.upload(Constants.queryUrl, req);
            AppUtil.logInfo(("获取颜值后台路径--->"), Constants.queryUrl);
            try {
                // An empty or non-JSON body throws JSONException here, which ends polling and
                // returns that body unchanged.
                JSONObject json = new JSONObject(json1);
                String errorNo = json.getString("error_no");
                if (!"0".equals(errorNo)) {
                    break;
                }
                JSONArray array = json.getJSONArray("results");

                if (array.length() > 0) {
                    json = array.getJSONObject(0);
                    String status = json.getString("status");
                    //状态为00或03时停止轮询
                    if ("00".equals(status)) {
                        break;
                    }
                    if ("03".equals(status)) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            try {
                // This also sleeps after the eighth round, before the loop test fails. An
                // interrupt is printed and swallowed, which clears the thread's interrupt flag,
                // and polling goes on.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns the last raw response, not a parsed status, so callers must parse it again to
        // tell a finished result from an error or an unfinished one.
        return json1;
    }

    @Override
    public final String verifyBankCard(AppConfig self, String code, String transactionId) {
        String funcNo = "2000203";
        HashMap req = new HashMap();
        req.put("usernm", self.getName());
        req.put("funcNo", funcNo);
        req.put("ptyacct", self.getAppId());
        req.put("biztyp", self.getChannelCode());
        req.put("ptycd", self.getAppIdPublic());
        req.put("placeid", self.getChannelName());
        req.put("sourcechnl", self.getChannelType());
        req.put("biztypdesc", self.getAccountLabel());
        req.put("phoneno", self.getPhoneNo());

        req.put("code", code);
        req.put("sysseqnb", transactionId);
        try {
            // A secret shorter than 16 characters makes substring throw here. The catch below then
            // sends the request without certseq, acctno or sign.
            String cipherKey = self.getAppSecret().substring(0, 16);
            //身份证号key
            String idKey = self.getIdCardNo();
            String encryptedId = AppUtil.encrypt(idKey, cipherKey);
            // The encrypted text is URL-encoded and then Base64-encoded for the form field; for
            // example, a '+' in it becomes "%2B" before the Base64 step. The signature below uses
            // the plain encrypted text, not this encoded form.
            String encodeData = URLEncoder.encode(encryptedId, "utf-8");
            String encodedIdNo = new String(Base64.getEncoder().encode(encodeData.getBytes("utf-8")), "utf-8");
            //用户id
            String userId = self.getUserId();
            // acctno carries the encrypted value from getUserId, encoded in the same two steps as
            // the ID number.
            String encryptedUserId = AppUtil.encrypt(userId, cipherKey);
            String encodeData2 = URLEncoder.encode(encryptedUserId, "utf-8");
            String encodedCardNo = new String(Base64.getEncoder().encode(encodeData2.getBytes("utf-8")), "utf-8");

            req.put("certseq", encodedIdNo);

            req.put("acctno", encodedCardNo);
            // Eleven name and value pairs in alphabetical order, from acctno to sysseqnb. usernm
            // and funcNo are sent unsigned, and this request has no timestamp.
            String signKey1 = "acctno" + encryptedUserId + "biztyp" + self.getChannelCode() + "biztypdesc" + self.getAccountLabel() + "certseq" + encryptedId + "code" + code + "phoneno" + self.getPhoneNo() + "placeid" + self.getChannelName() + "ptyacct" + self.getAppId() + "ptycd" + self.getAppIdPublic() + "sourcechnl" + self.getChannelType() + "sysseqnb" + transactionId;
            String signText = signKey1 + self.getAppSecret();
            String signature2 = HashUtil.sha512Hex(signText);
            req.put("sign", signature2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even after a caught failure, with whatever fields were added before it.
        return Uploader.upload(Constants.jsonUrl, req);
    }

    /**
     * Uses the same polling as queryAuthResult but takes the transaction id and credentials
     * directly instead of an AppConfig.
     */
    @Override
    public final String queryMpssim(String transactionId, String appId, String appSecret) {
        HashMap req = new HashMap();
        req.put("sysseqnb", transactionId);
        req.put("ptyacct", appId);
        req.put("funcNo", "2000102");
        String timestamp = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        String signBody = "ptyacct" + appId + "sysseqnb" + transactionId + "timestamp" + timestamp;
        String signText = signBody + appSecret;
        // Logs the signed text without the secret, so the log alone cannot reproduce the sign
        // value.
        AppUtil.logInfo(("获取颜值接口中的加签加密前的数据--->"), signBody);
        req.put("sign", HashUtil.sha512Hex(signText));
        req.put("timestamp", timestamp);
        String json1 = "";
        int i = 0;
        //最多轮询8次，每次间隔2秒
        while (++i <= 8) {
            json1 = Uploader.upload(Constants.queryUrl, req);
            AppUtil.logInfo(("获取颜值后台路径--->"), Constants.queryUrl);
            try {
                JSONObject json = new JSONObject(json1);
                String errorNo = json.getString("error_no");
                if (!"0".equals(errorNo)) {
                    break;
                }
                JSONArray array = json.getJSONArray("results");

                if (array.length() > 0) {
                    json = array.getJSONObject(0);
                    String status = json.getString("status");
                    //状态为00或03时停止轮询
                    if ("00".equals(status)) {
                        break;
                    }
                    if ("03".equals(status)) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            //颜值等待时间
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return json1;
    }

    /**
     * Requests an SMS code. The request has no timestamp, and sourcechnl is fixed to "1", so the
     * signed text ends in the literal "sourcechnl1". Example: mobile "m", appId "a" and accountId
     * "c" give "phonenomptyacctaptycdcsourcechnl1", followed by the secret.
     */
    @Override
    public final String getVerifyCode(String mobile, String appId, String accountId, String appSecret) {
        HashMap req = new HashMap();
        req.put("phoneno", mobile);
        req.put("ptyacct", appId);
        req.put("ptycd", accountId);
        req.put("sourcechnl", "1");
        req.put("funcNo", "2000204");
        String signText = "phoneno" + mobile + "ptyacct" + appId + "ptycd" + accountId + "sourcechnl1";
        AppUtil.logInfo(("获取短信接口中的加签加密前的数据--->"), signText);
        req.put("sign", HashUtil.sha512Hex(signText + appSecret));
        //短信提交地址
        return Uploader.upload(Constants.jsonUrl, req);
    }

    /**
     * Posts the live photo together with the encrypted ID number to checkUrl; actionpic and cerkey
     * go out as empty strings.
     */
    @Override
    public final String compareFace(AppConfig config) {
        HashMap req = new HashMap();
        req.put("actionpic", "");
        String nowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());

        try {
            String idKey = config.getIdCardNo();
            // If the secret is shorter than 16 characters or encryption throws, the catch skips
            // certseq, sign and videopic. The fields after it are still added and the request is
            // still sent.
            String cipherKey = config.getAppSecret().substring(0, 16);
            String encryptedId = AppUtil.encrypt(idKey, cipherKey);
            String result = new String(Base64.getEncoder().encode(URLEncoder.encode(encryptedId, "utf-8").getBytes("utf-8")), "utf-8");
            req.put("certseq", result);
            // Here the secret is appended inside this string rather than at the hash call, which
            // gives the same kind of text. Signed fields are biztyp, biztypdesc, certseq, placeid,
            // ptyacct, ptycd, sourcechnl and timestamp; usernm, videopic, function, funcNo and the
            // empty fields are not signed.
            String signKey2 = "biztyp" + config.getChannelCode() + "biztypdesc" + config.getAccountLabel() + "certseq" + encryptedId + "placeid" + config.getChannelName() + "ptyacct" + config.getAppId() + "ptycd" + config.getAppIdPublic() + "sourcechnl" + config.getChannelType() + "timestamp" + nowDate + config.getAppSecret();
            String signature = HashUtil.sha512Hex(signKey2);
            req.put("sign", signature);
            req.put("videopic", config.getLivePhoto());
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.put("usernm", config.getName());
        req.put("cerkey", "");
        // This is the same nowDate that went into the signature, so the two stay in step.
        req.put("timestamp", nowDate);
        req.put("function", "request");
        req.put("funcNo", "2000101");
        req.put("ptyacct", config.getAppId());
        req.put("biztyp", config.getChannelCode());
        req.put("ptycd", config.getAppIdPublic());
        req.put("placeid", config.getChannelName());
        req.put("sourcechnl", config.getChannelType());
        req.put("biztypdesc", config.getAccountLabel());
        return Uploader.upload(Constants.checkUrl, req);
    }

    /**
     * Uses the same polling and exit rules as queryMpssim, without the log lines.
     */
    @Override
    public final String queryFaceScore(String transactionId, String appId, String appSecret) {
        HashMap req = new HashMap();
        req.put("sysseqnb", transactionId);
        req.put("ptyacct", appId);
        req.put("funcNo", "2000102");
        String nowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        String signBody = "ptyacct" + appId + "sysseqnb" + transactionId + "timestamp" + nowDate;
        String signText = signBody + appSecret;
        AppUtil.logInfo(("获取颜值接口中的加签加密前的数据--->"), signBody);
        req.put("sign", HashUtil.sha512Hex(signText));
        req.put("timestamp", nowDate);
        String response = "";
        int i = 0;
        //最多轮询8次，每次间隔2秒
        while (++i <= 8) {
            response = Uploader.upload(Constants.queryUrl, req);
            try {
                JSONObject json = new JSONObject(response);
                String errorNo = json.getString("error_no");
                if (!"0".equals(errorNo)) {
                    break;
                }
                JSONArray array = json.getJSONArray("results");
                if (array.length() > 0) {
                    json = array.getJSONObject(0);
                    String status = json.getString("status");
                    //状态为00或03时停止轮询
                    if ("00".equals(status)) {
                        break;
                    }
                    if ("03".equals(status)) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Returns the last raw response; an empty string comes back only if the loop never ran an
        // upload.
        return response;
    }

    /**
     * Checks name against ID number with funcNo 2000205 at checkUrl and returns the raw response
     * text.
     */
    @Override
    public final String verifyNameAndIdNo(AppConfig config) {
        HashMap<String, String> req = new HashMap();
        String funcNo = "2000205";

        String idKey = config.getIdCardNo();
        // Runs outside any try, so a secret shorter than 16 characters throws
        // StringIndexOutOfBoundsException to the caller instead of being printed and swallowed.
        String cipherKey = config.getAppSecret().substring(0, 16);
        String encryptedId = AppUtil.encrypt(idKey, cipherKey);
        try {
            // Every Java platform supports UTF-8, so this catch is not expected to run.
            String result = new String(Base64.getEncoder().encode(URLEncoder.encode(encryptedId, "utf-8").getBytes("utf-8")), "utf-8");
            req.put("certseq", result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        req.put("usernm", config.getName());
        req.put("function", "request");
        req.put("funcNo", funcNo);
        req.put("ptyacct", config.getAppId());
        req.put("biztyp", config.getChannelCode());
        req.put("ptycd", config.getAppIdPublic());
        req.put("placeid", config.getChannelName());
        req.put("sourcechnl", config.getChannelType());
        req.put("biztypdesc", config.getAccountLabel());
        // Taken after certseq is built; this one value is used in both the timestamp field and the
        // signature.
        String nowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        req.put("timestamp", nowDate);
        // Same signed fields and order as compareFace; usernm, function and funcNo are sent
        // unsigned.
        String signKey2 = "biztyp" + config.getChannelCode() + "biztypdesc" + config.getAccountLabel() + "certseq" + encryptedId + "placeid" + config.getChannelName() + "ptyacct" + config.getAppId() + "ptycd" + config.getAppIdPublic() + "sourcechnl" + config.getChannelType() + "timestamp" + nowDate;
        String signature = HashUtil.sha512Hex(signKey2 + config.getAppSecret());
        req.put("sign", signature);
        return Uploader.upload(Constants.checkUrl, req);
    }

    /**
     * Matches verifyNameAndIdNo except that funcNo is 2000206. The encryption on its first line is
     * likewise unguarded, so a short secret throws to the caller.
     */
    @Override
    public final String verifyNameAndIdNo206(AppConfig self) {
        HashMap<String, String> req = new HashMap();
        String funcNo = "2000206";
        String encryptedId = AppUtil.encrypt(self.getIdCardNo(), self.getAppSecret().substring(0, 16));
        try {
            String result = new String(Base64.getEncoder().encode(URLEncoder.encode(encryptedId, "utf-8").getBytes("utf-8")), "utf-8");
            req.put("certseq", result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        req.put("usernm", self.getName());
        req.put("function", "request");
        req.put("funcNo", funcNo);
        req.put("ptyacct", self.getAppId());
        req.put("biztyp", self.getChannelCode());
        req.put("ptycd", self.getAppIdPublic());
        req.put("placeid", self.getChannelName());
        req.put("sourcechnl", self.getChannelType());
        req.put("biztypdesc", self.getAccountLabel());
        String nowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        req.put("timestamp", nowDate);
        String signKey2 = "biztyp" + self.getChannelCode() + "biztypdesc" + self.getAccountLabel() + "certseq" + encryptedId + "placeid" + self.getChannelName() + "ptyacct" + self.getAppId() + "ptycd" + self.getAppIdPublic() + "sourcechnl" + self.getChannelType() + "timestamp" + nowDate;
        String signature = HashUtil.sha512Hex(signKey2 + self.getAppSecret());
        req.put("sign", signature);
        return Uploader.upload(Constants.checkUrl, req);
    }

    /**
     * Follows the same flow as uploadIdCard with funcNo 2000202. It fills the same AppConfig
     * fields on success and returns the passed object in every caught case.
     */
    @Override
    public final AppConfig uploadIdCardFor202(AppConfig self) {
        try {
            String certFront = null;
            String certNegative = null;
            String nowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
            String appId = self.getAppId();
            String appIdPublic = self.getAppIdPublic();
            String bizTypeDesc = "身份证校验";
            String bizType = "0003";
            //渠道名称
            String channelName = self.getChannelName();
            String signBody = "ptyacct" + appId + "ptycd" + appIdPublic + "sourcechnl" + self.getChannelType() + "timestamp" + nowDate;
            // Alphabetical name-value pairs plus the secret. This produces the same string that
            // uploadIdCard builds from literals.
            String signature = HashUtil.sha512Hex("biztyp" + bizType + "biztypdesc" + bizTypeDesc + "placeid" + channelName + signBody + self.getAppSecret());
            try {
                certFront = self.getFrontImage();
                certNegative = self.getBackImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> req = new HashMap();
            req.put("ptyacct", appId);
            req.put("ptycd", appIdPublic);
            req.put("placeid", channelName);
            req.put("biztyp", bizType);
            req.put("sourcechnl", self.getChannelType());
            req.put("biztypdesc", bizTypeDesc);
            req.put("timestamp", nowDate);
            req.put("funcNo", "2000202");
            // As in uploadIdCard, only the seven text fields are signed; funcNo and both images
            // are not.
            req.put("sign", signature);
            //上传身份证正反面照片
            req.put("cerfront", certFront);
            req.put("certnegative", certNegative);
            //request externeal data
            String json1 = Uploader.upload(Constants.jsonUrl, req);
            // Runs before the response is checked, so it runs even when the upload returned
            // nothing.
            AppConfig.release();

            // As in uploadIdCard, verified becomes true only on error_no "0" with a non-empty
            // results array.
            self.setVerified(false);
            if (TextUtils.isEmpty(json1)) {
                self.setErrorMessage("网络异常，请重新尝试");
            } else if (!TextUtils.isEmpty(json1)) {
                JSONObject json = new JSONObject(json1);
                // A non-"0" error_no keeps error_info as the message; a missing error_no reads as
                // "" and is treated as a failure.
                self.setErrorMessage(json.optString("error_info"));
                self.setErrorNo(json.optString("error_no"));
                if ("0".equals(self.getErrorNo())) {
                    self.setErrorMessage(json.optString("respinfo"));
                    // A missing results key throws JSONException, which the catch turns into an
                    // unverified return with errorNo "0".
                    JSONArray array = json.getJSONArray("results");
                    if (array.length() > 0) {
                        json = array.getJSONObject(0);
                        self.setName(json.optString("usernm"));
                        self.setAddress(json.optString("addr"));
                        json.optString("sex");
                        AppConfig.clear();
                        self.setNation(json.optString("nation"));
                        // Overwrites the stored ID number with the certseq from the response,
                        // which later encrypted requests read through getIdCardNo.
                        self.setIdCardNo(json.optString("certseq"));
                        self.setIdCardSerialNo(json.optString("sysseqnb"));
                        self.setExpiryDate(json.optString("expirydate"));
                        json.optString("birthday");

                        AppConfig.clearSession();
                        self.setSignOffice(json.optString("issue"));
                        self.setFrontResult(json.optString("cerfront"));
                        self.setBackResult(json.optString("certnegative"));
                        self.setVerified(true);
                    }
                }
            } else {
                self.setErrorMessage("信息上传失败");
                AppUtil.logInfo("", "上传后台信息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must inspect the verified flag and error fields, because every caught failure
        // also returns this object.
        return self;
    }
}
