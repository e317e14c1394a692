/*
 * Mutable record with public fields, filled once per action and passed in a list to
 * LivenessUiCallback.onFacialVerificationFinish.
 */
package com.zaltevio.face.utilities.datatype;

/**
 * The outcome of one facial action: actionResult 0 passed, 1 failed or timed out; verifyResult
 * and verifyScore come from the pair verification of that action's image.
 */
public class ActionResult {
    public int actionOrder;
    public int actionType;
    public int actionResult;
    public int verifyResult;
    public double verifyScore;
}
