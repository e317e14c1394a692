package com.calvonix.card;

import com.calvonix.approve.AppConfig;

/**
 * Reads and builds card values and keys held in an AppConfig. The results depend on the
 * implementation.
 */
public interface CardDataMapper {

	AppConfig normalizeCard(AppConfig config);

	String getFieldValue(AppConfig config, String fieldName);

	String getFieldValueWithDefault(AppConfig config, String fieldName, String defaultValue);

	String buildKey(String fieldName, String cardType, String cardNumber);

	/**
	 * Takes the same three parts as buildKey plus a suffix.
	 */
	String buildKeyWithSuffix(String fieldName, String cardType, String cardNumber, String suffix);

	String getMaskedNumber(AppConfig config);

	String combineValues(String first, String second, String third);

	String getHolderName(AppConfig config);

	String getIdNumber(AppConfig config);

	AppConfig copyCard(AppConfig config);

}
