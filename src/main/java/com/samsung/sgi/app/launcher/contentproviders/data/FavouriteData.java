/*
 * Reuses AppGameData unchanged; both constructors only delegate, so columns, equality and hashing
 * are identical.
 */
package com.samsung.sgi.app.launcher.contentproviders.data;

import android.database.Cursor;

import java.util.Map;

public class FavouriteData extends AppGameData {
    public FavouriteData(Cursor cursor, Map<String, Integer> aColumnIndexes) {
        super(cursor, aColumnIndexes);
    }

    public FavouriteData() {
        super();
    }
}
