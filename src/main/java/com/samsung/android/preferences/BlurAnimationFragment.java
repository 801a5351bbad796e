/*
 * Shows the blur and animation settings screen by loading its preference entries from an XML
 * resource when the fragment is created.
 */
package com.samsung.android.preferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.samsung.sgi.app.launcher.R;

public class BlurAnimationFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_blur_animation);
    }

}
