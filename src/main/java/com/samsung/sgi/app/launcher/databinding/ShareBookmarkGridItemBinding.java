/*
 * Binds one grid cell, a LinearLayout holding an icon and a title, to a BookmarkGameModel. setGame
 * stores the model, observes it, marks it dirty and asks for a rebind. Later property changes
 * arrive through onFieldChange and onChangeGame, which set one dirty bit per property.
 * executeBindings then takes and clears the bits and updates only the views whose inputs changed:
 * the background from selected, the image from icon and the text from title. The static inflate
 * and bind methods build instances.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.baseview.bind.BindHelper;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel;

public class ShareBookmarkGridItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView shareBookmarkItemIcon;
    @NonNull
    public final TextView shareBookmarkItemTitle;
    private com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel mGame;
    /**
     * Pending updates, always read and written under the lock on this: bit 0 is the game itself,
     * bits 1 to 3 are selected, icon and title, and bit 4 is a full refresh. It starts at -1, but
     * the constructor's invalidateAll replaces that with 16.
     */
    private long mDirtyFlags = -1L;

    public ShareBookmarkGridItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots; slot 0 holds the game, as used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // Finds the three tagged views of the layout: the root at index 0, the icon at 1 and the
        // title at 2, with no includes and no views found only by id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        mboundView0 = (LinearLayout) bindings[0];
        // Once mapBindings has found a view, its binding tag is no longer needed, so each tag is
        // cleared.
        mboundView0.setTag(null);
        shareBookmarkItemIcon = (ImageView) bindings[1];
        shareBookmarkItemIcon.setTag(null);
        shareBookmarkItemTitle = (TextView) bindings[2];
        shareBookmarkItemTitle.setTag(null);
        // Stores this binding on the root view, so it can be fetched again from that view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills all three views even while
        // game is still null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR. Bit 4 alone lies in every mask of
            // executeBindings (0x13, 0x15 and 0x19), so every view is refreshed.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // or observed change.
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for any id other than 12, which lets callers tell whether this layout takes
     * that variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 12: // game
                setGame((com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setGame(@Nullable com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel Game) {
        // Moves slot 0 to the new model, dropping the listener on the previous one so its later
        // changes no longer reach onChangeGame. A null game leaves the slot empty.
        updateRegistration(0, Game);
        this.mGame = Game;
        synchronized (this) {
            // Bit 0 lies in all three masks, so a new game refreshes the background, icon and
            // title; the OR keeps any bits already pending.
            mDirtyFlags |= mDirtyFlags | 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public BookmarkGameModel getGame() {
        return mGame;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGame((BookmarkGameModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property id of the observed model to one dirty bit, per the flag mapping at the end:
     * 0 (a whole-object change) to bit 0, 14 to bit 2 (icon), 34 to bit 1 (selected) and 41 to bit
     * 3 (title). Any other id returns false and schedules no rebind.
     */
    private boolean onChangeGame(BookmarkGameModel Game, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= mDirtyFlags | 1L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= mDirtyFlags | 4L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= mDirtyFlags | 2L;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                mDirtyFlags |= mDirtyFlags | 8L;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the pending bits under the lock, so a change that arrives during
            // this pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean gameSelected = false;
        CharSequence gameTitle = null;
        android.graphics.Bitmap gameIcon = null;
        android.graphics.drawable.Drawable androidgraphicsDrawableSwapGamemBoundView0SelectedBgDrawableOneDeviceAnddrawableTransparentH = null;
        com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel game = mGame;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 covers game, title or a full refresh. Example: if only the title changed (bit
            // 3, 0x8), 0x8 & 0x19 is nonzero while 0x8 & 0x13 and 0x8 & 0x15 are zero, so only the
            // text is set again.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (game != null) {
                        // read game.title
                        gameTitle = game.getTitle();
                    }
            }
            // 0x13 covers game, selected or a full refresh. With a null game, gameSelected stays
            // false and the transparent drawable is chosen.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (game != null) {
                        // read game.selected
                        gameSelected = game.getSelected();
                    }
                if((dirtyFlags & 0x13L) != 0) {
                    if(gameSelected) {
                        dirtyFlags |= 0x40L;
                    }

                    else {
                        dirtyFlags |= 0x20L;
                    }

                }

                // read game.selected ? @drawable/bookmark_game_selected_frame : @drawable/transparent
                androidgraphicsDrawableSwapGamemBoundView0SelectedBgDrawableOneDeviceAnddrawableTransparentH = (gameSelected) ? DynamicUtil.getDrawableFromResource(mboundView0, R.drawable.bookmark_game_selected_frame)
                        : DynamicUtil.getDrawableFromResource(mboundView0, R.drawable.transparent);
            }
            // 0x15 covers game, icon or a full refresh; a null game leaves gameIcon null, and that
            // null goes to BindHelper.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (game != null) {
                        // read game.icon
                        gameIcon = game.getIcon();
                    }
            }
        }

        // Each view write uses the same mask as its read above, so a view is never set from a
        // value that was not read in this pass.
        if ((dirtyFlags & 0x13L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidgraphicsDrawableSwapGamemBoundView0SelectedBgDrawableOneDeviceAnddrawableTransparentH);
        }

        if ((dirtyFlags & 0x15L) != 0) {
            BindHelper.setImageBitmap(shareBookmarkItemIcon, gameIcon);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null title, from a null game or a null getTitle, is passed on as is.
            TextViewBindingAdapter.setText(shareBookmarkItemTitle, gameTitle);
        }
    }

    @NonNull
    public static ShareBookmarkGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShareBookmarkGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ShareBookmarkGridItemBinding>inflate(inflater, R.layout.share_bookmark_grid_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ShareBookmarkGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShareBookmarkGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.share_bookmark_grid_item, null, false), bindingComponent);
    }

    @NonNull
    public static ShareBookmarkGridItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShareBookmarkGridItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/share_bookmark_grid_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareBookmarkGridItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): game
        flag 1 (0x2L): game.selected
        flag 2 (0x4L): game.icon
        flag 3 (0x8L): game.title
        flag 4 (0x10L): null
        flag 5 (0x20L): game.selected ? @drawable/bookmark_game_selected_frame : @drawable/transparent
        flag 6 (0x40L): game.selected ? @drawable/bookmark_game_selected_frame : @drawable/transparent
    flag mapping end*/
}
