/*
 * Value type holding a genre key, a count, and Android resource ids for the genre's display name
 * and for its regular and bold icons; the ids are int resource references, not text or images.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre;

import java.io.Serializable;

public class Genre implements Serializable {
    private int mCount;
    private String mKey;
    private int mName;
    private int mRegularIcon;
    private int mBoldIcon;

    public Genre(String key, int count, int name, int regularIcon, int boldIcon) {
        mKey = key;
        mCount = count;
        mBoldIcon = boldIcon;
        mRegularIcon = regularIcon;
        mName = name;
    }

    public String getKey() {
        return mKey;
    }

    public int getBoldIconId() {
        return mBoldIcon;
    }

    public int getRegularIconId() {
        return mRegularIcon;
    }

    public int getNameId() {
        return mName;
    }

    public int getCount() {
        return mCount;
    }
}
