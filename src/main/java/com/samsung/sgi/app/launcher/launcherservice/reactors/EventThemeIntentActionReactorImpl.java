/*
 * Reactor for the event theme intent that keeps no state: the constructor ignores its resolver,
 * and resolve takes no action on any intent or context it is given.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class EventThemeIntentActionReactorImpl implements IntentActionResolver.IntentActionReactor {


    public EventThemeIntentActionReactorImpl(IEngineResolver application) {
    }

    @Override
    public void resolve(Intent data, Context aContext) {
    }

}
