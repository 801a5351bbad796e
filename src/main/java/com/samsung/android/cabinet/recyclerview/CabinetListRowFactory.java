/*
 * Builds the row models for the cabinet list, setting on each one the RowType and ItemType pair
 * that CabinetListAdapter.getChildViewType turns into a view type. Tuner, background and hint rows
 * get that pair here, while bookmark and YouTube rows take part of it from their own constructors.
 * The bookmark overload that takes AppGameMediaData copies its title, body and id into the row.
 */
package com.samsung.android.cabinet.recyclerview;

import com.samsung.android.cabinet.recyclerview.models.BackgroundRowModel;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.android.cabinet.recyclerview.models.BookmarkRowModel;
import com.samsung.android.cabinet.recyclerview.models.HintRowModel;
import com.samsung.android.cabinet.recyclerview.models.TunerRowModel;
import com.samsung.android.cabinet.recyclerview.models.YoutubeRowModel;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;

public class CabinetListRowFactory {

    public BaseCabinetRowModel createItemRowModel(BaseCabinetRowModel.ItemType itemType) {
        BaseCabinetRowModel itemRow = new BaseCabinetRowModel(BaseCabinetRowModel.RowType.ITEM, itemType);
        return itemRow;
    }

    public BookmarkRowModel createBookmarkRowModel(boolean isRecommend) {
        BookmarkRowModel bookmark = new BookmarkRowModel(isRecommend);
        return bookmark;
    }

    /**
     * The caller picks the item type. YOUTUBE binds with the model's channel icon and title, while
     * YOUTUBE_RELATED binds with a fixed icon and title.
     */
    public YoutubeRowModel createYoutubeRowModel(BaseCabinetRowModel.ItemType itemType) {
        YoutubeRowModel youtube = new YoutubeRowModel(itemType);
        return youtube;
    }

    /**
     * For YouTube hints, a NoItem hint type becomes the add-channel hint row and any other type
     * becomes the account access row.
     */
    public HintRowModel createHintRowModel(BaseCabinetRowModel.ItemType itemType, HintRowModel.HintType hintType) {
        HintRowModel hintRowModel = new HintRowModel(BaseCabinetRowModel.RowType.ITEM_HINT, itemType);
        hintRowModel.setType(hintType);
        return hintRowModel;
    }

    public BackgroundRowModel createBackgroundRowModel() {
        BackgroundRowModel backgroundRowModel = new BackgroundRowModel(BaseCabinetRowModel.RowType.ITEM, BaseCabinetRowModel.ItemType.BACKGROUND);
        return backgroundRowModel;
    }

    /**
     * The adapter truncates these float values to int when getResolutionValue and
     * getFrameRateValue read them back.
     */
    public BaseCabinetRowModel createTunerModel(float resolution, float frameRate) {
        TunerRowModel tunerRowModel = new TunerRowModel(BaseCabinetRowModel.RowType.ITEM, BaseCabinetRowModel.ItemType.TUNING);
        tunerRowModel.setResolutionValue(resolution);
        tunerRowModel.setFrameRateValue(frameRate);
        return tunerRowModel;
    }

    /**
     * A bookmark is marked as recommended only when its media source type is RECOMMEND, and that
     * flag selects the recommended icon in the adapter. The body is later shown as the bookmark
     * URL, and the id links the row back to its media data.
     */
    public BookmarkRowModel createBookmarkRowModel(AppGameMediaData data) {
        boolean isRecommend = false;
        if (data.getSourceType() == LauncherValues.MediaSourceType.RECOMMEND) {
            isRecommend = true;
        }
        BookmarkRowModel model = new BookmarkRowModel(isRecommend);
        model.setTitle(data.getTitle());
        model.setBody(data.getBody());
        model.setModelId(data.getId());
        return model;
    }
}
