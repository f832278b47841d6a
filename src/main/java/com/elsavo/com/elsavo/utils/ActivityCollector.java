/*
 * Static list filled by addActivity; finish ends each activity not already finishing and then
 * empties the list.
 */
package com.elsavo.com.elsavo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/*
 *记录打开的界面，退出程序时全部关闭
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finish() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than inside it, because removing during the for-each would
        // throw ConcurrentModificationException.
        activities.clear();
    }
}
