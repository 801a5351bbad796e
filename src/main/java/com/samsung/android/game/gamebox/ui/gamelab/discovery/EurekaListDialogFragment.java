/*
 * Shows a popup for one theme: a header built from the theme's image, name and description, and a
 * three-column grid of the theme's games fetched from the network. The theme travels through the
 * fragment arguments from newInstance to onCreate. onCreateView builds the header and an empty
 * grid, and onViewCreated then starts the request. The request's callback either fills the grid or
 * shows a network error toast and closes the dialog.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaTheme;
import com.samsung.android.game.gamebox.network.model.eureka.RelatedGames;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.my.recommendlist.RecommendedDialogListAdapter;
import com.sec.game.gamebox.R;

import java.util.List;

public class EurekaListDialogFragment extends GameLabDialogFragment {
    private static final String TAG = EurekaListDialogFragment.class.getSimpleName();

    private static final String SELECTED_ITEM = "theme";

    private RelativeLayout mSelectedItemLayout;
    private ImageView mSelectedItemImage;
    private TextView mSelectedItemTitle;
    private TextView mSelectedItemPublisher;
    private RecyclerView mSelectedItemRecyclerView;

    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private RelativeLayout mMessageLayout;
    private TextView mMessageText;

    private List<EurekaGameItem> mRecommendedGameList;

    private EurekaTheme mTheme;

    /**
     * The theme is stored as a Serializable argument so it is restored along with the fragment.
     */
    public static EurekaListDialogFragment newInstance(EurekaTheme selectedItem) {
        EurekaListDialogFragment instance = new EurekaListDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(SELECTED_ITEM, selectedItem);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTheme = (EurekaTheme)getArguments().getSerializable(SELECTED_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_recommended_game_list_popup, null);

        mSelectedItemLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_layout);
        mSelectedItemImage = (ImageView) view.findViewById(R.id.my_recommended_item_icon);
        mSelectedItemTitle = (TextView) view.findViewById(R.id.my_recommended_item_title);
        mSelectedItemPublisher = (TextView) view.findViewById(R.id.my_recommended_item_publisher);
        mSelectedItemRecyclerView = (RecyclerView) view.findViewById(R.id.my_recommended_item_recycler_view);

        mProgressLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_progress_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.my_recommended_item_progress);
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight),
                PorterDuff.Mode.SRC_IN);
        mMessageLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_item_message_layout);
        mMessageText = (TextView) view.findViewById(R.id.my_recommended_item_message_text);

        // The header always uses the first seed card drawable; there is no color code here.
        mSelectedItemLayout.setBackgroundResource(R.drawable.new_my_main_recommend_popup_seed_card_01);
        // Glide loads the theme image asynchronously into the header icon, tied to the activity's
        // lifecycle.
        Glide.with(getActivity()).load(mTheme.getThemeImage()).into(mSelectedItemImage);

        String subTitle = "";
        String title = mTheme.getThemeName();

        // A description is shown only when it is non-null, non-empty and does not start with
        // NO_TEXT. Otherwise the subtitle stays empty and keeps the visibility set in the layout.
        // For example, a description of NO_TEXT_1 gives an empty subtitle.
        if (mTheme.getDescription() != null &&
                (!mTheme.getDescription().equals("") && !mTheme.getDescription().startsWith("NO_TEXT"))) {
            subTitle = mTheme.getDescription();
            mSelectedItemPublisher.setVisibility(View.VISIBLE);
        }

        mSelectedItemTitle.setText(title);
        mSelectedItemPublisher.setText(subTitle);
        // No adapter is set yet, so the grid stays empty until the network callback delivers
        // games.
        mSelectedItemRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
        mSelectedItemRecyclerView.setLayoutManager(gridLayout);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts here rather than in onCreateView so that the views it touches, such
        // as the progress bar and the grid, already exist.
        requestTheme();
    }

    private void requestTheme() {
        // The spinner is shown before the request and hidden only on success.
        mProgressBar.setVisibility(View.VISIBLE);
        // The theme name is the only key sent with the request.
        NetworkManager.getsInstance().requestEurekaGames(mTheme.getThemeName(), new GameDataListCallback<RelatedGames>() {
            @Override
            public void onUpdate(List<RelatedGames> data) {
                // The callback can arrive after the fragment has left its activity; returning
                // early then avoids touching the views and resources of a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                // Only the first RelatedGames entry is used; any later entries in the list are
                // ignored.
                mRecommendedGameList = data.get(0).getGames();
                RecommendedDialogListAdapter recommendedGameAdapter =
                        new RecommendedDialogListAdapter(getActivity(), mRecommendedGameList, 0);
                mSelectedItemRecyclerView.setAdapter(recommendedGameAdapter);
            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                // dismissAllowingStateLoss is used because the error can arrive after the activity
                // has saved its state, when a plain dismiss would throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
    }
}
