/*
 * Shows a popup with details about one game package: title, icon, publisher, genre, a play or
 * download button, and recent YouTube videos for the game's title. newInstance stores the package
 * and title as arguments, onCreate reads them, and onCreateView binds the views and the button.
 * onViewCreated then starts the package-detail request and the video request; each fills its part
 * of the view when its callback arrives. Video loading needs a saved YouTube account. Without one,
 * the guide text opens an account chooser, whose result arrives in onActivityResult, is
 * authorized, saved, and then used to request the videos again.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailData;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.eureka.video.VideoListAdapter;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EurekaDetailDialogFragment extends GameLabDialogFragment {

    private static final String TAG = EurekaDetailDialogFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String PACKAGE = "package";
    private static final String TITLE = "title";

    /**
     * Matches the account chooser's result in onActivityResult against the request that started
     * it.
     */
    private static final int YOUTUBE_REQUEST_CODE = 447799;

    /**
     * Used by showNoItem to send a search for the game title to the YouTube app.
     */
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    private static final String YOUTUBE_QUERY = "query";

    private CircleImageView mIcon;
    private String mPackageName;
    private String mGameTitle;
    private RecyclerView mYouTubeList;
    private LinearLayout mGenreLayout;
    private ImageView mGenreIcon;
    private TextView mGenreName;
    private TextView mPublisher;
    private TextView mDescription;
    private TextView mYoutubeGuide;
    private ProgressBar mYoutubeProgressBar;
    /**
     * Set once in onCreateView; the button handler and the detail callback both read it to choose
     * between local and server data.
     */
    private boolean mIsInstalledGame = false;


    /**
     * Arguments are used instead of constructor parameters because the framework restores a
     * fragment's arguments when it recreates the fragment.
     */
    public static EurekaDetailDialogFragment newInstance(String packageName, String title) {
        EurekaDetailDialogFragment dialogFragment = new EurekaDetailDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE, packageName);
        bundle.putString(TITLE, title);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        mPackageName = getArguments().getString(PACKAGE);
        mGameTitle = getArguments().getString(TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eureka_detail_popup, null);

        TextView title = view.findViewById(R.id.my_game_detail_popup_title);
        mIcon = view.findViewById(R.id.my_game_detail_popup_icon);
        mYouTubeList = view.findViewById(R.id.eureka_detail_popup_youtube_list);

        mGenreLayout = view.findViewById(R.id.my_game_detail_popup_genre);
        mGenreIcon = view.findViewById(R.id.my_game_detail_popup_genre_icon);
        mGenreName = view.findViewById(R.id.my_game_detail_popup_genre_name);
        mPublisher = view.findViewById(R.id.my_game_detail_popup_publisher);
        mDescription = view.findViewById(R.id.eureka_detail_popup_description);
        mYoutubeGuide = view.findViewById(R.id.eureka_detail_popup_youtube_guide);
        mYoutubeProgressBar = view.findViewById(R.id.eureka_detail_popup_youtube_progress);

        mYoutubeProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight), PorterDuff.Mode.SRC_IN);

        Button downButton = view.findViewById(R.id.my_game_detail_popup_download);

        // A package that PackageUtil does not report as deleted counts as installed.
        mIsInstalledGame = !PackageUtil.isDeletedPackage(getActivity(), mPackageName);

        UiUtil.setTitle(getActivity(), title, mPackageName, mGameTitle);

        // For a game that is not installed, the icon is left for requestEurekaDetail to load from
        // the server, and the button keeps its layout label.
        if (mIsInstalledGame) {
            UiUtil.setIcon(getActivity(), mIcon, mPackageName, null);
            downButton.setText(R.string.play);
        }

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsInstalledGame) {
                    GameBox.getInstance().launchGame(mPackageName);
                    GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.RUN_GAME);
                } else {
                    GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.CLICK_DOWNLOAD);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page for the package. canResolve is checked first, since
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // market URI; a toast is shown instead.
                    intent.setData(Uri.parse("market://details?id=" + mPackageName));
                    if (PackageUtil.canResolve(getActivity(), intent)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Tapping the popup's root view closes it. The state-loss variant still dismisses after
        // the host activity has saved its state.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The two requests are independent and update separate views, so they run in either order.
        requestEurekaDetail();
        requestYouTubeVideos();
    }

    /**
     * With a saved account, the progress spinner replaces the guide while the videos are fetched.
     * Without one, the guide becomes a button that opens the account chooser.
     */
    private void requestYouTubeVideos() {
        GameBox gameBox = GameBox.getInstance();

        String youtubeAccount = YouTube.loadChosenAccountName(getActivity());

        if (!TextUtils.isEmpty(youtubeAccount)) {
            mYoutubeProgressBar.setVisibility(View.VISIBLE);
            mYoutubeGuide.setVisibility(View.GONE);

            gameBox.getYouTube().requestRecentVideoListByTitle(
                    getActivity(), youtubeAccount, mGameTitle, false, new YouTube.OnRecentVideoListListener() {
                        @Override
                        public void onRecentVideoListReceived(final List<YouTube.Video> videoList) {
                            // The fragment may be detached by the time the callback arrives.
                            // getActivity() is then null and nothing is updated; otherwise the
                            // view changes are posted to the UI thread.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mYoutubeProgressBar.setVisibility(View.GONE);
                                    // A null or empty result shows the no-item guide in search
                                    // mode (isRetry false), so a tap opens a YouTube search
                                    // instead of repeating the request.
                                    if (videoList != null && videoList.size() > 0) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                        mYouTubeList.setLayoutManager(layoutManager);
                                        VideoListAdapter adapter = new VideoListAdapter(getActivity(), videoList);
                                        mYouTubeList.setAdapter(adapter);
                                    } else {
                                        showNoItem(false);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRecentVideoListRequestFailed() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNoItem(true);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRecentVideoListRequestCanceled() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNoItem(true);
                                    }
                                });
                            }
                        }
                    });
        } else {
            mYoutubeGuide.setVisibility(View.VISIBLE);
            mYoutubeGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser result returns to onActivityResult under YOUTUBE_REQUEST_CODE.
                    Intent intent = YouTube.createChooseAccountIntent(getActivity());
                    startActivityForResult(intent, YOUTUBE_REQUEST_CODE);
                }
            });
        }
    }

    private void requestEurekaDetail() {
        // Double-brace initialization builds a one-element list holding just this package, so only
        // the first entry of the reply is used.
        NetworkManager.getsInstance().requestPackageDetail(new ArrayList<String>() {{add(mPackageName);}}, new GameDataListCallback<PackageDetailData>() {
            @Override
            public void onUpdate(List<PackageDetailData> list) {
                if (list != null && list.size() > 0) {
                    PackageDetailData item = list.get(0);

                    // The server icon is applied only when the game is not installed, so it never
                    // replaces the icon already loaded from the local package.
                    if (!TextUtils.isEmpty(item.getIconImageUrl()) && !mIsInstalledGame) {
                        UiUtil.setIcon(getActivity(), mIcon, item.getPackageName(), item.getIconImageUrl());
                    }
                    // Publisher and genre views stay in their layout state unless the server
                    // supplies a non-empty value.
                    if (!TextUtils.isEmpty(item.getPublisher())){
                        mPublisher.setText(item.getPublisher());
                        mPublisher.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(item.getGenre())) {
                        Genre genre = GenreUtil.getGenreInfo(item.getGenre(), 1);

                        // Genre views are filled only while the fragment is attached and the genre
                        // string resolves to a Genre. mutate() gives this drawable its own state,
                        // so the color filter does not tint other users of the same icon resource.
                        if (getActivity() != null && genre != null) {
                            Drawable drawable = getActivity().getDrawable(genre.getRegularIconId()).mutate();
                            drawable.setColorFilter(getResources().getColor(R.color.top_charts_rank_publisher), PorterDuff.Mode.SRC_IN);
                            mGenreIcon.setImageDrawable(drawable);
                            mGenreName.setText(genre.getNameId());
                            mGenreLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Reuses the guide text view for the empty or failed state. Each call replaces the click
     * listener, so the latest isRetry decides whether a tap re-requests videos or opens a YouTube
     * search for the game title.
     */
    private void showNoItem(final boolean isRetry) {
        mYoutubeGuide.setVisibility(View.VISIBLE);
        mYoutubeGuide.setText(R.string.no_item);
        mYoutubeGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRetry) {
                    requestYouTubeVideos();
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEARCH);
                    intent.setPackage(YOUTUBE_PACKAGE);
                    intent.putExtra(YOUTUBE_QUERY, mGameTitle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the account chooser goes on to authorization; a canceled
        // chooser leaves the guide as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == YOUTUBE_REQUEST_CODE) {
            final String account = YouTube.getAccountName(data);
            authorizeYouTube(account);
        }
    }

    /**
     * Nothing happens if GameBox has no YouTube instance or authorization fails.
     */
    private void authorizeYouTube(final String account) {
        YouTube youTube = GameBox.getInstance().getYouTube();
        if (youTube != null) {
            youTube.authorizeAccount(getActivity(), account, new YouTube.OnAuthorizeListener() {
                @Override
                public void onAuthorized() {
                    if (getActivity() == null) {
                        return;
                    }
                    // The account is saved before the retry, because requestYouTubeVideos reads
                    // the saved account name and would otherwise show the chooser guide again.
                    YouTube.saveChosenAccountName(getActivity(), account);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestYouTubeVideos();
                        }
                    });
                }

                @Override
                public void onAuthorizeFailed() {

                }
            });
        }
    }
}
