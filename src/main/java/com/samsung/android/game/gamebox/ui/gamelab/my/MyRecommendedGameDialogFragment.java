/*
 * Shows a popup for one recommended game. The game item and a colour index arrive through fragment
 * arguments. onCreateView fills the title, icon and tinted stat boxes and keeps the views in
 * fields. onViewCreated then requests the package detail over the network, and its callback writes
 * publisher, genre and the latest stats into those fields, so the views must exist before the
 * request is sent. The single button either opens the store details page or launches the game,
 * depending on whether the package is installed, and a tap on the root view dismisses the popup.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailData;
import com.samsung.android.game.gamebox.network.model.packagedetail.Stat;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @class_name MyRecommendedGameDialogFragment
 * @description : popup for a single recommended game
 */

public class MyRecommendedGameDialogFragment extends GameLabDialogFragment {

    /**
     * Argument keys shared by newInstance, which writes the bundle, and onCreate, which reads it
     * back.
     */
    private static final String RECOMMENDED_GAME = "recommendedGame";
    private static final String COLOR_TYPE = "colorType";
    private static final String TAG = "MyRecommendedGameDialogFragment";

    // Data variables
    private int mColorType;
    /**
     * Game shown by the popup, restored in onCreate; its package name drives the icon, title,
     * install check, store link and detail request.
     */
    private EurekaGameItem mRecommendedGame;

    /**
     * Views written from the package-detail callback; publisher and genre are only made visible
     * when the response carries a non-empty value for them.
     */
    private TextView mPublisher;
    private LinearLayout mGenreLayout;
    private ImageView mGenreIcon;
    private TextView mGenreName;
    private TextView mWeeklyPlayersValue;
    private TextView mWeeklyPlayTimeValue;
    private TextView mWeeklyPlayCountValue;

    /**
     * Shown while the detail request runs and hidden again on both update and error.
     */
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;

    /**
     * Made visible on any update from the detail request, even an empty one, so it then shows
     * whatever the layout holds by default.
     */
    private LinearLayout mInfoLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment with corresponding recommended game.
     * @param RecommendedGame recommended game item
     * @return A new instance of fragment MyRecommendedGameDialogFragment.
     */
    public static MyRecommendedGameDialogFragment newInstance(EurekaGameItem RecommendedGame, int colorType) {
        // The game is stored as Serializable, so EurekaGameItem must implement Serializable for
        // putSerializable to accept it.
        MyRecommendedGameDialogFragment fragment = new MyRecommendedGameDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(RECOMMENDED_GAME, RecommendedGame);
        args.putInt(COLOR_TYPE,colorType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default empty constructor
     * Use {@link MyRecommendedGameDialogFragment#newInstance(EurekaGameItem, int)} to initialize with argument data
     */
    public MyRecommendedGameDialogFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance rather than the empty constructor.
        mRecommendedGame = (EurekaGameItem) getArguments().getSerializable(RECOMMENDED_GAME);
        mColorType = getArguments().getInt(COLOR_TYPE);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_recommended_game_popup, null);

        TextView title = (TextView) view.findViewById(R.id.my_game_detail_popup_title);
        CircleImageView icon = (CircleImageView) view.findViewById(R.id.my_game_detail_popup_icon);
        // Both helpers receive the package name along with the server URL or name, so they can
        // choose between the installed app's data and the item's data.
        UiUtil.setIcon(getActivity(), icon, mRecommendedGame.getPackageName(), mRecommendedGame.getIconImageUrl());
        UiUtil.setTitle(getActivity(), title, mRecommendedGame.getPackageName(), mRecommendedGame.getName());

        mPublisher = (TextView) view.findViewById(R.id.my_game_detail_popup_publisher);
        mGenreLayout = (LinearLayout) view.findViewById(R.id.my_game_detail_popup_genre);
        mGenreIcon = (ImageView) view.findViewById(R.id.my_game_detail_popup_genre_icon);
        mGenreName = (TextView) view.findViewById(R.id.my_game_detail_popup_genre_name);

        // Retrieves each background image
        RelativeLayout weeklyPlayers =
                (RelativeLayout) view.findViewById(R.id.my_recommended_game_weekly_players);
        RelativeLayout weeklyPlayTime =
                (RelativeLayout) view.findViewById(R.id.my_recommended_game_weekly_play_time);
        RelativeLayout dailyPlayCount =
                (RelativeLayout) view.findViewById(R.id.my_recommended_game_daily_play_count);
        // Sets the correspondence background image
        setBackgroundImage(weeklyPlayers);
        setBackgroundImage(weeklyPlayTime);
        setBackgroundImage(dailyPlayCount);

        // Retrieves each text view
        mWeeklyPlayersValue =
                (TextView) view.findViewById(R.id.my_recommended_game_weekly_players_value);
        mWeeklyPlayTimeValue =
                (TextView) view.findViewById(R.id.my_recommended_game_weekly_play_time_value);
        mWeeklyPlayCountValue =
                (TextView) view.findViewById(R.id.my_recommended_game_daily_play_count_value);
        // Sets the correspondence text color
        setTextColor(mWeeklyPlayersValue);
        setTextColor(mWeeklyPlayTimeValue);
        setTextColor(mWeeklyPlayCountValue);

        // The install state is read once when the view is built and captured by the click
        // listener, so installing or removing the game while the popup is open does not change the
        // button.
        boolean isInstalledGame = !PackageUtil.isDeletedPackage(getActivity(), mRecommendedGame.getPackageName());
        Button downloadButton = (Button) view.findViewById(R.id.my_recommended_game_popup_download);

        // Only the installed case relabels the button; otherwise the layout's own text stays.
        if (isInstalledGame) {
            downloadButton.setText(R.string.play);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInstalledGame) { // If not installed
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The store details URI is built from the package name, and startActivity is
                    // only called when some activity can resolve it; otherwise a short toast is
                    // shown instead of throwing ActivityNotFoundException.
                    intent.setData(Uri.parse("market://details?id=" + mRecommendedGame.getPackageName()));
                    if (PackageUtil.canResolve(getActivity(), intent)) {
                        startActivity(intent);
                        // The download click is logged only after the store activity has been
                        // started.
                        GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_DOWNLOAD, Label.POPUP);
                    } else {
                        Toast.makeText(getActivity(), R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else { // If installed
                    GameBox.getInstance().launchGame(mRecommendedGame.getPackageName());
                    GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME);
                }
            }
        });

        // A tap anywhere on the root view closes the popup; dismissAllowingStateLoss also works
        // after the host has saved its state.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mProgressLayout = (RelativeLayout) view.findViewById(R.id.my_recommended_game_progress_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.my_recommended_game_progress);
        // Tints the spinner's indeterminate drawable with the tab highlight colour.
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight), PorterDuff.Mode.SRC_IN);

        mInfoLayout = (LinearLayout) view.findViewById(R.id.my_recommended_game_information);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts only after onCreateView has assigned every view field that the
        // callback writes to.
        requestEurekaDetail();
    }

    private void requestEurekaDetail() {
        mProgressLayout.setVisibility(View.VISIBLE);

        // The request list holds exactly one entry, the recommended game's package name, so only
        // the first element of the result is read below.
        NetworkManager.getsInstance().requestPackageDetail(
                new ArrayList<String>() {{
                    add(mRecommendedGame.getPackageName());
                }},
                new GameDataListCallback<PackageDetailData>() {
                    @Override
                    public void onUpdate(List<PackageDetailData> data) {

                        // Progress is hidden and the info layout shown before the data is checked,
                        // so an empty reply still shows the info area with its default values.
                        mProgressLayout.setVisibility(View.GONE);
                        mInfoLayout.setVisibility(View.VISIBLE);

                        // getActivity() is null once the fragment is detached, and the code below
                        // needs the activity and its resources.
                        if (getActivity() == null || data == null || data.size() <= 0) {
                            mProgressLayout.setVisibility(View.GONE);
                            return;
                        }

                        PackageDetailData item = data.get(0);
                        if (!TextUtils.isEmpty(item.getPublisher())) {
                            mPublisher.setText(item.getPublisher());
                            mPublisher.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(item.getGenre())) {
                            Genre genre = GenreUtil.getGenreInfo(item.getGenre(), 1);
                            if (getActivity() != null) {

                                // mutate() gives this icon its own drawable state, so the colour
                                // filter does not tint other users of the same drawable resource.
                                Drawable drawable = getActivity().getDrawable(genre.getRegularIconId()).mutate();
                                drawable.setColorFilter(getResources().getColor(R.color.top_charts_rank_publisher), PorterDuff.Mode.SRC_IN);
                                mGenreIcon.setImageDrawable(drawable);

                                mGenreName.setText(genre.getNameId());
                                mGenreLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        if (item.getStats() != null && item.getStats().size() > 0) {

                            List<Stat> stats = item.getStats();
                            // Only the last entry of the stats list is displayed.
                            Stat recentStat = stats.get(stats.size() - 1);

                            mWeeklyPlayCountValue.setText(getString(R.string.times, recentStat.getPlayCount()));
                            mWeeklyPlayersValue.setText(String.valueOf(recentStat.getPlayers()));

                            // Duration is divided as seconds. For 5400, hour is 1 and the hours
                            // string is shown. For 1800, hour is 0 and minute is 30. minute is the
                            // total number of minutes, not the remainder after whole hours.
                            int playTime = recentStat.getDuration();
                            int hour = playTime/3600;
                            int minute = playTime/60;

                            if (hour > 0) {
                                mWeeklyPlayTimeValue.setText(getString(R.string.hours_short, hour));
                            } else {
                                mWeeklyPlayTimeValue.setText(getString(R.string.minutes_short, minute));
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On error only the spinner is hidden; the info layout keeps the
                        // visibility the layout gives it.
                        mProgressLayout.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Maps mColorType 0, 1 and 2 to the three box drawables; any other value leaves the view's
     * background untouched.
     */
    private void setBackgroundImage(View view) {
        switch (mColorType) {
            case 0:
                view.setBackgroundResource(R.drawable.new_my_main_popup_box01);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.new_my_main_popup_box02);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.new_my_main_popup_box03);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same colour index as setBackgroundImage, so the text colour matches its box; values
     * outside 0 to 2 keep the layout's text colour.
     */
    private void setTextColor(TextView view) {
        switch (mColorType) {
            case 0:
                view.setTextColor(getResources().getColor(R.color.gamelab_my_color_1));
                break;
            case 1:
                view.setTextColor(getResources().getColor(R.color.gamelab_my_color_2));
                break;
            case 2:
                view.setTextColor(getResources().getColor(R.color.gamelab_my_color_3));
                break;
            default:
                break;
        }
    }
}
