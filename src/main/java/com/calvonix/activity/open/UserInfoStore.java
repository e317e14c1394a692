package com.calvonix.activity.open;

import com.calvonix.approve.AppConfig;

/**
 * The ID card details the recognition reply stored in AppConfig.
 */
final class UserInfoStore {
    static String getName() {
        return AppConfig.getInstance().getAppCode();
    }

    static String getNation() {
        return AppConfig.getInstance().getRequestId();
    }

    static String getSignOffice() {
        return AppConfig.getInstance().getReferenceNo2();
    }

    static String getIdNo() {
        return AppConfig.getInstance().getTransId();
    }

    static String getAddress() {
        return AppConfig.getInstance().getMemberId();
    }

    static String getExpiryDate() {
        return AppConfig.getInstance().getMerchantSign();
    }

    static String getIdCardFront() {
        return AppConfig.getInstance().getPicPath();
    }

    static String getIdCardBack() {
        return AppConfig.getInstance().getPicSeq();
    }
}
