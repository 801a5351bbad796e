/*
 * Header bar that inflates its own title, icon and cancel button into itself during construction,
 * then applies the title and icon from XML attributes. Every constructor funnels into init, so the
 * child references are set before any getter or listener setter can be reached. Callers attach
 * behaviour by passing a click listener, which goes straight to the cancel button.
 */
package com.samsung.android.dialog.compnent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.sgi.app.launcher.R;

public class GHeader extends FrameLayout {

    private static final String TAG = GHeader.class.getSimpleName();

    private TextView titleView;
    private ImageView iconView;
    private Button cancel;

    public GHeader(Context context) {
        super(context);
        init(context, null);
    }

    public GHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public GHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    /**
     * This method is protected and called from the constructors, so an override runs before any
     * subclass field initialisers.
     */
    protected void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.gsearch_header, this);
        this.titleView = (TextView) findViewById(R.id.header_title);
        this.iconView = (ImageView) findViewById(R.id.g_header_icon);
        this.cancel = (Button) findViewById(R.id.g_cancel_button);
        populateByAttribute(context, attrs);
    }

    public void populateByAttribute(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, nothing is read and the inflated
        // defaults stay.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.GHeader,
                    0, 0);
            String title = null;
            Drawable iconDrawable = null;
            try {
                // Attribute indexes within R.styleable.GHeader: 0 = title, 1 = icon
                title = typedArray.getString(0);
                iconDrawable = typedArray.getDrawable(1);
            } catch (Exception e) {
                Log.e(TAG, "There was an error loading attributes.");
            } finally {
                typedArray.recycle();
            }

            // This runs even when reading failed, so a null title clears any text the layout had
            // set.
            titleView.setText(title);
            // A missing icon attribute keeps whatever icon the inflated layout provides.
            if (iconDrawable != null) {
                this.iconView.setImageDrawable(iconDrawable);
            }
        }
    }

    public void setOnButtonClickListener(final View.OnClickListener externalOnClickListener) {
        // Passing null removes any listener from the cancel button.
        cancel.setOnClickListener(externalOnClickListener);


    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getButtonView() {
        return cancel;
    }
}
