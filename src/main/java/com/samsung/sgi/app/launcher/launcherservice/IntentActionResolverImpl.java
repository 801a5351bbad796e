/*
 * Maps intent action strings to reactor classes and builds a fresh reactor for each matched
 * intent, passing it the engine resolver. The action-to-enum table is filled once when the class
 * loads, and resolveAction looks the action up there and switches on the result. The base resolve
 * holds its lock while calling resolveAction. So the delay taken for database sync intents also
 * blocks destroy and any other resolve on the same instance.
 */
package com.samsung.sgi.app.launcher.launcherservice;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.sgi.app.launcher.launcherservice.reactors.BadgeCountUpdateIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.BookMarksIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.DatabaseSyncReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.EventThemeIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.GameBadgeCountUpdateIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.InstallShortCutIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.LocaleChagedIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.PackageAddedGameIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.PackageAddedIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.PackageChangedIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.PackageRemovedIntentActionReactorImpl;
import com.samsung.sgi.app.launcher.launcherservice.reactors.UnInstallShortCutIntentActionReactorImpl;

import java.util.HashMap;
import java.util.Map;

public class IntentActionResolverImpl extends IntentActionResolver {

    private static final String TAG = IntentActionResolverImpl.class.getSimpleName();

    public static final String BADGE_COUNT_UPDATE
            = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String ACTION_INSTALL_SHORTCUT
            = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String BOOKMARKS_INTENT_ACTION
            = "com.samsung.sgi.app.launcher.bookmarks.action";
    public static final String GAME_INTENT_ACTION
            = "com.samsung.sgi.app.launcher.games.notification.intent.action";
    public static final String ACTION_UNINSTALL_SHORTCUT
            = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    public static final String ACTION_EVENT_THEME
            = "com.android.launcher.action.EVENT_THEME";

    /**
     * Shared by all instances and filled only by the static block below, keyed by each constant's
     * action string. If two constants had the same string, only the later one would be reachable.
     */
    private static final Map<String, E_ReactorID> mReactorsMap = new HashMap<>();

    static {
        for (E_ReactorID reactorId : E_ReactorID.values()) {
            mReactorsMap.put(reactorId.getActionString(), reactorId);
        }
    }

    /**
     * Each constant ties one action string to one case of the switch in resolveAction. A constant
     * without a matching case makes resolveAction return null, and the base class then logs that
     * action as unsupported.
     */
    private enum E_ReactorID {
        E_ACTION_PACKAGE_ADDED(Intent.ACTION_PACKAGE_ADDED),
        E_ACTION_GAME_ADDED("com.samsung.android.game.gamebox.action.GAME_ADDED"),
        E_ACTION_PACKAGE_REMOVED(Intent.ACTION_PACKAGE_REMOVED),
        E_ACTION_PACKAGE_CHANGED(Intent.ACTION_PACKAGE_CHANGED),
        E_BADGE_COUNT_UPDATE(IntentActionResolverImpl.BADGE_COUNT_UPDATE),
        E_ACTION_INSTALL_SHORTCUT(IntentActionResolverImpl.ACTION_INSTALL_SHORTCUT),
        E_ACTION_UNINSTALL_SHORTCUT(IntentActionResolverImpl.ACTION_UNINSTALL_SHORTCUT),
        E_ACTION_LOCALE_CHANGED(Intent.ACTION_LOCALE_CHANGED),
        /**
         * Takes the sync action string from AbstractLauncherService rather than repeating it here.
         */
        E_DB_SYNC(AbstractLauncherService.getDatabaseSync()),
        E_ACTION_EVENT_THEME(IntentActionResolverImpl.ACTION_EVENT_THEME),
        E_GAME_INTENT_ACTION(GAME_INTENT_ACTION),
        E_BOOKMARKS_INTENT_ACTION(BOOKMARKS_INTENT_ACTION)
        ;

        private final String mActionString;

        E_ReactorID(final String actionString) {
            mActionString = actionString;
        }

        public String getActionString() {
            return mActionString;
        }
    }

    public IntentActionResolverImpl(Context applicationContext, IEngineResolver application) {
        super(applicationContext, application);
    }

    @Override
    protected IntentActionReactor resolveAction(@NonNull String action) {
        IntentActionReactor reactor = null;
        // Renames whichever thread calls in so logs show it with its id, for example
        // "IntentService custom 42".
        Thread.currentThread().setName("IntentService custom " + Thread.currentThread().getId());

        // Unknown actions, and a null action, find no entry here and return null early.
        E_ReactorID reactorId = mReactorsMap.get(action);
        if (reactorId == null) {
            Log.e(TAG, "resolveAction: null on " + action);
            return null;
        }

        // Read after the lookup; the base resolve has already checked it is not null under the
        // same lock that destroy needs.
        IEngineResolver application = getApplication();
        switch (reactorId) {
            case E_ACTION_PACKAGE_ADDED:
                reactor = new PackageAddedIntentActionReactorImpl(application);
                break;
            case E_ACTION_GAME_ADDED:
                reactor = new PackageAddedGameIntentActionReactorImpl(application);
                break;
            case E_ACTION_PACKAGE_REMOVED:
                reactor = new PackageRemovedIntentActionReactorImpl(application);
                break;
            case E_ACTION_PACKAGE_CHANGED:
                reactor = new PackageChangedIntentActionReactorImpl(application);
                break;
            case E_BADGE_COUNT_UPDATE:
                reactor = new BadgeCountUpdateIntentActionReactorImpl(application);
                break;
            case E_ACTION_INSTALL_SHORTCUT:
                reactor = new InstallShortCutIntentActionReactorImpl(application);
                break;
            case E_ACTION_UNINSTALL_SHORTCUT:
                reactor = new UnInstallShortCutIntentActionReactorImpl(application);
                break;
            case E_ACTION_LOCALE_CHANGED:
                reactor = new LocaleChagedIntentActionReactorImpl(application);
                break;
            case E_DB_SYNC:
                // Database sync waits 40000 ms, which is 40 seconds, on the calling thread before
                // its reactor is built, while the base resolve still holds the instance lock.
                try {
                    Thread.currentThread();
                    Thread.sleep(40000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reactor = new DatabaseSyncReactorImpl(application);
                break;
            case E_ACTION_EVENT_THEME:
                reactor = new EventThemeIntentActionReactorImpl(application);
                break;
            case E_GAME_INTENT_ACTION:
                reactor = new GameBadgeCountUpdateIntentActionReactorImpl(application);
                break;
            case E_BOOKMARKS_INTENT_ACTION:
                reactor = new BookMarksIntentActionReactorImpl(application);
                break;
        }
        return reactor;
    }
}
