/*
 * Ranks two ActionResult objects by their actionOrder in ascending order; other fields such as
 * actionType or verifyScore play no part in the comparison.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

import com.zaltevio.face.utilities.datatype.ActionResult;

import java.util.Comparator;

final class ActionResultOrderComparatorB implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {

        ActionResult actionResult1 = (ActionResult) object1;
        ActionResult actionResult2 = (ActionResult) object2;

        // Equal orders yield 0, so sort order does not depend on the verify fields; orders 6 and 2
        // yield 1, placing 2 first.
        return actionResult1.actionOrder == actionResult2.actionOrder ? 0 :
                actionResult1.actionOrder < actionResult2.actionOrder ? -1 : 1;

    }
}
