/*
 * Builds an IntentActionResolver from the application's LauncherApplicationController and supplies
 * it to AbstractLauncherService through getIntentActionResolver. onCreate runs the base setup
 * first and then initLauncherService, and onDestroy releases the resolver. The resolver field is
 * the only state kept here. It is null before init, after an init that found no controller, and
 * after destroy.
 */
package com.samsung.sgi.app.launcher.main.service;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.launcherservice.AbstractLauncherService;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolverImpl;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.LauncherApplicationController;

/**
 * @description This is a service class.
 */
public class LauncherService extends AbstractLauncherService {
    // ========================================================================
    // Constant
    // ========================================================================
    
    private static final String TAG = LauncherService.class.getSimpleName();
    
    // ========================================================================
    // Member variables
    // ========================================================================
    
    private IntentActionResolver mIntentActionResolver;
    
    @Override
    protected IntentActionResolver getIntentActionResolver() {
        // Returns null until initLauncherService finds a controller, and returns null again after
        // onDestroy.
        return mIntentActionResolver;
    }
    
    // //////////////////////////////////////////////////////////////////////
    // Override android framework
    // //////////////////////////////////////////////////////////////////////
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Runs after super.onCreate, so the base service is set up before the resolver is built.
        initLauncherService();
    }
    
    @Override
    public void initLauncherService() {
        // The cast throws ClassCastException if the service runs under an Application that is not
        // a LauncherApplication.
        LauncherApplication application = (LauncherApplication) getApplication();
        LauncherApplicationController controller = (LauncherApplicationController) application
                .getApplicationController();
        
        // A missing controller is only logged, with a new exception attached to record the stack
        // trace. Any resolver built by an earlier call is kept as it is.
        if (controller == null) {
            Log.i(TAG, "initLauncherService: oops!", new IllegalArgumentException());
        } else {
            // Destroys the previous resolver first, so a repeated initLauncherService call
            // replaces the old one instead of leaving it undestroyed.
            releaseActionResolver();
            mIntentActionResolver = new IntentActionResolverImpl(getApplicationContext(),
                    controller);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        releaseActionResolver();
    }
    
    /**
     * Calls destroy on the current resolver and clears the field. It does nothing when the field
     * is already null, so calling it again is harmless.
     */
    private void releaseActionResolver() {
        if (mIntentActionResolver != null) {
            mIntentActionResolver.destroy();
            mIntentActionResolver = null;
        }
    }
    
}
