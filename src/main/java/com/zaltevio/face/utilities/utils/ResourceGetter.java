/*
 * Resolves a resource id by reflection on the nested class packageName.R$type; e.g. type raw reads
 * the static int field called name in R$raw. A missing class or field becomes
 * Resources.NotFoundException, whose message is type/name.
 */
package com.zaltevio.face.utilities.utils;

import android.content.res.Resources;

/**
 * Looks up a resource id by type and name in the R class of the given package.
 */
public class ResourceGetter {
    public static int getResourceIdByName(String packageName, String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
    }
}
