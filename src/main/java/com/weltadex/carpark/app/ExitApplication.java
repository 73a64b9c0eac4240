package com.weltadex.carpark.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open screens so that they can all be closed at once, and shows the app's toasts.
 */
public class ExitApplication extends Application {

    /** Intent extra that carries the company number from the login screen to the park list. */
    public static final String CompanyNumber = "CompanyNumber";

    /** Held only by this app: the plate and time broadcasts go to and come from it alone. */
    public static final String BROADCAST_PERMISSION = "com.weltadex.carpark.permission.BROADCAST";

    private static ExitApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** Forgets the screen and finishes it when it is still open. */
    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every tracked screen. */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
