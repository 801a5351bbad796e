/*
 * Forwards the bookmark broadcast to the launcher service, copying its original title, title,
 * source link and reference id extras under the same keys.
 */
package com.samsung.sgi.app.launcher.main.receiver;

import android.content.Context;
import android.content.Intent;

public class BookMarkReceiver extends BaseBroadcastReceiver {

	public static final String BOOKMARKS_INTENT_ACTION = "com.samsung.sgi.app.launcher.bookmarks.action";
	public static final String BOOKMARKS_INTENT_ACTION_TITLE_ORIGINAL = "BOOKMARK_TITLE_ORIGINAL";
	public static final String BOOKMARKS_INTENT_ACTION_TITLE = "BOOKMARK_TITLE";
	public static final String BOOKMARKS_INTENT_ACTION_SOURCE_LINK = "BOOKMARK_SOURCE_LINK";
	public static final String BOOKMARKS_INTENT_ACTION_REF_ID = "BOOKMARK_SOURCE_REF_ID";

	private static final String TAG = BookMarkReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent data) {

		// Broadcasts with any other action are dropped without starting the service.
		if (data.getAction().equals(BOOKMARKS_INTENT_ACTION)) {
			Intent intent = getServiceIntent(context);
			intent.setAction(data.getAction());

			// Each extra is read through getExtras() and cast: the three text values to String and
			// the reference id unboxed to int. The id extra must therefore be present and hold an
			// Integer.
			intent.putExtra(BOOKMARKS_INTENT_ACTION_TITLE_ORIGINAL,	(String) data.getExtras().get(BOOKMARKS_INTENT_ACTION_TITLE_ORIGINAL));
			intent.putExtra(BOOKMARKS_INTENT_ACTION_TITLE,	(String) data.getExtras().get(BOOKMARKS_INTENT_ACTION_TITLE));
			intent.putExtra(BOOKMARKS_INTENT_ACTION_SOURCE_LINK, (String) data.getExtras().get(BOOKMARKS_INTENT_ACTION_SOURCE_LINK));
			intent.putExtra(BOOKMARKS_INTENT_ACTION_REF_ID, (int) data.getExtras().get(BOOKMARKS_INTENT_ACTION_REF_ID));

			context.startService(intent);
		}
	}

}
