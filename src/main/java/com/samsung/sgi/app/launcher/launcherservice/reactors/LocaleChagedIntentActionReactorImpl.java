/*
 * Passes a locale-change intent, whole, to the general data manager's localeChanged. The reactor
 * keeps only the resolver and ignores the context it receives.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class LocaleChagedIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private IEngineResolver mApplication;

    public LocaleChagedIntentActionReactorImpl(IEngineResolver  application) {
        this.mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        // The data manager is fetched from the resolver on every call rather than cached in this
        // reactor.
        localeChanged (mApplication.getDataManager(), data );

    }


    private void localeChanged(IDataManager dataManager, Intent data ) {
        dataManager.localeChanged (data);
    }
}
