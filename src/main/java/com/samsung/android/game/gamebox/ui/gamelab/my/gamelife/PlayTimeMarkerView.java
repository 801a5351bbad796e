/*
 * Turns the highlighted entry into a short play-time label and offsets the marker so it sits
 * centred just above the touched point.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.gamelife;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sec.game.gamebox.R;

/**
 * Shows the play time of the highlighted day, whose entry value is in minutes, centred above the
 * point.
 */
public class PlayTimeMarkerView extends MarkerView {
    private final TextView mPlayTime;

    public PlayTimeMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mPlayTime = (TextView) findViewById(R.id.play_time_marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Any fraction of a minute is dropped.
        int minutes = (int) e.getVal();
        if (minutes < 60) {
            mPlayTime.setText(getContext().getString(R.string.minutes_short, minutes));
        } else {
            // From one hour up the label splits into hours and remaining minutes, e.g. 135 gives 2
            // and 15.
            mPlayTime.setText(getContext().getString(R.string.time, minutes / 60, minutes % 60));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // Shifting left by half the width centres the marker on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Moving up by the full height puts the marker's bottom edge on the point.
        return -getHeight();
    }
}
