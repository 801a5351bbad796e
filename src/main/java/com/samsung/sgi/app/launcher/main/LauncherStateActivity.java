/*
 * Hosts the launcher's activity shell. It looks up the application-wide controller on every
 * callback and forwards most lifecycle, activity-result, window-attach and permission callbacks to
 * that controller or its application state; the remaining callbacks are only logged. On start it
 * picks the enter and exit transition from a start-type extra kept in its own intent, which
 * onNewIntent writes and onStart reads and removes. The running Application must be a
 * LauncherApplication, or every forwarding callback throws.
 */
package com.samsung.sgi.app.launcher.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.params.ActivityStartType;
import com.samsung.sgi.app.launcher.windset.Shall;

import java.io.Serializable;
import java.util.List;

public class LauncherStateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = LauncherStateActivity.class.getSimpleName();

    private static final String IDS_LAUNCHER_CONTROLLER_NULL = "LauncherController is null";


    /**
     * Looks the controller up again on each call instead of caching it. It throws
     * IllegalArgumentException when the running Application is not a LauncherApplication, and
     * passes the result through Shall.beNotNull before returning it.
     */
    public IApplicationController getApplicationController() {
        Application launcherApplication = this.getApplication();
        if (!(launcherApplication instanceof LauncherApplication)) {
            throw new IllegalArgumentException("Application type is wrong");
        }
        IApplicationController launcherController = ((LauncherApplication)launcherApplication).getApplicationController();
        Shall.beNotNull(launcherController, IDS_LAUNCHER_CONTROLLER_NULL);
        return launcherController;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + this + " " + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate " + this);
        // Order matters here: the controller receives this activity before the application state's
        // onCreate runs with the saved state.
        getApplicationController().setActivity(this);
        getApplicationController().getApplicationState().onCreate(savedInstanceState);
        // The read-badge permission check runs only on devices DeviceUtil accepts and on API 23
        // (M) or later, the first level with runtime permissions.
        if (DeviceUtil.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getApplicationController().checkReadBadgePermission(new IApplicationController.IPermissionResult() {

                @Override
                public void onPermissionResult(final boolean isPermissionGranted) {
                }

            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getApplicationController().getApplicationState().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume " + this);
        getApplicationController().getApplicationState().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart " + this);

        Intent callerIntent = getIntent();
        // The start type arrives as a Serializable extra keyed by ActivityStartType's simple name.
        // It is null when nothing set it, and null counts as not started after a previous activity
        // closed.
        ActivityStartType activityStartType = (ActivityStartType)callerIntent.getSerializableExtra(ActivityStartType.class.getSimpleName());
        boolean isActivityStartedAfterPrevWasClosed = (activityStartType != null && activityStartType.equals(ActivityStartType.START_AFTER_PREVIOUS_WAS_CLOSED)) ? true : false;

        // Removing the extra after reading makes it one-shot: a later onStart, e.g. after
        // onRestart, sees null unless onNewIntent or a caller sets it again.
        getIntent().removeExtra(ActivityStartType.class.getSimpleName());

        // First match wins. Run from a folder uses the folder-destroy pair, and
        // START_AFTER_PREVIOUS_WAS_CLOSED uses open_launcher with close_side_activity. Anything
        // else, including START_AFTER_RECENT_APPS or no extra, opens with the recent-apps
        // animation; its exit is close_side_activity_alpha when running tasks are listed and
        // close_side_activity when none are.
        if (getApplicationController().isRunFromFolder()) {
            overridePendingTransition(R.anim.folder_destroy_enter, R.anim.folder_destroy_exit);
        } else if (isActivityStartedAfterPrevWasClosed) {
            overridePendingTransition(R.anim.open_launcher, R.anim.close_side_activity);
        } else {
            overridePendingTransition(R.anim.open_launcher_from_recent, !isNORunningTask()?
                    R.anim.close_side_activity_alpha : R.anim.close_side_activity);
        }
    }

    /**
     * Returns false as soon as at least one running task is reported. It returns true when the
     * list is null or empty, or when reading it throws SecurityException.
     */
    private boolean isNORunningTask() {
        try {
            ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);

            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                return false;
            }
        }
        // getRunningTasks may throw SecurityException without the GET_TASKS permission
        catch (SecurityException e) {}
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getApplicationController().getApplicationState().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        // Restart, stop, save and restore are only logged; the application state is not told about
        // them.
        super.onRestart();
        Log.i(TAG, "onRestart " + this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop " + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy " + this);
        getApplicationController().getApplicationState().onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState " + this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState " + this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow " + this);
        getApplicationController().getApplicationState().onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow " + this);
        getApplicationController().getApplicationState().onDetachedFromWindow();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Reads the activity's stored intent, not the incoming one, because setIntent is never
        // called; the incoming intent is used only to log its action.
        Serializable startActivityParams = getIntent().getSerializableExtra(ActivityStartType.class.getSimpleName());
        // Marks the stored intent START_AFTER_RECENT_APPS unless it already holds
        // START_AFTER_PREVIOUS_WAS_CLOSED, so the next onStart picks the recent-apps transition.
        // E.g. an absent extra becomes START_AFTER_RECENT_APPS, while an earlier
        // START_AFTER_PREVIOUS_WAS_CLOSED is kept.
        if(!ActivityStartType.START_AFTER_PREVIOUS_WAS_CLOSED.equals(startActivityParams)) {
            getIntent().putExtra(ActivityStartType.class.getSimpleName(), ActivityStartType.START_AFTER_RECENT_APPS);
        }
        Log.i(TAG, "onNewIntent " + intent.getAction());
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Forwarded without a super call; the controller gets the raw request code, permissions
        // and grant results.
        getApplicationController().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
