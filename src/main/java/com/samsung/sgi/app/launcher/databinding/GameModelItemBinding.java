/*
 * Keeps the views of one game tile in step with a GameModelItem: the cover image, its state and
 * alpha, the favourite and download-recommended badges, the icon indicator, and the title text and
 * its visibility. setViewModel, or a property change reported through onFieldChange, ORs bits into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock. It reads only the getters whose bits are set and pushes the values to the views, mostly
 * through GameViewHelper. The static inflate and bind methods build instances from the
 * game_model_item layout.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.baseview.bind.viewhelper.GameViewHelper;
import com.samsung.android.game.GameCoverView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

public class GameModelItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes =
    null;
    private static final SparseIntArray sViewsWithIds =
    null;
    // views
    public final GameCoverView cover;
    public final ImageView favoriteDownloadRecommended;
    public final ImageView favoriteNewBest;
    public final LinearLayout gameItemIconTextContainer;
    public final ImageView icon;
    /**
     * Unlike the other view fields, the title is private, so outside code cannot reach it through
     * this binding; it changes only through executeBindings.
     */
    private final TextView title;
    public final RelativeLayout rlAppItem;
    // variables
    private GameModelItem mViewModel;

    /**
     * Starts as -1 (every bit set), and the constructor's invalidateAll overwrites it with 0x200.
     * Bit meanings: 0x1 is the whole model replaced, 0x2 coverPath, 0x4 coverState, 0x8
     * useTitleInscription, 0x10 useIconIndicator and 0x20 text. 0x40, 0x80 and 0x100 are inputs of
     * the favourite badge, and 0x200 is a full refresh. It is always read and written under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public GameModelItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Returns the seven tagged views indexed by their binding position, 0 being the root
        // RelativeLayout. Each cast below depends on that index matching the view's type in
        // game_model_item.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cover = (GameCoverView) bindings[1];
        this.cover.setTag(null);
        this.favoriteDownloadRecommended = (ImageView) bindings[6];
        this.favoriteDownloadRecommended.setTag(null);
        this.favoriteNewBest = (ImageView) bindings[5];
        this.favoriteNewBest.setTag(null);
        this.gameItemIconTextContainer = (LinearLayout) bindings[2];
        this.gameItemIconTextContainer.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.title = (TextView) bindings[4];
        this.title.setTag(null);
        this.rlAppItem = (RelativeLayout) bindings[0];
        this.rlAppItem.setTag(null);
        // Stores this binding on the root view so that later lookups for that view return this
        // instance.
        setRootTag(root);
        // Ensures the first executeBindings writes every view even before any model is set, giving
        // them their null-model values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, which loses nothing because 0x200 lies in every mask
                // executeBindings tests, so the next pass rewrites all views.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including the full-refresh bit, still waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable id 1 is accepted. Any other id returns false, telling the caller this
            // binding has no such variable.
            switch(variableId) {
                case 1 :
                    setViewModel((GameModelItem) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setViewModel(GameModelItem ViewModel) {
        // Registers the new model as observable slot 0 and drops the previous one, so the model's
        // property changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so replacing the model rereads and
            // rebinds every view on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public GameModelItem getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, so any other slot is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((GameModelItem) object, fieldId);
        }
        return false;
    }
    // maps a changed property id of the view model to its dirty flag
    private boolean onChangeViewModel(GameModelItem ViewModel, int fieldId) {
        // Each property id marks only the views fed by that property. For example, id 8 sets 0x2,
        // which only the 0x203 tests match, so only coverPath is reread and setCover called. Ids
        // 10, 18 and 20 set bits inside 0x3c1 and refresh just the favourite badge. Unknown ids
        // return false and request nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 46: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change arriving during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null model binds: no text or cover path, not recommended, and
        // the title hidden. A value is read, and its view written, only when its mask matches this
        // pass's bits.
        float viewModelRecommendedAlpha = 0;
        boolean viewModelAppGameDataTypeRecommended = false;
        AppGameDataType viewModelAppGameDataType = null;
        boolean viewModelEdit = false;
        GameModelItem viewModel = mViewModel;
        java.lang.String viewModelCoverPath = null;
        long viewModelLaunchTime = 0;
        com.samsung.sgi.app.launcher.game.main.model.GameModelItem.ECoverState viewModelCoverState = null;
        java.lang.String viewModelText = null;
        boolean viewModelIsFavorite = false;
        boolean viewModelUseIconIndicator = false;
        boolean viewModelUseTitleInscription = false;
        int viewModelUseTitleInscriptionVisibility = 0;

        // 0x3ff covers every model-driven bit plus 0x200, so no getter runs when nothing relevant
        // is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {


                if ((dirtyFlags & 0x3c1L) != 0) {
                        // The favourite badge needs all four values at once, and the RECOMMENDED
                        // test also drives alpha and the download badge, so one read serves masks
                        // 0x3c1 and 0x201.
                        if (viewModel != null) {
                            // read viewModel.isFavorite
                            viewModelIsFavorite = viewModel.isIsFavorite();
                            // read viewModel.edit
                            viewModelEdit = viewModel.isEdit();
                            // read viewModel.appGameDataType
                            viewModelAppGameDataType = viewModel.getAppGameDataType();
                            // read viewModel.launchTime
                            viewModelLaunchTime = viewModel.getLaunchTime();
                        }


                        // read viewModel.appGameDataType == RECOMMENDED
                        viewModelAppGameDataTypeRecommended = (viewModelAppGameDataType) == (AppGameDataType.RECOMMENDED);

                        if((dirtyFlags & 0x201L) != 0) {
                            if(viewModelAppGameDataTypeRecommended) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }

                        // Only a replaced model or full refresh (0x201) recomputes alpha. For
                        // example, RECOMMENDED gives 0.84f, while any other type or a null model
                        // gives 1.0f. A change signalled by ids 10, 18 or 20 alone redraws the
                        // favourite badge but leaves alpha and the download badge as they were.
                        if((dirtyFlags & 0x201L) != 0) {
                            // read (viewModel.appGameDataType == RECOMMENDED) ? 0.84f : 1.0f
                            viewModelRecommendedAlpha = ((viewModelAppGameDataTypeRecommended) ? (0.84f) : (1.0f));
                        }
                }


                if ((dirtyFlags & 0x211L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.useIconIndicator
                            viewModelUseIconIndicator = viewModel.isUseIconIndicator();
                        }
                }
                if ((dirtyFlags & 0x221L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.text
                            viewModelText = viewModel.getText();
                        }
                }
                if ((dirtyFlags & 0x205L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.coverState
                            viewModelCoverState = viewModel.getCoverState();
                        }
                }
                if ((dirtyFlags & 0x203L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.coverPath
                            viewModelCoverPath = viewModel.getCoverPath();
                        }
                }
                // The same flag drives the gradient and the title visibility. true gives
                // View.VISIBLE, while false or a null model gives View.GONE, which removes the
                // title from layout.
                if ((dirtyFlags & 0x209L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.useTitleInscription
                            viewModelUseTitleInscription = viewModel.isUseTitleInscription();
                        }

                    if((dirtyFlags & 0x209L) != 0) {
                        if(viewModelUseTitleInscription) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                        // read viewModel.useTitleInscription ? View.VISIBLE : View.GONE
                        viewModelUseTitleInscriptionVisibility = ((viewModelUseTitleInscription) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // View.setAlpha exists only from API 11, so on older builds the cover's alpha is left
            // unchanged.
            if(getBuildSdkInt() >= 11) {
                    this.cover.setAlpha(viewModelRecommendedAlpha);
            }
            GameViewHelper.setDownloadRecommended(this.favoriteDownloadRecommended, viewModelAppGameDataTypeRecommended);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            // The helper also receives the model itself, which is null when none has been set.
            GameViewHelper.setCover(this.cover, viewModelCoverPath, viewModel);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            GameViewHelper.setCoverState(this.cover, viewModelCoverState, viewModel);
        }
        if ((dirtyFlags & 0x3c1L) != 0) {
            // Runs when any of favorite, edit, type or launch time changes, or the model is
            // replaced, because the badge is computed from all four together.
            GameViewHelper.setFavorite(this.favoriteNewBest, viewModelIsFavorite, viewModelEdit, viewModelLaunchTime, viewModelAppGameDataTypeRecommended);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            GameViewHelper.setBindGradient(this.gameItemIconTextContainer, viewModelUseTitleInscription);
            this.title.setVisibility(viewModelUseTitleInscriptionVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            GameViewHelper.setIconIndicator(this.icon, viewModelUseIconIndicator, viewModel);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            // A null text, as with a null model, clears the title.
            TextViewBindingAdapter.setText(this.title, viewModelText);
        }
    }

    public static GameModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Attaching overloads go through DataBindingUtil. The parentless ones inflate the layout
        // detached and pass through bind, so the root tag check applies to them.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static GameModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (GameModelItemBinding) DataBindingUtil.inflate(inflater, R.layout.game_model_item, root, attachToRoot, bindingComponent);
    }

    public static GameModelItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static GameModelItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.game_model_item, null, false), bindingComponent);
    }

    public static GameModelItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static GameModelItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag string of this layout's root. Any other view fails here with
        // a RuntimeException rather than failing later on a cast in the constructor.
        if (!"layout/game_model_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameModelItemBinding(bindingComponent, view);
    }
}
