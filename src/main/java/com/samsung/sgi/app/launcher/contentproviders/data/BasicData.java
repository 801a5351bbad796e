/*
 * Supplies the fields every launcher row shares: id, component, title, screen and cell position.
 * Subclasses read these from a cursor through a name-to-index map. Each subclass's
 * populatedColumnIndex fills that map from its own projection using the static helper.
 * getContentValues writes the same columns back, with the component as a flattened string.
 * Equality and hashing follow two regimes: a row with a component is identified by id plus
 * component, and a row without one by title, screen and cell.
 */
package com.samsung.sgi.app.launcher.contentproviders.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;

import java.util.Map;

abstract class BasicData {
    private static final String IDS_SPACE = " ";
    private static final String IDS_NULL = "null";

    private int mId;
    private ComponentName mComponentName;
    private String title;
    /**
     * -1 until set; the model-item constructor leaves screen at -1.
     */
    private int screen = -1;
    private int cellX = -1;
    private int cellY = -1;

    BasicData() {
    }

    BasicData(@NonNull final Cursor cursor, @NonNull final Map<String, Integer> aColumnIndexes) {
        setId(cursor.getInt(aColumnIndexes.get("_id")));
        final String cn = cursor.getString(aColumnIndexes.get("componentName"));
        // The column holds flattenToShortString text from getContentValues; unflattenFromString
        // returns null for text it cannot parse.
        setComponentName(cn == null ? null : ComponentName.unflattenFromString(cn));
        setTitle(cursor.getString(aColumnIndexes.get("name")));
        setCellX(cursor.getInt(aColumnIndexes.get("cell_x")));
        setCellY(cursor.getInt(aColumnIndexes.get("cell_y")));
        setScreen(cursor.getInt(aColumnIndexes.get("screen")));
    }

    /**
     * Sets no screen; the position comes from the layout params column and row.
     */
    BasicData(@NonNull final AppModelItem item) {
        setId(item.getId());
        setComponentName(item.getComponentName());
        setTitle(item.getText());
        setCellX(item.getLayoutParams().getColumn());
        setCellY(item.getLayoutParams().getRow());
    }

    static void populatedColumnIndex(@NonNull final String[] projection,
                                     @NonNull final Cursor aCursor,
                                     @NonNull final Map<String, Integer> aColumnIndexes) {
        // Each put overwrites any earlier index for that name; a column missing from the cursor is
        // stored as -1 by getColumnIndex.
        for (final String aProjection : projection) {
            aColumnIndexes.put(aProjection, aCursor.getColumnIndex(aProjection));
        }
    }

    public abstract void populatedColumnIndex(@NonNull final Cursor aCursor, @NonNull final Map<String, Integer> aColumnIndexes);

    @NonNull
    public ContentValues getContentValues() {
        // _id is not put, only the shared descriptive and position columns.
        final ContentValues newValues = new ContentValues();

        newValues.put("componentName", getComponentName() == null ? null : getComponentName().flattenToShortString());
        newValues.put("name", getTitle());
        newValues.put("cell_x", getCellX());
        newValues.put("cell_y", getCellY());
        newValues.put("screen", getScreen());

        return newValues;
    }

    public int getId() {
        return this.mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.mComponentName = componentName;
    }

    @Override
    public String toString() {
        // The prefix is Object.toString, which uses the overridden hashCode, so a row with a
        // component and id 26 prints as ClassName@1a.
        final StringBuilder stringBuilder = new StringBuilder(super.toString())
                .append(IDS_SPACE).append((null == title ? IDS_NULL : title))
                .append(IDS_SPACE).append(mId).append(" screen ").append(screen)
                .append(" x ").append(cellX)
                .append(" y ").append(cellY)
                .append(IDS_SPACE).append(null == mComponentName ? IDS_NULL : mComponentName.toString());
        return stringBuilder.toString();
    }

    public int getCellY() {
        return cellY;
    }

    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getCellX() {
        return cellX;
    }

    public void setCellX(int cell) {
        this.cellX = cell;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(final Object obj) {
        if (null != obj && obj instanceof BasicData) {
            final BasicData basicItem = (BasicData) obj;

            // Same id with a known component: the component decides; otherwise compare title and position
            if (mId == basicItem.mId && null != mComponentName) {
                return mComponentName.equals(basicItem.mComponentName);
            }

            // Both sides must lack a component, and a null title matches only a null
            // title.
            return null == mComponentName && null == basicItem.mComponentName
                    && (null == title ? null == basicItem.title : title.equals(basicItem.title)) && screen == basicItem.screen
                    && cellY == basicItem.cellY && cellX == basicItem.cellX;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Without a component, the hash comes from the same title and position that equals
        // compares; a null title on screen 0 at cell 1,2 gives 0, 0, 1, then 33.
        if (null == mComponentName) {
            int result = null == title ? 0 : title.hashCode();
            result = 31 * result + screen;
            result = 31 * result + cellX;
            return 31 * result + cellY;
        }
        // With a component, equal objects share an id, so the id alone is a consistent hash.
        return mId;
    }
}
