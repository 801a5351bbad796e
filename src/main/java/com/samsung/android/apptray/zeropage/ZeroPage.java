/*
 * An app tray page view whose grid, search box, recent-apps container and search-result list are
 * injected into @BindView fields by ZeroPage$$ViewBinder. Getters expose these views to the
 * controller, and the page reports itself as EPageType.Zero.
 */
package com.samsung.android.apptray.zeropage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.samsung.android.apptray.EPageType;
import com.samsung.android.apptray.base.BaseAppTrayPage;
import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.sgi.app.launcher.R;

public class ZeroPage extends BaseAppTrayPage {
    private static final String TAG = ZeroPage.class.getSimpleName();
    /**
     * The fields are package-private and non-final so the generated binder can assign and clear
     * them. They stay null until binding runs and again after unbind.
     */
    @BindView(R.id.apptray_zeropage_grid)
    ZeroPageGridLayout mZeroPageGridLayout;
    @BindView(R.id.gsearch_view)
    GSearchView mSearchView;
    @BindView(R.id.zeropage_recent_container)
    FrameLayout mRecentContainer;
    @BindView(R.id.zeropage_recycler_view)
    RecyclerView mRecyclerView;


    public ZeroPage(Context context) {
        this(context, null);
    }

    public ZeroPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base grid controller receives this grid through ZeroPageController's constructor.
     */
    @Override
    public ZeroPageGridLayout getGridLayout() {
        return mZeroPageGridLayout;
    }

    public GSearchView getSearchView() {
        return mSearchView;
    }

    public FrameLayout getRecentContainer() {
        return mRecentContainer;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public EPageType getPageType() {
        return EPageType.Zero;
    }
}
