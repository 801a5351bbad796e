/*
 * Relays the badge-count-update broadcast to the launcher service by starting it with an intent
 * that carries the same action and no extras. Broadcasts with any other action are ignored.
 */
package com.samsung.sgi.app.launcher.main.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BadgeCountReceiver extends BaseBroadcastReceiver {

	private static final String TAG = "BadgeCountReceiver";
	/** for update app badge */
	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";


	@Override
	public void onReceive(Context context, Intent data) {

		// app badge
		if (data.getAction().equals(ACTION_BADGE_COUNT_UPDATE)) {
			Log.e(TAG, "onReceive : BadgeCountReceiver");
			Intent intent = getServiceIntent(context);
			intent.setAction(data.getAction());
			context.startService(intent);
		}

	}

}
