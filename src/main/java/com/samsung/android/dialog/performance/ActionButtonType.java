package com.samsung.android.dialog.performance;

import android.support.annotation.IntDef;

import com.samsung.sgi.app.launcher.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The view id of the clicked action or info button.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({R.id.preference_mute_button, R.id.preference_game_tool_button, R.id.preference_energy_button,
        R.id.performance_battery_info, R.id.performance_storage_info, R.id.performance_memory_info})
public @interface ActionButtonType {
}
