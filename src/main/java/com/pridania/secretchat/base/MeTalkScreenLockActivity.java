package com.pridania.secretchat.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalklogin.MetalkStartSafePasswordActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the screens that sit behind the app lock. When the whole app went to the background
 * (no activity of it started) while a gesture password is set ("gesturePasswordCommon"), the
 * next of these screens to come back first shows MetalkStartSafePasswordActivity with type 1
 * (back from the background), which finishes itself once the right pattern is drawn.
 * The init steps are empty here, so subclasses may call super on them.
 */
public abstract class MeTalkScreenLockActivity extends MeTalkBaseActivity {

    /** Activities of the app that are started (between onStart and onStop). */
    private static final Set<Activity> sStartedActivities = new HashSet<>();
    /** Set when the app went to the background with the lock on; cleared when the lock shows. */
    private static boolean sLockOnReturn = false;
    private static boolean sCallbacksRegistered = false;

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE_CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    sStartedActivities.add(activity);
                    // The lock screen shown from elsewhere (the launcher on a cold start) already
                    // asks for the pattern.
                    if (activity instanceof MetalkStartSafePasswordActivity) {
                        sLockOnReturn = false;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    sStartedActivities.remove(activity);
                    // A configuration change stops and restarts the activity; that is no trip to
                    // the background.
                    if (sStartedActivities.isEmpty() && !activity.isChangingConfigurations()
                            && SharedPrefsHelper.getValue("gesturePasswordCommon", false)) {
                        sLockOnReturn = true;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    sStartedActivities.remove(activity);
                }
            };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (!sCallbacksRegistered) {
            sCallbacksRegistered = true;
            getApplication().registerActivityLifecycleCallbacks(LIFECYCLE_CALLBACKS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sLockOnReturn) {
            sLockOnReturn = false;
            if (SharedPrefsHelper.getValue("gesturePasswordCommon", false)) {
                Intent intent = new Intent(this, MetalkStartSafePasswordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initWidgetActions() {
    }
}
