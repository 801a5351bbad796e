/*
 * Turns model-change events from an event bus into per-id insert, update and delete callbacks that
 * run on the UI thread, for the table types a subclass registers. Registering the first table type
 * subscribes an inner listener to the bus; removing the last type or calling destroy unsubscribes
 * it. Types registered with a lock also wait for a matching model-build event: until every such
 * event has arrived, incoming changes are queued and then replayed in one pass. The process
 * methods here only log, and subclasses override them to apply changes.
 */
package com.samsung.android.core.base;

import android.content.Context;
import android.os.Looper;

import com.samsung.android.core.bus.ModelBuildEvent;
import com.samsung.android.core.bus.ModelChangeEvent;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.contentproviders.providers.QueryType;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseUpdateHelper implements IDestroyable {

    private static final String TAG = BaseUpdateHelper.class.getSimpleName();

    /**
     * Table types whose events are handled; a type may appear more than once, because add does not
     * check for duplicates.
     */
    private List<LauncherProvider.E_TABLE_TYPE> validTableTypes = new LinkedList<>();

    /**
     * Created on the first event that arrives while locked, then cleared and set to null after
     * replay.
     */
    private PostponedModelChangeEventList mPostponedUriList;

    /**
     * Build events still awaited; while this list is non-empty, changes are postponed.
     */
    private List<ModelBuildEvent> lockModels = new LinkedList<>();

    private IApplicationController mIApplicationController;

    @Inject
    Bus bus;

    /**
     * Inner subscriber registered on the bus in place of this helper; its two handlers forward to
     * answerAvailable and modelBuilt.
     */
    private BusClassSubscribe mBusClassSubscribe = new BusClassSubscribe();


    public BaseUpdateHelper(IApplicationController applicationController) {
        // The bus field is filled by dependency injection here, before any table type can register
        // on it.
        LauncherApplication.getLauncherComponent().inject(this);
        mIApplicationController = applicationController;
    }

    private class BusClassSubscribe {

        @Subscribe
        public void onUpdate(ModelChangeEvent event) {
            answerAvailable(event);
        }

        @Subscribe
        public void onModelBuilt(ModelBuildEvent modelBuildEvent) {
            modelBuilt(modelBuildEvent);
        }
    }

    private void modelBuilt(ModelBuildEvent modelBuildEvent) {
        // Removal uses equals, so the event must match one added by registerTableType; replay
        // starts only when no awaited build is left.
        lockModels.remove(modelBuildEvent);
        // Example: with two locked types, the first build event leaves one entry and nothing is
        // replayed; the second empties the list and every queued id is dispatched.
        if (lockModels.isEmpty() && mPostponedUriList != null) {
            for (PostponedModelChangeEventList.PostponedModelChangeUriListSingle changeUriListSinle : mPostponedUriList.getUrisList()) {
                for (PostponedModelChangeEventList.PostponedData data : changeUriListSinle.toArray()) {
                    QueryType queryType = data.getQueryType();
                    LauncherProvider.E_TABLE_TYPE tableType = data.getTableType();
                    for (int id : data.getIds()) {
                        if (queryType == QueryType.QUERY_INSERT) {
                            processInsertToUi(id, tableType);
                        } else if (queryType == QueryType.QUERY_DELETE) {
                            processDeleteToUi(id, tableType);
                        } else if (queryType == QueryType.QUERY_UPDATE) {
                            processUpdateToUi(id, tableType);
                        }
                    }
                }
            }
            mPostponedUriList.clear();
            mPostponedUriList = null;
        }
    }

    public void answerAvailable(ModelChangeEvent event) {
        LauncherProvider.E_TABLE_TYPE tableType = event.getTableType();
        // Events for unregistered table types are ignored.
        if (!isValidType(tableType)) {
            return;
        }
        // While any build is awaited, the event is queued instead of applied.
        if (lockModels.size() != 0) {
            if (mPostponedUriList == null) {
                mPostponedUriList = new PostponedModelChangeEventList(validTableTypes);
            }
            mPostponedUriList.add(event);
            return;
        }
        QueryType queryType = event.getEventType();
        switch (queryType) {
            case QUERY_INSERT:
                // Each id in the event is dispatched separately; for example, an insert of ids 3
                // and 7 posts two processInsert calls.
                for (int id : event.getEventIds())
                    processInsertToUi(id, tableType);
                break;
            case QUERY_DELETE:
                for (int id : event.getEventIds())
                    processDeleteToUi(id, tableType);
                break;
            case QUERY_UPDATE:
                for (int id : event.getEventIds())
                    processUpdateToUi(id, tableType);
                break;
        }
    }




    private void processInsertToUi(final int id, final LauncherProvider.E_TABLE_TYPE tableType) {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                processInsert(id, tableType);
            }
        });
    }

    protected void processInsert(int id, LauncherProvider.E_TABLE_TYPE tableType) {
        Log.i(TAG, this + " processInsert: " + id + ", table = " + tableType);
    }

    private void processUpdateToUi(final int id, final LauncherProvider.E_TABLE_TYPE tableType) {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                processUpdate(id, tableType);
            }
        });
    }


    protected void processUpdate(int id, LauncherProvider.E_TABLE_TYPE tableType) {
        Log.i(TAG, this + " processUpdate: " + id + ", table = " + tableType);
    }

    protected boolean isValidType(LauncherProvider.E_TABLE_TYPE type) {
        for (LauncherProvider.E_TABLE_TYPE check : validTableTypes) {
            if (check == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * needLock adds the type's build event to the awaited list, so changes for registered types
     * wait until that model is built.
     */
    protected void registerTableType(LauncherProvider.E_TABLE_TYPE table_type, boolean needLock) {
        validTableTypes.add(table_type);
        if (needLock) {
            lockModels.add(ModelBuildEvent.convert(table_type));
        }
        // Only the first registration subscribes; the bus registration runs on the UI thread, and
        // is posted there when called from another thread.
        if (validTableTypes.size() == 1) {
            runInUIThread(new Runnable() {
                @Override
                public void run() {
                    bus.register(mBusClassSubscribe);
                }
            });
        }
    }

    /**
     * Defaults to waiting for the type's model build.
     */
    protected void registerTableType(LauncherProvider.E_TABLE_TYPE table_type) {
        registerTableType(table_type, true);
    }


    protected void unregisterTableType(LauncherProvider.E_TABLE_TYPE table_type) {
        // Only the first matching entry is removed; the subscriber is dropped from the bus only
        // when the list becomes empty.
        for (Iterator<LauncherProvider.E_TABLE_TYPE> iterator = validTableTypes.iterator(); iterator.hasNext(); ) {
            LauncherProvider.E_TABLE_TYPE type = iterator.next();
            if (type == table_type) {
                iterator.remove();
                if (validTableTypes.size() == 0) {
                    bus.unregister(mBusClassSubscribe);
                }
                return;
            }
        }
    }

    private void processDeleteToUi(final int id, final LauncherProvider.E_TABLE_TYPE tableType) {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                processDelete(id, tableType);
            }
        });
    }

    protected void processDelete(int id, LauncherProvider.E_TABLE_TYPE tableType) {
        Log.i(TAG, this + " processDelete: " + id + ", table = " + tableType);
    }

    protected void runInUIThread(Runnable runnable) {
        // On the UI thread the runnable runs at once; elsewhere it is posted through the
        // application controller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mIApplicationController.runOnUiThread(runnable);
        }
    }

    @Override
    public void destroy() {
        // The bus is unregistered only when a type is still registered, matching the rule that the
        // subscriber is on the bus exactly while the list is non-empty.
        if (!validTableTypes.isEmpty()) {
            bus.unregister(mBusClassSubscribe);
            validTableTypes.clear();
        }
        // After this, getDataManager, getContext and posting to the UI thread from another thread
        // throw NullPointerException.
        mIApplicationController = null;
    }

    protected IAppDataManager getDataManager() {
        return mIApplicationController.getAppDataManager();
    }

    protected Context getContext(){
        return mIApplicationController.getContext();
    }
}
