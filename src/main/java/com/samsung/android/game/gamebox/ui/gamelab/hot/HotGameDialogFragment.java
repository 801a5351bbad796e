/*
 * Shows a popup for one hot game with its icon, its name and a headline statistic, plus a button
 * that either starts the installed game or opens its store page. newInstance passes the item in
 * through the arguments, and onCreate reads it back. onCreateView then fills the views, choosing
 * between a player-count and a play-time display from the item's flags, and shows the publisher
 * when neither flag is set. A tap on the root view closes the popup, and onDismiss passes the
 * dismissal on to a listener set by the caller.
 */
package com.samsung.android.game.gamebox.ui.gamelab.hot;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.network.model.hotgames.HotGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotGameDialogFragment extends GameLabDialogFragment {
    private static final String TAG = "HotGameDialogFragment";
    private static final String HOT_GAME = "hot_game";
    private HotGameItem mHotGameItem;
    /**
     * Optional callback, set through setOnDismissListener, that onDismiss forwards to after the
     * framework's own handling.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static HotGameDialogFragment newInstance(HotGameItem gameItem) {
        HotGameDialogFragment dialogFragment = new HotGameDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(HOT_GAME, gameItem);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHotGameItem = (HotGameItem) getArguments().getSerializable(HOT_GAME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_game_popup, null);

        CircleImageView icon = (CircleImageView) view.findViewById(R.id.hot_game_popup_icon);
        TextView title = (TextView) view.findViewById(R.id.hot_game_popup_title);
        TextView description = (TextView) view.findViewById(R.id.hot_game_popup_description);
        TextView information = (TextView) view.findViewById(R.id.hot_game_popup_information);
        RelativeLayout downButtonLayout = (RelativeLayout)view.findViewById(R.id.hot_game_popup_down_button_layout);
        Button downButton = (Button) view.findViewById(R.id.hot_game_popup_down_button);

        UiUtil.setIcon(getActivity(), icon, mHotGameItem.getPackageName(), mHotGameItem.getIconImageUrl());
        title.setText(mHotGameItem.getName());
        // The publisher is the default description. The two branches below replace it with a fixed
        // label when the item is marked as a player-count or play-time entry.
        description.setText(mHotGameItem.getPublisher());

        if (mHotGameItem.isPlayer()) {
            description.setText(R.string.hot_game_description_player);
            information.setText(Integer.toString(mHotGameItem.getUserCount()));
            // The user count is shown as plain digits at a fixed 48 dp size; for example, 1520
            // shows as "1520".
            information.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48.0f);
        } else if (mHotGameItem.isTime()) {
            description.setText(R.string.hot_game_description_time);

            int hours, minutes;
            // The value is split as a count of seconds: for 7500, hours is 7500 / 3600 = 2 and
            // minutes is 7500 % 3600 / 60 = 300 / 60 = 5.
            int totalMinutes = mHotGameItem.getPlayTime();
            hours = totalMinutes / 3600;
            minutes = totalMinutes % 3600 / 60;
            String totalTime;

            Spannable span;
            // Under one hour only the minutes string is shown and nothing is enlarged for hours.
            // From one hour up, the hours and minutes strings are joined with a space.
            if (hours < 1) {
                totalTime = getString(R.string.minutes, minutes);
                span = new SpannableString(totalTime);
            } else {
                totalTime = getString(R.string.hours, hours) + " " + getString(R.string.minutes, minutes);
                int hhLength = Integer.toString(hours).length();
                // indexOf takes the first occurrence of the hour digits, which falls in the hour
                // part because that string comes first in the joined text.
                int startIndexOfhh = totalTime.indexOf(Integer.toString(hours));
                span = new SpannableString(totalTime);
                // The digits are enlarged threefold only when they are found and end before the
                // last character of the text, so a number that closes the text keeps its normal
                // size.
                if (startIndexOfhh > -1 && (startIndexOfhh + hhLength) < span.length()) {
                    span.setSpan(new RelativeSizeSpan(3.0f), startIndexOfhh, startIndexOfhh + hhLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            int mmLength = Integer.toString(minutes).length();
            // lastIndexOf keeps equal digits apart: for 5 hours 5 minutes, the first "5" is the
            // hours and the last "5" is the minutes.
            int startIndexOfmm = totalTime.lastIndexOf(Integer.toString(minutes));
            if (startIndexOfmm > -1 && (startIndexOfmm + mmLength) < span.length()) {
                span.setSpan(new RelativeSizeSpan(3.0f), startIndexOfmm, startIndexOfmm + mmLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            information.setText(span);
        }
        // An item counts as installed unless PackageUtil reports its package as deleted. The
        // result decides both the button label and the click action below.
        boolean isInstalledGame = !PackageUtil.isDeletedPackage(getActivity(), mHotGameItem.getPackageName());
        if (isInstalledGame){
            downButton.setText(R.string.play);
        }
        downButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a game that is not installed, the store link is opened with ACTION_VIEW in a
                // new, cleared task, but only when some app can handle the intent; otherwise a
                // short toast says the function is unavailable. The launch and store paths each
                // log their own analytics action.
                if (!isInstalledGame) {
                    String market_url = mHotGameItem.getStoreLink();
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(market_url));
                    if (PackageUtil.canResolve(getActivity(), intent)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        GameBox.getInstance().sendLog(Category.HOT_IN_LAB, Action.CLICK_DOWNLOAD);
                    } else {
                        Toast.makeText(getActivity(), R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    GameBox.getInstance().launchGame(mHotGameItem.getPackageName());
                    GameBox.getInstance().sendLog(Category.HOT_IN_LAB, Action.RUN_GAME);
                }
            }
        });
        // Taps on the root view, outside the button, close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

}
