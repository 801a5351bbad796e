/*
 * Adds a factory that stores an integer type in the fragment's arguments, and adjusts the message
 * view that the parent class creates. After the parent builds its view, the TextView with the
 * horizontal-message id is switched to multi-line mode that does not wrap: long lines scroll
 * sideways and the text is aligned to the start edge.
 */
package com.samsung.android.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.ui.settings.DescriptionDialogFragment;
import com.samsung.sgi.app.launcher.R;

public class LauncherDescriptionDialogFragment extends DescriptionDialogFragment {
    private static final String TYPE = "type";

    /**
     * The type goes into the arguments Bundle, so the platform keeps it when it re-creates the
     * fragment.
     */
    public static LauncherDescriptionDialogFragment newInstance(int type) {
        final LauncherDescriptionDialogFragment f = new LauncherDescriptionDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(TYPE, type);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return null; the text changes are skipped then, and the null is returned
        // unchanged.
        if (view != null) {
            final View viewArticle = view.findViewById(R.id.description_popup_horizontal_message);
            if (viewArticle instanceof TextView) {
                final TextView articleTextView = (TextView) viewArticle;
                articleTextView.setSingleLine(false);
                // With horizontal scrolling on, lines keep their full width and do not wrap.
                articleTextView.setHorizontallyScrolling(true);
                articleTextView.setGravity(Gravity.START);
            }
        }
        return view;
    }
}
