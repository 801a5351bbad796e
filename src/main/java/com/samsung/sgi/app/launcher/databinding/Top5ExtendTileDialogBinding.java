/*
 * Holds typed references to the views of a dialog layout whose root is a Top5TileDialog, and binds
 * no expressions to them. The constructor finds six views by id through sViewsWithIds and two by
 * binding tags. After that, executeBindings only clears the pending flag. The static inflate and
 * bind methods create instances, with bind checking the root tag first.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.android.dialog.top5extendtile.Top5TileDialog;
import com.samsung.sgi.app.launcher.R;

public class Top5ExtendTileDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the array that mapBindings returns, slots 2 to 7; slots 0
     * and 1 are the two tagged views. The static block below fills it before any constructor runs.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final AppBarLayout accessAppbarlayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final GHeader gheader;
    @NonNull
    public final GSearchView gsearchView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RecyclerView rvTop5Placeholder;
    @NonNull
    public final Top5TileDialog selectPicture;
    @NonNull
    private final CoordinatorLayout mboundView1;
    /**
     * Only bit 1 is ever set, by invalidateAll; nothing else marks a change.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.gheader, 2);
        sViewsWithIds.put(R.id.rvTop5Placeholder, 3);
        sViewsWithIds.put(R.id.access_appbarlayout, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.gsearch_view, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
    }

    public Top5ExtendTileDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, so no change ever reaches onFieldChange.
        super(bindingComponent, root, 0);
        // Eight slots: 0 is the root dialog, 1 the CoordinatorLayout, and 2 to 7 come from
        // sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        accessAppbarlayout = (AppBarLayout) bindings[4];
        collapsingToolbar = (CollapsingToolbarLayout) bindings[5];
        gheader = (GHeader) bindings[2];
        gsearchView = (GSearchView) bindings[6];
        mboundView1 = (CoordinatorLayout) bindings[1];
        // Only the two tagged views have their tags cleared; the views found by id are left as
        // they are.
        mboundView1.setTag(null);
        recyclerView = (RecyclerView) bindings[7];
        rvTop5Placeholder = (RecyclerView) bindings[3];
        selectPicture = (Top5TileDialog) bindings[0];
        selectPicture.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A full refresh here only makes hasPendingBindings true until the next
            // executeBindings, which has no views to update.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 32: // placeholderTitle
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPlaceholderTitle(@Nullable Integer PlaceholderTitle) {
    }

    @Nullable
    public Integer getPlaceholderTitle() {
        return null;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With no observed slots, every change returns false and schedules nothing.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clears the flags without touching any view; the only effect is that
            // hasPendingBindings turns false.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static Top5ExtendTileDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Top5ExtendTileDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which creates the binding for
        // R.layout.top5_extend_tile_dialog and attaches it to root if asked.
        return DataBindingUtil.<Top5ExtendTileDialogBinding>inflate(inflater, R.layout.top5_extend_tile_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static Top5ExtendTileDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Top5ExtendTileDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.top5_extend_tile_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static Top5ExtendTileDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Top5ExtendTileDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise a RuntimeException reports the tag
        // found.
        if (!"layout/top5_extend_tile_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Top5ExtendTileDialogBinding(bindingComponent, view);
    }
}
