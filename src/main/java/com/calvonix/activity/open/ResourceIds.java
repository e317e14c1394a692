/*
 * Looks up resource ids by name through reflection on the R.layout, R.id and R.drawable classes;
 * getLayoutId and getViewId just forward to getLayout and getId.
 */
package com.calvonix.activity.open;

import com.calvonix.activity.R;

/**
 * Resource ids by name, read from the generated R classes.
 */
final class ResourceIds {
    static int getLayout(String name) {
        return lookup(R.layout.class, name);
    }

    static int getLayoutId(String name) {
        return getLayout(name);
    }

    static int getId(String name) {
        return lookup(R.id.class, name);
    }

    static int getViewId(String name) {
        return getId(name);
    }

    static int getDrawableId(String name) {
        return lookup(R.drawable.class, name);
    }

    // 0 for a name R does not hold, as Resources.getIdentifier answers
    private static int lookup(Class<?> type, String name) {
        try {
            // R fields are static, so getInt takes null as the instance; a name missing from R
            // throws NoSuchFieldException, which the catch turns into 0.
            return type.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
