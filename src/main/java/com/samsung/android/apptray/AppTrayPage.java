/*
 * A regular app tray page whose grid layout is injected by its view binder and returned from
 * getGridLayout. Its page type is always Regular.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import butterknife.BindView;

import com.samsung.android.apptray.base.BaseAppTrayPage;
import com.samsung.sgi.app.launcher.R;

public class AppTrayPage extends BaseAppTrayPage {
    private final static String TAG = AppTrayPage.class.getSimpleName();
    @BindView(R.id.apptray_grid)
    AppTrayGridLayout mGridLayout;

    public AppTrayPage(@NonNull Context context) {
        // The one- and two-argument constructors chain down to the three-argument one, passing
        // null attributes and style 0.
        this(context, null);
    }

    public AppTrayPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTrayPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children may draw beyond their own bounds instead of being clipped to this page.
        setClipChildren(false);
    }

    @Override
    public AppTrayGridLayout getGridLayout() {
        return mGridLayout;
    }

    @Override
    public EPageType getPageType() {
        return EPageType.Regular;
    }
}
