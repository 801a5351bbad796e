/*
 * A Button whose background is a RippleDrawable inflated from a resource. Its mask layer and
 * background-item layer are replaced by GradientDrawables built from XML attributes. The
 * background is a fill, or an outline in the attribute color when a stroke size is given. The
 * shape is an oval when no radius is given and a rounded rectangle otherwise. Every constructor
 * runs init, which installs the ripple before populateByAttribute edits its layers. The color and
 * radius kept in mColor and mRadius let setStrokeEnable rebuild the background later, while
 * setButtonColor and setButtonRadius edit the installed layers in place.
 */
package com.samsung.android.baseview.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class RoundButton extends Button {
    private static final String TAG = RoundButton.class.getSimpleName();

    /**
     * Attribute color, which stays 0 when the attribute is absent; setStrokeEnable reuses it for
     * fill, stroke and text.
     */
    private int mColor;
    /**
     * A value of -1 means no radius attribute was given, so rebuilt shapes are ovals;
     * setButtonRadius does not update this field.
     */
    private float mRadius;
    /**
     * Resource id of the text color selector, which resolveTextColor uses only while
     * mTextColorList is null.
     */
    private int mTextColor = R.color.button_text_color_selector;
    private ColorStateList mTextColorList;
    private RippleDrawable mRippleDrawable;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Must run before populateByAttribute, because that method swaps layers of the ripple drawable
     * set here.
     */
    public void init(Context context, AttributeSet attrs) {
        //inflate drawable resource
        mRippleDrawable = (RippleDrawable)context.getDrawable(R.drawable.round_button_background_ripple);

        setBackground(mRippleDrawable);
        populateByAttribute(context, attrs);
    }

    public void populateByAttribute(Context context, AttributeSet attrs) {
        // With no attributes the ripple keeps its resource layers, mColor and mRadius stay 0,
        // and mTextColor keeps the default selector. A later setStrokeEnable then builds a
        // rectangle with zero corner radius, not an oval.
        if (attrs == null) {
            return;
        }

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RoundButton,
                0,
                0);

        TypedArray defAttr = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textColor, android.R.attr.gravity});


        // These -1 values are kept only if reading throws; otherwise each get call supplies its
        // own default, and radius or size stay -1 when their attribute is missing.
        int color = -1;

        float radius = -1;
        int size = -1;
        int gravity = -1;

        try {
            // styleable indices: 0 - color, 1 - radius, 2 - stroke size
            color = a.getColor(0, 0);
            radius = a.getDimension(1, -1);
            size = a.getDimensionPixelSize(2, -1);
            // android:textColor is read both as a resource id and as a list, so resolveTextColor
            // can prefer the list and fall back to the id, which stays the default selector when
            // textColor is absent.
            mTextColor = defAttr.getResourceId(0, R.color.button_text_color_selector);
            mTextColorList = defAttr.getColorStateList(0);
            // Without an android:gravity attribute the text is centered.
            gravity = defAttr.getInt(1, Gravity.CENTER);
        } catch (Exception e) {
            Log.e(TAG, "There was an error loading attributes.");
        } finally {
            a.recycle();
            defAttr.recycle();
        }

        setTextColor(resolveTextColor());
        setGravity(gravity);

        mColor = color;
        mRadius = radius;

        // Example: size 3px with radius -1 gives an oval with a 3px outline in color and a
        // transparent inside; size -1 with radius 12 gives a rectangle with 12px corners filled
        // with color.
        GradientDrawable shape = new GradientDrawable();
        if (size == -1) {
            if (radius == -1) {
                shape.setShape(GradientDrawable.OVAL);
            } else {
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(radius);
            }
            shape.setColor(color);
        } else {
            if (radius == -1) {
                shape.setShape(GradientDrawable.OVAL);
            } else {
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(radius);
            }

            shape.setStroke(size, color);
            shape.setColor(Color.TRANSPARENT);
        }

        // The ripple mask gets the same shape and radius as the background, so the ripple is
        // bounded by the visible button.
        GradientDrawable rippleShape = new GradientDrawable();
        if (radius == -1) {
            rippleShape.setShape(GradientDrawable.OVAL);
        } else {
            rippleShape.setShape(GradientDrawable.RECTANGLE);
            rippleShape.setCornerRadius(radius);
        }

        rippleShape.setColor(getResources().getColor(R.color.game_button_ripple_color));

        // Layers are replaced by id rather than by index.
        mRippleDrawable.setDrawableByLayerId(android.R.id.mask, rippleShape);
        mRippleDrawable.setDrawableByLayerId(R.id.round_button_background_item, shape);
    }

    public void setButtonColor(int color) {
        // Layer index 1 is cast to GradientDrawable. mColor is left as it was, so a later
        // setStrokeEnable goes back to the attribute color.
        GradientDrawable shape = (GradientDrawable)mRippleDrawable.getDrawable(1);
        shape.setColor(color);

        mRippleDrawable.setDrawableByLayerId(R.id.round_button_background_item, shape);

        invalidate();
    }

    /**
     * The same radius goes to layers 0 and 1 so the ripple keeps the button outline. A corner
     * radius is honored only on RECTANGLE shapes, so an oval button looks the same. mRadius is not
     * changed here.
     */
    public void setButtonRadius(int radius) {
        GradientDrawable ripple = (GradientDrawable)mRippleDrawable.getDrawable(0);
        GradientDrawable background = (GradientDrawable)mRippleDrawable.getDrawable(1);
        ripple.setCornerRadius(radius);
        background.setCornerRadius(radius);

        mRippleDrawable.setDrawableByLayerId(android.R.id.mask, ripple);
        mRippleDrawable.setDrawableByLayerId(R.id.round_button_background_item, background);

        invalidate();
    }

    /**
     * Builds a new background layer from mColor and mRadius. Enabled draws an outline whose width
     * comes from a dimension resource, with a transparent fill and text in mColor. Disabled fills
     * with mColor and restores the resolved text color. The mask layer is not touched.
     */
    public void setStrokeEnable(boolean isEnable) {
        GradientDrawable shape = new GradientDrawable();

        if (isEnable) {
            if (mRadius == -1) {
                shape.setShape(GradientDrawable.OVAL);
            } else {
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(mRadius);
            }

            shape.setStroke(Utils.getDimension(getResources(), R.dimen.cabinet_header_details_button_stroke_size), mColor);
            shape.setColor(Color.TRANSPARENT);
            setTextColor(mColor);
        } else {
            if (mRadius == -1) {
                shape.setShape(GradientDrawable.OVAL);
            } else {
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(mRadius);
            }

            shape.setColor(mColor);
            setTextColor(resolveTextColor());
        }

        mRippleDrawable.setDrawableByLayerId(R.id.round_button_background_item, shape);
    }

    private ColorStateList resolveTextColor() {
        // An explicit textColor list wins; otherwise the stored resource id is resolved, which by
        // default is the button text selector.
        return mTextColorList != null ? mTextColorList : getResources().getColorStateList(mTextColor);
    }
}
