/*
 * Entry point that builds a LivenessDetectionFragment holding the caller's user, parameters,
 * result handler and pair-verification client.
 */
package com.zaltevio.face.yitufaceverificationsdk;

import android.app.Activity;

import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;

/**
 * Builds the liveness detection fragment for LivenessDetectionSDK.
 */
public class YituFaceVerificationSDK {
    /**
     * isPipMode is not used: the fragment has a single layout.
     */
    public LivenessDetectionFragment getLivenessDetectionFragment(Activity activity, UserInfo userInfo,
                                                                  LivenessDetectionParameter parameter,
                                                                  LivenessVerificationHandlerIf handler,
                                                                  FacePairVerifierClientIf pairVerifierClient,
                                                                  boolean isPipMode) {
        // Only builds the fragment. The caller still attaches it, calls
        // startPairVerificationSession and prepareResource, and then start, because playAudio
        // needs the sound pool that prepareResource creates.
        return LivenessDetectionFragment.newInstance(activity, userInfo, parameter, handler, pairVerifierClient);
    }
}
