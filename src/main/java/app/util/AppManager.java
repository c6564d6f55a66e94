/*
 * One shared list of open activities, with the newest on top. Screens are added, the top is read
 * as the current one, and all screens of one class can be finished together.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, newest last. Finished activities leave the list on the next call.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        prune();
        activities.add(activity);
    }

    public Activity currentActivity() {
        prune();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity(Class<?> type) {
        prune();
        for (Activity activity : new ArrayList<>(activities)) {
            // This is an exact class match, so a subclass of type stays open.
            if (activity.getClass() == type) {
                activity.finish();
            }
        }
    }

    private void prune() {
        activities.removeIf(a -> a.isFinishing() || a.isDestroyed());
    }
}
