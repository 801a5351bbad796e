/*
 * Scales the title's text size down for longer titles, always from the size the view had when it
 * was built, so repeated calls do not compound.
 */
package com.samsung.android.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Folder title box. Titles longer than FIT_CHARACTERS get a smaller text size, so up to 30
 * characters fit the box.
 */
public class FolderEditText extends EditText {
    private static final int FIT_CHARACTERS = 15;
    private static final float MIN_SCALE = 0.5f;
    private final float mDefaultTextSize;

    public FolderEditText(Context context) {
        this(context, null);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultTextSize = getTextSize();
    }

    public void checkTextHeight(int textLength) {
        // Length 15 or less gives 1; length 20 gives 15/20 = 0.75; length 40 gives 0.375, raised
        // to the 0.5 floor.
        float scale = textLength <= FIT_CHARACTERS ? 1f : Math.max(MIN_SCALE, (float) FIT_CHARACTERS / textLength);
        // Pixels, because getTextSize() returned pixels; an SP unit would scale the size a second
        // time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize * scale);
    }
}
