/*
 * Base row model shared by the cabinet rows, holding a row type and item type, a recommend flag, a
 * title and a numeric id. Group checks the row type to find hint rows and the item type to find
 * progress rows. The public constructor sets the title to the row type's name, so a fresh row is
 * titled, e.g., HEADER until setTitle changes it. Parceling covers the title and id.
 */
package com.samsung.android.cabinet.recyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseCabinetRowModel implements Parcelable {

    private static final String TAG = BaseCabinetRowModel.class.getSimpleName();

    public static final Creator<BaseCabinetRowModel> CREATOR = new Creator<BaseCabinetRowModel>() {
        @Override
        public BaseCabinetRowModel createFromParcel(Parcel in) {
            return new BaseCabinetRowModel(in);
        }

        @Override
        public BaseCabinetRowModel[] newArray(int size) {
            return new BaseCabinetRowModel[size];
        }
    };

    private RowType mRowType;
    private ItemType mItemType;

    private boolean mIsRecommend;
    private String mTitle;
    private int modelId;

    /**
     * Reads fields in the order writeToParcel writes them, title then id. The row and item types
     * stay null on a row rebuilt this way.
     */
    protected BaseCabinetRowModel(Parcel in) {
        mTitle = in.readString();
        modelId = in.readInt();
    }

    public BaseCabinetRowModel(RowType rowType, BaseCabinetRowModel.ItemType type){
        mRowType = rowType;
        mItemType = type;
        setTitle(mRowType.name());
    }

    public RowType getRowType(){
        return mRowType;
    }

    public ItemType getItemType(){
        return mItemType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isRecommend() {
        return mIsRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        mIsRecommend = isRecommend;
    }

    public int getModelId(){
        return modelId;
    }

    public void setModelId(int id){
        modelId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mTitle);
        parcel.writeInt(modelId);
    }

    /**
     * ITEM_HINT marks the row that Group.clearHintItem removes.
     */
    public enum RowType {
        HEADER,
        ITEM,
        ITEM_HINT
    }

    /**
     * YOUTUBE_PROGRESS marks the row that Group.clearYoutubeProgressBarItem removes.
     * ExpandableGroup parcels its ItemType by these constant names.
     */
    public enum ItemType {
        BACKGROUND,
        TUNING,
        BOOKMARKS,
        YOUTUBE,
        YOUTUBE_RELATED,
        YOUTUBE_PROGRESS
    }
}
