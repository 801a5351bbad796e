/*
 * A DialogFragment base that builds a themed AlertDialog from string ids supplied by subclasses.
 * It reports the user's choice to an optional IDialogAnswer listener: true for the positive
 * button, and false for the negative button, a cancel or a dismiss. The click handlers and
 * onCancel clear the listener after answering, so the dismiss that follows does not report again.
 * onPause dismisses the dialog, so leaving the screen also counts as a false answer while a
 * listener is still set.
 */
package com.samsung.android.baseview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.R;

public abstract class BaseAlertDialog extends DialogFragment {
    private static final String TAG = BaseAlertDialog.class.getSimpleName();
    /**
     * Returned by getTitleStringId when the dialog has no title, unless getTitleCharSequence
     * supplies one.
     */
    protected static final int UNKNOWN_RESOURCE_ID = -1;

    private IDialogAnswer mIDialogAnswer;

    protected abstract int getTitleStringId();

    protected abstract int getMessageStringId();

    protected abstract int getPositiveStringId();

    protected abstract int getNegativeStringId();

    public interface IDialogAnswer {
        /**
         * mayBeDeleted is true only for the positive button.
         */
        void onAnswer(DialogInterface dialog, boolean mayBeDeleted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    private String getName() {
        return getClass().getSimpleName();
    }

    /**
     * A non-null text returned here takes precedence over getTitleStringId.
     */
    protected String getTitleCharSequence() {
        return null;
    }

    public void setAnswerListener(IDialogAnswer dialogAnswer) {
        this.mIDialogAnswer = dialogAnswer;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        String title = getTitleCharSequence();
        if (title != null) {
            builder.setTitle(title);
        } else if (getTitleStringId() != UNKNOWN_RESOURCE_ID) {
            builder.setTitle(getTitleStringId());
        }

        builder.setMessage(getMessageStringId())
                .setPositiveButton(getPositiveStringId(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener is dropped after answering so that the dismiss closing the
                        // dialog does not also report false.
                        if (mIDialogAnswer != null) {
                            mIDialogAnswer.onAnswer(dialog, true);
                            mIDialogAnswer = null;
                        }
                    }
                })
                .setNegativeButton(getNegativeStringId(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mIDialogAnswer != null) {
                            mIDialogAnswer.onAnswer(dialog, false);
                            mIDialogAnswer = null;
                        } else {
                            // With no listener, the negative button cancels the dialog, which
                            // sends it through onCancel.
                            getDialog().cancel();
                        }
                    }
                });
        Dialog dialog = builder.create();
        // Touching outside cancels the dialog, which goes through onCancel and reports false.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is cleared here so the dismiss that follows a cancel does not report a
        // second false answer.
        if (mIDialogAnswer != null) {
            mIDialogAnswer.onAnswer(dialog, false);
            mIDialogAnswer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is not cleared here. Any path that already answered has set it to null, so
        // only a dismiss with no prior answer reports false.
        if (mIDialogAnswer != null) {
            mIDialogAnswer.onAnswer(dialog, false);
        }
    }

    public void show(FragmentManager manager) {
        // The subclass's simple name serves as the fragment tag.
        this.show(manager, this.getName());
    }

    @Override
    public void onPause() {
        // Closes the dialog whenever the host pauses; onDismiss then reports false if no answer
        // was given yet.
        dismiss();
        super.onPause();
    }
}
