/*
 * Shows either the terms of service or the open source license in a dialog, chosen by an int type.
 * newInstance stores the type in the arguments and onCreate reads it back. onCreateView picks the
 * message view, with a horizontally scrolling one for the license. onViewCreated then fills the
 * title and text. onStart copies the activity's system UI visibility onto the dialog window and
 * makes the system bars transparent.
 */
package com.samsung.android.game.gamebox.ui.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.game.gamebox.util.TextUtil;
import com.sec.game.gamebox.R;

public class DescriptionDialogFragment extends DialogFragment {
    private static final String TAG = "DescriptionDialogFragment";
    /**
     * Argument key under which newInstance stores the type and onCreate reads it.
     */
    private static final String TYPE = "type";
    public static final int TYPE_TERMS = 0;
    public static final int TYPE_OPEN_SOURCE_LICENSE = 1;

    private TextView mTitle;
    private TextView mMessage;

    /**
     * Stays 0, which is TYPE_TERMS, when the fragment has no arguments.
     */
    private int mType;

    public static DescriptionDialogFragment newInstance(int type) {
        DescriptionDialogFragment fragment = new DescriptionDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog);
        setCancelable(true);

        // Without arguments mType keeps its default, so the terms variant is shown.
        if(getArguments() != null){
            mType = getArguments().getInt(TYPE);
        }
    }

    @Override
    public void onStart() {
        final Dialog dialog = getDialog();
        // The window is kept non-focusable while super.onStart shows it. It is then given the
        // activity's system UI visibility flags and only after that made focusable, so it does not
        // take focus before it carries those flags.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                getActivity().getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Both system bars are made transparent over the dialog.
        dialog.getWindow().setNavigationBarColor(getResources().getColor(android.R.color
                .transparent));
        dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Color 0 is a fully transparent window background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);

        // With a null parent, the layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_description_popup, null);

        mTitle = (TextView) view.findViewById(R.id.description_popup_title);
        // The license text uses the horizontal scroll variant and hides the default message view.
        // Every other type uses the default message view.
        if (mType == TYPE_OPEN_SOURCE_LICENSE) {
            mMessage = (TextView) view.findViewById(R.id.description_popup_horizontal_message);
            view.findViewById(R.id.description_popup_horizontal_scroll_view)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.description_popup_message).setVisibility(View.GONE);
        } else {
            mMessage = (TextView) view.findViewById(R.id.description_popup_message);
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String message = null;
        // Any other type leaves the title unset and message null, and setText(null) shows empty
        // text.
        switch (mType) {
            case TYPE_TERMS:
                mTitle.setText(R.string.settings_menu_terms);
                message = TextUtil.getTermsOfService(getActivity());
                break;
            case TYPE_OPEN_SOURCE_LICENSE:
                mTitle.setText(R.string.settings_menu_open_source_license);
                message = TextUtil.getOpenSourceLicense(getActivity());
                break;
        }

        mMessage.setText(message);
    }



}
