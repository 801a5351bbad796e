/*
 * An app tray view that adds a favorites area and a header. Both are injected by its view binder
 * and exposed through getters for callers such as the navigation animations.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import butterknife.BindView;

import com.samsung.android.apptray.favorites.FavoritesView;
import com.samsung.sgi.app.launcher.R;

public class AppTrayView extends BaseAppTrayView {

    /**
     * Package-private so the binder can assign and clear it. It is null until bound.
     */
    @BindView(R.id.app_tray_favorites)
    FavoritesView mFavoritesView;

    @BindView(R.id.apptray_header)
    AppTrayHeader mAppTrayHeader;

    public AppTrayView(@NonNull Context context) {
        // The shorter constructors chain down with null attributes and style 0.
        this(context, null);
    }

    public AppTrayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTrayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FavoritesView getFavoritesView() {
        return mFavoritesView;
    }

    public AppTrayHeader getAppTrayHeader() {
        return mAppTrayHeader;
    }
}
