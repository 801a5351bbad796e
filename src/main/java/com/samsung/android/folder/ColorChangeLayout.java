/*
 * Shows a row of color swatches, one ImageView per entry of an integer color array read from XML
 * attributes, and lets the user pick one. Each swatch's background is tinted with its color, and
 * the selected swatch also shows an overlay drawable. A click reads the swatch index from the view
 * tag and passes it to setSelectedIndex, which moves the overlay and notifies the registered
 * listener. Construction first sets defaults in init, then initAttr overrides them from the styled
 * attributes and builds the swatches, but only when an AttributeSet is supplied.
 */
package com.samsung.android.folder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.sgi.app.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Change Folder background color
 */
public class ColorChangeLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Used directly as pixels for each swatch's width and height unless the attribute supplies a
     * dimension.
     */
    private static final int DEFAULT_ITEM_SIZE = 50;
    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_SELECTED_INDEX = 0;
    private static final String TAG = ColorChangeLayout.class.getSimpleName();
    private int itemSize;
    private int offsetBetween;

    /**
     * Index i in this array matches index i in imageViews and the Integer tag set on the i-th
     * swatch.
     */
    private int[] colors;
    private Drawable selectedDrawable;
    private List<ImageView> imageViews;

    private int backgroundResourceId;
    private int selectedResourceId;
    /**
     * Index into colors of the swatch that carries the overlay; the value read from XML is not
     * range checked here.
     */
    private int selectedIndex;

    private IColorChangeLayoutListener colorChangeListener;

    public interface IColorChangeLayoutListener {
        void onColorSelected(@ColorInt int newColor);
    }

    public ColorChangeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ColorChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public ColorChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ColorChangeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        itemSize = DEFAULT_ITEM_SIZE;
        offsetBetween = DEFAULT_OFFSET;
        backgroundResourceId = R.drawable.folder_circle_view;
        selectedResourceId = R.drawable.folder_circle_view_selected;
        selectedIndex = DEFAULT_SELECTED_INDEX;
        // Defaults must be set first, because every typed-array read below falls back to the
        // current field value.
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AttrColorChangeLayout, 0, 0);

            try {
                // Attributes are read by position within the AttrColorChangeLayout styleable, so
                // the order of that styleable's entries decides which value lands in which field.
                itemSize = typedArray.getDimensionPixelSize(0, itemSize);
                offsetBetween = typedArray.getDimensionPixelSize(1, offsetBetween);
                backgroundResourceId = typedArray.getResourceId(3, backgroundResourceId);
                selectedResourceId = typedArray.getResourceId(2, selectedResourceId);
                selectedIndex = typedArray.getInteger(5, selectedIndex);
                // Falls back to the color_select_default array when the attribute is absent; a
                // resolved id of zero leaves colors unassigned.
                int id = typedArray.getResourceId(4, R.array.color_select_default);
                if (id != 0) {
                    colors = getResources().getIntArray(id);
                }
            } finally {
                // Recycled in finally so the typed array is handed back even if one of the reads
                // throws.
                typedArray.recycle();
            }

            initView();
        }
    }

    private void initView() {
        // An empty palette produces no swatches and leaves imageViews unassigned.
        if (colors.length == 0) {
            return;
        }
        imageViews = new ArrayList<>(colors.length);
        // One overlay drawable instance is shared; updateView moves it so that only one swatch
        // shows it at a time.
        selectedDrawable = getContext().getDrawable(selectedResourceId);
        for (int index = 0; index < colors.length; index++) {
            ImageView imageView = createView(index);
            // SRC_ATOP tints only the pixels the background already draws, so the background
            // shape's transparent areas stay transparent.
            imageView.getBackground().setColorFilter(colors[index], PorterDuff.Mode.SRC_ATOP);
            imageViews.add(imageView);
            addView(imageView, createLayoutParams(index));
        }
    }

    private ImageView createView(int index) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackground(getContext().getDrawable(backgroundResourceId));
        if (selectedIndex == index) {
            imageView.setImageDrawable(selectedDrawable);
        }
        imageView.setOnClickListener(this);
        // The index is kept as the tag so onClick can map the clicked view back to its color.
        imageView.setTag(index);
        return imageView;
    }

    private LayoutParams createLayoutParams(int index) {
        LayoutParams lp = new LayoutParams(itemSize, itemSize);
        // The gap goes only between swatches: with an offset of 8 and three swatches, the left
        // margins are 0, 8 and 8.
        if (index != 0) {
            lp.leftMargin = offsetBetween;
        }
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    @Override
    public void onClick(View v) {
        int newIndex = (int) v.getTag();
        setSelectedIndex(newIndex);
    }

    private void updateView(int newIndex) {
        imageViews.get(selectedIndex).setImageDrawable(null);
        // Called before selectedIndex is updated, so the previous line still clears the old
        // swatch.
        imageViews.get(newIndex).setImageDrawable(selectedDrawable);
    }

    public void setSelectedIndex(int newIndex) {
        // A repeat of the current index or one outside colors is ignored, so the listener fires
        // only on a real change; with four colors, index 4 does nothing.
        if (newIndex != selectedIndex &&
                newIndex >= 0 && newIndex < colors.length) {
            updateView(newIndex);
            selectedIndex = newIndex;
            if (colorChangeListener != null) {
                colorChangeListener.onColorSelected(getSelectedColor());
            }
        }
    }

    public void setSelectedColor(@ColorInt int color) {
        for (int i = 0; i < colors.length; i++) {
            // Matches exact ARGB values; with no match the selection stays, and with duplicates
            // each match is selected in turn, so the last one wins.
            if (color == colors[i]) {
                setSelectedIndex(i);
            }

        }
    }

    @ColorInt
    public int getSelectedColor() {
        return colors[selectedIndex];
    }

    /**
     * Drops the swatch list, palette and overlay; the child views stay attached to the layout.
     */
    public void clear() {
        imageViews.clear();
        colors = null;
        selectedDrawable = null;
    }

    public void setOnColorChangeListener(IColorChangeLayoutListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

}
