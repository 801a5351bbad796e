/*
 * Base for SQLite-backed content providers that announce each write with a change URI describing
 * what happened. Subclasses supply only the database helper; the table, where clause and arguments
 * come from SqlArguments built from each request. Insert, bulk insert, update and delete each
 * build a notify URI by adding an op parameter (a QueryType ordinal) and an ids parameter
 * (comma-separated row ids) to the request URI, then pass it to notifyChange. Observers decode
 * those parameters with the static getNotifyQuery helpers. The helper is created in onCreate, and
 * the CRUD methods read mOpenHelper directly, so they rely on that having run.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.sgi.app.launcher.windset.Shall;

import java.util.ArrayList;

public abstract class ProviderBase extends ContentProvider {
	static final String TAG = "Launcher.Provider";

	public static final String PARAMETER_NOTIFY = "notify";
	private static final String QUERY_IDS = "ids";
	private static final String QUERY_OPERATION = "op";

	public static final int QUERY_ID_UNKOWN = -1;
	private final static int QUERY_UNKOWN = QueryType.QUERY_UNKOWN.ordinal();
	private final static int QUERY_INSERT = QueryType.QUERY_INSERT.ordinal();
	private final static int QUERY_UPDATE = QueryType.QUERY_UPDATE.ordinal();
	private final static int QUERY_DELETE = QueryType.QUERY_DELETE.ordinal();

	/**
	 * Above this many matched rows (50,000) the notify URI is sent with an empty ids value instead
	 * of the full list.
	 */
	private static final int MAX_NOTIFY_IDS = 500 * 100;

	private static final String[] PROJ_ID = new String[] { BaseColumns._ID };
	private static final String DELIMITER = ",";

	/**
	 * Created lazily by getDatabaseHelper and kept once onCreate has run.
	 */
	private SQLiteOpenHelper mOpenHelper;

	@NonNull
	protected SQLiteOpenHelper getDatabaseHelper() {
		if (mOpenHelper == null) {
			mOpenHelper = createDatabaseHelper();
		}
		return mOpenHelper;
	}

	protected abstract SQLiteOpenHelper createDatabaseHelper();

	@Override
	public boolean onCreate() {
		// Forces creation here so later methods can use mOpenHelper without a null check.
		mOpenHelper = getDatabaseHelper();
		return true;
	}

	/**
	 * Reads the op parameter as an int; a null URI, a missing op or a non-numeric op all give the
	 * QUERY_UNKOWN ordinal. Example: "?op=3&ids=9" gives 3, the QUERY_DELETE ordinal.
	 */
	public static int getNotifyQueryType(Uri uri) {
		int opValue = QUERY_UNKOWN;

		do {
			if (uri == null) {
				break;
			}
			String op = uri.getQueryParameter(QUERY_OPERATION);
			try {
				opValue = Integer.parseInt(op);
			} catch (NumberFormatException e) {
				opValue = QUERY_UNKOWN;
			}
		} while (false);

		return opValue;
	}

	/**
	 * Parses ids into an array; a missing ids parameter or an empty result gives
	 * {QUERY_ID_UNKOWN}. Example: "ids=3,7" gives {3,7}. On a bad entry the array keeps its full
	 * length, so entries from the first unparsable one onward stay 0; "ids=" gives {0}, since
	 * splitting the empty string yields one empty entry.
	 */
	@NonNull
	public static int[] getNotifyQueryId(Uri uri) {
		int[] id = null;

		do {
			if (uri == null) {
				break;
			}

			String ids = uri.getQueryParameter(QUERY_IDS);
			if (ids == null) {
				Shall.fail();
				id = new int[] { QUERY_ID_UNKOWN };
				break;
			}

			try {
				String[] idStringArray = ids.split(DELIMITER);
				id = new int[idStringArray.length];
				for (int i = 0; i < idStringArray.length; i++) {
					id[i] = Integer.parseInt(idStringArray[i]);
				}
			} catch (NumberFormatException e) {
				// keep the ids parsed so far
			}
		} while (false);

		if (id == null || id.length == 0) {
			id = new int[] { QUERY_ID_UNKOWN };
		}

		return id;
	}
	
	/**
	 * List form of getNotifyQueryId that holds only the ids parsed before the first bad entry, so
	 * "ids=" or "ids=x" give [QUERY_ID_UNKOWN]. Example: "ids=3,x,7" gives [3].
	 */
	@NonNull
	public static ArrayList<Integer> getNotifyQueryIdsList(Uri uri) {
		ArrayList<Integer> id = new ArrayList<Integer>();
		
		do {
			if (uri == null) {
				break;
			}
			
			String idsStr = uri.getQueryParameter(QUERY_IDS);
			if (null == idsStr) {
			    id.add(QUERY_ID_UNKOWN);
			    break;
			}
			
			try {
				String[] idStringArray = idsStr.split(DELIMITER);
				for (String aStr : idStringArray) {
					id.add(Integer.parseInt(aStr));
				}
			} catch (NumberFormatException e) {
				// keep the ids parsed so far
			}
		} while (false);
		
		if (id.isEmpty()) {
			id.add(QUERY_ID_UNKOWN);
		}
		
		return id;
	}

	@Override
	public Uri insert(final @NonNull Uri uri, final ContentValues values) {
		Uri resultUri = null;
		long id = dbInsert(uri, values);
		do {
			// SQLiteDatabase.insert returns -1 on failure; with no new row there is no
			// notification and the result is null.
			if (id <= 0) {
				break;
			}

			// notify
			Uri notifyUri = buildNotifyUri(uri, QUERY_INSERT, String.valueOf(id));
			notifyChange(notifyUri);

			// The result is the request URI with the new row id appended as a path segment.
			resultUri = ContentUris.withAppendedId(uri, id);
		} while (false);
		return resultUri;
	}
	
	@Override
	public int bulkInsert(final @NonNull Uri uri, final @NonNull ContentValues[] values) {
		int count = 0;
		StringBuilder idStringBuilder = new StringBuilder();
		for (ContentValues cv : values) {
			long id = dbInsert(uri, cv);
			if (id > 0) {
				idStringBuilder.append(id);
				idStringBuilder.append(DELIMITER);
				count++;
			}
		}
		// notify
		if (0 < count) {
			// Drops the trailing delimiter, e.g. "4,5," becomes "4,5".
			String idsString = idStringBuilder.substring(0, idStringBuilder.length() - DELIMITER.length());
			Uri notifyUri = buildNotifyUri(uri, QUERY_INSERT, idsString);
			notifyChange(notifyUri);
		}

		return count;
	}
	
	/**
	 * Only the table resolved from the URI is used here.
	 */
	private long dbInsert(Uri uri, ContentValues values) {
		long id = 0;
		
        SqlArguments args = new SqlArguments(uri);

        // Note: mOpenHelper is final after onCreate
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        id = db.insert(args.table, null, values);

		return id;
	}
	
	@Override
	public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);

        // Note: mOpenHelper is final after onCreate
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // Matching ids are collected before the delete, since afterwards the rows no longer exist
        // to be found.
        Uri notifyUri = buildNotifyUri(uri, db, args, QUERY_DELETE);

		count = db.delete(args.table, args.where, args.args);
        notifyChange(notifyUri);

		return count; 
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);

        // Note: mOpenHelper is final after onCreate
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        
		// The notification URI set below is the plain request URI, not a notify URI with op and
		// ids.
		result = qb.query(db, projection, args.where, args.args, null, null, sortOrder);
		
        Context context = getContext();
		if (result != null && context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            result.setNotificationUri(contentResolver, uri);
        }
		
		return result;
	}

	@Override
	public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);

        // Note: mOpenHelper is final after onCreate
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // Ids are collected before the update, because the new values may stop the rows from
        // matching the selection.
        Uri notifyUri = buildNotifyUri(uri, db, args, QUERY_UPDATE);

        count = db.update(args.table, values, args.where, args.args);
        notifyChange(notifyUri);
		
		return count;
		
	}

	@Override
	public @NonNull ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Any failing operation ends the loop and the transaction rolls back. The exception is
		// logged and rethrown to the caller. Notifications from each
		// operation fire before the transaction ends.
		final ContentProviderResult[] results = new ContentProviderResult[operations.size()];
		int i = 0;
        // Insert, update and delete reached through operation.apply get the same writable database
        // from this helper, so their writes join this transaction.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		db.beginTransaction();
		try {
			for (ContentProviderOperation operation : operations) {
				results[i++] = operation.apply(this, results, i);
			}
			db.setTransactionSuccessful();
		} catch (OperationApplicationException e) {
			Log.e(TAG, "batch failed: ", e); // SEE THE ACTUAL ERROR HERE
			throw e;
		} finally {
			db.endTransaction();
		} 
		return results;
	}

	@Override
	public @Nullable String getType(@NonNull Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
	
	/**
	 * Queries only the _ID of rows matching the selection and returns a notify URI listing them;
	 * it returns null when none match, so notifyChange sends nothing for an update or delete that
	 * touches no rows.
	 */
	protected Uri buildNotifyUri(Uri uri, SQLiteDatabase db, SqlArguments args, int operation) {
		final String[] PROJ_QUERY = PROJ_ID;
		
        Uri resultUri = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(args.table);
		
		try (Cursor idCursor = qb.query(db, PROJ_QUERY, args.where, args.args, null, null, null)) {
			do {
				if (idCursor == null) {
					break;
				}
				
				if (!idCursor.moveToFirst()) {
					break;
				}
				// moveToFirst only tests for a row; stepping back to before-first lets the while
				// loop read the first row too.
				idCursor.move(-1);
				
				int count = idCursor.getCount();
				if (count > MAX_NOTIFY_IDS) {
					Log.e(TAG, "buildNotifyUri: " 
							+ uri + " op " + operation + " args.table " + args.table, new IllegalStateException());
					resultUri = buildNotifyUri(uri, operation, "");
					break;
				}
				
				StringBuilder idStringBuilder = new StringBuilder();
				while (idCursor.moveToNext()) {
					Long id = idCursor.getLong(0);
					idStringBuilder.append(id).append(DELIMITER);
				}
				
				// At least one id was appended, so there is always a trailing delimiter to drop.
				String idsString = idStringBuilder.substring(0, idStringBuilder.length() - DELIMITER.length());
				resultUri = buildNotifyUri(uri, operation, idsString);
			} while (false);
		}

		return resultUri;
	}
	
	/**
	 * Exposed so callers can split the ids parameter the same way it was joined.
	 */
	public static String getDelimeter() {
		return DELIMITER;
	}
	
	/**
	 * Keeps the request URI's existing query parameters, so notify=false on the request carries
	 * over and suppresses the notification. Example: "items?notify=false" with op 1 and ids "12"
	 * becomes "items?notify=false&op=1&ids=12".
	 */
	public static Uri buildNotifyUri(final Uri uri, int operation, String idsString) {
		Uri newUri = uri.buildUpon()
			.appendQueryParameter(QUERY_OPERATION, String.valueOf(operation))
			.appendQueryParameter(QUERY_IDS, idsString)
			.build();
		return newUri;
	}
	

	/**
	 * Sends the change with no observer excluded; skipped for a null URI, for notify=false in any
	 * letter case, or when no context or resolver is available.
	 */
	protected void notifyChange(final Uri notifyUri) {
		do {
			if (notifyUri == null) {
				break;
			}
			// do not notify change if is not wanted
			String value = notifyUri.getQueryParameter(PARAMETER_NOTIFY);
			if (value != null 
					&& value.equalsIgnoreCase("false")) {
				break;
			}
			
			Context context = getContext();
			ContentResolver resolver = (context == null) ? null : context.getContentResolver();
			if (resolver == null) {
				break;
			}
			
			resolver.notifyChange(notifyUri, null);
		} while (false);
	}
}
