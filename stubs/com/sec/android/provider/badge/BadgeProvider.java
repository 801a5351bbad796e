// Stand-in for the device's badge provider (content://com.sec.badge/apps): apps insert rows of package, class, badgecount.
package com.sec.android.provider.badge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class BadgeProvider extends ContentProvider {
    public static final String AUTHORITY = "com.sec.badge";
    private final List<Object[]> mRows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection and order are ignored, so every stored row comes back, and update
        // and delete below change nothing, unlike the device's provider.
        MatrixCursor cursor = new MatrixCursor(new String[] {"package", "class", "badgecount"});
        for (Object[] row : mRows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        mRows.add(new Object[] {values.getAsString("package"), values.getAsString("class"), values.getAsInteger("badgecount")});
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(mRows.size()));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
