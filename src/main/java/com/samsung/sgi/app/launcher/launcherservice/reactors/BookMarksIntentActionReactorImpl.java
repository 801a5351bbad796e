/*
 * Handles the bookmark action by reading the title, original title, link and reference ID extras.
 * It stores the bookmark through the app data manager unless a matching one already exists.
 * Intents carrying any other action are ignored.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;

public class BookMarksIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private static final String TAG = BookMarksIntentActionReactorImpl.class.getSimpleName();
    private final IEngineResolver mApplication;

    public BookMarksIntentActionReactorImpl(IEngineResolver application) {
        mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {

        if (data.getAction().equals(
                "com.samsung.sgi.app.launcher.bookmarks.action")) {
            String bookmarkTitle = (String) data.getExtras().get(
                    "BOOKMARK_TITLE");
            String titleOriginal = (String) data.getExtras().get(
                    "BOOKMARK_TITLE_ORIGINAL");
            String bookmarkLink = (String) data.getExtras().get(
                    "BOOKMARK_SOURCE_LINK");
            // The reference ID extra is cast and unboxed to int, so it must be present as an
            // Integer.
            int refID = (Integer) data.getExtras().get(
                    "BOOKMARK_SOURCE_REF_ID");

            IAppDataManager dataManager = mApplication.getAppDataManager();
            // The duplicate check uses the reference ID, title and link; the original title plays
            // no part in it and is only passed along when inserting.
            if( dataManager.hasBookmark(refID, bookmarkTitle, bookmarkLink)) {
                Log.e(TAG, "resolve: bookmark already present refId=" + refID);
            } else {
                dataManager.updateAppGameMediaDataBookMark(refID, bookmarkTitle, bookmarkLink, titleOriginal );
            }
        }
    }

}
