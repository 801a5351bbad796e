/*
 * Holds an item type, a list of child items and expanded and action-button flags for one
 * collapsible section, and can be written to and rebuilt from an Android Parcel. writeToParcel and
 * the Parcel constructor must stay in step, in this order: type name, a stored flag byte, a count,
 * then for a stored list the element class and the list itself.
 */
package com.samsung.android.cabinet.recyclerview.metadata;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T extends Parcelable> extends BaseObservable implements Parcelable {

    private BaseCabinetRowModel.ItemType mItemType;
    private List<T> mItems;

    private boolean isExpanded;
    private boolean isActionButtonVisible = true;

    public ExpandableGroup(BaseCabinetRowModel.ItemType type, List<T> items) {
        mItemType = type;
        mItems = items;
    }

    /**
     * Appends the item and returns its index, e.g. 3 for a list that held 3 items. It returns -1
     * and adds nothing when the list is null.
     */
    public int addNewItem(T item) {
        int newChildPos = -1;
        if (mItems != null) {
            mItems.add(item);
            newChildPos = mItems.size() - 1;
        }
        return newChildPos;
    }

    /**
     * Inserts at index and returns that index. List.add throws IndexOutOfBoundsException when
     * index is negative or above the current size.
     */
    public int addNewItem(T item, int index) {
        int newChildPos = -1;
        if (mItems != null) {
            mItems.add(index, item);
            newChildPos = index;
        }
        return newChildPos;
    }

    public void clear() {
        if (mItems != null) {
            mItems.clear();
        }
    }

    public List<T> getItems() {
        return mItems;
    }

    public int getItemCount() {
        // A null list counts as zero children.
        return mItems == null ? 0 : mItems.size();
    }

    public BaseCabinetRowModel.ItemType getItemType() {
        return mItemType;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isActionButtonVisible() {
        return isActionButtonVisible;
    }

    public void setActionButtonVisible(boolean actionButtonVisible) {
        isActionButtonVisible = actionButtonVisible;
    }

    @Override
    public String toString() {
        return "ExpandableGroup{" +
                "title='" + mItemType.name() + '\'' +
                ", mItems=" + mItems +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored by enum name and read back with valueOf, so a name missing from the
        // reader's ItemType makes valueOf throw IllegalArgumentException.
        dest.writeString(mItemType.name());

        //write children
        if (mItems == null) {
            dest.writeByte((byte) 0);
            // The count is written even for a null list, so the reader can always read an int
            // after the flag byte.
            dest.writeInt(0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mItems.size());

            // The first element's class supplies the class loader used when reading. An empty list
            // writes the group's own class, so a class is present whenever the flag byte is 1.
            Class<?> objectsClass = mItems.isEmpty() ? getClass() : mItems.get(0).getClass();
            dest.writeSerializable(objectsClass);
            dest.writeList(mItems);
        }
    }

    protected ExpandableGroup(Parcel in) {
        mItemType = BaseCabinetRowModel.ItemType.valueOf(in.readString());

        //read children
        byte isItemsStored = in.readByte();
        int numItems = in.readInt();

        if (isItemsStored == 1) {
            mItems = new ArrayList<>(numItems);
            Class<?> objectsClass = (Class<?>)in.readSerializable();
            in.readList(mItems, objectsClass.getClassLoader());
        } else {
            mItems = null;
        }
    }

    public static final Creator<ExpandableGroup> CREATOR = new Creator<ExpandableGroup>() {
        @Override
        public ExpandableGroup createFromParcel(Parcel in) {
            return new ExpandableGroup(in);
        }

        @Override
        public ExpandableGroup[] newArray(int size) {
            return new ExpandableGroup[size];
        }
    };
}
