/*
 * Shows a tap-to-dismiss popup with one game's statistics. newInstance puts a MyGameItem and a
 * BestGameType into the arguments bundle, and onCreate reads them back. onCreateView fills in the
 * header first. When the local database holds a record for the package, it then overwrites the
 * item's genre and play statistics with that record. Play time, count, days and the install date
 * follow. The last-run rows appear only for OLD_RUN, and the deleted-date row only when the
 * package counts as deleted.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.gamelife;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.util.DateUtil;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class GameLifeDetailDialogFragment extends GameLabDialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them, so the two must stay in step.
     */
    private static final String MY_GAME = "myGame";
    private static final String BEST_GAME_TYPE = "bestGameType";
    private MyGameItem mMyGameItem;
    private BestGameType mBestGameType;

    /**
     * The framework re-creates fragments through this public no-argument constructor and restores
     * the arguments bundle, which is why state travels in arguments and not in constructor
     * parameters.
     */
    public GameLifeDetailDialogFragment() {
    }

    /**
     * Use this rather than the constructor, because onCreate assumes both arguments are present
     * and would throw on a fragment created without them.
     */
    public static GameLifeDetailDialogFragment newInstance(MyGameItem item, BestGameType bestGameType) {
        GameLifeDetailDialogFragment fragment = new GameLifeDetailDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(MY_GAME, item);
        args.putSerializable(BEST_GAME_TYPE, bestGameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set, so onCreate depends on the
        // bundle that newInstance attaches.
        mMyGameItem = (MyGameItem) getArguments().getSerializable(MY_GAME);
        mBestGameType = (BestGameType) getArguments().getSerializable(BEST_GAME_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_game_detail_popup, container, false);

        TextView title = (TextView) v.findViewById(R.id.my_game_detail_popup_title);
        CircleImageView icon = (CircleImageView) v.findViewById(R.id.my_game_detail_popup_icon);

        UiUtil.setIcon(getActivity(), icon, mMyGameItem.getPackageName(), mMyGameItem.getIconImageUrl());
        UiUtil.setTitle(getActivity(), title, mMyGameItem.getPackageName(), mMyGameItem.getName());

        // The lookup can return null. In that case the genre row keeps its layout default and all
        // statistics below come from the item exactly as it was passed in.
        GameItem gameItemFromDb = GameBox.getInstance().getGameItemFromDb(mMyGameItem.getPackageName());
        if (gameItemFromDb != null && !TextUtils.isEmpty(gameItemFromDb.getGenreId())) {
            mMyGameItem.setGenre(gameItemFromDb.getGenreId());
            LinearLayout genreLayout = (LinearLayout) v.findViewById(R.id.my_game_detail_popup_genre);
            ImageView genreIcon = (ImageView) v.findViewById(R.id.my_game_detail_popup_genre_icon);
            TextView genreName = (TextView) v.findViewById(R.id.my_game_detail_popup_genre_name);

            // The second argument is passed as the literal 1, unchanged from the call.
            Genre genreInfo = GenreUtil.getGenreInfo(mMyGameItem.getGenre(), 1);
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource.
            Drawable drawable = getActivity().getDrawable(genreInfo.getRegularIconId()).mutate();
            drawable.setColorFilter(getResources().getColor(R.color.top_charts_rank_publisher), PorterDuff.Mode.SRC_IN);
            genreIcon.setImageDrawable(drawable);
            genreName.setText(genreInfo.getNameId());
            genreLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mMyGameItem.getPublisher())) {
            TextView publisher = (TextView) v.findViewById(R.id.my_game_detail_popup_publisher);
            publisher.setText(mMyGameItem.getPublisher());
            publisher.setVisibility(View.VISIBLE);
        }

        // Database values replace whatever the passed item carried, so the popup shows the stored
        // figures whenever a record exists.
        if (gameItemFromDb != null) {
            mMyGameItem.setPlayTimes(gameItemFromDb.getPlayedTime());
            mMyGameItem.setPlayCounts(gameItemFromDb.getPlayedCount());
            mMyGameItem.setPlayDays(String.valueOf(gameItemFromDb.getPlayedDays()));
            mMyGameItem.setInstallTimeMillis(gameItemFromDb.getInstalledTime());
            // The installed-days count is derived here from the install time, not read as a stored
            // value.
            mMyGameItem.setTotalInstalledDays(DateUtil.getTotalInstalledDays(gameItemFromDb.getInstalledTime()));
            mMyGameItem.setPlayStoreGame(PackageUtil.isDownloadedGooglePlayStore(gameItemFromDb.getInstallerPackageName()));
            mMyGameItem.setLastPlayedTimeMillis(gameItemFromDb.getUpdatedCountTime());
        }

        RelativeLayout installedDayLayout = (RelativeLayout) v.findViewById(R.id.my_game_detail_popup_installed_day_layout);
        RelativeLayout installedLayout = (RelativeLayout) v.findViewById(R.id.my_game_detail_popup_installed_layout);

        RelativeLayout deletedDayLayout = (RelativeLayout) v.findViewById(R.id.my_game_detail_popup_deleted_day_layout);

        RelativeLayout runDayLayout = (RelativeLayout) v.findViewById(R.id.my_game_detail_popup_run_day_layout);
        RelativeLayout runLayout = (RelativeLayout) v.findViewById(R.id.my_game_detail_popup_run_layout);

        installedDayLayout.setVisibility(View.GONE);
        installedLayout.setVisibility(View.GONE);

        TextView playTime = (TextView) v.findViewById(R.id.my_game_detail_popup_play_time);
        // Converts milliseconds to whole hours plus the leftover minutes. For example, 5,400,000
        // ms gives hour 1 and min 90 - 60 = 30, which is formatted with R.string.time. A play time
        // of 30,000 ms gives hour 0 and min 0, which is raised to 1, so any positive time under a
        // minute shows as one minute.
        if (mMyGameItem.getPlayTime() > 0) {
            long hour = TimeUnit.MILLISECONDS.toHours(mMyGameItem.getPlayTime());
            long min = TimeUnit.MILLISECONDS.toMinutes(mMyGameItem.getPlayTime()) -
                    TimeUnit.HOURS.toMinutes(hour);

            if (hour < 1) {
                if (min < 1) {
                    min = 1;
                }
                playTime.setText(getString(R.string.minutes_short, (int) min));
            } else {
                playTime.setText(getString(R.string.time, (int) hour, (int) min));
            }
        } else {
            playTime.setText("-");
        }
        TextView playCount = (TextView) v.findViewById(R.id.my_game_detail_popup_play_count);
        if (mMyGameItem.getPlayCount() > 0) {
            playCount.setText(getString(R.string.times, mMyGameItem.getPlayCount()));
        } else {
            playCount.setText("-");
        }
        TextView playDays = (TextView) v.findViewById(R.id.my_game_detail_popup_play_days);
        // The play-day value is stored as a string, so a non-numeric value would make parseInt
        // throw NumberFormatException.
        if (Integer.parseInt(mMyGameItem.getPlayDay()) > 0) {
            playDays.setText(getString(R.string.days, Integer.parseInt(mMyGameItem.getPlayDay())));
        } else {
            playDays.setText("-");
        }

        /** DATE INFO Start **/
        installedDayLayout.setVisibility(View.VISIBLE);
        installedLayout.setVisibility(View.VISIBLE);
        /* installed Date */
        TextView playInstalledDay = (TextView) v.findViewById(R.id.my_game_detail_popup_installed_day);
        // Calendar.MONTH is zero-based, hence the + 1. The date is built as year, month and day
        // joined by ". ".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMyGameItem.getInstallTimeMillis());
        playInstalledDay.setText(Integer.toString(calendar.get(Calendar.YEAR)) + ". "
                + Integer.toString(calendar.get(Calendar.MONTH) + 1) + ". "
                + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));

        TextView playAfterInstalled = (TextView) v.findViewById(R.id.my_game_detail_popup_installed);
        playAfterInstalled.setText(getString(R.string.days, mMyGameItem.getTotalInstalledDays()));

        /* last played and last run date */
        switch (mBestGameType) {
            case RUN_COUNT:
                break;
            case OLD_RUN: {
                runDayLayout.setVisibility(View.VISIBLE);
                runLayout.setVisibility(View.VISIBLE);

                TextView playRunDay = (TextView) v.findViewById(R.id.my_game_detail_popup_run_day);
                TextView playAfterRun = (TextView) v.findViewById(R.id.my_game_detail_popup_run);

                // A last-played time of zero or less means no run is recorded, so both run fields
                // show "-".
                if (mMyGameItem.getLastPlayedTimeMillis() > 0) {
                    Calendar lastPlayedCalendar = Calendar.getInstance();
                    lastPlayedCalendar.setTimeInMillis(mMyGameItem.getLastPlayedTimeMillis());
                    playRunDay.setText(Integer.toString(lastPlayedCalendar.get(Calendar.YEAR)) + ". "
                            + Integer.toString(lastPlayedCalendar.get(Calendar.MONTH) + 1) + ". "
                            + Integer.toString(lastPlayedCalendar.get(Calendar.DAY_OF_MONTH)));
                    // Shows the number of days between the last-played time and now.
                    playAfterRun.setText(getString(R.string.days, DateUtil.getDaysFromLastPlayedDate(mMyGameItem.getLastPlayedTimeMillis())));
                } else {
                    playRunDay.setText("-");
                    playAfterRun.setText("-");
                }
                break;
            }
            case FAST_DELETE:
                break;
            case OLD_INSTALL:
                break;
            case BEST_PLAY:
                break;
        }

        // The deletion date comes from the item as passed, because the database refresh above does
        // not set it.
        if(PackageUtil.isDeletedPackage(getActivity(), mMyGameItem.getPackageName())) {
            deletedDayLayout.setVisibility(View.VISIBLE);
            TextView playDeletedDay = (TextView) v.findViewById(R.id.my_game_detail_popup_deleted_day);
            Calendar deletedCalendar = Calendar.getInstance();
            deletedCalendar.setTimeInMillis(mMyGameItem.getDeletedTimeMillis());
            playDeletedDay.setText(Integer.toString(deletedCalendar.get(Calendar.YEAR)) + ". "
                    + Integer.toString(deletedCalendar.get(Calendar.MONTH) + 1) + ". "
                    + Integer.toString(deletedCalendar.get(Calendar.DAY_OF_MONTH)));
        }

        // The extra section is always hidden in this popup.
        v.findViewById(R.id.my_game_detail_popup_extra_layout).setVisibility(View.GONE);

        // A tap anywhere on the popup closes it. dismissAllowingStateLoss avoids the exception
        // that dismiss would throw once the activity has saved its state.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return v;
    }

}
