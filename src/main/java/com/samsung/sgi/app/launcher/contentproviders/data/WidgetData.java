/*
 * Holds one widget or shortcut row and converts it both ways: the Cursor constructor reads a
 * stored row by column name, and createContentValues writes the same columns back, except the id,
 * which is only read. The widget type is stored as its EWidgetType ordinal in the "shortcut"
 * column, and the component is stored as a short flattened string. equals and hashCode cover the
 * same fields, plus whatever the base class compares.
 */
package com.samsung.sgi.app.launcher.contentproviders.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;

import java.util.Map;

public class WidgetData extends BasicData {
  private String mTitle;
  private EWidgetType mType;
  private int mSpanX;
  private int mSpanY;
  private int mScreen;
  private String mThemeName;

  public WidgetData() {

  }

  public WidgetData(@NonNull Cursor cursor) {
    setId(cursor.getInt(cursor.getColumnIndex("_id")));
    setTitle(cursor.getString(cursor.getColumnIndex("title")));
    // The column holds an EWidgetType ordinal, so the enum order must match the stored data; a
    // value outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException on the next
    // line.
    int isShotcut = cursor.getInt(cursor.getColumnIndex("shortcut"));
    setType(EWidgetType.values()[isShotcut]);
    setSpanX(cursor.getInt(cursor.getColumnIndex("spanX")));
    setSpanY(cursor.getInt(cursor.getColumnIndex("spanY")));
    // A null column stays a null component; otherwise the short form written by
    // createContentValues, such as "com.a/.Main", unflattens back to "com.a/com.a.Main".
    String cn = cursor.getString(cursor.getColumnIndex("componentName"));
    setComponentName(cn == null ? null : ComponentName.unflattenFromString(cn));
    setScreen(cursor.getInt(cursor.getColumnIndex("screen")));
    setThemeName(cursor.getString(cursor.getColumnIndex("themeName")));
  }

  /**
   * The type must be set before calling, because its ordinal is read without a null check; the id
   * is not written, so the database assigns or keeps it.
   */
  @NonNull
  public ContentValues createContentValues() {
    ContentValues newValues = new ContentValues();
    newValues.put("title", getTitle());
    newValues.put("shortcut", getType().ordinal());
    newValues.put("spanX", getSpanX());
    newValues.put("spanY", getSpanY());
    newValues.put("componentName",
        getComponentName() == null ? null : getComponentName().flattenToShortString());
    newValues.put("screen", getScreen());
    newValues.put("themeName", getThemeName());

    return newValues;
  }

  @Override
  public String getTitle() {
    return mTitle;
  }

  @Override
  public void setTitle(String title) {
    mTitle = title;
  }

  public EWidgetType getType() {
    return mType;
  }

  public void setType(EWidgetType type) {
    mType = type;
  }

  public int getSpanX() {
    return mSpanX;
  }

  public void setSpanX(int spanX) {
    this.mSpanX = spanX;
  }

  public int getSpanY() {
    return mSpanY;
  }

  public void setSpanY(int spanY) {
    this.mSpanY = spanY;
  }

  @Override
  public int getScreen() {
    return mScreen;
  }

  @Override
  public void setScreen(int screen) {
    this.mScreen = screen;
  }

  public String getThemeName() {
    return mThemeName;
  }

  public void setThemeName(String themeName) {
    mThemeName = themeName;
  }

  /**
   * Any subclass instance passes the instanceof check; the primitives and the enum are compared by
   * value or identity, and the two strings are compared null-safely.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof WidgetData))
      return false;

    WidgetData other = (WidgetData) o;
    return (super.equals(o) &&
        mSpanX == other.mSpanX &&
        mSpanY == other.mSpanY &&
        mScreen == other.mScreen &&
        mType ==  other.mType &&
        ((mTitle == null) ? other.mTitle == null : mTitle.equals(other.mTitle)) &&
        ((mThemeName == null) ? other.mThemeName == null : mThemeName.equals(other.mThemeName)));
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;

    result = prime * result + super.hashCode();
    result = prime * result + mSpanX;
    result = prime * result + mSpanY;
    result = prime * result + mScreen;
    // A null type adds values().length + 1, which no ordinal reaches, so it hashes apart from
    // every real type; with three types it would add 4.
    result = prime * result + (mType == null ? EWidgetType.values().length + 1 : mType.ordinal());
    result = prime * result + (mTitle == null ? 0 : mTitle.hashCode());
    result = prime * result + (mThemeName != null ? mThemeName.hashCode() : 0);

    return result;
  }

  /**
   * Delegates to the base overload with the widget table projection, so the index map is filled
   * for exactly those column names.
   */
  @Override
  public void populatedColumnIndex(@NonNull Cursor aCursor, @NonNull Map<String, Integer> aColumnIndexes) {
    populatedColumnIndex(LauncherValues.Widgets.PROJECTION, aCursor, aColumnIndexes);
  }

}
