/*
 * A RecyclerView adapter that binds MyGameItem entries into ChartsItemHolder rows. Each row shows
 * icon, title, publisher and one statistic picked by mSortingType: 0 is play time, 1 is play
 * count, 2 is play days and 3 is installed days plus install date. RelativeSizeSpan enlarges the
 * numbers in that statistic. Tapping a row opens MyGameDetailDialogFragment with the deleted-game
 * listener and sends an analytics event. The adapter keeps the caller's list reference, so
 * getItemCount and binding read that list directly.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.games;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.chart.ChartsItemHolder;
import com.samsung.android.game.gamebox.ui.gamelab.my.MyGameDetailDialogFragment;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyGameListAdapter extends RecyclerView.Adapter<ChartsItemHolder> {
    private Context mContext;
    /**
     * Starts at 0 (play time). Any value outside 0 to 3 hides the statistic.
     */
    private int mSortingType = 0;
    private List<MyGameItem> mItems;
    /**
     * Stays null when the two-argument constructor is used. It is handed to each detail dialog as
     * it is.
     */
    private MyGameDetailDialogFragment.OnDeletedGameListener mOnDeletedGameListener;

    public MyGameListAdapter(Context context, List<MyGameItem> gameList) {
        mContext = context;
        mItems = gameList;
    }

    public MyGameListAdapter(Context context, List<MyGameItem> gameList, MyGameDetailDialogFragment.OnDeletedGameListener listener) {
        mContext = context;
        mItems = gameList;
        mOnDeletedGameListener = listener;
    }

    /**
     * Does not notify the adapter, so the new type only shows once rows are bound again.
     */
    public void setSortingType(int sortingType) {
        mSortingType = sortingType;
    }


    @Override
    public ChartsItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_game_list_item, parent, false);
        return new ChartsItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ChartsItemHolder itemHolder, int position) {
        final MyGameItem item = mItems.get(position);
        if (item != null) {
            UiUtil.setIcon(mContext, itemHolder.getIconView(), item.getPackageName(), item.getIconImageUrl());
            UiUtil.setTitle(mContext, itemHolder.getTitleView(), item.getPackageName(), item.getName());

            if (!TextUtils.isEmpty(item.getPublisher())) {
                itemHolder.setPublisher(item.getPublisher());
            } else {
                itemHolder.setPublisher("");
            }

            // Defaults for the shared span code at the end of the method. Cases 1 and 2 keep a
            // single line and scale by 3.0, while case 3 overrides both.
            boolean isSingle = true;
            String text = "";
            int start = 0;
            int length = 0;
            float relativeFontSize = 3.0f;

            // Casts mContext to Activity when the row is clicked, so the adapter must be built
            // with an Activity context or the click throws ClassCastException.
            itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyGameDetailDialogFragment dialog = MyGameDetailDialogFragment.newInstance(item);
                    dialog.setDeletedGameListener(mOnDeletedGameListener);
                    dialog.show(((Activity) mContext).getFragmentManager(), "MyGameDetailPopup");

                    GameBox.getInstance().sendLog(Category.MY_GAMES, Action.CLICK_ITEM);
                }
            });

            switch (mSortingType) {
                case 0:
                    // For example, 3,900,000 ms gives hour 1 and min 65 - 60 = 5.
                    long hour = TimeUnit.MILLISECONDS.toHours(item.getPlayTime());
                    long min = TimeUnit.MILLISECONDS.toMinutes(item.getPlayTime()) -
                            TimeUnit.HOURS.toMinutes(hour);

                    if (item.getPlayTime() > 0) {
                        String hourStr = Long.toString(hour);
                        String minStr = Long.toString(min);

                        boolean isLessThanOne = false;
                        if (hour < 1) {
                            isLessThanOne = true;
                        }

                        // Under an hour and under a minute counts as one minute, so a positive
                        // play time never shows zero.
                        if (isLessThanOne && min < 1) {
                            minStr = Long.toString(1);
                        }

                        Spannable spannable;
                        if (isLessThanOne) {
                            text = mContext.getString(R.string.minutes_short, Integer.parseInt(minStr));
                            spannable = new SpannableString(text);
                        } else {
                            text = mContext.getString(R.string.time, Integer.parseInt(hourStr), Integer.parseInt(minStr));
                            spannable = new SpannableString(text);
                            // indexOf finds the first place the hour digits appear in the
                            // formatted text. The strict < test applies the span only when some
                            // text follows the number.
                            start = text.indexOf(hourStr);
                            length = hourStr.length();

                            if (start > -1 && start + length < spannable.length()) {
                                spannable.setSpan(new RelativeSizeSpan(relativeFontSize), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        // lastIndexOf takes the last occurrence of the minute digits. With hour 5
                        // and minute 5, the minute span therefore does not reuse the spot indexOf
                        // found for the hour, provided the digits appear twice.
                        start = text.lastIndexOf(minStr);
                        length = minStr.length();

                        if (start > -1 && start + length < spannable.length()) {
                            spannable.setSpan(new RelativeSizeSpan(relativeFontSize), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        itemHolder.setAdditionalInfoSingleLine(isSingle);
                        itemHolder.setAdditionalInfo(spannable);
                        // Case 0 returns here, so the shared span code below never runs for play
                        // time.
                        return;
                    } else {
                        Spannable spannable = new SpannableString("-");
                        // The lone "-" is spanned directly because case 0 returns before the
                        // shared span code.
                        spannable.setSpan(new RelativeSizeSpan(relativeFontSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemHolder.setAdditionalInfoSingleLine(isSingle);
                        itemHolder.setAdditionalInfo(spannable);
                        return;
                    }
                case 1:
                    if (item.getPlayCount() > 0) {
                        String countStr = String.valueOf(item.getPlayCount());

                        // The count digits are located inside the formatted string so that only
                        // the number is enlarged.
                        text = mContext.getString(R.string.times, (item.getPlayCount()));
                        start = text.indexOf(countStr);
                        length = countStr.length();

                    } else {
                        text = "-";
                        start = 0;
                        length = text.length();
                    }
                    break;
                case 2:
                    if (Integer.parseInt(item.getPlayDay()) > 0) {
                        text = mContext.getString(R.string.days, (Integer.parseInt(item.getPlayDay())));
                        // The search uses the raw stored string. A value such as "07" parses to 7
                        // but is not found in the text, so indexOf returns -1 and the shared guard
                        // skips the span.
                        start = text.indexOf(item.getPlayDay());
                        length = item.getPlayDay().length();

                    } else {
                        text = "-";
                        start = 0;
                        length = text.length();
                    }
                    break;
                case 3:
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(item.getInstallTimeMillis());

                    String plusSign = "";
                    // A "+" prefix appears only when installed days are above zero. The text spans
                    // two lines, with the day count first and the install date second.
                    if(item.getTotalInstalledDays() > 0) {
                        plusSign = "+";
                    }

                    text = plusSign + mContext.getString(R.string.days, (item.getTotalInstalledDays()))
                            + "\n" + Integer.toString(calendar.get(Calendar.YEAR)) + ". "
                            + Integer.toString(calendar.get(Calendar.MONTH) + 1) + ". "
                            + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));

                    // The whole two-line text is scaled by 1.5 rather than by 3.0 on the number
                    // alone.
                    isSingle = false;
                    start = 0;
                    length = text.length();
                    relativeFontSize = 1.5f;
                    break;
                default:
                    itemHolder.hideAdditionalInfo();
                    break;
            }
            // Shared path for cases 1 to 3, which turns text, start, length and relativeFontSize
            // into the displayed spannable.
            itemHolder.setAdditionalInfoSingleLine(isSingle);
            Spannable spannable = new SpannableString(text);
            // Only ranges that are found and end within the text get scaled.
            if (start > -1 && start + length <= spannable.length()) {
                spannable.setSpan(new RelativeSizeSpan(relativeFontSize), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemHolder.setAdditionalInfo(spannable);
        } else {
            // A null entry clears every field and the click listener, so a recycled holder does
            // not keep the data or click target of an earlier row.
            UiUtil.setIcon(mContext, itemHolder.getIconView(), null, null);
            UiUtil.setTitle(mContext, itemHolder.getTitleView(), null, null);
            itemHolder.setPublisher("");
            itemHolder.hideAdditionalInfo();
            itemHolder.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor.
        return mItems.size();
    }
}
