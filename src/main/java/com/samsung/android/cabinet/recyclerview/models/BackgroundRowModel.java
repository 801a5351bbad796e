/*
 * Plain row model for a background entry, holding an image URI string, a game title, icon and
 * inscription visibility flags and a cover size, all set through setters after construction.
 * Unlike the Bookmark and Youtube models, it takes both row type and item type from the caller. It
 * adds no parcel fields, so the writeToParcel it inherits from the base class writes only the
 * title and model id.
 */
package com.samsung.android.cabinet.recyclerview.models;

import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

public class BackgroundRowModel extends BaseCabinetRowModel {

    private String uriImage;
    private String gameTitle;
    private boolean isIconVisible;
    private boolean isInscriptionVisible;
    private GameModelItem.ECoverSize mCoverSize;

    public BackgroundRowModel(RowType rowType, ItemType type) {
        super(rowType, type);
    }

    public String getUriImage() {
        return uriImage;
    }

    public void setUriImage(String uriImage) {
        this.uriImage = uriImage;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public boolean isIconVisible() {
        return isIconVisible;
    }

    public void setIconVisible(boolean isIconVisible) {
        this.isIconVisible = isIconVisible;
    }

    public boolean isInscriptionVisible() {
        return isInscriptionVisible;
    }

    public void setInscriptionVisible(boolean isInscriptionVisible) {
        this.isInscriptionVisible = isInscriptionVisible;
    }

    public GameModelItem.ECoverSize getCoverSize() {
        return mCoverSize;
    }

    public void setCoverSize(GameModelItem.ECoverSize coverSize) {
        mCoverSize = coverSize;
    }
}
