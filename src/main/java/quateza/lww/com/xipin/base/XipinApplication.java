/*
 * Application entry that sets up the session store, a shared OkHttp client and the IM manager,
 * then tracks the activity lifecycle to know whether the app is visible. A started-activity
 * counter marks the app as backgrounded when it drops to zero. The next resume after that, while
 * HomeActivity exists, launches a saved pending intent once. Screen width and a derived grid item
 * size are stored in static fields at startup.
 */
package quateza.lww.com.xipin.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.miaml.wxplayer.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import app.util.SessionManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.utils.ImManager;

public class XipinApplication extends Application {
    public static int screenWidth;
    /**
     * Set at the start of onCreate and returned by getInstance; null before the application is
     * created.
     */
    private static XipinApplication instance;

    public static boolean debugMode = false;

    /**
     * True from HomeActivity's creation until its destruction.
     */
    private boolean homeActive;

    /**
     * Cleared only when the paused activity has the same simple class name as the last resumed
     * one.
     */
    private boolean foreground;

    /**
     * Incremented on each activity start and decremented on each stop; zero means no activity is
     * started.
     */
    private int startedCount;

    /**
     * Starts as true, so the first resume after launch counts as a return from the background.
     */
    private boolean inBackground = true;

    /**
     * Held until a resume finds HomeActivity alive while the app is coming back from the
     * background; it is then started once and cleared.
     */
    private Intent pendingIntent;
    private String currentActivityName;

    public static int gridItemSize;

    public boolean isHomeActive() {
        return homeActive;
    }

    public boolean isForeground() {
        return foreground;
    }

    public Intent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(Intent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SessionManager.getInstance().init(this);
        // Connect and read timeouts are both 20000 ms; the built client becomes the shared client
        // of OkHttpUtils.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        OkHttpUtils.getInstance().setContext(this);
        ImManager.getInstance().init(this);
        registerLifecycleCallbacks();
        initScreenMetrics();
        initSecondaryMetrics();
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //  在 HomeActivity 打开的时候  赋值 true
                if (activity instanceof HomeActivity) {
                    homeActive = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The intent is started from whichever activity is resuming, and clearing it
                // afterwards keeps it from launching twice.
                if (homeActive && inBackground) {
                    if (pendingIntent != null) {
                        activity.startActivity(pendingIntent);
                        pendingIntent = null;
                    }
                }
                currentActivityName = activity.getClass().getSimpleName();
                foreground = true;
                inBackground = false;

            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity.getClass().getSimpleName().equals(currentActivityName)) {
                    foreground = false;
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The decrement comes first, so the stop that brings the count from 1 to 0 marks
                // the app as in the background.
                if (--startedCount == 0) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //  在 HomeActivity 关闭的时候  赋值 false
                if (activity instanceof HomeActivity) {
                    homeActive = false;
                }

            }
        });
    }

    public static XipinApplication getInstance() {
        return instance;
    }

    private void initScreenMetrics() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Subtracts 200 pixels and splits the rest into three with integer division; for example,
        // a 1080-pixel width gives (1080 - 200) / 3 = 293.
        gridItemSize = (screenWidth - 200) / 3;

    }

    private void initSecondaryMetrics() {
        int width = ScreenUtils.getScreenWidth(this) - 50;
        int thumbSize = width / 2;
        int thumbSize2 = width / 3;
    }


}
