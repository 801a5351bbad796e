/*
 * Callback that takes one launcher media data item to add as a new bookmark.
 */
package com.samsung.android.cabinet;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;

public interface IBookmarkReciever {
    void addNewBookmarkItem(AppGameMediaData model);
}
