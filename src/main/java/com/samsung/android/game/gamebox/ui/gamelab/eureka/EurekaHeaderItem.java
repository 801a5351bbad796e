/*
 * Serializable value holding what one header card shows, with an int type choosing between
 * default, theme, installed-game and store-game layouts. Each constructor fills a different subset
 * of fields from its source model and sets the type; untouched fields keep their initial values,
 * mostly "" with mIcon null, so readers check for both null and empty. Setters let the adapter and
 * fragment add the image URL, publisher and genre after construction.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.net.Uri;

import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaTheme;

import java.io.Serializable;

public class EurekaHeaderItem implements Serializable {

    /**
     * Of these four constants, the fragment compares only against EUREKA_HEADER_DEFAULT; every
     * other value gets the pattern layout.
     */
    public static final int EUREKA_HEADER_DEFAULT = 1;
    public static final int EUREKA_HEADER_THEME = 2;
    public static final int EUREKA_HEADER_INSTALLED = 3;
    public static final int EUREKA_HEADER_GAME = 4;

    private String mImageUrl = "";
    private String mTitle = "";
    private String mPackageName = "";
    /**
     * A null mIcon means no local icon, and the fragment then loads mIconUrl instead.
     */
    private String mIcon = null;
    private String mIconUrl = "";
    private String mDetail = "";
    private String mPublisher = "";
    private String mGenre = "";
    private String mPartner = "";

    /**
     * 0 matches no type constant; only the int constructor sets a type other than the three fixed
     * ones.
     */
    private int mType = 0;

    public EurekaHeaderItem(int type) {
        mType = type;
    }

    /**
     * Installed game: takes the first recommended image if any and keeps the icon URI as a string;
     * mIconUrl stays "".
     */
    public EurekaHeaderItem(GameInfo item) {
        if (item.getRecommendedImageList() != null && item.getRecommendedImageList().size() > 0) {
            mImageUrl = item.getRecommendedImageList().get(0).getUrl();
        }

        mTitle = item.getGameName();
        mPackageName = item.getPackageName();

        if (item.getGameIcon() != null) {
            this.mIcon = item.getGameIcon().toString();
        }

        mPublisher = item.getPublisher();

        mType = EUREKA_HEADER_INSTALLED;
    }

    /**
     * Store game: mImageUrl stays "", so the fragment fetches a recommended image through
     * requestPackImage before drawing.
     */
    public EurekaHeaderItem(EurekaGameItem item) {

        mTitle = item.getName();
        mPackageName = item.getPackageName();
        mIconUrl = item.getIconImageUrl();
        mPublisher = item.getPublisher();

        mType = EUREKA_HEADER_GAME;
    }

    public EurekaHeaderItem(EurekaTheme item) {
        mImageUrl = item.getThemeImage();
        mTitle = item.getThemeName();
        // The theme name doubles as the package name, which the adapter uses as the identity key
        // for de-duplication and page ids.
        mPackageName = item.getThemeName();

        mType = EUREKA_HEADER_THEME;

        mPartner = item.getPartnerYN();

        mDetail = item.getDescription();
    }

    public int getType() {
        return mType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getIcon() {
        return this.mIcon;
    }

    /**
     * Android's Uri is Parcelable but not Serializable, so the icon is stored as its string form
     * to keep this class serializable.
     */
    public void setIcon(Uri icon) {
        this.mIcon = icon.toString();
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public String getPublisher() {
        return mPublisher;
    }

    public void setPublisher(String mPublisher) {
        this.mPublisher = mPublisher;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    public String getPartner() {
        return mPartner;
    }

    public void setPartner(String mPartner) {
        this.mPartner = mPartner;
    }
}
