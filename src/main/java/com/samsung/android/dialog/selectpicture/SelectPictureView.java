/*
 * A ConnectionView for the picture picker that holds the bound child views and passes tab clicks
 * on to a listener. The view binder fills its fields on bind and nulls them on unbind. Its getters
 * expose these views to SelectPictureChangeMode and other callers, so they return null outside
 * that window. A tap on the gallery or service tab goes to the ISelectSourceListener if one is
 * set; otherwise the tap is ignored.
 */
package com.samsung.android.dialog.selectpicture;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.android.dialog.compnent.view.ConnectionView;
import com.samsung.sgi.app.launcher.R;

public class SelectPictureView extends ConnectionView {
    private static final String TAG = SelectPictureView.class.getSimpleName();

    @BindView(R.id.dialog_no_result)
    View mNoResult;
    @BindView(R.id.recycler_view_fast_scroller)
    View mScrollerView;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.gallery_tab)
    TextView galleryTab;
    @BindView(R.id.service_tab)
    TextView serviceTab;
    @BindView(R.id.select_picture_app_bar)
    AppBarLayout appBarLayout;
    /**
     * Optional; while it is null, tab taps do nothing.
     */
    private ISelectSourceListener selectSourceListener;

    public SelectPictureView(Context context) {
        super(context);
    }

    public SelectPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectPictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Holds a value only between bind and unbind.
     */
    @NonNull
    public View getFastScroller() {
        return mScrollerView;
    }

    public TextView getInfo() {
        return info;
    }

    @OnClick(R.id.gallery_tab )
    public void onGalleryTabClick()
    {
        if(getSelectSourceListener()!=null)
            getSelectSourceListener().onGalleryTabClick();
    }

    @OnClick(R.id.service_tab)
    public void onServiceTabClick() {
        if(getSelectSourceListener()!=null)
            getSelectSourceListener().onServiceTabClick();
    }

    /**
     * Replaces any previous listener; passing null stops tab taps from being passed on.
     */
    public void setSelectPictureEventListener(final ISelectSourceListener selectSourceListener){
        this.selectSourceListener = selectSourceListener;
    }

    public ISelectSourceListener getSelectSourceListener() {
        return selectSourceListener;
    }

    public View getServiceTab() {
        return serviceTab;
    }

    public View getGalleryTab() {
        return galleryTab;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Package-private callback for the two source tabs, so it can only be implemented within this
     * package.
     */
    interface ISelectSourceListener{
        void onGalleryTabClick();
        void onServiceTabClick();
    }

    public View getNoResult() {
        return mNoResult;
    }
}
