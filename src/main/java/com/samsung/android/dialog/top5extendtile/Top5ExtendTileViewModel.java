/*
 * Keeps a bindable list of at most five app items plus a view mode, notifying data-binding
 * observers when either changes. Items are matched by id, not by identity, when checking, finding
 * and removing. An item whose id is already present cannot be added again.
 */
package com.samsung.android.dialog.top5extendtile;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;

import java.util.Arrays;
import java.util.Iterator;

public class Top5ExtendTileViewModel extends ModelItem {
    private static final String TAG = Top5ExtendTileViewModel.class.getSimpleName();

    private final ObservableList<AppModelItem> modelItems = new ObservableArrayList<AppModelItem>();

    private EViewMode mMode = EViewMode.Normal;

    public Top5ExtendTileViewModel() {
    }

    public Top5ExtendTileViewModel(int aId) {
        this();
        setId(aId);
    }

    public static final int MAX_SIZE = 5;

    /**
     * Returns false without changing the list when an item with the same id is present or five
     * items are already held. For example, a sixth add fails.
     */
    public boolean addItem(@NonNull AppModelItem rModelItem) {
        boolean isSuccess = false;
        if (!contains(rModelItem) && modelItems.size() < MAX_SIZE) {
            isSuccess = modelItems.add(rModelItem);
            notifyPropertyChanged(36);
        }
        return isSuccess;
    }

    /**
     * Finds the item by id rather than by reference, so a different object with a matching id
     * removes the stored one.
     */
    public boolean removeItem(@NonNull ModelItem rModelItem) {
        boolean isSucess = false;
        if (contains(rModelItem)) {
            modelItems.remove(indexOf(rModelItem));
            notifyPropertyChanged(36);
            isSucess = true;
        }
        return isSucess;
    }

    /**
     * Sorts the caller's array in place, as binarySearch requires. For example, [7, 3] becomes [3,
     * 7], and every item with id 3 or 7 is removed. Observers are notified even when nothing
     * matched.
     */
    public void removeItem(@NonNull int[] rIds) {
        Iterator<AppModelItem> iter = modelItems.iterator();
        Arrays.sort(rIds);
        while (iter.hasNext()) {
            AppModelItem model = iter.next();
            int result = Arrays.binarySearch(rIds, model.getId());
            if (result >= 0) {
                iter.remove();
            }
        }
        notifyPropertyChanged(27);
        notifyPropertyChanged(36);
    }

    @Bindable
    @NonNull
    public ObservableList<AppModelItem> getModelItems() {
        return modelItems;
    }

    public boolean contains(ModelItem modelItem) {
        for (ModelItem item : modelItems) {
            if (item.getId() == modelItem.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first stored item with this id, or null when there is none.
     */
    public ModelItem contains(int modelId) {
        for (ModelItem item : modelItems) {
            if (item.getId() == modelId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the list position of the first item with a matching id, or -1 when there is none.
     */
    public int indexOf(ModelItem modelItem){
        for (ModelItem item : modelItems) {
            if (item.getId() == modelItem.getId()) {
                return modelItems.indexOf(item);
            }
        }
        return -1;
    }

    @Override
    public EModelItemType getType() {
        return EModelItemType.GameItem;
    }

    @Override
    public boolean accept(BaseVisitor aVisitor, int aScreenId) {
        return false;
    }

    @Bindable
    public int getSize(){
        return modelItems.size();
    }

    /**
     * Observers are notified only when the mode actually changes.
     */
    public void setMode(EViewMode mode) {
        if (this.mMode != mode) {
            this.mMode = mode;
            notifyPropertyChanged(24);
        }
    }

    @Bindable
    public EViewMode getMode() {
        return this.mMode;
    }
}
