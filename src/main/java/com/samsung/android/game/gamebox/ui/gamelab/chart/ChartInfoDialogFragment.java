/*
 * Shows a static chart information popup that closes when its content is tapped anywhere.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.sec.game.gamebox.R;

public class ChartInfoDialogFragment extends GameLabDialogFragment {

    private static final String TAG = ChartInfoDialogFragment.class.getSimpleName();

    public static ChartInfoDialogFragment newInstance() {
        ChartInfoDialogFragment chartInfoDialogFragment = new ChartInfoDialogFragment();
        return chartInfoDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the layout file are not
        // applied.
        View infoView = inflater.inflate(R.layout.fragment_chart_info_popup, null);

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows state loss, so a tap still closes the popup after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });

        return infoView;
    }
}
