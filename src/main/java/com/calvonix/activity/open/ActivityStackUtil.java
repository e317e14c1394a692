/*
 * Tracks live screens in one static list: BaseActivity adds each in onCreate and removes it in
 * onDestroy, and clearAll finishes them all.
 */
package com.calvonix.activity.open;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that "return home" can close them all.
 */
final class ActivityStackUtil {
    private static final List<Activity> activities = new ArrayList<>();

    static void add(Activity activity) {
        activities.add(activity);
    }

    static void remove(Activity activity) {
        activities.remove(activity);
    }

    static void clearAll() {
        // Walks a copy, so a remove reached during the loop cannot disturb the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
