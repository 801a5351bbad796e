/*
 * Header view for the notification preview dialog: it restyles the base header during init and
 * offers setters for its title and button text. The button gets a horizontal margin, a ripple
 * background, upper-case text and content width, the title gets a matching left margin, and the
 * icon is hidden.
 */
package com.samsung.android.dialog.notification.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class NotificationPreviewHeader extends GHeader {
    public NotificationPreviewHeader(Context context) {
        super(context);
    }

    public NotificationPreviewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationPreviewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationPreviewHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) getButtonView().getLayoutParams();
        // Dimensions come from resources through Utils, and the button's right margin and the
        // title's left margin use the same horizontal margin value.
        buttonParams.width = Utils.getDimension(context.getResources(), R.dimen.game_notifications_header_button_width);
        buttonParams.rightMargin = Utils.getDimension(context.getResources(), R.dimen.android_notifications_header_margin_horizontal);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
        titleParams.leftMargin = Utils.getDimension(context.getResources(), R.dimen.android_notifications_header_margin_horizontal);

        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        getButtonView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.android_notifications_item_title_text_size));
        getButtonView().setBackground(context.getDrawable(R.drawable.base_button_ripple));
        getButtonView().setAllCaps(true);
        getButtonView().getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        getIconView().setVisibility(GONE);
    }

    /**
     * Takes a string resource id, as updateHeader passes for clear all or the notification label.
     */
    public void setHeaderButtonText(int resId) {
        getButtonView().setText(resId);
    }

    public void setHeaderTitle(String text) {
        getTitleView().setText(text);
    }
}
