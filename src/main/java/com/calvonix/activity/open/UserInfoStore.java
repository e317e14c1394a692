/*
 * Reads the ID card values straight from the AppConfig singleton on every call and keeps no copy,
 * so callers see the latest setter call, or the empty strings that reset leaves.
 */
package com.calvonix.activity.open;

import com.calvonix.approve.AppConfig;

/**
 * The ID card details the recognition reply stored in AppConfig.
 */
final class UserInfoStore {
    static String getName() {
        return AppConfig.getInstance().getName();
    }

    static String getNation() {
        return AppConfig.getInstance().getNation();
    }

    static String getSignOffice() {
        return AppConfig.getInstance().getSignOffice();
    }

    static String getIdNo() {
        return AppConfig.getInstance().getIdCardNo();
    }

    static String getAddress() {
        return AppConfig.getInstance().getAddress();
    }

    static String getExpiryDate() {
        return AppConfig.getInstance().getExpiryDate();
    }

    /**
     * These two return the recognition results of the card's sides, not the images, which
     * getFrontImage and getBackImage hold.
     */
    static String getIdCardFront() {
        return AppConfig.getInstance().getFrontResult();
    }

    static String getIdCardBack() {
        return AppConfig.getInstance().getBackResult();
    }
}
