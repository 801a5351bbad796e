/*
 * Shows the user's game history as a sortable, filterable list with analytics on user choices.
 * onViewCreated triggers requestMyGames, which enriches each returned item from the local database
 * on a worker thread. That thread splits the items into all, installed and deleted lists, which
 * the UI thread swaps in before setting isLoaded. Either spinner then calls sortMyGamesList, which
 * copies the list chosen by mFilterType, sorts it off the UI thread and refills the adapter's list
 * on the UI thread. Sorting does nothing until isLoaded is true, so spinner callbacks that fire
 * during setup leave the list empty.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.games;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewFastScroller;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewGoToTopController;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.ui.gamelab.my.MyGameDetailDialogFragment;
import com.samsung.android.game.gamebox.util.DateUtil;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyGamesFragment extends GameLabFragment implements MyGameDetailDialogFragment
        .OnDeletedGameListener {
    private static final String TAG = "MyGamesFragment";

    /**
     * Sort constants equal positions in the sort spinner, since the selected position is passed
     * straight to sortMyGamesList as the sorting type.
     */
    public static final int SORTING_TYPE_PLAY_TIME = 0;
    public static final int SORTING_TYPE_PLAY_COUNT = 1;
    public static final int SORTING_TYPE_PLAY_DAYS = 2;
    public static final int SORTING_TYPE_INSTALLED_DAY = 3;

    /**
     * Filter constants equal positions in the filter spinner's label array; the listener assigns a
     * position to mFilterType only where they match.
     */
    private static final int FILTER_TYPE_ALL = 0;
    private static final int FILTER_TYPE_INSTALLED = 1;
    private static final int FILTER_TYPE_DELETED = 2;

    /**
     * Built over mGameList, so any change to what is shown must go through that same list
     * instance.
     */
    private MyGameListAdapter mMyGameListAdapter;
    private Spinner mSortSpinner;
    private Spinner mFilterSpinner;
    private ArrayAdapter mSpinnerAdapter;
    private String[] mFilterArray;

    /**
     * The adapter's backing list; it is only cleared and refilled, never reassigned, or the
     * adapter would keep showing the old instance.
     */
    private List<MyGameItem> mGameList = new ArrayList<>();
    /**
     * Each of these three lists is replaced as a whole on the UI thread after every successful
     * load and is read by the sorting thread as the source for its copy.
     */
    private List<MyGameItem> mAllGameList = new ArrayList<>();
    private List<MyGameItem> mInstalledGameList = new ArrayList<>();
    private List<MyGameItem> mDeletedGameList = new ArrayList<>();

    private int mFilterType = FILTER_TYPE_ALL;
    /**
     * Gates analytics logging in both spinners; only the filter listener flips it to false, and
     * only once isLoaded is true, so the sort spinner's programmatic restore is not logged.
     */
    private boolean isFirstSelection = true;
    /**
     * Set on the UI thread once the three lists and counted filter labels are in place;
     * sortMyGamesList skips all work while it is false.
     */
    private boolean isLoaded = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_games, container, false);

        RecyclerView myGamesRecyclerView = (RecyclerView) view.findViewById(R.id
                .my_history_recycler_view);
        myGamesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myGamesRecyclerView.setLayoutManager(linearLayoutManager);
        myGamesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mMyGameListAdapter = new MyGameListAdapter(getActivity(), mGameList, this);
        myGamesRecyclerView.setAdapter(mMyGameListAdapter);

        // One controller listens to both normal scrolling and fast-scroller drags, so the
        // go-to-top view reacts to either.
        View goToTopView = view.findViewById(R.id.recycler_view_go_to_top);
        RecyclerViewGoToTopController goToTopController =
                new RecyclerViewGoToTopController(myGamesRecyclerView, goToTopView);
        myGamesRecyclerView.addOnScrollListener(goToTopController);

        RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id
                .recycler_view_fast_scroller);
        fastScroller.attachToRecyclerView(myGamesRecyclerView);
        fastScroller.addOnFastScrollListener(goToTopController);

        mSortSpinner = (Spinner) view.findViewById(R.id.my_games_sort_spinner);
        mFilterSpinner = (Spinner) view.findViewById(R.id.my_games_filter_spinner);

        // The initial labels carry no counts; requestMyGames replaces them with counted labels
        // after a load.
        mFilterArray = getResources().getStringArray(R.array.filter);
        mSpinnerAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.view_my_game_spinner, mFilterArray);
        mFilterSpinner.setAdapter(mSpinnerAdapter);
        mFilterSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                            long id) {
                        // Before the first post-load selection, no label is logged and mFilterType
                        // is left alone unless the list has loaded; afterwards the position maps
                        // to a filter and a label for the log.
                        if (!isFirstSelection) {
                            Label label = null;
                            switch (position) {
                                case FILTER_TYPE_ALL:
                                    mFilterType = FILTER_TYPE_ALL;
                                    label = Label.ALL;
                                    break;
                                case FILTER_TYPE_INSTALLED:
                                    mFilterType = FILTER_TYPE_INSTALLED;
                                    label = Label.INSTALL;
                                    break;
                                case FILTER_TYPE_DELETED:
                                    mFilterType = FILTER_TYPE_DELETED;
                                    label = Label.DELETED;
                                    break;
                            }

                            GameBox.getInstance().sendLog(Category.MY_GAMES, Action.FILTER_ITEM,
                                    label);
                        } else {
                            // Selections made before the list is loaded are not user actions
                            if (isLoaded) {
                                isFirstSelection = false;
                                // Adopts the spinner position directly, relying on positions
                                // matching the filter constants.
                                mFilterType = position;
                            }
                        }
                        // Every filter callback re-sorts with the sort spinner's current position,
                        // so changing the filter keeps the chosen order.
                        sortMyGamesList(mSortSpinner.getSelectedItemPosition());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),
                R.layout.view_my_game_spinner, getResources()
                .getStringArray(R.array.sort));
        adapter.setDropDownViewResource(R.layout.view_my_game_spinner_item);
        mSortSpinner.setAdapter(adapter);
        mSortSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                            long id) {
                        // Saves the position on every selection, including the programmatic one
                        // made by the restore below, so the saved value always matches the
                        // spinner.
                        Pref.putIntAsync("MY_HISTORY_SELECTED_SPINNER", position);

                        sortMyGamesList(position);

                        if (!isFirstSelection) {
                            Label label = null;
                            switch (position) {
                                case SORTING_TYPE_PLAY_TIME:
                                    label = Label.TIME;
                                    break;
                                case SORTING_TYPE_PLAY_COUNT:
                                    label = Label.COUNT;
                                    break;
                                case SORTING_TYPE_PLAY_DAYS:
                                    label = Label.DATE;
                                    break;
                                case SORTING_TYPE_INSTALLED_DAY:
                                    label = Label.INSTALL;
                                    break;
                            }

                            GameBox.getInstance().sendLog(Category.MY_GAMES, Action.SORT_ITEM,
                                    label);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
        // Restores the last saved sort order, falling back to play time when nothing was saved.
        mSortSpinner.setSelection(Pref.getInt("MY_HISTORY_SELECTED_SPINNER", SORTING_TYPE_PLAY_TIME));

        // Assigns the loading views held by the parent class; the loading image's background must
        // be an AnimationDrawable or the cast throws.
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView) view.findViewById(R.id.gamebox_loading_image);
        mLoadingDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        mLoadingText = (TextView) view.findViewById(R.id.gamebox_loading_text);

        // Seven colour resources become a left-to-right gradient for the colour bar; setAlpha(255)
        // makes it fully opaque.
        int[] rainbowColorsArr = {
                ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow1),
                ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow2),
                ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow3),
                ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow4),
                ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow5),
                ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow6),
                ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow7)};

        GradientDrawable rainbow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                rainbowColorsArr);
        rainbow.setAlpha(255);

        ImageView colorBar = (ImageView) view.findViewById(R.id.my_games_color_bar);
        colorBar.setBackground(rainbow);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logs the screen view once per view creation, before the list request starts.
        GameBox.getInstance().sendLog(Category.MY_GAMES, Action.VIEW);

        // Also called from deletedGame, so each call reloads and repartitions the whole history.
        requestMyGames();
    }

    private void requestMyGames() {
        // The loading view stays up until the callback answers; an error or empty result then
        // switches to the no-item view.
        showLoading();
        GameBox.getInstance().requestMyGames(new GameDataListCallback<MyGameItem>() {
            @Override
            public void onUpdate(final List<MyGameItem> data) {
                hideLoading();

                // A null or empty result skips the worker thread entirely and shows the no-item
                // view.
                if (data != null && data.size() > 0) {
                    // Database lookups and package checks run on this worker thread; the results
                    // are handed to the UI thread at the end.
                    new Thread() {
                        public void run() {
                            final List<MyGameItem> installedList = new ArrayList<>();
                            final List<MyGameItem> deletedList = new ArrayList<>();
                            final List<MyGameItem> allList = new ArrayList<>();

                            for (MyGameItem item : data) {
                                GameItem dbItem = GameBox.getInstance().getGameItemFromDb(
                                        item.getPackageName());

                                // Items with no database row keep their server values and appear
                                // only in the all list. For example, if 10 items come back, 7 have
                                // rows and 2 of those packages are deleted, the counts are all 10,
                                // installed 5 and deleted 2.
                                if (dbItem != null) {
                                    // An empty genre id in the database leaves the item's existing
                                    // genre untouched.
                                    if (!TextUtils.isEmpty(dbItem.getGenreId())) {
                                        item.setGenre(dbItem.getGenreId());
                                    }
                                    item.setPlayTimes(dbItem.getPlayedTime());
                                    item.setPlayCounts(dbItem.getPlayedCount());
                                    // Play days are stored as a string here and parsed back to an
                                    // int by the play-days comparator.
                                    item.setPlayDays(Integer.toString(dbItem.getPlayedDays()));
                                    item.setInstallTimeMillis(dbItem.getInstalledTime());

                                    item.setTotalInstalledDays(DateUtil.getTotalInstalledDays(
                                            dbItem.getInstalledTime()));

                                    item.setPlayStoreGame(PackageUtil.isDownloadedGooglePlayStore(
                                            dbItem.getInstallerPackageName()));

                                    if (PackageUtil.isDeletedPackage(getActivity(), item
                                            .getPackageName())) {
                                        deletedList.add(item);

                                        // A zero deleted time means none has been recorded yet, so
                                        // the current time is stored only then; a later load that
                                        // finds a non-zero time leaves it alone.
                                        if (dbItem.getDeletedTime() == 0) {
                                            GameBox.getInstance().updateDeletedTime(item
                                                    .getPackageName(), System.currentTimeMillis());
                                        }
                                    } else {
                                        installedList.add(item);
                                    }
                                }
                            }

                            // The all list keeps the server's order and includes items without a
                            // database row.
                            allList.addAll(data);

                            // Checked here so no runnable is posted without an activity, and again
                            // inside the runnable because the fragment can detach before it runs.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (getActivity() != null) {
                                            mAllGameList = allList;
                                            mInstalledGameList = installedList;
                                            mDeletedGameList = deletedList;

                                            // Reads the labels afresh from resources rather than
                                            // appending to mFilterArray, which after a previous
                                            // load already carries counts.
                                            mFilterArray = getResources().getStringArray(R.array.filter);
                                            mFilterArray[0] += " (" + mAllGameList.size() + ")";
                                            mFilterArray[1] += " (" + mInstalledGameList.size() + ")";
                                            mFilterArray[2] += " (" + mDeletedGameList.size() + ")";

                                            // The current filter position is saved before the
                                            // adapter is replaced and then reselected, so a reload
                                            // keeps the user's filter.
                                            int position = mFilterSpinner.getSelectedItemPosition();
                                            mSpinnerAdapter = new ArrayAdapter<>(getActivity(),
                                                    R.layout.view_my_game_spinner, mFilterArray);
                                            mSpinnerAdapter.setDropDownViewResource(
                                                    R.layout.view_my_game_spinner_item);
                                            mFilterSpinner.setAdapter(mSpinnerAdapter);
                                            mFilterSpinner.setSelection(position);

                                            // Set last so no sort runs against half-assigned
                                            // lists.
                                            isLoaded = true;
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                } else {
                    showNoItem();
                }
            }

            @Override
            public void onError(String errorMessage) {
                showNoItem();
            }
        });
    }

    /**
     * Runs the copy and sort on a new thread each call and posts the result to the UI thread;
     * calls made before the first load finishes return without touching the list.
     */
    private void sortMyGamesList(final int sortingType) {
        new Thread() {
            public void run() {
                if (isLoaded) {
                    // mGameList is the list the adapter was built with, so it is cleared and
                    // refilled in place on the UI thread rather than replaced.
                    final List<MyGameItem> sortedList = new ArrayList<>();

                    // mFilterType only changes through the filter spinner's callback. It follows
                    // the spinner's selection once a load has finished.
                    switch (mFilterType) {
                        case FILTER_TYPE_ALL:
                            sortedList.addAll(mAllGameList);
                            break;
                        case FILTER_TYPE_INSTALLED:
                            sortedList.addAll(mInstalledGameList);
                            break;
                        case FILTER_TYPE_DELETED:
                            sortedList.addAll(mDeletedGameList);
                            break;
                    }

                    // Nulls go last in every order: a null game2 puts game1 ahead, and a null
                    // game1 puts it behind.
                    switch (sortingType) {
                        case SORTING_TYPE_PLAY_TIME:
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                public int compare(MyGameItem game1, MyGameItem game2) {
                                    if (game2 == null) {
                                        return -1;
                                    } else if (game1 == null) {
                                        return 1;
                                    }

                                    // Arguments are reversed to sort descending, so a game played
                                    // 300 ms is placed before one played 120 ms, because
                                    // Long.compare(120, 300) is negative.
                                    return Long.compare(game2.getPlayTime(), game1.getPlayTime());
                                }
                            });
                            break;
                        case SORTING_TYPE_PLAY_COUNT:
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                public int compare(MyGameItem game1, MyGameItem game2) {
                                    if (game2 == null) {
                                        return -1;
                                    } else if (game1 == null) {
                                        return 1;
                                    }

                                    // Descending by play count: counts 5 and 9 give 9 - 5 = 4, so
                                    // the game with 9 comes first.
                                    return game2.getPlayCount() - game1.getPlayCount();
                                }
                            });
                            break;
                        case SORTING_TYPE_PLAY_DAYS:
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                public int compare(MyGameItem game1, MyGameItem game2) {
                                    if (game2 == null) {
                                        return -1;
                                    } else if (game1 == null) {
                                        return 1;
                                    }

                                    // Descending by play days, parsed from the string set during
                                    // loading.
                                    return Integer.parseInt(game2.getPlayDay())
                                            - Integer.parseInt(game1.getPlayDay());
                                }
                            });
                            break;
                        case SORTING_TYPE_INSTALLED_DAY:
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                public int compare(MyGameItem game1, MyGameItem game2) {
                                    if (game2 == null) {
                                        return -1;
                                    } else if (game1 == null) {
                                        return 1;
                                    }

                                    // Unlike the other orders this one is ascending, so the
                                    // earliest install time comes first.
                                    return Long.compare
                                            (game1.getInstallTimeMillis(),
                                                    game2.getInstallTimeMillis());
                                }
                            });
                            break;
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                mGameList.clear();
                                mGameList.addAll(sortedList);
                                // The adapter is told the sorting type along with the new
                                // contents.
                                mMyGameListAdapter.setSortingType(sortingType);
                                mMyGameListAdapter.notifyDataSetChanged();

                                // An empty filtered result, such as the deleted filter with no
                                // deleted games, shows the no-item view; otherwise the loading
                                // view is hidden.
                                if (mGameList.size() < 1) {
                                    showNoItem();
                                } else {
                                    hideLoading();
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }

    @Override
    public void deletedGame(String deletedPackageName) {
        requestMyGames();
    }
}
