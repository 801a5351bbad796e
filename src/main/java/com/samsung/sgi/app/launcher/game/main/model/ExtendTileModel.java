/*
 * Tracks which app components may post notifications to which extend-tile widgets, the
 * notifications each component currently has, and the view models of two widget kinds, both keyed
 * by widget id. A component must first be registered through enableNotificationConfigured; only
 * then do addNotificationData and the other notification calls act on it. Each change to a
 * component's notifications is pushed to the notification view model of every widget id that
 * references that component. Package and application removal or update events are passed on to the
 * definitions and to the top-5 view models, and mode and permission changes to the view models.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import android.content.ComponentName;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.game.main.controller.media.INotificationController;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Game main layout extend tile(notification) data model class
 *
 * This class is notification data model class. It keeps the widget view models and the notifications list.
 */

public class ExtendTileModel {
    private static final String TAG = ExtendTileModel.class.getSimpleName();

    static public final ComponentName DEBUG_PACKAGE_NAME =
            ComponentName.unflattenFromString("com.sec.game.kssamplenotification/.MainActivity");

    /**
     * getNotifications returns this list for a component with no definition, so callers always get
     * a non-null list; one instance is shared by every such call.
     */
    private static final List<AppGameMediaData> EMPTY_NOTIFICATIONS_LIST = new LinkedList<>();

    /**
     * Keyed by component; insertion order is kept, so removeAllNotifications,
     * getAllowedApplication and onPackageRemoved visit components in registration order.
     */
    private final Map<ComponentName, NotificationDefinition> mDefinitionMap = new LinkedHashMap<>();

    /**
     * Both arrays map widget id to view model; append is fast for an id larger than all stored
     * ids, and an id already present has its model replaced.
     */
    private final SparseArrayCompat<NotificationWidgetViewModel> mNotificationViewModels = new SparseArrayCompat<>();
    private final SparseArrayCompat<Top5ExtendTileViewModel> mTop5ViewModels = new SparseArrayCompat<>();

    /**
     * The given component is registered at once with reference -1, so it has a definition and can
     * receive notification data before any widget enables it.
     */
    public ExtendTileModel(@NonNull final ComponentName aDebugName) {
        enableNotificationConfigured(
            aDebugName,
            -1,
            true);
    }

    /**
     * The overloads taking a controller or a NotificationWidgetViewModel fill the notification
     * array; the other two fill the top-5 array.
     */
    public void addViewModel(final int aWidgetId, INotificationController controller){
        mNotificationViewModels.append(aWidgetId, new NotificationWidgetViewModel(aWidgetId, controller));
    }

    public void addViewModel(final NotificationWidgetViewModel aWidgetId){
        mNotificationViewModels.append(aWidgetId.getId(), aWidgetId);
    }

    /**
     * Creates the top-5 view model, stores it under the id and returns it so the caller can fill
     * it.
     */
    public Top5ExtendTileViewModel addViewModel(final int aWidgetId) {
        final Top5ExtendTileViewModel info = new Top5ExtendTileViewModel(aWidgetId);
        mTop5ViewModels.append(aWidgetId, info);
        return info;
    }

    public void addViewModel(final Top5ExtendTileViewModel aWidgetViewModel) {
        mTop5ViewModels.append(aWidgetViewModel.getId(), aWidgetViewModel);
    }

    /**
     * Check enable component configured in widgets
     * @param aComponentName specify component
     * @param aId specify widget
     * @param aIsEnable set enable
     */
    public void enableNotificationConfigured(@NonNull final ComponentName aComponentName,
                                             final int aId, final boolean aIsEnable) {
        // Three cases: an unknown component being enabled gets a new definition referencing aId;
        // an unknown component being disabled is ignored; a known component has aId added or
        // removed. Removing a definition's last reference does not remove it from the map, so it
        // still accepts notifications.
        NotificationDefinition definition = mDefinitionMap.get(aComponentName);

        if (definition == null) {
            if (aIsEnable) {
                definition = new NotificationDefinition();
                definition.addReference(aId);

                mDefinitionMap.put(aComponentName, definition);
            }
        } else {
            if (aIsEnable) {
                definition.addReference(aId);
            } else {
                definition.removeReference(aId);
            }
        }
    }

    /**
     * Clear the notifications of all definitions.
     */
    public void removeAllNotifications() {
        // After each definition is cleared, only the widgets that reference it are notified.
        final Collection<NotificationDefinition> definitions = mDefinitionMap.values();

        for (NotificationDefinition definition : definitions) {
            if (definition != null) {
                definition.removeAllNotifications();
                notifyViewModelChange(definition);
            }
        }
    }

    private void notifyViewModelChange(@NonNull NotificationDefinition aDefinition) {

        // Reference ids that have no notification view model are skipped.
        for (int refId : aDefinition.getReferences()) {
            final NotificationWidgetViewModel model = getNotificationsViewModel(refId);
            if (model != null) {
                model.notifyChange();
            }
        }
    }

    @Nullable
    public NotificationWidgetViewModel getNotificationsViewModel(final int aWidgetId) {
        return mNotificationViewModels.get(aWidgetId);
    }

    @Nullable
    public Top5ExtendTileViewModel getTop5ViewModel(int aWidgetId) {
        return mTop5ViewModels.get(aWidgetId);
    }

    /**
     * Get allowed application by aWidgetId.
     *
     * Getting component list from definition data with widget id.
     *
     * @param aWidgetId specify widget
     * @return return component list
     */
    @NonNull
    public Set<ComponentName> getAllowedApplication(int aWidgetId) {
        // Builds a new set on each call by scanning every definition; for example, with A
        // referencing {1, 2} and B referencing {2}, widget 2 yields {A, B} and widget 3 an empty
        // set.
        final Set<ComponentName> allow = new HashSet<>();

        for (final Map.Entry<ComponentName, NotificationDefinition> definitionEntry : mDefinitionMap
                .entrySet()) {
            if (definitionEntry.getValue().getReferences().contains(aWidgetId)) {
                allow.add(definitionEntry.getKey());
            }
        }

        return allow;
    }

    /**
     * Get notification list by aComponentName
     *
     * @param aComponentName target componentName
     * @return notification list
     */
    @NonNull
    public List<AppGameMediaData> getNotifications(@Nullable ComponentName aComponentName) {
        // A null or unregistered component gives the shared empty list.
        final NotificationDefinition definition = mDefinitionMap.get(aComponentName);

        return definition == null ? EMPTY_NOTIFICATIONS_LIST : definition.getNotifications();
    }

    /**
     * Remove notification list by aComponentName
     * @param aComponentName target componentName
     */
    public void removeNotifications(@Nullable ComponentName aComponentName) {
        final NotificationDefinition definition = mDefinitionMap.get(aComponentName);

        if (definition != null) {
            // Clears the definition's list in place, then refreshes the widgets that reference it;
            // the definition itself stays registered.
            definition.getNotifications().clear();
            notifyViewModelChange(definition);
        }
    }

    /**
     * Add AppGameMediaData to definition by aComponentName
     *
     * @param aComponentName aComponentName
     * @param aAppGameMediaData specify data
     *
     * @see AppGameMediaData
     */
    public void addNotificationData(@NonNull ComponentName aComponentName,
                                    @NonNull AppGameMediaData aAppGameMediaData) {
        final NotificationDefinition definition = mDefinitionMap.get(aComponentName);

        if (definition == null) {
            // An unregistered component is not registered here; the error is logged with a new
            // exception so the caller's stack trace shows, and the data is dropped.
            Log.e(TAG, "addNotificationData: not registered, skip " + aComponentName, new IllegalStateException());
        } else {
            definition.addNotification(aAppGameMediaData);
            notifyViewModelChange(definition);
        }
    }

    /**
     * Remove AppGameMediaData in exist definition
     *
     * @param aComponentName aComponentName
     * @param aAppGameMediaData data
     * @see AppGameMediaData
     */
    public void removeNotification(@NonNull ComponentName aComponentName,
                                   @NonNull AppGameMediaData aAppGameMediaData) {
        final NotificationDefinition definition = mDefinitionMap.get(aComponentName);

        if (definition != null) {
            // Unknown components are ignored without logging, unlike addNotificationData; widgets
            // are notified even if the data was not in the list.
            definition.removeNotification(aAppGameMediaData);
            notifyViewModelChange(definition);
        }
    }

    /**
     * Remove application definition.
     *
     * @param aAppIds app referenceId list
     * @param aAppDataType app datatype
     */
    public void onPackageRemoved(int[] aAppIds, ETableReference aAppDataType) {
        // For each id, only the first definition in registration order that holds a notification
        // with that reference id and table type is removed; the two breaks stop both scans at that
        // match.
        for (int aInt : aAppIds) {
            ComponentName componentName = null;

            for (final Map.Entry<ComponentName, NotificationDefinition> definitionEntry :
                    mDefinitionMap.entrySet()) {

                NotificationDefinition definition = definitionEntry.getValue();
                if (definition != null) {
                    final List<AppGameMediaData> notifications = definition.getNotifications();

                    for (AppGameMediaData data: notifications) {
                        if ((data.getReferenceId() == aInt) && (data.getReferenceTableData() == aAppDataType)) {
                            componentName = definitionEntry.getKey();
                            break;
                        }
                    }
                }

                if (componentName != null) {
                    break;
                }
            }

            // removeNotifications must run before the map removal, because it looks the definition
            // up in the map and would skip clearing and notifying once the entry is gone. Removing
            // after the loop also keeps the map unchanged while its entries are being iterated.
            if (componentName != null) {
                removeNotifications(componentName);
                mDefinitionMap.remove(componentName);
            }
        }
    }

    public void onApplicationRemoved(int[] aAppIds){
        // Each top-5 view model receives the whole id array and does its own removal.
        for (int i = 0; i < mTop5ViewModels.size(); ++i) {
            final Top5ExtendTileViewModel model = mTop5ViewModels.get(mTop5ViewModels.keyAt(i));
            if (model != null){
                model.removeItem(aAppIds);
            }
        }
    }

    public void onApplicationUpdated(int[] aAppIds, final IAppDataManager aAppDataManager) {
        // For each top-5 view model and each updated id it holds, the badge count and title are
        // copied from the app data manager; ids the manager cannot resolve leave the item
        // unchanged.
        for (int i = 0; i < mTop5ViewModels.size(); ++i) {
            final Top5ExtendTileViewModel model = mTop5ViewModels.get(mTop5ViewModels.keyAt(i));
            if (model != null) {
                for (int updateId : aAppIds) {
                    ModelItem item = model.contains(updateId);
                    if (item != null) {
                        AppData data = aAppDataManager.getAppDataById(updateId);
                        if (data != null) {
                            item.setBadgeCount(data.getBadgeCount());
                            item.setText(data.getTitle());
                        }
                    }
                }
            }
        }
    }

    /**
     * Both view model kinds follow the mode, while the permission change below reaches only the
     * notification view models.
     */
    public void setMode(EViewMode aMode){
        for (int i = 0; i < mNotificationViewModels.size(); ++i) {
            mNotificationViewModels.valueAt(i).setMode(aMode);
        }
        for (int i = 0; i < mTop5ViewModels.size(); ++i) {
            mTop5ViewModels.valueAt(i).setMode(aMode);
        }
    }

    public void updateNotificationPermission(boolean aPermissionGranted) {
        for (int i = 0; i < mNotificationViewModels.size(); ++i) {
            mNotificationViewModels.valueAt(i).setPermissionGranted(aPermissionGranted);
        }
    }

    /**
     * Refreshes every notification widget, whatever its references.
     */
    public void notifyNotificationViewModelChange() {
        for (int i = 0; i < mNotificationViewModels.size(); ++i) {
            mNotificationViewModels.valueAt(i).notifyChange();
        }
    }
}
