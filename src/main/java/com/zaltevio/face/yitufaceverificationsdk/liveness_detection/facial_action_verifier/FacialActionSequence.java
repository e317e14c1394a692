/*
 * Builds the fixed list of facial-action verifiers for one liveness session from the six action
 * types; a session manager then walks the list by index and keeps its own tallies.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.configs.FacialActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The actions of one session: minPass + maxFail verifiers of distinct types in random order (types
 * repeat only past six actions), each allowed timeOut seconds.
 */
public class FacialActionSequence {
    private final int minPass;
    private final int maxFail;
    private final List<FacialActionVerifier> verifiers = new ArrayList<>();

    public FacialActionSequence(int minPass, int maxFail, int timeOut) {
        this.minPass = minPass;
        this.maxFail = maxFail;
        // The values are copied into an ArrayList because List.of returns an immutable list, and
        // Collections.shuffle would throw on it.
        List<Integer> types = new ArrayList<>(List.of(FacialActionType.BLINK, FacialActionType.OPEN_MOUTH,
                FacialActionType.TURN_LEFT, FacialActionType.TURN_RIGHT, FacialActionType.RAISE_HEAD,
                FacialActionType.LOWER_HEAD));
        Collections.shuffle(types);
        for (int i = 0; i < minPass + maxFail; i++) {
            // The modulo wraps the index: minPass 3 and maxFail 4 give seven verifiers, and the
            // seventh reuses the first shuffled type.
            verifiers.add(new FacialActionVerifier(types.get(i % types.size()), timeOut));
        }
    }

    public int getMinPass() {
        return minPass;
    }

    public int getMaxFail() {
        return maxFail;
    }

    public List<FacialActionVerifier> getVerifiers() {
        // Returned without copying, so the session manager's index points into these same verifier
        // objects.
        return verifiers;
    }
}
