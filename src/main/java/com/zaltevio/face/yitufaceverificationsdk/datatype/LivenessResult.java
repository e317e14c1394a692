/*
 * The three ways a liveness session can end: judged live, judged not live, or out of time.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

/**
 * How a liveness session concluded.
 */
public enum LivenessResult {
    IS_LIVENESS, NOT_LIVENESS, TIMEOUT
}
