/*
 * Asks the user to confirm downloading the game tool or tuner, or applying a mode, and reports the
 * answer to an IMultiDialogListener. The caller uses the three-argument show, which stores the
 * listener and type before showing; onCreateView then inflates, binds and fills the texts for that
 * type. When a listener is set, either button marks isPressed before notifying it and dismissing,
 * so onDismiss reports onNegativeAnswer only when the dialog closes another way, such as a touch
 * outside or a pause. isPressed is cleared in onDestroyView.
 */
package com.samsung.android.dialog.performance;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.IMultiDialogListener;

public class PreferenceConfirmDialog extends DialogFragment {
    /**
     * True once a button has reported an answer to the listener; it stops onDismiss from sending a
     * second answer.
     */
    private boolean isPressed;

    @BindView(R.id.performance_dialog_title) TextView mTitle;
    @BindView(R.id.performance_dialog_message) TextView mMessage;
    @BindView(R.id.performance_dialog_apply_btn) Button mApplyButton;
    @BindView(R.id.performance_checkbox_container) View mCheckBoxContainer;
    @BindView(R.id.performance_checkbox) CheckBox performanceCheckBox;

    private IMultiDialogListener mMultiDialogListener;
    /**
     * Set only by the three-argument show; populate switches on it, so it must be non-null before
     * the view is created.
     */
    private DialogType mType;

    /**
     * Type of dialog that will determine which text will be load.
     */
    public enum DialogType {
        DownloadTool,
        DownloadTune,
        ApplyMode
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touching outside dismisses the dialog without a button press, which onDismiss reports as
        // a negative answer.
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.performance_confirm_dialog, null, false);
        ButterKnife.bind(this, view);

        // Converts 10 dp to pixels with rounding: at density 2.0 this gives 10 × 2.0 + 0.5 = 20.5,
        // so 20 px is added to the left padding; at 1.5 it gives 15.5, so 15 px.
        final float scale = getResources().getDisplayMetrics().density;
        performanceCheckBox.setPadding(performanceCheckBox.getPaddingLeft() + (int)(10.0f * scale + 0.5f),
                performanceCheckBox.getPaddingTop(),
                performanceCheckBox.getPaddingRight(),
                performanceCheckBox.getPaddingBottom());

        // Runs after binding because populate writes into the bound views.
        populate(mType);

        return view;
    }

    @OnClick(R.id.performance_dialog_apply_btn)
    public void onPositiveAnswer() {
        if (mMultiDialogListener != null) {
            // Set before the listener call and dismiss, since dismiss leads to onDismiss, which
            // would otherwise also send a negative answer.
            this.isPressed = true;
            mMultiDialogListener.onPositiveAnswer();
        }
        // Dismisses even when no listener is set, in which case nothing is reported.
        dismiss();
    }

    @OnClick(R.id.performance_dialog_cancel_btn)
    public void onNegativeAnswer() {
        if (mMultiDialogListener != null) {
            this.isPressed = true;
            mMultiDialogListener.onNegativeAnswer();
        }
        dismiss();
    }

    public DialogType getType() {
        return mType;
    }

    public void show(FragmentManager fragmentManager, IMultiDialogListener listener, DialogType type) {
        mMultiDialogListener = listener;
        mType = type;
        // The type's name becomes the fragment tag, for example "ApplyMode".
        super.show(fragmentManager, type.name());
    }

    private void populate(DialogType type) {
        switch (type) {
            case DownloadTool:
                mApplyButton.setText(getResources().getString(R.string.download));
                mTitle.setText(getResources().getString(R.string.game_tool_download_dialog_title));
                mMessage.setText(getResources().getString(R.string.game_tool_download_dialog_description));
                mCheckBoxContainer.setVisibility(View.GONE);
                break;
            case DownloadTune:
                mApplyButton.setText(getResources().getString(R.string.download));
                mTitle.setText(getResources().getString(R.string.game_tuner_download_dialog_title));
                mMessage.setText(getResources().getString(R.string.game_tune_download_dialog_description));
                mCheckBoxContainer.setVisibility(View.GONE);
                break;
            case ApplyMode:
                mApplyButton.setText(getResources().getString(R.string.game_apply));
                mTitle.setText(getResources().getString(R.string.confirm_dialog_tunning_title));
                mMessage.setText(getResources().getString(R.string.game_dialog_apply_mode_title));
                // Only ApplyMode raises the title to 3 lines and shows the checkbox container; the
                // download types hide it.
                mTitle.setMaxLines(3);
                mCheckBoxContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Both inherited show overloads just delegate; they are marked deprecated so callers use the
     * typed show, which sets the listener and type.
     */
    @Deprecated
    @Override
    public int show(FragmentTransaction transaction, String s) {
        return super.show(transaction, s);
    }

    @Deprecated
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public CheckBox getPerformanceCheckBox() {
        return performanceCheckBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss with no button press counts as a negative answer.
        if (!this.isPressed && mMultiDialogListener != null) {
            mMultiDialogListener.onNegativeAnswer();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is gone, so a reused instance starts with no recorded press.
        this.isPressed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the dialog; if no button was pressed, onDismiss then reports a negative
        // answer.
        dismiss();
    }
}
