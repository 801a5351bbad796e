/*
 * Adds a newly installed package to the data manager only when it is not already in the app order
 * table. The package name comes from the shared EXTRA_PACKAGENAME extra, and the actual add goes
 * through the private packageAdded helper.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class PackageAddedIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private static final String TAG = PackageAddedIntentActionReactorImpl.class.getSimpleName();
    private final IEngineResolver mApplication;

    public PackageAddedIntentActionReactorImpl(IEngineResolver application) {
        mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        final String packageName = data.getStringExtra(EXTRA_PACKAGENAME);

        IDataManager dataManager = mApplication.getDataManager();
        // A package already in the app order table is skipped; a second added intent carrying the
        // same name therefore does nothing.
        if (!dataManager.isPackageExistInAppOrderTable(packageName))
            packageAdded(dataManager, packageName);

    }

    private void packageAdded(final IDataManager dataManager, String packageName) {
        dataManager.addPackage(packageName);
    }
}
