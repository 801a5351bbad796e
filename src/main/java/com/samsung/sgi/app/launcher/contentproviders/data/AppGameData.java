/*
 * Maps one launcher game item between three forms: a database cursor row, an in-memory model item
 * and a ContentValues map for writing back. The cursor constructor reads each column through a
 * name-to-index map. populatedColumnIndex must fill that map first from the AppGame projection.
 * getContentValues writes the same column names back, so enum fields travel as ordinals and the
 * intent travels as a URI string. The base fields (id, component, title, screen, cell) live in
 * BasicData, and equality and hashing extend the base rules with this class's layout and media
 * fields.
 */
package com.samsung.sgi.app.launcher.contentproviders.data;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.BitmapUtils;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Objects;

public class AppGameData extends BasicData {
    private static final String IDS_SPACE = " ";

    /**
     * -1 marks no app widget; it is the default widget id and the value getInvalidId returns.
     */
    private static final int ID_INVALID_APPID = -1;

    private static final String TAG = AppGameData.class.getSimpleName();
    private String urlImage;
    private String urlIcon;
    private long launcherTime = -1;
    private int mediaItemState;
    /**
     * Stays -1 until a constructor or setter assigns it; getAppGameDataType indexes the enum with
     * it, so calling that first throws ArrayIndexOutOfBoundsException.
     */
    private int mItemSubtype = -1;
    private int mContainerId = -1;
    /**
     * Spans default to one cell each, so an item built with the no-arg constructor occupies 1x1.
     */
    private int mSpanX = 1;
    private int mSpanY = 1;
    private int mAppWidgetId = ID_INVALID_APPID;
    private Intent mIntent;
    private int mColor;
    private int badgeCount;
    private EModelItemType mType = EModelItemType.GameItem;
    private boolean isHidden;
    /**
     * Only the icon_bmp blob sets this; the model constructor leaves it null, and getContentValues
     * then omits icon_bmp.
     */
    private Bitmap iconBitmap;

    /**
     * Each get on the map unboxes an Integer, so the map must already hold every column name used
     * here or the call throws NullPointerException; the cursor must be positioned on the row to
     * read.
     */
    public AppGameData(@NonNull Cursor aCursor, @NonNull Map<String, Integer> aColumnIndexes) {
        super(aCursor, aColumnIndexes);

        // itemType holds an enum ordinal, as written by getContentValues; reordering
        // EModelItemType changes what stored rows mean, and an out-of-range value throws.
        setType(EModelItemType.values()[aCursor.getInt(aColumnIndexes.get("itemType"))]);
        setItemSubtype(aCursor.getInt(aColumnIndexes.get("itemSubType")));
        setUrlImage(aCursor.getString(aColumnIndexes.get("url_image")));
        setUrlIcon(aCursor.getString(aColumnIndexes.get("url_icon")));
        setLaunchTime(aCursor.getLong(aColumnIndexes.get("launch_time")));
        setMediaItemState(aCursor.getInt(aColumnIndexes.get("media_item_state")));
        // Stored as an integer: any non-zero value reads as hidden, and getContentValues writes
        // back 1 or 0.
        setHidden(aCursor.getInt(aColumnIndexes.get("hidden")) != 0);
        setContainerId(aCursor.getInt(aColumnIndexes.get("container")));
        setSpanX(aCursor.getInt(aColumnIndexes.get("span_x")));
        setSpanY(aCursor.getInt(aColumnIndexes.get("span_y")));

        // A null column leaves mIntent at null; a string that does not parse is logged and also
        // yields null, so the rest of the row still loads.
        final String stringIntent = aCursor.getString(aColumnIndexes.get("intent"));
        if (null != stringIntent) {
            try {
                final Intent intent = Intent.parseUri(stringIntent, 0);

                setIntent(intent);
            } catch (URISyntaxException e) {
                Log.e(TAG, "exception", e);
                setIntent(null);
            }
        }
        setColor(aCursor.getInt(aColumnIndexes.get("color")));
        setAppWidgetId(aCursor.getInt(aColumnIndexes.get("appWidgetId")));
        setBadgeCount(aCursor.getInt(aColumnIndexes.get("badgecount")));

        // BitmapFactory returns null for bytes it cannot decode, so iconBitmap may still be null
        // after a non-null blob.
        byte[] icon = aCursor.getBlob(aColumnIndexes.get("icon_bmp"));

        if (icon != null) {
            ByteArrayInputStream is = new ByteArrayInputStream(icon);
            setIconBitmap(BitmapFactory.decodeStream(is));
        }
    }

    /**
     * Leaves every field at its declared default: type GameItem, spans 1, and launch time,
     * subtype, container and widget id all -1.
     */
    public AppGameData() {
    }

    /**
     * Copies only layout and game-model fields; intent, colour, badge count, widget id, icon and
     * screen keep their defaults.
     */
    public AppGameData(@NonNull GameModelItem modelItem) {
        super(modelItem);

        final LayoutParamsModel layoutParams = modelItem.getLayoutParams();
        setSpanX(layoutParams == null ? 1 : layoutParams.getSpanX());
        setSpanY(layoutParams == null ? 1 : layoutParams.getSpanY());

        setType(EModelItemType.GameItem);
        // The subtype is the AppGameDataType ordinal, which getAppGameDataType turns back into the
        // enum.
        setItemSubtype(modelItem.getAppGameDataType().ordinal());
        setLaunchTime(modelItem.getLaunchTime());
        setUrlImage(modelItem.getCoverPath());
        setUrlIcon(modelItem.getIconPath());
        setMediaItemState(modelItem.getState());
        setContainerId(modelItem.getContainerId());
        setHidden(modelItem.getHidden());
    }

    public static int getInvalidId() {
        return ID_INVALID_APPID;
    }

    @Override
    public void populatedColumnIndex(@NonNull final Cursor aCursor, @NonNull final Map<String, Integer> aColumnIndexes) {
        // Fills the map with the cursor index of each AppGame projection column; call it with the
        // map before passing that map to the cursor constructor, which does not fill it itself.
        populatedColumnIndex(LauncherValues.AppGame.PROJECTION, aCursor, aColumnIndexes);
    }

    @Override
    @NonNull
    public ContentValues getContentValues() {
        // Does not build on BasicData.getContentValues but puts the base columns itself; _id is
        // never put.
        final ContentValues cv = new ContentValues();

        cv.put("cell_x", getCellX());
        cv.put("cell_y", getCellY());
        cv.put("span_x", getSpanX());
        cv.put("span_y", getSpanY());
        cv.put("name", getTitle());
        // An absent component is put as an explicit null so the column is cleared, while icon_bmp
        // and intent below are left out entirely when null.
        cv.put("componentName", getComponentName() == null ? null : getComponentName().flattenToShortString());
        cv.put("screen", getScreen());
        cv.put("container", getContainerId());
        cv.put("hidden", getHidden() ? 1 : 0);
        cv.put("appWidgetId", getAppWidgetId());
        cv.put("color", getColor());
        cv.put("url_image", getUrlImage());
        cv.put("url_icon", getUrlIcon());
        cv.put("launch_time", getLaunchTime());
        cv.put("media_item_state", getMediaItemState());
        // Ordinal, matching how the cursor constructor decodes itemType.
        cv.put("itemType", getType().ordinal());
        cv.put("itemSubType", getItemSubtype());

        if (iconBitmap != null) {
            cv.put("icon_bmp", BitmapUtils.getBitmapBytes(iconBitmap));
        }
        final Intent intent = getIntent();
        if (null != intent)
            cv.put("intent", intent.toUri(Intent.URI_INTENT_SCHEME));

        cv.put("badgecount", getBadgeCount());

        return cv;
    }

    @Override
    public boolean equals(final Object obj) {
        // Builds on BasicData.equals, then compares layout, media and state fields; colour, launch
        // time, type and icon bitmap are not compared, and intents match by filterEquals, which
        // ignores extras.
        if (null != obj && obj instanceof AppGameData) {
            final AppGameData appGame = (AppGameData) obj;

            return super.equals(obj) && Objects.equals(urlImage, appGame.urlImage) && Objects.equals(urlIcon, appGame.urlIcon)
                    && mediaItemState == appGame.mediaItemState && mItemSubtype == appGame.mItemSubtype
                    && mSpanX == appGame.mSpanX && mSpanY == appGame.mSpanY && getCellX() == appGame.getCellX()
                    && getCellY() == appGame.getCellY() && mContainerId == appGame.mContainerId
                    && mAppWidgetId == appGame.mAppWidgetId
                    && (null == mIntent ? null == appGame.mIntent : mIntent.filterEquals(appGame.mIntent))
                    && badgeCount == appGame.badgeCount && isHidden == appGame.isHidden;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes a subset of the fields equals compares (hidden is left out), so equal items always
        // hash alike; a null url contributes 1 and a null intent 0.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (null == urlImage ? 1 : urlImage.hashCode());
        hashCode = 31 * hashCode + (null == urlIcon ? 1 : urlIcon.hashCode());
        hashCode = 31 * hashCode + mediaItemState;
        hashCode = 31 * hashCode + mItemSubtype;
        hashCode = 31 * hashCode + mSpanX;
        hashCode = 31 * hashCode + mSpanY;
        hashCode = 31 * hashCode + getCellX();
        hashCode = 31 * hashCode + getCellY();
        hashCode = 31 * hashCode + mAppWidgetId;
        hashCode = 31 * hashCode + mContainerId;
        hashCode = 31 * hashCode + ((mIntent == null) ? 0 : mIntent.filterHashCode());
        hashCode = 31 * hashCode + badgeCount;

        return hashCode;
    }

    @Override
    public String toString() {
        // Fields follow the BasicData text, separated by spaces, with the container id labelled
        // cid.
        final StringBuilder stringBuilder = new StringBuilder(super.toString())
                .append(IDS_SPACE).append(getType())
                .append(IDS_SPACE).append(getItemSubtype())
                .append(IDS_SPACE).append(getLaunchTime())
                .append(IDS_SPACE).append(getMediaItemState())
                .append(IDS_SPACE).append(getUrlImage())
                .append(IDS_SPACE).append(mSpanX)
                .append(IDS_SPACE).append(mSpanY)
                .append(IDS_SPACE).append(getCellX())
                .append(IDS_SPACE).append(getCellY())
                .append(IDS_SPACE).append(" cid ").append(mContainerId)
                .append(IDS_SPACE).append(mAppWidgetId)
                .append(IDS_SPACE).append(mIntent)
                .append(IDS_SPACE).append(badgeCount);

        return stringBuilder.toString();
    }

    @Nullable
    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(@Nullable String aUrlImage) {
        urlImage = aUrlImage;
    }

    public long getLaunchTime() {
        return launcherTime;
    }

    public void setLaunchTime(long aLaunchTime) {
        launcherTime = aLaunchTime;
    }

    @NonNull
    public AppGameDataType getAppGameDataType() {
        // Indexes the enum by the stored subtype; a subtype of -1 or past the last constant throws
        // ArrayIndexOutOfBoundsException.
        return AppGameDataType.values()[getItemSubtype()];
    }

    public void setAppGameDataType(@NonNull final AppGameDataType gameDataType) {
        setItemSubtype(gameDataType.ordinal());
    }

    @Nullable
    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(@Nullable String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public void setMediaItemState(int mediaItemState) {
        this.mediaItemState = mediaItemState;
    }

    public int getMediaItemState() {
        return mediaItemState;
    }

    public int getItemSubtype() {
        return mItemSubtype;
    }

    public void setItemSubtype(int aItemSubtype) {
        this.mItemSubtype = aItemSubtype;
    }

    public int getContainerId() {
        return mContainerId;
    }

    public void setContainerId(int aContainerId) {
        this.mContainerId = aContainerId;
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

    @Nullable
    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(@Nullable Intent aIntent) {
        this.mIntent = aIntent;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    public int getColor() {
        return mColor;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgecount) {
        this.badgeCount = badgecount;
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    public void setAppWidgetId(int mAppWidgetId) {
        this.mAppWidgetId = mAppWidgetId;
    }

    @Nullable
    public EModelItemType getType() {
        return mType;
    }

    public void setType(@NonNull final EModelItemType mType) {
        this.mType = mType;
    }

    public void setHidden(boolean aHidden) {
        this.isHidden = aHidden;
    }

    public boolean getHidden() {
        return this.isHidden;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }
}
