/*
 * Shows a popup listing games recommended from one seed, either a genre (dialog type 2) or one of
 * the user's games (dialog type 1). The seed, colour index and dialog type come from fragment
 * arguments. onCreateView draws the seed card and attaches a three-column grid whose adapter holds
 * mRecommendedGameList. onViewCreated sends the seed to GameBox.requestEurekaGames; the callback
 * refills that same list and notifies the adapter, or shows a message when the result is empty or
 * the request fails.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my;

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

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaRequestType;
import com.samsung.android.game.gamebox.network.model.eureka.RelatedGames;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.my.recommendlist.RecommendedDialogListAdapter;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @class_name MyRecommendedGameListDialogFragment
 * @description : Popup having recommended game list.
 */
public class MyRecommendedGameListDialogFragment extends GameLabDialogFragment {

    private static final String TAG = MyRecommendedGameListDialogFragment.class.getSimpleName();

    // Constant variables for parameter key
    private static final String COLOR_TYPE = "colorType";
    /**
     * DIALOG_TYPE decides which seed class is stored under SELECTED_ITEM and read back in
     * onCreate.
     */
    private static final String DIALOG_TYPE = "dialogType";
    private static final String SELECTED_ITEM = "selectedItem";

    // Data variables
    private int mColorType;
    /**
     * Type 2 means a genre seed and type 1 a game seed; for those values exactly one of
     * mSelectedGenre and mSelectedGame is set.
     */
    private int mDialogType;

    private Genre mSelectedGenre;
    private MyGameItem mSelectedGame;
    /**
     * This list instance is handed to the adapter and is never replaced, only cleared and
     * refilled, so the adapter sees each update.
     */
    private List<EurekaGameItem> mRecommendedGameList = new ArrayList<>();

    // View variables
    private RelativeLayout mSelectedItemLayout;
    private ImageView mSelectedItemImage;
    private TextView mSelectedItemTitle;
    private TextView mSelectedItemPublisher;
    private RecyclerView mSelectedItemRecyclerView;
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private RelativeLayout mMessageLayout;
    private TextView mMessageText;

    /**
     * Use this factory method to create a new instance of
     * this fragment with corresponding recommended game add the first seed item.
     * @param selectedItem seed genre (dialog type 2) or game (dialog type 1)
     * @return A new instance of fragment MyRecommendedGameListDialogFragment.
     */
    public static MyRecommendedGameListDialogFragment newInstance(Object selectedItem,int colorType, int dialogType) {
        MyRecommendedGameListDialogFragment fragment = new MyRecommendedGameListDialogFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException if selectedItem does not match the dialog type; any
        // type other than 1 or 2 stores no seed.
        if(dialogType == 2) {
            args.putSerializable(SELECTED_ITEM, (Genre) selectedItem);
        }else if(dialogType == 1) {
            args.putSerializable(SELECTED_ITEM, (MyGameItem) selectedItem);
        }
        args.putInt(COLOR_TYPE,colorType);
        args.putInt(DIALOG_TYPE,dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default empty constructor
     * Use {@link MyRecommendedGameListDialogFragment#newInstance(Object, int, int)} to initialize with argument data
     */
    public MyRecommendedGameListDialogFragment() {
        // Required empty public constructor
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog type is read first because it decides which class the seed is cast to.
        mDialogType = getArguments().getInt(DIALOG_TYPE);
        if(mDialogType == 2) {
            mSelectedGenre = (Genre) getArguments().getSerializable(SELECTED_ITEM);
        }else if(mDialogType == 1) {
            mSelectedGame = (MyGameItem) getArguments().getSerializable(SELECTED_ITEM);
        }
        mColorType = getArguments().getInt(COLOR_TYPE);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_recommended_game_list_popup, null);
        mSelectedItemLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_layout);
        mSelectedItemImage = (ImageView) view.findViewById(R.id.my_recommended_item_icon);
        mSelectedItemTitle = (TextView) view.findViewById(R.id.my_recommended_item_title);
        mSelectedItemPublisher = (TextView) view.findViewById(R.id.my_recommended_item_publisher);
        mSelectedItemRecyclerView = (RecyclerView) view.findViewById(R.id.my_recommended_item_recycler_view);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_progress_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.my_recommended_item_progress);
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight), PorterDuff.Mode.SRC_IN);
        mMessageLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_message_layout);
        mMessageText = (TextView) view.findViewById(R.id.my_recommended_item_message_text);

        // Picks the seed card background from the colour index; values outside 0 to 2 keep the
        // layout's background.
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
            default:
                break;
        }

        // A genre seed shows its bold icon and name. A game seed also fills the publisher line and
        // reveals it.
        if(mDialogType == 2) {
            mSelectedItemImage.setImageResource(mSelectedGenre.getBoldIconId());
            mSelectedItemTitle.setText(mSelectedGenre.getNameId());
        }else if(mDialogType == 1){
            UiUtil.setIcon(getActivity(), mSelectedItemImage, mSelectedGame.getPackageName(), mSelectedGame.getIconImageUrl());
            mSelectedItemTitle.setText(mSelectedGame.getName());
            mSelectedItemPublisher.setText(mSelectedGame.getPublisher());
            mSelectedItemPublisher.setVisibility(View.VISIBLE);
        }

        mSelectedItemRecyclerView.setHasFixedSize(true);
        // Recommended games are laid out three per row.
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
        mSelectedItemRecyclerView.setLayoutManager(gridLayout);
        // The adapter receives the shared list, which is still empty at this point and is filled
        // later by the request callback.
        RecommendedDialogListAdapter recommendedGameAdapter = new RecommendedDialogListAdapter(getActivity(), mRecommendedGameList, mColorType);
        mSelectedItemRecyclerView.setAdapter(recommendedGameAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestRecommendedGameList();
    }

    /**
     * Request recommended game list
     */
    private void requestRecommendedGameList(){
        mProgressLayout.setVisibility(View.VISIBLE);
        // Only one of the two seed lists gets an entry, chosen by the dialog type, and the other
        // is sent empty.
        List<String> genreSeed=new ArrayList<String>();
        List<String> packageSeed=new ArrayList<String>();
        if(mDialogType == 2) {
            String sGenre = mSelectedGenre.getKey();
            genreSeed.add(sGenre);
        }else if(mDialogType == 1){
            String sGame = mSelectedGame.getPackageName();
            packageSeed.add(sGame);
        }

        GameBox.getInstance().requestEurekaGames(packageSeed, genreSeed, new GameDataListCallback<RelatedGames>() {
            @Override
            public void onUpdate(List<RelatedGames> data) {

                // Progress is hidden on every update before the data is checked.
                mProgressLayout.setVisibility(View.GONE);

                // A detached fragment or an empty reply shows the no-games message and leaves the
                // grid empty.
                if (getActivity() == null || data == null || data.size() <= 0) {
                    mMessageText.setText(R.string.no_games_installed);
                    mMessageLayout.setVisibility(View.VISIBLE);
                    return;
                }

                List<RelatedGames> mPackage = new ArrayList<RelatedGames>();
                List<RelatedGames> mGenre = new ArrayList<RelatedGames>();

                // Responses are grouped by their request type key; a response whose type is
                // neither package nor genre is dropped.
                for (RelatedGames games : data) {
                    if (EurekaRequestType.PACKAGE.getKey().equals(games.getRequestType())) {
                        mPackage.add(games);
                        continue;
                    }

                    if (EurekaRequestType.GENRE.getKey().equals(games.getRequestType())) {
                        mGenre.add(games);
                    }
                }

                // Only the group matching the dialog type matters. For example, type 2 with only
                // package results still shows the no-games message.
                if ((mDialogType == 2 && mGenre.isEmpty()) || (mDialogType == 1 && mPackage.isEmpty())) {
                    mMessageText.setText(R.string.no_games_installed);
                    mMessageLayout.setVisibility(View.VISIBLE);
                    return;
                }

                if (getActivity() != null) {
                    // The list is cleared, then only the games of the first matching group are
                    // added; any later groups of that type are ignored.
                    mRecommendedGameList.clear();
                    if(mDialogType == 2) {
                        mRecommendedGameList.addAll(mGenre.get(0).getGames());
                    }else if(mDialogType == 1){
                        mRecommendedGameList.addAll(mPackage.get(0).getGames());
                    }

                    // The adapter notification is posted to the UI thread through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSelectedItemRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the spinner is replaced by the network error message.
                mProgressLayout.setVisibility(View.GONE);
                mMessageText.setText(R.string.network_error);
                mMessageLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
