/*
 * Wraps a change-notification Uri, fixing the table type at construction and recomputing the ids
 * and query type from the Uri on each call.
 */
package com.samsung.android.core.bus;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.contentproviders.providers.ContentProviderUtils;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider.E_TABLE_TYPE;
import com.samsung.sgi.app.launcher.contentproviders.providers.QueryType;

public class ModelChangeEvent {

	private static final String		TAG		= ModelChangeEvent.class.getSimpleName();

	@NonNull private final Uri		mUri;
	@NonNull private final E_TABLE_TYPE	mTableType;

	public ModelChangeEvent(Uri uri) {
		mUri = uri;
		mTableType = parseType(mUri);
	}

	private E_TABLE_TYPE parseType(Uri mUri) {
		String lastPathSegment = mUri.getLastPathSegment();
		// valueOf needs the last path segment to match a constant name exactly; any other segment
		// throws IllegalArgumentException, and a Uri with no path segments gives null, which
		// throws NullPointerException, so the constructor fails.
		return E_TABLE_TYPE.valueOf(lastPathSegment);
	}

	@NonNull public int[] getEventIds() {
		return ContentProviderUtils.getNotifyQueryId(mUri);
	}

	public QueryType getEventType() {
		return ContentProviderUtils.getNotifyQueryType(mUri);
	}

	@Override public String toString() {
		return mUri + " event type: " + getEventType() + " table " + mTableType;
	}

	@NonNull public E_TABLE_TYPE getTableType() {
		return mTableType;
	}
}
