/*
 * Forwards a shortcut uninstall intent unchanged to the general data manager's unInstallShortcut,
 * which does all parsing and removal. The reactor ignores the context it receives.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class UnInstallShortCutIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private IEngineResolver mApplication;

    public UnInstallShortCutIntentActionReactorImpl(IEngineResolver application) {
        this.mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        // The whole intent is passed on, so any extras it carries reach the data manager as sent.
        uNInstallShortCut (mApplication.getDataManager(), data );

    }


    private void uNInstallShortCut(IDataManager dataManager, Intent data ) {
        dataManager.unInstallShortcut (data);
    }
}
