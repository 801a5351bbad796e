/*
 * Forwards a shortcut install intent unchanged to the general data manager, which does all parsing
 * and storage. resolve goes through the private installShortCut helper and ignores the context.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class InstallShortCutIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private IEngineResolver mApplication;

    public InstallShortCutIntentActionReactorImpl(IEngineResolver  application) {
        this.mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        // Uses getDataManager, not the app data manager that the badge and bookmark reactors use.
        installShortCut (mApplication.getDataManager(), data );
    }

    private void installShortCut(final IDataManager dataManager, Intent data ) {
        dataManager.installShortCut(data );
    }
}
