/*
 * Shows a detail popup for one of the user's games and lets the user download, launch or remove
 * it. The game item arrives serialized in the arguments. onCreateView merges fresher values into
 * it from the local database record: genre, play time, play count, play days, install time and
 * installer. It then formats each statistic, showing "-" for the non-positive play figures. Which
 * buttons appear, and what they do, depends on whether the package is deleted and whether it is
 * enabled. Removing a game deletes its database row, tells the listener registered through
 * setDeletedGameListener, and closes the dialog. Tapping the popup's root view also closes it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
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

public class MyGameDetailDialogFragment extends GameLabDialogFragment {
    private static final String TAG = "MyGameDetailDialog";
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String MY_GAME = "myGame";

    private MyGameItem mMyGameItem;
    /**
     * May stay null. Deletion and dismissal still happen then, but no caller is told which package
     * went away.
     */
    private OnDeletedGameListener mDeletedGameListener;

    /**
     * Use this factory, since onCreate reads the item from getArguments() and the view code
     * dereferences it.
     */
    public static MyGameDetailDialogFragment newInstance(MyGameItem myGameItem) {
        MyGameDetailDialogFragment fragment = new MyGameDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MY_GAME, myGameItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDeletedGameListener(OnDeletedGameListener deletedGameListener) {
        mDeletedGameListener = deletedGameListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyGameItem = (MyGameItem) getArguments().getSerializable(MY_GAME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_game_detail_popup, null);

        TextView title = (TextView) view.findViewById(R.id.my_game_detail_popup_title);
        CircleImageView mCircleImageView = (CircleImageView) view.findViewById(R.id.my_game_detail_popup_icon);
        UiUtil.setIcon(getActivity(), mCircleImageView, mMyGameItem.getPackageName(), mMyGameItem.getIconImageUrl());
        UiUtil.setTitle(getActivity(), title, mMyGameItem.getPackageName(), mMyGameItem.getName());

        // Null when the database has no record for the package. In that case the serialized
        // statistics are shown as they are and the genre row is left untouched.
        GameItem mGameItem = GameBox.getInstance().getGameItemFromDb(mMyGameItem.getPackageName());
        if (mGameItem != null && !TextUtils.isEmpty(mGameItem.getGenreId())) {
            // Written back onto the item first, so the getGenre call below returns the database
            // id.
            mMyGameItem.setGenre(mGameItem.getGenreId());

            LinearLayout mGenreLayout = (LinearLayout) view.findViewById(R.id.my_game_detail_popup_genre);
            ImageView genreIcon = (ImageView) view.findViewById(R.id.my_game_detail_popup_genre_icon);
            TextView genreName = (TextView) view.findViewById(R.id.my_game_detail_popup_genre_name);

            Genre genre = GenreUtil.getGenreInfo(mMyGameItem.getGenre(), 1);
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // users of the same drawable resource.
            Drawable iconResId = getActivity().getDrawable(genre.getRegularIconId()).mutate();
            iconResId.setColorFilter(getResources().getColor(R.color.top_charts_rank_publisher), PorterDuff.Mode.SRC_IN);

            genreIcon.setImageDrawable(iconResId);
            genreName.setText(genre.getNameId());
            mGenreLayout.setVisibility(View.VISIBLE);
        }

        // The publisher line is shown only when the publisher text is non-empty.
        if (!TextUtils.isEmpty(mMyGameItem.getPublisher())) {
            TextView mPublisherTextView = (TextView) view.findViewById(R.id.my_game_detail_popup_publisher);
            mPublisherTextView.setText(mMyGameItem.getPublisher());
            mPublisherTextView.setVisibility(View.VISIBLE);
        }

        TextView playTimeTextView = (TextView) view.findViewById(R.id.my_game_detail_popup_play_time);
        // Replaces the serialized statistics with the database values, so the popup reflects the
        // latest local tracking.
        if (mGameItem != null) {
            mMyGameItem.setPlayTimes(mGameItem.getPlayedTime());
            mMyGameItem.setPlayCounts(mGameItem.getPlayedCount());
            // Play days are stored on the item as a string, which is why they are parsed back to
            // an int below.
            mMyGameItem.setPlayDays(String.valueOf(mGameItem.getPlayedDays()));
            mMyGameItem.setInstallTimeMillis(mGameItem.getInstalledTime());
            mMyGameItem.setTotalInstalledDays(DateUtil.getTotalInstalledDays(mGameItem.getInstalledTime()));
            mMyGameItem.setPlayStoreGame(PackageUtil.isDownloadedGooglePlayStore(mGameItem.getInstallerPackageName()));
        }
        // Example: 5,400,000 ms gives hours 1 and minutes 90 - 60 = 30, so the "time" string is
        // formatted with 1 and 30.
        if (mMyGameItem.getPlayTime() > 0) {
            long hours = TimeUnit.MILLISECONDS.toHours(mMyGameItem.getPlayTime());
            // This keeps only the minutes left over after the whole hours are removed.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(mMyGameItem.getPlayTime()) - TimeUnit.HOURS.toMinutes(hours);
            if (hours < 1) {
                // A positive play time under one minute (for example 30,000 ms, which gives 0
                // hours and 0 minutes) is shown as 1 minute, never as 0.
                if (minutes < 1) {
                    minutes = 1;
                }
                playTimeTextView.setText(getString(R.string.minutes_short, (int) minutes));
            } else {
                playTimeTextView.setText(getString(R.string.time, (int) hours, (int) minutes));
            }
        } else {
            playTimeTextView.setText("-");
        }

        TextView playCountTextView = (TextView) view.findViewById(R.id.my_game_detail_popup_play_count);
        if (mMyGameItem.getPlayCount() > 0) {
            playCountTextView.setText(getString(R.string.times, mMyGameItem.getPlayCount()));
        } else {
            playCountTextView.setText("-");
        }

        TextView playDayTextView = (TextView) view.findViewById(R.id.my_game_detail_popup_play_days);
        // getPlayDay must hold decimal integer text, or parseInt throws NumberFormatException
        // here.
        if (Integer.parseInt(mMyGameItem.getPlayDay()) > 0) {
            playDayTextView.setText(getString(R.string.days, Integer.parseInt(mMyGameItem.getPlayDay())));
        } else {
            playDayTextView.setText("-");
        }

        TextView playInstalledDayTextView = (TextView) view.findViewById(R.id.my_game_detail_popup_installed_day);
        // Uses the default time zone. Calendar.MONTH is zero-based, so 1 is added: a MONTH value
        // of 0 prints as "1".
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mMyGameItem.getInstallTimeMillis());
        String date = Integer.toString(mCalendar.get(Calendar.YEAR)) + ". " +
                Integer.toString(mCalendar.get(Calendar.MONTH) + 1) + ". " +
                Integer.toString(mCalendar.get(Calendar.DAY_OF_MONTH));
        playInstalledDayTextView.setText(date);

        TextView playInstalledTextView = (TextView) view.findViewById(R.id.my_game_detail_popup_installed);
        // Unlike the play figures, the installed-days value is shown even when it is zero.
        playInstalledTextView.setText(getString(R.string.days, mMyGameItem.getTotalInstalledDays()));

        final Button mDownloadButton = (Button) view.findViewById(R.id.my_game_detail_popup_download);
        final Button mDeleteButton = (Button) view.findViewById(R.id.my_game_detail_popup_delete);

        // The package is no longer installed. Download is offered only for Play Store installs,
        // and the delete button removes the stored record.
        if (PackageUtil.isDeletedPackage(getActivity(), mMyGameItem.getPackageName())) {
            if (!mMyGameItem.isPlayStoreGame()) {
                mDownloadButton.setVisibility(View.GONE);
            }

            mDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market URI opens the store listing. canResolve is checked first so
                    // startActivity is not called when no app can handle it, which would throw
                    // ActivityNotFoundException.
                    intent.setData(Uri.parse("market://details?id=" + mMyGameItem.getPackageName()));
                    if (PackageUtil.canResolve(getActivity(), intent)) {
                        startActivity(intent);
                        GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_DOWNLOAD);
                    } else {
                        Toast.makeText(getActivity(), R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete call returns a row count. The dialog closes only when at least
                    // one row was removed and stays open when the count is zero.
                    if (GameBox.getInstance().deleteGameItemFromDb(mMyGameItem.getPackageName()) > 0) {
                        if (mDeletedGameListener != null) {
                            mDeletedGameListener.deletedGame(mMyGameItem.getPackageName());
                            GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.DELETE_GAME);
                        }
                        dismissAllowingStateLoss();
                    }
                }
            });

        } else {
            // The game is still installed, so there is nothing to download.
            mDownloadButton.setVisibility(View.GONE);

            // For an enabled app, the delete button is relabeled Play and launches the game. For a
            // disabled app, it keeps the remove-record behavior.
            if (PackageUtil.isApplicationEnabled(getActivity(), mMyGameItem.getPackageName())) {
                mDeleteButton.setText(R.string.play);
                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameBox.getInstance().launchGame(mMyGameItem.getPackageName());
                        GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME);
                    }
                });
            } else {
                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same removal path as the deleted-package case: notify the listener and
                        // log only after a positive row count, then close.
                        if (GameBox.getInstance().deleteGameItemFromDb(mMyGameItem.getPackageName()) > 0) {
                            if (mDeletedGameListener != null) {
                                mDeletedGameListener.deletedGame(mMyGameItem.getPackageName());
                                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.DELETE_GAME);
                            }
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        }

        // Tapping the popup's root view outside the buttons closes the dialog.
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
    }

    /**
     * Implemented by the caller to learn which package was removed. It is called only after the
     * database delete reports at least one row.
     */
    public interface OnDeletedGameListener {
        void deletedGame(String packageName);
    }
}
