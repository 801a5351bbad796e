/*
 * Watches the badge content provider and, on each reported change, asks LauncherService to process
 * badge counts through an intent carrying the badge-update action. The observer is registered in
 * the constructor and stays registered until destroy, which unregisters it through the
 * controller's context.
 */
package com.samsung.sgi.app.launcher.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.main.service.LauncherService;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Shall;

/**
 * Observes the Samsung badge content provider and starts the launcher service
 * whenever badge counts change.
 */
public class BadgeCountMonitor implements IDestroyable {

	private static final String IDS_SAMSUNG_BADGE_CONTENT_PROVIDER = "content://com.sec.badge/apps";

	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	private static final Uri BADGE_URI = Uri
			.parse(IDS_SAMSUNG_BADGE_CONTENT_PROVIDER);

	private ContentObserver mObserver;
	private IApplicationController mController;

	/**
	 * Launch service intent for processing information about badges
	 */
	protected void launchService() {
		// The field is read once, so the check and the use see the same value even if destroy
		// clears it meanwhile.
		final IApplicationController controller = mController;
		if (controller != null) {
			final Context ctx = controller.getContext();
			if (ctx != null) {
				Intent intent = new Intent(ctx, LauncherService.class);
				intent.setAction(ACTION_BADGE_COUNT_UPDATE);

				ctx.startService(intent);
			}
		}
    }

    public BadgeCountMonitor(Context aContext, IApplicationController controller) {
    	Shall.beNotNull(aContext);
    	Shall.beNotNull(controller);
    	
    	mController = controller;
        // With no Handler, onChange is not posted to a looper and runs on the thread that delivers
        // the notification.
        mObserver = new CustomBadgeObserver(null);

        ContentResolver cr = aContext.getContentResolver();
        // Descendant notifications are included, so a change to any URI under the apps path
        // triggers the service.
        cr.registerContentObserver(BADGE_URI, true, mObserver);
    }

	@Override
	public void destroy() {
		if (mController != null) {
			final Context ctx = mController.getContext();
			if (ctx != null) {
		        ContentResolver cr = ctx.getContentResolver();
		        cr.unregisterContentObserver(mObserver);
			}
			mController = null;
		}
        mObserver = null;
	}

	/**
     * ContentObserver which receives notifications about badge changes
     */
	private class CustomBadgeObserver extends ContentObserver {

		public CustomBadgeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean self, Uri uri) {
			// Every change starts the service, whichever URI changed.
			launchService();
		}

	}

}
