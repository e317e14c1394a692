/*
 * Integer codes for the facial actions, each with a display name, which
 * LivenessDetectionFragment.nextAction uses to build its prompt.
 */
package com.zaltevio.face.utilities.configs;

/**
 * The facial actions a liveness session asks for.
 */
public class FacialActionType {
    /**
     * The codes are not contiguous: 1 and 3, then 51 to 54; codes such as 2 have no name.
     */
    public static final int BLINK = 1;
    public static final int OPEN_MOUTH = 3;
    public static final int TURN_LEFT = 51;
    public static final int TURN_RIGHT = 52;
    public static final int RAISE_HEAD = 53;
    public static final int LOWER_HEAD = 54;

    public static String FacialActionTypeToString(int actionType) {
        switch (actionType) {
            case BLINK:
                return "眨眼";
            case OPEN_MOUTH:
                return "张嘴";
            case TURN_LEFT:
                return "向左转头";
            case TURN_RIGHT:
                return "向右转头";
            case RAISE_HEAD:
                return "抬头";
            case LOWER_HEAD:
                return "低头";
            // An unknown code gives an empty string, so the prompt names no action instead of
            // failing.
            default:
                return "";
        }
    }
}
