/*
 * Plain data for one popup row: its index, texts, icon, checked and enabled flags, and a Type that
 * picks the row layout. Nothing is validated and every field can be changed through its setter.
 */
package com.samsung.android.dialog.performance.popup;

public class PerformancePopupModelItem {

    /**
     * The adapter uses ordinal() as the RecyclerView view type and maps it back with values(), so
     * reordering these constants changes which layout a number selects; TUNER_BUTTON has no case
     * in the adapter's holder creation.
     */
    public enum Type {
        MUTE_HEADER,
        MUTE_BUTTON,
        MUTE_TEXT,
        TUNER,
        TUNER_BUTTON;
    }

    private int mIndex;
    private String mTitle;
    private String mDescription;
    private int mIconResource;
    private boolean mChecked;
    private Type mType;
    /**
     * Starts false, so a MUTE_TEXT item renders disabled until setEnable(true) is called.
     */
    private boolean mEnable;

    public PerformancePopupModelItem(int index, String title, Type type) {
        // The description defaults to the empty string, which text rows treat as a hidden
        // description line.
        this(index, title, "", type);
    }

    public PerformancePopupModelItem(int index, String title, String description, Type type) {
        mIndex = index;
        mTitle = title;
        mDescription = description;
        mType = type;
    }

    public PerformancePopupModelItem(int index, String title, String description) {
        mIndex = index;
        mTitle = title;
        mDescription = description;
        mType = Type.TUNER;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public void setIconResource(int icon) {
        mIconResource = icon;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }
}
