/*
 * Lays out the extend-tile tray and turns a long press on either of its two tile images into a
 * drag request through the registered IExtendTileDialogEventListener. The widget fields are bound
 * in onFinishInflate, so they are set only once the view has been inflated from XML.
 */
package com.samsung.android.dialog.extendtile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.samsung.sgi.app.launcher.R;

public class ExtendTileDialogView extends LinearLayout {

    @BindView(R.id.extend_tile_top5)
    ImageView mTop5Widget;
    @BindView(R.id.extend_tile_notification)
    ImageView mNotificationWidget;

    private IExtendTileDialogEventListener mViewEventListener;

    public ExtendTileDialogView(Context context) {
        super(context);
    }

    public ExtendTileDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTileDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setViewEventListener(IExtendTileDialogEventListener viewEventListener) {
        this.mViewEventListener = viewEventListener;
    }

    @OnLongClick(R.id.extend_tile_top5)
    public boolean onTop5Click() {
        // With no listener set, the press is not consumed. Otherwise the listener's result, keyed
        // by the tile's view id, decides.
        return (mViewEventListener != null) && mViewEventListener.onTileDragStart(mTop5Widget.getId(), mTop5Widget);
    }

    @OnLongClick(R.id.extend_tile_notification)
    public boolean onNotificationClick() {
        return (mViewEventListener != null) && mViewEventListener.onTileDragStart(mNotificationWidget.getId(), mNotificationWidget);
    }
}
