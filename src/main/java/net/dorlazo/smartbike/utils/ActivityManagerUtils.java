/*
 * Lazily created singleton that records activities in a set backed by a WeakHashMap. Entries
 * disappear once an activity is otherwise unreachable, so the set does not keep activities alive.
 */
package net.dorlazo.smartbike.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
