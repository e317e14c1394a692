/*
 * Resolves resource ids from names at run time through Resources.getIdentifier in the context's
 * own package. An unknown name gives 0. Styleables are read by reflection from the generated
 * R$styleable class.
 */
package com.calvonix.camera;

import android.content.Context;

/**
 * Looks up the app's resource ids by name.
 */
public final class ResourceIdLookup {
    private final Context context;

    private ResourceIdLookup(Context context) {
        this.context = context;
    }

    public static ResourceIdLookup getInstance(Context context) {
        return new ResourceIdLookup(context);
    }

    private int lookup(String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayoutId(String name) {
        return lookup("layout", name);
    }

    public int getViewId(String name) {
        return lookup("id", name);
    }

    /**
     * Same lookup as getViewId, under a second name.
     */
    public int getId(String name) {
        return getViewId(name);
    }

    public int getDrawableId(String name) {
        return lookup("drawable", name);
    }

    public int getColorId(String name) {
        return lookup("color", name);
    }

    /**
     * A style id, or the index of a styleable attribute: callers pass a style name
     * ("zt_open_dialogstyle"), a styleable entry with the "styleable." prefix or one without it. -1 when there is no such
     * entry (0 is a valid index).
     */
    public int getStyleId(String name) {
        // For example, "styleable.View_x" skips the style lookup and reads the field View_x. A
        // plain "View_x" first tries a style of that name; when none exists (0), indexOf returns
        // -1, substring(0) keeps the whole name, and the same field is read.
        int style = name.startsWith("styleable.") ? 0 : lookup("style", name);
        if (style != 0) {
            return style;
        }
        Object index = styleable(context, name.substring(name.indexOf('.') + 1));
        // A field holding the int[] attribute array is not an Integer, so it also gives -1.
        return index instanceof Integer ? (Integer) index : -1;
    }

    /**
     * The attribute array of a declare-styleable; styleables are not resources, so they are read
     * from the generated R class.
     */
    public static int[] getStyleable(Context context, String name) {
        Object array = styleable(context, name);
        // A missing styleable, or one that is not an array, gives an empty array instead of null.
        return array instanceof int[] ? (int[]) array : new int[0];
    }

    private static Object styleable(Context context, String name) {
        try {
            // get(null) reads the static field.
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            // Any reflection failure, such as a missing class or field, is logged and treated as
            // "not found".
            return null;
        }
    }
}
