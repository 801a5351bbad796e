/*
 * Hosts Android app widgets for the launcher. It allocates app widget ids from one AppWidgetHost
 * and binds them to providers, asking the user for bind permission or running a provider's
 * configure activity when needed. It caches one AppWidgetView per app widget id. Activity results
 * arrive through listeners registered on the application state controller; each result listener
 * removes itself on its first result and reports through the bind callbacks. Cached views are
 * enabled and disabled together as listening starts and stops and as the app pauses and resumes,
 * and destroy releases all of it.
 */
package com.samsung.android.widgetview.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.widgetview.view.AppWidgetView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationStateController;
import com.samsung.sgi.app.launcher.applicationmanager.SimpleApplicationStateListener;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.IApplicationWidgetManager;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.DataUtils;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.List;

public class AndroidAppWidgetManager implements IApplicationWidgetManager {

    private static final String TAG = AndroidAppWidgetManager.class.getSimpleName();

    /**
     * Host id for the AppWidgetHost, also sent as the "hostId" extra of the bind-permission
     * intent.
     */
    private static final int APPWIDGET_HOST_ID = 1026 ;

    private IApplicationController mApplicationController;

    private IApplicationStateController mApplicationStateController;

    private AndroidAppWidgetHost mWidgetHost;

    private AppWidgetManager mAppWidgetManager;

    /**
     * Whether the views should be enabled; pause and resume act only when it is true and never
     * change it.
     */
    private boolean mEnabledState;

    /**
     * Cached views keyed by app widget id (the model item's host id); filled by
     * bindExistingWidget, emptied by deleteWidget and destroy.
     */
    private final SparseArray<AppWidgetView> mExistingWidgetsMap;

    /**
     * Sends the bind-permission and configure intents; notifyUserPermission does nothing when it
     * is null.
     */
    private final IIntentSender mIntentSender;

    /**
     * Holds the widget awaiting bind permission while it is registered with the state controller.
     */
    private InnerAccessPermissionListener mAccessPermissionListener;

    /**
     * Set on each start and stop. startStopListening skips any call whose value matches
     * this flag.
     */
    private boolean mIsApplicationWidgetListening;

    public AndroidAppWidgetManager(IApplicationController controller, IIntentSender intentSender) {
        mApplicationController = controller;
        Shall.beNotNull(mApplicationController);
        mApplicationStateController = mApplicationController.getApplicationState();
        Context context = getContext();
        Shall.beNotNull(context);
        mAppWidgetManager = AppWidgetManager.getInstance(context);
        allocateWidgetHost(context);
        mExistingWidgetsMap = new SparseArray<>();
        mIntentSender = intentSender;
        Resources resources = getContext().getResources();
        Shall.beNotNull(resources);
        initAccessPermissionListener();
    }

    private void allocateWidgetHost(Context context) {
        Log.i(TAG, "allocateWidgetHost: ", new IllegalStateException("conext " + context));
        mWidgetHost = new AndroidAppWidgetHost(context, APPWIDGET_HOST_ID);
        // A new host starts out stopped; this also runs when startStopListening replaces a host
        // that threw.
        mWidgetHost.stopListening();
    }


    private void initAccessPermissionListener(){
        mAccessPermissionListener = new InnerAccessPermissionListener(this);
    }

    private Context getContext() {
        return mApplicationController == null ? null : mApplicationController.getContext();
    }

    private AppWidgetProviderInfo getWidgetInfo(ComponentName compName, List<AppWidgetProviderInfo> prividers) {
        return AppWidgetUtils.getWidgetInfo(getContext(), compName, prividers);
    }

    /**
     * The app widget id doubles as the request code; nothing is sent when there is no sender or no
     * provider.
     */
    private void notifyUserPermission(int appWidgetId, ComponentName provider, Bundle options) {
        if (mIntentSender == null || provider == null) {
            return;
        }
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        intent.putExtra("hostId", APPWIDGET_HOST_ID);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options);
        mIntentSender.sendIntent(intent, appWidgetId);
    }

    @Override
    public void onWidgetAccessPermissionDenied(int hostId, IAppWidgetBindCallback widgetCallback) {
        if (widgetCallback != null) {
            widgetCallback.onBindFail();
        }
        removeFavoriteDataByAppWidgetId(hostId);
        if (mWidgetHost != null) {
            mWidgetHost.deleteAppWidgetId(hostId);
        }
    }

    /**
     * Removes at most one record, the first whose stored app widget id matches; a null controller
     * only logs an error.
     */
    private void removeFavoriteDataByAppWidgetId(int hostId){
        if (mApplicationController != null) {
            List<FavouriteData> favouriteDatas = mApplicationController.getAppDataManager().getFavouriteDatas();
            for (FavouriteData data : favouriteDatas) {
                if (data.getAppWidgetId() == hostId) {
                    mApplicationController.getAppDataManager().removeFavouriteData(data, true);
                    return;
                }
            }
        } else {
            android.util.Log.e(TAG, "removeFavoriteDataByAppWidgetId: IApplicationController is null -> ", new IllegalAccessException());
        }
    }

    @Override
    public void continueBindWidget(final WidgetModelItem modelItem, final IAppWidgetBindCallback widgetCallback) {
        if (mApplicationStateController != null && mAccessPermissionListener != null && mAccessPermissionListener.isEmpty()) {
            mApplicationStateController.unregisterListener(mAccessPermissionListener);
        }
        openConfigActivity(modelItem, widgetCallback);
        bindExistingWidget(modelItem, widgetCallback);
        initAppWidgetSize(modelItem);
    }

    /**
     * Returns false and does nothing when the provider has no configure activity. Otherwise the
     * result listener is registered before the intent goes out so the result is caught. Because
     * callers bind the view right after this returns, a cancelled configuration can deliver
     * onBindFail after onBindWidget. Returns true even when sending threw.
     */
    private boolean openConfigActivity(final WidgetModelItem modelItem, final IAppWidgetBindCallback widgetCallback) {
        AppWidgetProviderInfo widgetInfo = modelItem.getInfo();
        if (widgetInfo == null || widgetInfo.configure == null) {
            Log.i(TAG, "AppWidgetConfigure :: return false; widgetInfo = " + widgetInfo);
            return false;
        }
        // Overwrites any earlier listener in this field; destroy unregisters only the one stored
        // last.
        mRequestAppStateListener = new SimpleApplicationStateListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                mApplicationStateController.unregisterListener(this);
                // Only a non-OK result for the configure request removes the favourite record and
                // fails the bind; an OK result or another request code just ends the listener.
                if (requestCode == R.id.REQUEST_CREATE_APPWIDGET && !(resultCode == Activity.RESULT_OK)) {
                    if (mApplicationController == null) {
                        return;
                    }
                    removeFavoriteDataByAppWidgetId(modelItem.getHostId());
                    if (widgetCallback != null) {
                        widgetCallback.onBindFail();
                    }
                }
            }
        };
        mApplicationStateController.registerListener(mRequestAppStateListener);

        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.setComponent(widgetInfo.configure);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, modelItem.getHostId());
        try{
            mIntentSender.sendIntent(intent, R.id.REQUEST_CREATE_APPWIDGET);
        }
        catch (Exception e){
            mApplicationStateController.unregisterListener(mRequestAppStateListener);
            android.util.Log.e(TAG,"exception", e);
        }
        return true;
    }
    private SimpleApplicationStateListener mRequestAppStateListener;

    @Override
    public void bindNewWidget(final WidgetModelItem modelItem, final IAppWidgetBindCallback widgetCallback) {
        // The id is allocated and stored on the item before binding, so an item whose bind waits
        // for permission still carries this id.
        int appWidgetId = mWidgetHost.allocateAppWidgetId();

        AppWidgetProviderInfo widgetInfo = getWidgetInfo(modelItem.getComponentName(), Utils.getAppWidgetProviders(getContext()));
        modelItem.setHostId(appWidgetId);
        modelItem.setInfo(widgetInfo);

        // True when binding is allowed without asking; false starts the permission flow in the
        // else branch.
        boolean bindSucces = mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, modelItem.getComponentName(), new Bundle());

        if (bindSucces) {
            openConfigActivity(modelItem, widgetCallback);
            bindExistingWidget(modelItem, widgetCallback);
            initAppWidgetSize(modelItem);
        } else {
            // The listener keeps the pending item and callback while the user answers the
            // permission request.
            mAccessPermissionListener.setupWidgetData(modelItem, widgetCallback);
            if (mApplicationStateController != null){
                mApplicationStateController.registerListener(mAccessPermissionListener);
            }
            notifyUserPermission(appWidgetId, widgetInfo.provider, new Bundle());
        }
    }

    /**
     * Sizes the cached view to its cell span, each span unit being app_widget_cell_width_height.
     * With a unit of 80 and spans 2 by 1, width is 160 and height 80, passed as both minimum and
     * maximum. Does nothing when no view is cached for the item.
     */
    private void initAppWidgetSize(WidgetModelItem modelItem){
        AppWidgetView widgetView = mExistingWidgetsMap.get(modelItem.getHostId());
        if (widgetView != null){
            int defaultSize = (int) getContext().getResources().getDimension(R.dimen.app_widget_cell_width_height);
            LayoutParamsModel lpModel = modelItem.getLayoutParams();
            int height = lpModel.getSpanY() * defaultSize;
            int width = lpModel.getSpanX() * defaultSize;
            widgetView.updateAppWidgetSize(null, width, height, width, height);
        }
    }

    @Override
    public void bindExistingWidget(WidgetModelItem modelItem, @Nullable IAppWidgetBindCallback widgetCallback) {
        AppWidgetProviderInfo widgetInfo = DataUtils.getWidgetInfo(getContext(), modelItem.getHostId());
        AppWidgetView widgetView = mExistingWidgetsMap.get(modelItem.getHostId());
        if (widgetInfo == null) {
            android.util.Log.e(TAG, "bindExistingWidget: ", new IllegalStateException());
            if (widgetCallback != null){
                widgetCallback.onBindFail();
            }
        } else {
            if (widgetView == null) {
                widgetView = (AppWidgetView) mWidgetHost.createView(getContext(), modelItem.getHostId(), widgetInfo);
                mExistingWidgetsMap.put(modelItem.getHostId(), widgetView);
            }
            if (widgetCallback != null){
                widgetCallback.onBindWidget(widgetView, modelItem);
            }
        }
    }

    @Override
    public boolean deleteWidget(int widgetID) {
        boolean result = false;
        AppWidgetView existingView = mExistingWidgetsMap.get(widgetID);
        if (existingView != null) {
            mWidgetHost.deleteAppWidgetId(widgetID);
            mExistingWidgetsMap.remove(widgetID);
            result = true;
        }
        return result;
    }

    @Override
    public void startListening() {
        startStopListening(true);
    }

    @Override
    public void stopListening() {
        startStopListening(false);
    }

    /**
     * Skips a request equal to the current state. The flag is set before the calls, so after an
     * exception it keeps the new value while a fresh, stopped host replaces the old one. When
     * stopping, only the views are disabled here.
     */
    private void startStopListening(boolean startListen) {
        if (mWidgetHost  != null  && mIsApplicationWidgetListening != startListen) {
            try {
                mIsApplicationWidgetListening = startListen;
                if(startListen) {
                    mWidgetHost.startListening();
                }
                enableAppView(startListen);
            } catch (Exception ex) {
                android.util.Log.e(TAG, "startListening: exception " + startListen +" " + mWidgetHost, ex);
                allocateWidgetHost(getContext());
            }
        }
    }

    @Override
    public void setEnabledState(boolean enableState) {
        mEnabledState = enableState;
    }

    /**
     * Unlike setEnabledState, this records the state and also applies it to every cached view.
     */
    private void enableAppView(boolean enable) {
        mEnabledState = enable;
        innerEnableNoState(enable);
    }

    private void innerEnableNoState(boolean enable){
        for (int i = 0; i < mExistingWidgetsMap.size(); i++) {
            AppWidgetView view = mExistingWidgetsMap.get(mExistingWidgetsMap.keyAt(i));
            if (view != null) {
                view.setEnabled(enable);
            }
        }
    }

    @Override
    public void pause() {
        if (mEnabledState) {
            innerEnableNoState(false);
        }
    }

    @Override
    public void resume() {
        if (mEnabledState) {
            innerEnableNoState(true);
        }
    }

    @Override
    public void bindShortcut(final WidgetModelItem modelItem, final IShortcutBindCallback shortCutCallback) {
        ComponentName componentName = modelItem.getComponentName();
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());

        // The intent's hash code serves as the request code that the result must carry.
        final int shortcutRequestCode = intent.hashCode();
        mShortcutAppStateListener = new SimpleApplicationStateListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The first result delivered ends the listener. Only a matching code with
                // RESULT_OK and non-null data gives onBindShortcut; any other result gives
                // onBindFail.
                mApplicationStateController.unregisterListener(this);
                if (shortCutCallback != null) {
                    if (shortcutRequestCode == requestCode && resultCode == Activity.RESULT_OK && data != null) {
                        shortCutCallback.onBindShortcut(data, modelItem);
                    } else {
                        shortCutCallback.onBindFail();
                    }
                }
            }
        };
        mApplicationStateController.registerListener(mShortcutAppStateListener);
        try{
            mApplicationController.launchActivityForResult(intent, shortcutRequestCode);
        }
        catch (ActivityNotFoundException ex){
            Log.i(TAG,"Can not install shortcut: " + ex.getMessage());
            mApplicationStateController.unregisterListener(mShortcutAppStateListener);
            if (shortCutCallback != null) {
                shortCutCallback.onBindFail();
            }
        }
    }
    private SimpleApplicationStateListener mShortcutAppStateListener;

    @Override
    public void destroy(){
        mApplicationController = null;
        if (mAccessPermissionListener != null) {
            mAccessPermissionListener.destroy();
            mAccessPermissionListener = null;
        }
        if (mWidgetHost != null) {
            mWidgetHost.stopListening();
            mWidgetHost = null;
        }
        mExistingWidgetsMap.clear();
        mAppWidgetManager = null;
        if(mApplicationStateController != null){
            mApplicationStateController.unregisterListener(mShortcutAppStateListener);
            mApplicationStateController.unregisterListener(mRequestAppStateListener);
            mApplicationStateController.destroy();
            mApplicationStateController = null;
        }
    }

    /**
     * Starts activities for a result. The request code is the app widget id for bind permission,
     * or R.id.REQUEST_CREATE_APPWIDGET for configuration.
     */
    public interface IIntentSender {
        void sendIntent(Intent intent, int requestCode);
    }
}
