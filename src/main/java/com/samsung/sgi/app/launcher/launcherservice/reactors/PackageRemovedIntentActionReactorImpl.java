/*
 * Reports a removed package to the data manager: resolve reads the package name from
 * EXTRA_PACKAGENAME and hands it to packageRemove through a private helper, making no checks of
 * its own.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class PackageRemovedIntentActionReactorImpl extends BaseIntentActionReactor implements IntentActionResolver.IntentActionReactor {

    private IEngineResolver mApplication;

    public PackageRemovedIntentActionReactorImpl(IEngineResolver  aApplication) {
        this.mApplication = aApplication;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        // The key comes from BaseIntentActionReactor, so senders must put the package name under
        // that constant.
        final String packageName = data.getStringExtra(EXTRA_PACKAGENAME);
        packageRemoved(mApplication.getDataManager(), packageName);
    }

    private void packageRemoved(IDataManager dataManager, String packageName) {
        dataManager.packageRemove( packageName) ;
    }
}
