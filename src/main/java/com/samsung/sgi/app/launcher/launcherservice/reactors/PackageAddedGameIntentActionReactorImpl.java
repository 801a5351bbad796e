/*
 * Registers a newly added package as a game by reading its name from the EXTRA_PACKAGENAME extra
 * and passing it to the data manager's addGamePackage.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class PackageAddedGameIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private static final String TAG = PackageAddedGameIntentActionReactorImpl.class
            .getSimpleName();
    private final IEngineResolver mApplication;

    public PackageAddedGameIntentActionReactorImpl(IEngineResolver application) {
        mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {

        // Unlike the plain package-added reactor, no app order table check is made here before
        // adding the package.
        final String packageName = data.getStringExtra(EXTRA_PACKAGENAME);
        final IDataManager dataManager = mApplication.getDataManager();
        dataManager.addGamePackage(packageName);

    }
}
