/*
 * Extends a widget item with what a widget picker row shows: a title, a preview bitmap, span
 * sizes, a marked flag with a selected size, and a visibility flag. The span, title and visibility
 * setters call notifyPropertyChanged so bound views refresh. Only the two spans, the marked flag
 * and the bitmap go through a Parcel. writeToParcel emits them in that order and the Parcel
 * constructor reads them back in the same order. update refreshes the layout span, component,
 * title and type from a WidgetData record.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.samsung.sgi.app.launcher.contentproviders.data.WidgetData;

public class WidgetPreviewModelItem extends WidgetModelItem implements Parcelable {

    private CharSequence mTitle;
    private boolean mMarked;
    private Bitmap mPreviewBitmap;
    /**
     * Allocated once and changed in place by setSelection and setIsMarked, so a Point obtained
     * from getSelectedSize reflects later changes.
     */
    private Point mSelectedSize = new Point();
    private boolean mVisible = true;
    private int spanX;
    private int spanY;

    public WidgetPreviewModelItem() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The title, visibility and
     * all inherited fields start at their constructor defaults.
     */
    protected WidgetPreviewModelItem(Parcel in) {
        spanX = in.readInt();
        spanY = in.readInt();
        mMarked = in.readByte() != 0;
        mPreviewBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<WidgetPreviewModelItem> CREATOR = new Creator<WidgetPreviewModelItem>() {
        @Override
        public WidgetPreviewModelItem createFromParcel(Parcel in) {
            return new WidgetPreviewModelItem(in);
        }

        @Override
        public WidgetPreviewModelItem[] newArray(int size) {
            return new WidgetPreviewModelItem[size];
        }
    };

    @Bindable
    public int getSpanX() {
        return spanX;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
        // Notifies only after the field is stored, so an observer reading getSpanX sees the new
        // value.
        notifyPropertyChanged(37);
    }

    @Bindable
    public int getSpanY() {
        return spanY;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
        notifyPropertyChanged(38);
    }

    public void setSelection(int aX, int aY) {
        mSelectedSize.set(aX, aY);
    }

    public Point getSelectedSize() {
        return mSelectedSize;
    }

    /**
     * Unmarking resets the selected size to (0, 0); marking keeps whatever size was set before.
     */
    public void setIsMarked(boolean aMarked) {
        if (!aMarked) {
            mSelectedSize.set(0, 0);
        }
        mMarked = aMarked;
    }

    public boolean isMarked() {
        return mMarked;
    }

    public Bitmap getPreviewBitmap() {
        return mPreviewBitmap;
    }

    public void setPreviewBitmap(Bitmap aPreviewBitmap) {
        mPreviewBitmap = aPreviewBitmap;
    }

    @Override
    public void setText(String aText) {
        super.setText(aText);

        // Null text gives an empty title rather than null, so getTitle is non-null after any
        // setText call.
        setTitle((aText != null) ? new SpannableString(aText) : "");
    }

    @Bindable
    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence mTitle) {
        this.mTitle = mTitle;
        notifyPropertyChanged(41);
    }

    @Bindable
    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean aValue) {
        mVisible = aValue;

        notifyPropertyChanged(48);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(spanX);
        dest.writeInt(spanY);
        dest.writeByte((byte) (mMarked ? 1 : 0));
        dest.writeParcelable(mPreviewBitmap, flags);
    }

    /**
     * The span goes into the layout params, not into spanX and spanY, so no span change
     * notification fires here.
     */
    public void update(WidgetData updatedWidgetData) {
        getLayoutParams().setSpan(updatedWidgetData.getSpanX(), updatedWidgetData.getSpanY());
        setComponentName(updatedWidgetData.getComponentName());
        setTitle(updatedWidgetData.getTitle());
        setWidgetType(updatedWidgetData.getType());
    }
}
