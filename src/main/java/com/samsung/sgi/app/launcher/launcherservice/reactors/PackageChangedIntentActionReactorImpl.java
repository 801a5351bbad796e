/*
 * Reports a changed package to the data manager: resolve reads the package name from
 * EXTRA_PACKAGENAME and hands it to packageChanged through a private helper, making no checks of
 * its own.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class PackageChangedIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private IEngineResolver mApplication;

    public PackageChangedIntentActionReactorImpl(IEngineResolver  application) {
        this.mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        // The key comes from BaseIntentActionReactor, so senders must put the package name under
        // that constant.
        String packageName = data.getStringExtra(EXTRA_PACKAGENAME);
        packageChanged (mApplication.getDataManager(), packageName);

    }

    private void packageChanged(IDataManager dataManager, String packageName) {
        dataManager.packageChanged (packageName);
    }
}
