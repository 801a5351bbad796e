/*
 * Represents one game on the launcher and exposes data-binding properties for favorite, pin, cover
 * path, cover layout and the icon and title options. Most boolean states are bits packed into one
 * int, `mState`, which is read and written through `EGameStateFlags.isFlag`/`setFlag`. Because
 * every flag shares that int, `setState` replaces all of them at once. Media entries are kept in
 * lists per media type. The constructor creates lists only for YouTube and bookmarks. Collapsing a
 * cabinet row both logs an analytics event through `GameBox` and flips the matching state bit.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import android.databinding.Bindable;

import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.datamanager.EGameStateFlags;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameModelItem extends AppModelItem implements INoCoverExistListener{
    private static final String TAG = GameModelItem.class.getSimpleName();
    /**
     * Only YOUTUBE and BOOKMARK get lists, in `initMediaDataStorage`, so `get` returns null for
     * any other media type.
     */
    private HashMap<LauncherValues.GameMediaType, List<AppGameMediaData>> mediaData = new HashMap<>();
    private String uriImage;
    private boolean mIsFavorite;
    /**
     * Bit set shared by collapse, cover, hidden, indicator and manual-expand flags; `setState`
     * overwrites every one of them together.
     */
    private int mState;
    private AppGameDataType appGameDataType;
    private boolean mIsPin;
    /**
     * Written only through the `noGoodCoverExist` callback; false until that callback runs.
     */
    private boolean isNoGoodCoverExist;

    public boolean isNoGoodCoverExist() {
        return isNoGoodCoverExist;
    }

    public GameModelItem() {
        initMediaDataStorage();
        setAppGameDataType(AppGameDataType.GAME);
    }

    private void initMediaDataStorage() {
        //init storage for Games
        mediaData.put(LauncherValues.GameMediaType.YOUTUBE, new ArrayList<AppGameMediaData>());
        mediaData.put(LauncherValues.GameMediaType.BOOKMARK, new ArrayList<AppGameMediaData>());
    }

    public void setIsFavorite(boolean aIsFavorite) {
        this.mIsFavorite = aIsFavorite;
        notifyPropertyChanged(18);
    }

    @Bindable
    public boolean isIsFavorite() {
        return mIsFavorite;
    }

    public void setIsPin(boolean aIsPin) {
        this.mIsPin = aIsPin;
        notifyPropertyChanged(31);
    }

    @Bindable
    public boolean isPin() {
        return mIsPin;
    }

    public void setCoverPath(String aUriImage) {
        this.uriImage = aUriImage;
        notifyPropertyChanged(8);
    }

    @Bindable
    public String getCoverPath() {
        return uriImage;
    }

    public List<AppGameMediaData> getYoutube() {
        return mediaData.get(LauncherValues.GameMediaType.YOUTUBE);
    }

    public List<AppGameMediaData> getBookmark() {
        return mediaData.get(LauncherValues.GameMediaType.BOOKMARK);
    }


    @Override
    public EModelItemType getType() {
        return EModelItemType.GameItem;
    }

    /**
     * Appends to the list already stored for the entry's type; the map holds lists for YOUTUBE and
     * BOOKMARK only.
     */
    public void addAppMediaData(AppGameMediaData appGameMediaData) {
        if (appGameMediaData.getType() == LauncherValues.GameMediaType.NOTIFICATION) {
            Utils.Ooops("don't use for notifications");
        }
        mediaData.get(appGameMediaData.getType()).add(appGameMediaData);
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that add to it change this
     * item's media.
     */
    public List<AppGameMediaData> getMediaData(LauncherValues.GameMediaType gameMediaType) {
        if (gameMediaType == LauncherValues.GameMediaType.NOTIFICATION) {
            Utils.Ooops("don't use for notifications");
        }
        return mediaData.get(gameMediaType);
    }

    public void setAppGameDataType(AppGameDataType type){
        this.appGameDataType = type;
    }

    public AppGameDataType getAppGameDataType(){
        return appGameDataType;
    }

    public void setState(int state){
        mState = state;
    }

    public int getState(){
        return mState;
    }

    /**
     * Logging happens before the state change. TUNING logs the tuner's current mode name joined
     * with the flag, such as "NAME true". The other types log their mapped action with the flag. A
     * type with no flag mapping goes to `Shall.fail` and leaves `mState` unchanged.
     */
    public void setCollapse(BaseCabinetRowModel.ItemType type, boolean shallSet){
        if (type == BaseCabinetRowModel.ItemType.TUNING){
            GameBox.getInstance().sendLog(Category.CABINET, Action.COLLAPSE_TUNING,
                    GameBox.getInstance().getGameTuner().getMode().name()+ " "+shallSet);
        } else{
            GameBox.getInstance().sendLog(Category.CABINET, getAnalyticsAction(type), shallSet);
        }
        EGameStateFlags mFlag = getTypedFlag(type);
        if (mFlag == null){
            Shall.fail();
        } else {
            mState = mFlag.setFlag(mState, shallSet);
        }
    }

    /**
     * Covers the same four row types as `getTypedFlag`; any other type yields null.
     */
    private Action getAnalyticsAction(BaseCabinetRowModel.ItemType type) {
        Action action = null;
        switch (type){
            case BACKGROUND:  action = Action.COLLAPSE_BACKGROUND;break;
            case TUNING:      action = Action.COLLAPSE_TUNING;    break;
            case BOOKMARKS:   action = Action.COLLAPSE_BOOKMARK;  break;
            case YOUTUBE:     action = Action.COLLAPSE_YOUTUBE;   break;
        }
        return action;
    }

    /**
     * Maps the four cabinet row types to their collapse bits and returns null otherwise; both
     * callers check for null and call `Shall.fail`.
     */
    private EGameStateFlags getTypedFlag(BaseCabinetRowModel.ItemType type) {
        EGameStateFlags mFlag = null;
        switch (type){
            case BACKGROUND:  mFlag = EGameStateFlags.BACKGROUND; break;
            case TUNING:      mFlag = EGameStateFlags.TUNER;      break;
            case BOOKMARKS:   mFlag = EGameStateFlags.BOOKMARK;   break;
            case YOUTUBE:     mFlag = EGameStateFlags.YOUTUBE;    break;
        }
        return mFlag;
    }

    /**
     * A row type without a flag reports not collapsed after `Shall.fail`.
     */
    public boolean isCollapsed(BaseCabinetRowModel.ItemType type) {
        EGameStateFlags mFlag = getTypedFlag(type);
        boolean result;
        if (mFlag == null){
            Shall.fail();
            result = false;
        } else{
            result = mFlag.isFlag(mState);
        }
        return result;
    }

    public boolean isCoverUpdated(){
        return EGameStateFlags.COVER_UPDATED.isFlag(mState);
    }

    public void setCoverUpdated(boolean set){
        mState = EGameStateFlags.COVER_UPDATED.setFlag(mState, set);
    }

    public boolean isIconUpdated(){
        return EGameStateFlags.ICON_UPDATED.isFlag(mState);
    }

    public void setIconUpdated(boolean set){
        mState = EGameStateFlags.ICON_UPDATED.setFlag(mState, set);
    }

    @Override
    public void setHidden(boolean hidden){
        super.setHidden(hidden);
        if (hidden){
            mState = EGameStateFlags.GAME_WAS_HIDEN.setFlag(mState, true);
        }
    }

    public boolean wasGameHidden(){
        return EGameStateFlags.GAME_WAS_HIDEN.isFlag(mState);
    }

    public void resetGameHiden(){
        mState = EGameStateFlags.GAME_WAS_HIDEN.setFlag(mState, false);
    }

    @Bindable
    public boolean isUseIconIndicator(){
        return EGameStateFlags.USE_ICON_INDICATOR.isFlag(mState);
    }

    public void setUseIconIndicator(boolean set){
        mState = EGameStateFlags.USE_ICON_INDICATOR.setFlag(mState, set);
        notifyPropertyChanged(45);
    }

    @Bindable
    public boolean isUseTitleInscription(){
        return EGameStateFlags.USE_TITLE_INSCRIPTION.isFlag(mState);
    }

    public void setUseTitleInscription(boolean set){
        mState = EGameStateFlags.USE_TITLE_INSCRIPTION.setFlag(mState, set);
        notifyPropertyChanged(46);
    }

    @Override
    public void noGoodCoverExist(boolean isNoGoodCoverExist) {
        this.isNoGoodCoverExist = isNoGoodCoverExist;
    }

    public boolean isUserManualExpandAction(){
        return EGameStateFlags.CABINET_TUNER_EXPAND_MANUAL.isFlag(mState);
    }

    /**
     * The bit is only ever set here; apart from `setState`, nothing in this class clears it.
     */
    public void applyCabinetTunerManualAction(){
        mState = EGameStateFlags.CABINET_TUNER_EXPAND_MANUAL.setFlag(mState, true);
    }

    /**
     * Two bits encode three states. Normal sets NORMAL_COVER_STATE and clears FIX_TO_WIDTH.
     * FixToHeight clears both. FixToWdth clears NORMAL_COVER_STATE and sets FIX_TO_WIDTH.
     */
    public void setCoverState(ECoverState aCoverState) {
        switch (aCoverState){
            case Normal: mState = EGameStateFlags.NORMAL_COVER_STATE.setFlag(mState, true); mState = EGameStateFlags.FIX_TO_WIDTH.setFlag(mState, false); break;
            case FixToHeight: mState = EGameStateFlags.NORMAL_COVER_STATE.setFlag(mState, false); mState = EGameStateFlags.FIX_TO_WIDTH.setFlag(mState, false); break;
            case FixToWdth: mState = EGameStateFlags.NORMAL_COVER_STATE.setFlag(mState, false); mState = EGameStateFlags.FIX_TO_WIDTH.setFlag(mState, true); break;
        }
        notifyPropertyChanged(9);
    }

    @Bindable
    public ECoverState getCoverState(){
        // NORMAL_COVER_STATE is tested first, so it wins if both bits are set, for example after a
        // raw `setState`. Two clear bits read back as FixToHeight.
        return EGameStateFlags.NORMAL_COVER_STATE.isFlag(mState) ? ECoverState.Normal : EGameStateFlags.FIX_TO_WIDTH.isFlag(mState) ? ECoverState.FixToWdth : ECoverState.FixToHeight;
    }

    @Override
    public void setText(String aText){
        // Flattens multi-line titles to one line, for example "Top\nGame" becomes "Top Game"; a
        // null text throws NullPointerException here.
        super.setText(aText.replace('\n', ' '));
    }

    /**
     * Matches spans of 1 or 2 in each direction; any other span, such as 3 by 1, returns null.
     */
    public ECoverSize getCoverSize(){
        return (getLayoutParams().getSpanX() == 1 && getLayoutParams().getSpanY() == 1) ? ECoverSize.COVER_1x1 :
                (getLayoutParams().getSpanX() == 1 && getLayoutParams().getSpanY() == 2) ?  ECoverSize.COVER_1x2 :
                        (getLayoutParams().getSpanX() == 2 && getLayoutParams().getSpanY() == 1) ?  ECoverSize.COVER_2x1 :
                                (getLayoutParams().getSpanX() == 2 && getLayoutParams().getSpanY() == 2) ?  ECoverSize.COVER_2x2 : null;
    }

    public enum ECoverState {
        Normal, FixToWdth, FixToHeight
    }

    public enum ECoverSize {
        COVER_1x1, COVER_1x2, COVER_2x1, COVER_2x2
    }
}
