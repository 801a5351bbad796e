/*
 * Bookmark row whose row and item types are fixed to ITEM and BOOKMARKS. The recommend flag is
 * given at construction, and a body text and a divider flag are set afterwards.
 */
package com.samsung.android.cabinet.recyclerview.models;

public class BookmarkRowModel extends BaseCabinetRowModel {
    private String mBody;

    private boolean isDividerInvisible;

    public BookmarkRowModel(boolean isRecommend) {
        super(RowType.ITEM, ItemType.BOOKMARKS);
        setRecommend(isRecommend);
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public boolean isDividerInvisible() {
        return isDividerInvisible;
    }

    public void setDividerInvisible(boolean dividerVisible) {
        isDividerInvisible = dividerVisible;
    }
}
