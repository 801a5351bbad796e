package com.samsung.sgi.app.launcher.bookmark.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;

//BookMarkGameModel is used to show the app game data in share bookmark panel.
public class BookmarkGameModel extends BaseObservable {
    private int mId;                // unique id used in the game data table
    private AppGameDataType mType;  // game, image, video, link
    public CharSequence mTitle;    // title
    public Bitmap mIcon;           // icon
    private boolean mSelected;      // selected

    /**
     * The id is fixed at construction and is the key shareIntent passes to the data manager when
     * storing the bookmark.
     */
    public BookmarkGameModel(int id) {
        mId = id;
    }

    @Bindable
    public int getId() {
        return mId;
    }

    @Bindable
    public CharSequence getTitle() {
        return mTitle;
    }

    @Bindable
    public Bitmap getIcon() {
        return mIcon;
    }

    @Bindable
    public boolean getSelected() {
        return mSelected;
    }

    @Bindable
    public AppGameDataType getType() {
        return mType;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setIcon(Bitmap icon) {
        mIcon = icon;
    }

    /**
     * Only a change of selection notifies bound views; title, icon and type set after binding are
     * not pushed to them.
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
        notifyPropertyChanged(34);
    }

    public void setType(AppGameDataType type) {
        mType = type;
    }
}
