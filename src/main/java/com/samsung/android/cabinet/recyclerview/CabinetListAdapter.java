/*
 * Adapter for the expandable, multi-type RecyclerView in the game cabinet, with groups for
 * background, tuning, bookmarks and YouTube. Every group header uses one HeaderViewHolder, filled
 * according to the group's item type. For each child row, getChildViewType turns the row model's
 * RowType and ItemType into a view type code. onCreateChildViewHolder uses that code to inflate a
 * layout and build a holder, and onBindChildViewHolder uses the same code to cast the model and
 * holder and fill them. The event listener and YouTube controller are given to most child holders
 * when those holders are built, so both must be set before the list first creates rows. Group
 * change notifications are posted through the application controller's handler when a controller
 * is present.
 */
package com.samsung.android.cabinet.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.cabinet.ICabinetListEventListener;
import com.samsung.android.cabinet.IYoutubeEventController;
import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;
import com.samsung.android.cabinet.recyclerview.metadata.ExpandableListPosition;
import com.samsung.android.cabinet.recyclerview.models.BackgroundRowModel;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.android.cabinet.recyclerview.models.BookmarkRowModel;
import com.samsung.android.cabinet.recyclerview.models.HintRowModel;
import com.samsung.android.cabinet.recyclerview.models.TunerRowModel;
import com.samsung.android.cabinet.recyclerview.models.YoutubeRowModel;
import com.samsung.android.cabinet.recyclerview.viewholders.BackgroundViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.BookmarkHintViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.BookmarkViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.HeaderViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.ProgressBarYoutubeViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.RelatedYoutubeViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.TunerHintViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.TunerViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.YoutubeAccessViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.YoutubeHintViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.YoutubeViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.android.game.gamebox.GameTuner;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;

import java.util.List;

public class CabinetListAdapter extends MultiTypeExpandableRecyclerViewAdapter<HeaderViewHolder, ChildViewHolder> {
    /**
     * Child view type codes from 3 to 12. They must stay distinct from 2, which isGroup treats as
     * the header type, and each one must also be listed in isChild.
     */
    private final static int TUNER = 3;
    private final static int TUNER_HINT = 4;
    private final static int BOOKMARKS = 5;
    private final static int BOOKMARKS_HINT = 6;
    private static final int YOUTUBE = 7;
    private static final int YOUTUBE_HINT = 8;
    private static final int YOUTUBE_ALLOW = 9;
    private static final int YOUTUBE_RELATED = 10;
    private static final int BACKGROUND = 11;
    private static final int YOUTUBE_PROGRESS = 12;
    private static final String TAG = CabinetListAdapter.class.getSimpleName();
    /**
     * Tuner, bookmark-hint and background holders get this listener when they are built, while
     * headers and bookmark rows get it on every bind. A later call to the setter therefore reaches
     * only some holders that already exist.
     */
    private ICabinetListEventListener mCabinetListEventListener;
    private IApplicationController mApplicationController;
    /**
     * Captured by the YouTube, related, hint and access holders when they are built, and given to
     * the YouTube header on each bind.
     */
    private IYoutubeEventController mYoutubeEventController;

    /**
     * Binding a tuning header or a background row reads the model through this controller. Both of
     * those paths need it to be non-null, while notifyGroupChanged also works when it is null.
     */
    public CabinetListAdapter(IApplicationController contextController, List<Group> items) {
        super(items);
        this.mApplicationController = contextController;
    }


    /**
     * Every header uses the same layout whatever the view type, because all per-group differences
     * are applied in onBindGroupViewHolder.
     */
    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.cabinet_list_header_item, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Sets the title, icon and action label from the group's item type. After that it sets the
     * state every header needs: its type for click dispatch, the listener, the action button
     * visibility and the expanded flag. Item types that match no case get only this common state.
     */
    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int position, ExpandableGroup group) {
        switch (group.getItemType()) {
            case BACKGROUND:
                holder.setTitle(R.string.cabinet_list_header_background);
                holder.setIcon(R.drawable.game_cabinet_complete_action_icon_gallery);
                holder.setActionButtonName(com.sec.game.gamebox.R.string.edit);
                break;
            case TUNING:
                // The tuning header shows the current tuner mode rather than a fixed string. When
                // the mode descriptor is null, the title and icon are left unset and only the save
                // label is applied.
                GameTuner.ModeDescriptor descriptor = mApplicationController.getModel().getGameModel().getTunerModel().getMode();
                if (descriptor != null) {
                    holder.setTitleText(descriptor.getTitle());
                    holder.setIcon(getIcon(descriptor.getMode()));
                }
                holder.setActionButtonName(R.string.save);
                break;
            case BOOKMARKS:
                holder.setTitle(R.string.cabinet_list_header_bookmarks);
                holder.setIcon(R.drawable.cabinet_list_header_bookmark_icon);
                holder.setActionButtonName(R.string.add);
                break;
            case YOUTUBE:
                holder.setTitle(R.string.cabinet_list_header_youtube);
                holder.setIcon(R.drawable.cabinet_list_header_youtube_icon);
                holder.setActionButtonName(R.string.add);
                holder.setYoutubeEventController(mYoutubeEventController);
                break;
        }
        holder.setItemType(group.getItemType());
        holder.setCabinetListEventListener(mCabinetListEventListener);
        holder.setActionButtonVisibility(group.isActionButtonVisible());
        holder.setExpanded(group.isExpanded());
    }


    /**
     * Builds one holder type per child view type. YOUTUBE and YOUTUBE_RELATED inflate the same
     * layout but use different holder classes. An unmatched code, such as the -1 from
     * getChildViewType, returns null.
     */
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        ChildViewHolder childViewHolder = null;
        LayoutInflater inflater;
        View view;
        switch (viewType) {
            case TUNER:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_tuner_item, parent, false);
                childViewHolder = new TunerViewHolder(view, mCabinetListEventListener);
                break;
            case TUNER_HINT:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_tuner_hint_item, parent, false);
                childViewHolder = new TunerHintViewHolder(view);
                break;
            case BOOKMARKS:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_bookmark_item, parent, false);
                childViewHolder = new BookmarkViewHolder(view);
                break;
            case BOOKMARKS_HINT:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_bookmark_hint_item, parent, false);
                childViewHolder = new BookmarkHintViewHolder(view, mCabinetListEventListener);
                break;
            case YOUTUBE:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_youtube_item, parent, false);
                childViewHolder = new YoutubeViewHolder(view, mYoutubeEventController);
                break;
            case YOUTUBE_RELATED:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_youtube_item, parent, false);
                childViewHolder = new RelatedYoutubeViewHolder(view, mYoutubeEventController);
                break;
            case YOUTUBE_HINT:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_youtube_hint_item, parent, false);
                childViewHolder = new YoutubeHintViewHolder(view, mYoutubeEventController);
                break;
            case YOUTUBE_ALLOW:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_youtube_access_item, parent, false);
                childViewHolder = new YoutubeAccessViewHolder(view, mYoutubeEventController);
                break;
            case BACKGROUND:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_background_item, parent, false);
                childViewHolder = new BackgroundViewHolder(view, mCabinetListEventListener);
                break;
            case YOUTUBE_PROGRESS:
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.cabinet_list_youtube_progress_bar, parent, false);
                childViewHolder = new ProgressBarYoutubeViewHolder(view);
        }
        return childViewHolder;
    }

    /**
     * Recomputes the view type from the model, so the casts below match the holder that
     * onCreateChildViewHolder built for the same code. Hint, access and progress rows bind no
     * data; their content comes from the layout and the holder constructor.
     */
    public void onBindChildViewHolder(ChildViewHolder holder, int position, ExpandableGroup group, int childIndex) {
        int viewType = getChildViewType(position, group, childIndex);
        // The group must be a Group instance for its items to be read as cabinet row models.
        BaseCabinetRowModel model = ((Group) group).getItems().get(childIndex);
        switch (viewType) {
            case TUNER:
                TunerRowModel tunerRowModel = (TunerRowModel) model;
                TunerViewHolder tunerViewHolder = (TunerViewHolder) holder;
                tunerViewHolder.setResolutionValue(tunerRowModel.getResolutionValue());
                tunerViewHolder.setFrameRateValue(tunerRowModel.getFrameRateValue());
                break;
            case BOOKMARKS:
                BookmarkRowModel bookmarkRowModel = (BookmarkRowModel) model;
                BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder) holder;
                // Recommended bookmarks and user bookmarks get different icons;
                // createBookmarkRowModel sets the flag from the media source type.
                if (bookmarkRowModel.isRecommend()) {
                    bookmarkViewHolder.setBookmarkIcon(R.drawable.bookmark_recommended);
                } else {
                    bookmarkViewHolder.setBookmarkIcon(R.drawable.bookmark_user);
                }
                bookmarkViewHolder.setBookmarkTitle(bookmarkRowModel.getTitle());
                // The bookmark's body text is shown as its URL.
                bookmarkViewHolder.setBookmarkURL(bookmarkRowModel.getBody());
                bookmarkViewHolder.setCabinetListEventListener(mCabinetListEventListener);
                // The divider visibility is set in both branches, so a recycled holder never keeps
                // the value from a previous row.
                if (bookmarkRowModel.isDividerInvisible()) {
                    bookmarkViewHolder.setDividerVisibility(View.GONE);
                } else {
                    bookmarkViewHolder.setDividerVisibility(View.VISIBLE);
                }
                break;
            case YOUTUBE:
                YoutubeRowModel youtubeRowModel = (YoutubeRowModel) model;
                YoutubeViewHolder youtubeViewHolder = (YoutubeViewHolder) holder;
                youtubeViewHolder.setChannelIcon(youtubeRowModel.getChannelIconUrl());
                youtubeViewHolder.setChannelTitle(youtubeRowModel.getTitle());

                // A YouTube row always shows two video slots, indexes 0 and 1. The model must
                // answer title, duration and preview for both indexes.
                for (int i = 0; i < 2; i++) {
                    youtubeViewHolder.setVideoTitle(youtubeRowModel.getVideoTitle(i), i);
                    youtubeViewHolder.setVideoDuration(youtubeRowModel.getVideoDuration(i), i);
                    youtubeViewHolder.setVideoPreview(youtubeRowModel.getVideoPreview(i), i);
                }
                break;
            case YOUTUBE_RELATED:
                YoutubeRowModel youtubeRelatedRowModel = (YoutubeRowModel) model;
                RelatedYoutubeViewHolder youtubeRelatedViewHolder = (RelatedYoutubeViewHolder) holder;
                // Related-video rows use a fixed YouTube icon and a fixed title string instead of
                // the model's channel data; only the two video slots come from the model.
                youtubeRelatedViewHolder.setChannelIcon(R.drawable.cabinet_youtube_icon);
                youtubeRelatedViewHolder.setChannelTitle(R.string.game_cabinet_related_youtube_video);

                for (int i = 0; i < 2; i++) {
                    youtubeRelatedViewHolder.setVideoTitle(youtubeRelatedRowModel.getVideoTitle(i), i);
                    youtubeRelatedViewHolder.setVideoDuration(youtubeRelatedRowModel.getVideoDuration(i), i);
                    youtubeRelatedViewHolder.setVideoPreview(youtubeRelatedRowModel.getVideoPreview(i), i);
                }
                break;
            case BACKGROUND:
                BackgroundRowModel backgroundRowModel = (BackgroundRowModel) model;
                BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
                // The game icon and cover come from the controller's game cabinet model. The cover
                // also takes the row's image URI, so a chosen cover can be shown over the game
                // default.
                backgroundViewHolder.setGameIcon(mApplicationController.getModel().getGameCabinetModel());
                backgroundViewHolder.setGameCover(backgroundRowModel.getUriImage(), mApplicationController.getModel().getGameCabinetModel());
                backgroundViewHolder.setGameTitle(backgroundRowModel.getGameTitle());
                backgroundViewHolder.setIconViewVisible(backgroundRowModel.isIconVisible());
                backgroundViewHolder.setInscriptionViewVisible(backgroundRowModel.isInscriptionVisible());
                backgroundViewHolder.setCoverSize(backgroundRowModel.getCoverSize());
                break;
            case TUNER_HINT:
                break;
            case BOOKMARKS_HINT:
                break;
            case YOUTUBE_HINT:
                break;
            case YOUTUBE_ALLOW:
                break;
            case YOUTUBE_PROGRESS:
                break;
        }

    }

    /**
     * Checks each (RowType, ItemType) pair in turn. For example, a row made by createTunerModel is
     * ITEM plus TUNING and maps to TUNER. A hint made by createHintRowModel(YOUTUBE, NoItem) is
     * ITEM_HINT plus YOUTUBE and maps to YOUTUBE_HINT, and any other YouTube hint type maps to
     * YOUTUBE_ALLOW. Pairs that match nothing, such as a hint row for BACKGROUND, return -1.
     */
    @Override
    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        BaseCabinetRowModel model = (BaseCabinetRowModel) group.getItems().get(childIndex);

        if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM && model.getItemType() == BaseCabinetRowModel.ItemType.TUNING) {
            return TUNER;
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM && model.getItemType() == BaseCabinetRowModel.ItemType.BACKGROUND) {
            return BACKGROUND;
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM_HINT && model.getItemType() == BaseCabinetRowModel.ItemType.TUNING) {
            return TUNER_HINT;
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM && model.getItemType() == BaseCabinetRowModel.ItemType.BOOKMARKS) {
            return BOOKMARKS;
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM_HINT && model.getItemType() == BaseCabinetRowModel.ItemType.BOOKMARKS) {
            return BOOKMARKS_HINT;
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM && model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE) {
            return YOUTUBE;
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM_HINT && model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE) {
            // YouTube hint rows must be HintRowModel instances, as createHintRowModel makes them,
            // or this cast fails.
            HintRowModel hintRowModel = (HintRowModel) model;
            if (hintRowModel.getType() == HintRowModel.HintType.NoItem) {
                return YOUTUBE_HINT;
            } else {
                return YOUTUBE_ALLOW;
            }
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM && model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE_RELATED) {
            return YOUTUBE_RELATED;
        } else if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM && model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE_PROGRESS) {
            return YOUTUBE_PROGRESS;
        }

        return -1;
    }

    /**
     * Child codes start at 3, so no child row can be mistaken for a header.
     */
    @Override
    public boolean isGroup(int viewType) {
        // 2 is the header row view type
        return viewType == 2;
    }

    /**
     * Must list every code that getChildViewType can return except -1. A code left out here makes
     * this method report false for it.
     */
    @Override
    public boolean isChild(int viewType) {
        return viewType == BACKGROUND || viewType == TUNER || viewType == TUNER_HINT || viewType == BOOKMARKS
                || viewType == YOUTUBE || viewType == YOUTUBE_RELATED || viewType == BOOKMARKS_HINT
                || viewType == YOUTUBE_HINT || viewType == YOUTUBE_ALLOW || viewType == YOUTUBE_PROGRESS;
    }

    /**
     * Set this before the list creates child rows, because several holders keep the instance they
     * received in their constructor.
     */
    public void setCabinetListEventListener(ICabinetListEventListener mCabinetListEventListener) {
        this.mCabinetListEventListener = mCabinetListEventListener;
    }

    public void setYoutubeEventController(IYoutubeEventController youtubeEventController) {
        this.mYoutubeEventController = youtubeEventController;
    }

    /**
     * Maps a tuner mode to its header icon; a mode without a case gives 0. The mode must be
     * non-null, because a switch on a null enum throws NullPointerException.
     */
    public int getIcon(GameTuner.Mode mode) {
        int resId = 0;
        switch (mode) {
            case BALANCED_POWER_SAVING:
                resId = R.drawable.icon_tuner_balance_save;
                break;
            case BALANCED_QUALITY:
                resId = R.drawable.icon_tuner_balance;
                break;
            case CUSTOM:
                resId = R.drawable.icon_tuner_custom;
                break;
            case MAXIMUM_POWER_SAVING:
                resId = R.drawable.icon_tuner_max_save;
                break;
            case MAXIMUM_QUALITY:
                resId = R.drawable.icon_tuner_maximum;
                break;
            case SMART:
                resId = R.drawable.icon_tuner_smart;
                break;
        }
        return resId;
    }

    /**
     * Reads the first row of the tuning group, which must be a TunerRowModel, and truncates its
     * float value to int; for example, 59.9f gives 59. Returns 0 when there is no tuning group or
     * the group is empty.
     */
    public int getResolutionValue() {
        ExpandableGroup expandableGroup = getGroup(BaseCabinetRowModel.ItemType.TUNING);
        if (expandableGroup != null) {
            List<BaseCabinetRowModel> items = expandableGroup.getItems();
            if (items.size() > 0) {
                TunerRowModel tunerRowModel = (TunerRowModel) items.get(0);
                return (int) tunerRowModel.getResolutionValue();
            }
        }
        return 0;
    }

    /**
     * Works the same way as getResolutionValue, reading the frame rate instead, with the same
     * truncation and the same 0 fallback.
     */
    public int getFrameRateValue() {
        ExpandableGroup expandableGroup = getGroup(BaseCabinetRowModel.ItemType.TUNING);
        if (expandableGroup != null) {
            List<BaseCabinetRowModel> items = expandableGroup.getItems();
            if (items.size() > 0) {
                TunerRowModel tunerRowModel = (TunerRowModel) items.get(0);
                return (int) tunerRowModel.getFrameRateValue();
            }
        }
        return 0;
    }

    /**
     * With a controller, the base notification runs later as a Runnable posted to the controller's
     * handler, on that handler's thread and after this method has returned.
     * CabinetListAdapter.super is needed inside the anonymous class to reach the base method
     * rather than this override. Without a controller, the base notification runs at once on the
     * calling thread.
     */
    @Override
    public void notifyGroupChanged(final BaseCabinetRowModel.ItemType itemType) {
        if (mApplicationController != null) {
            mApplicationController.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CabinetListAdapter.super.notifyGroupChanged(itemType);
                }
            });
        } else {
            super.notifyGroupChanged(itemType);
        }
    }

    /**
     * Turns a flat adapter position into a group and child index and returns that child's model.
     * The position must point at a child row, because the child index selects the item.
     */
    public BaseCabinetRowModel getModel(int position) {
        ExpandableListPosition listPosition = this.expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = this.expandableList.getExpandableGroup(listPosition);
        return (BaseCabinetRowModel) group.getItems().get(listPosition.childPos);
    }

    /**
     * Empties the expandable list. This method does not notify the RecyclerView, so the caller has
     * to do that before the list is redrawn.
     */
    public void clear() {
        this.getExpandableList().clear();
    }
}
