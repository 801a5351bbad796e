/*
 * Holds widget binds that are waiting on an access-permission activity, keyed by the model item's
 * host id, and finishes them when the activity result arrives. setupWidgetData stores a
 * DelayedWidgetInfo before the request, and onActivityResult looks it up by request code, so the
 * request code must equal that host id. A result then either continues the bind through the
 * AndroidAppWidgetManager or deletes the widget and reports the denial. destroy releases every
 * pending entry and drops the manager.
 */
package com.samsung.android.widgetview.appwidget;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.samsung.sgi.app.launcher.applicationmanager.SimpleApplicationStateListener;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.DelayedWidgetInfo;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.windset.Shall;

public class InnerAccessPermissionListener extends SimpleApplicationStateListener {
    private final static String TAG = InnerAccessPermissionListener.class.getSimpleName();
    private SparseArray<DelayedWidgetInfo> mDelayedTasks = new SparseArray<>();

    private AndroidAppWidgetManager mWidgetManagerDelegate;

    public InnerAccessPermissionListener(AndroidAppWidgetManager widgetManager) {
        Shall.beNotNull(widgetManager);
        mWidgetManagerDelegate = widgetManager;
    }

    @Override
    public void destroy() {
        mWidgetManagerDelegate = null;

        for (int i = 0; i < mDelayedTasks.size(); i++) {
            int key = mDelayedTasks.keyAt(i);
            DelayedWidgetInfo task = mDelayedTasks.get(key);
            if (task != null) {
                task.destroy();
            }
        }
        mDelayedTasks.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes with no pending entry are ignored.
        DelayedWidgetInfo task = mDelayedTasks.get(requestCode);
        if (task != null) {
            if (resultCode == Activity.RESULT_OK) {
                // The entry leaves the map before the manager is called, on both branches.
                mDelayedTasks.remove(requestCode);
                mWidgetManagerDelegate.continueBindWidget(task.getModelItem(), task.getWidgetCallback());
                task.destroy();
            } else {
                mDelayedTasks.remove(requestCode);
                // The allocated widget id is deleted before the callback is told of the denial.
                mWidgetManagerDelegate.deleteWidget(task.getAppWidgetId());
                mWidgetManagerDelegate.onWidgetAccessPermissionDenied(task.getAppWidgetId(), task.getWidgetCallback());
                task.destroy();
            }
        }
    }

    public boolean isEmpty() {
        return mDelayedTasks.size() == 0;
    }

    public void setupWidgetData(WidgetModelItem modelItem, IAppWidgetBindCallback callback) {
        // A host id that is already pending replaces the earlier entry.
        mDelayedTasks.append(modelItem.getHostId(), new DelayedWidgetInfo(callback, modelItem));
    }
}
