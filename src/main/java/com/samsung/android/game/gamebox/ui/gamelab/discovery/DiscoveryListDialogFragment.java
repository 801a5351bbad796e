/*
 * Shows a popup that lists the games of either a discovery group or a banner, under a colored
 * header card. newInstance packs the chosen item and two integer codes into the arguments, and
 * onCreate unpacks them. onCreateView then fills the header text and hands the game list to a
 * three-column grid adapter. The item is read back through the same dialogType code that stored
 * it, so both methods must agree that 1 means Group and 2 means Banner.
 */
package com.samsung.android.game.gamebox.ui.gamelab.discovery;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.game.gamebox.network.model.discovery.Banner;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryGameItem;
import com.samsung.android.game.gamebox.network.model.discovery.Group;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.my.recommendlist.RecommendedDialogListAdapter;
import com.sec.game.gamebox.R;

import java.util.List;

public class DiscoveryListDialogFragment extends GameLabDialogFragment {
    private static final String TAG = DiscoveryListDialogFragment.class.getSimpleName();

    private static final String SELECTED_ITEM = "selectedItem";
    private static final String COLOR_TYPE = "colorType";
    private static final String DIALOG_TYPE = "dialogType";

    private RelativeLayout mSelectedItemLayout;
    private ImageView mSelectedItemImage;
    private TextView mSelectedItemTitle;
    private TextView mSelectedItemPublisher;
    private RecyclerView mSelectedItemRecyclerView;

    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private RelativeLayout mMessageLayout;
    private TextView mMessageText;

    private List<DiscoveryGameItem> mRecommendedGameList;

    private int mColorType;
    private int mDialogType;
    private Group mSelectedGroup;
    private Banner mSelectedBanner;



    /**
     * selectedItem must be a Group when dialogType is 1 and a Banner when it is 2, or the cast
     * throws ClassCastException; for any other dialogType no item is stored at all. colorType is
     * stored as given and only picks the header background later.
     */
    public static DiscoveryListDialogFragment newInstance(Object selectedItem, int colorType, int dialogType) {
        DiscoveryListDialogFragment instance = new DiscoveryListDialogFragment();

        Bundle args = new Bundle();
        if (dialogType == 1) {
            args.putSerializable(SELECTED_ITEM, (Group)selectedItem);
        } else if (dialogType == 2) {
            args.putSerializable(SELECTED_ITEM, (Banner)selectedItem);
        }
        args.putInt(COLOR_TYPE, colorType);
        args.putInt(DIALOG_TYPE, dialogType);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog type is read first because it decides which field receives the serialized
        // item: type 1 sets only mSelectedGroup and type 2 sets only mSelectedBanner.
        mDialogType = getArguments().getInt(DIALOG_TYPE);
        if (mDialogType == 1) {
            mSelectedGroup = (Group)getArguments().getSerializable(SELECTED_ITEM);
        } else if (mDialogType == 2) {
            mSelectedBanner = (Banner)getArguments().getSerializable(SELECTED_ITEM);
        }
        mColorType = getArguments().getInt(COLOR_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_my_recommended_game_list_popup, null);

        mSelectedItemLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_layout);
        mSelectedItemImage = (ImageView) view.findViewById(R.id.my_recommended_item_icon);
        mSelectedItemTitle = (TextView) view.findViewById(R.id.my_recommended_item_title);
        mSelectedItemPublisher = (TextView) view.findViewById(R.id.my_recommended_item_publisher);
        mSelectedItemRecyclerView = (RecyclerView) view.findViewById(R.id.my_recommended_item_recycler_view);

        mProgressLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_progress_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.my_recommended_item_progress);
        // Tints the spinner's indeterminate drawable with the tab highlight color; SRC_IN keeps
        // the drawable's shape and replaces its color.
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight),
                PorterDuff.Mode.SRC_IN);
        mMessageLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_message_layout);
        mMessageText = (TextView) view.findViewById(R.id.my_recommended_item_message_text);

        // Color types 0, 1 and 2 map to the first, second and third header card drawables; any
        // other value leaves the background defined in the layout.
        switch (mColorType) {
            case 0:
                mSelectedItemLayout.setBackgroundResource(R.drawable.new_my_main_recommend_popup_seed_card_01);
                break;
            case 1:
                mSelectedItemLayout.setBackgroundResource(R.drawable.new_my_main_recommend_popup_seed_card_02);
                break;
            case 2:
                mSelectedItemLayout.setBackgroundResource(R.drawable.new_my_main_recommend_popup_seed_card_03);
                break;
        }

        // Both strings start empty, so a dialog type other than 1 or 2 shows blank text; in that
        // case the game list is also never assigned before the adapter is built.
        String title = "";
        String subTitle = "";
        if (mDialogType == 1) {
            title = mSelectedGroup.getTitle();
            subTitle = mSelectedGroup.getDescription();
            mRecommendedGameList = mSelectedGroup.getGames();
        } else if (mDialogType == 2) {
            title = mSelectedBanner.getTitle();
            subTitle = mSelectedBanner.getDescription();
            mRecommendedGameList = mSelectedBanner.getGames();
        }
        mSelectedItemTitle.setText(title);
        mSelectedItemPublisher.setText(subTitle);
        // The subtitle line is made visible unconditionally, even when the description is empty.
        mSelectedItemPublisher.setVisibility(View.VISIBLE);
        mSelectedItemRecyclerView.setHasFixedSize(true);
        // Games are laid out three per row.
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
        mSelectedItemRecyclerView.setLayoutManager(gridLayout);

        // The color and dialog codes are passed on with the list, so the adapter receives the same
        // codes that chose the header.
        RecommendedDialogListAdapter recommendedGameAdapter =
                new RecommendedDialogListAdapter(getActivity(), mRecommendedGameList, mColorType, mDialogType);
        mSelectedItemRecyclerView.setAdapter(recommendedGameAdapter);

        return view;
    }
}
