/*
 * Runs a full application database synchronization each time the intent arrives. resolve builds a
 * fresh ApplicationDBSynchronization over the context and the app data manager, performs the sync,
 * then destroys it.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;
import com.samsung.sgi.app.launcher.launcherservice.reactors.dbsync.ApplicationDBSynchronization;

public class DatabaseSyncReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private IEngineResolver mApplication;

    public DatabaseSyncReactorImpl(IEngineResolver application) {
        this.mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        ApplicationDBSynchronization appDBSync = new ApplicationDBSynchronization(aContext,
                mApplication.getAppDataManager());
        appDBSync.performDBSynchronization();
        // destroy follows the sync in the same call, so each intent uses and disposes of its own
        // synchronizer.
        appDBSync.destroy();
    }
}
