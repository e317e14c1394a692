/*
 * Declares the requests of the real-name service. Most calls take the shared AppConfig as input.
 * uploadIdCard and uploadIdCardFor202 return an AppConfig, and the others return the reply text
 * that the query classes parse into fields.
 */
package com.calvonix.card;

import com.calvonix.approve.AppConfig;

/**
 * The real-name service's requests. Each call sends one request, or polls with one, and returns
 * the reply or the config it filled from the reply.
 */
public interface IdVerifyService {

	AppConfig uploadIdCard(AppConfig config);

	String queryAuthResult(AppConfig config, String transactionId);

	String verifyBankCard(AppConfig config, String code, String transactionId);

	String queryMpssim(String transactionId, String appId, String appSecret);

	/**
	 * Takes the phone number, the two merchant ids and the secret that signs the request.
	 */
	String getVerifyCode(String mobile, String appId, String accountId, String appSecret);

	String compareFace(AppConfig config);

	/**
	 * FaceScoreQuery passes the order seq from compareFace's reply as transactionId.
	 */
	String queryFaceScore(String transactionId, String appId, String appSecret);

	String verifyNameAndIdNo(AppConfig config);

	String verifyNameAndIdNo206(AppConfig config);

	AppConfig uploadIdCardFor202(AppConfig config);

}
