/*
 * Holds the share screen's state: the selectable game items, the chosen item, and the bookmark
 * title and link. initModel reads all app game data from DataManager, drops excluded types and
 * wraps the rest as BookmarkGameModel with an icon from BitmapLoader. Each setter raises its own
 * binding notification, and setText, setLink and setSelectedModel also raise one shared extra
 * notification. onAddBookmark checks the selection, title and link, writes the bookmark through
 * DataManager unless an identical one exists, logs analytics, and finishes with RESULT_OK. onClose
 * finishes with RESULT_CANCELED.
 */
package com.samsung.sgi.app.launcher.bookmark.view;

import android.app.Activity;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.datamanager.DataManager;

import java.util.List;

//ShareBookmarkViewModel is used to process the share bookmark.
public class ShareBookmarkViewModel extends BaseObservable {
    private static final String TAG = ShareBookmarkViewModel.class.getSimpleName();
    /**
     * Replaced by a new list on every initModel call; the activity's adapter holds the instance
     * from its first call.
     */
    private ObservableArrayList<BookmarkGameModel> mModels;
    private BookmarkGameModel mSelectedModel;
    private DataManager mDataManager;
    private String mLink;
    private String mText;
    private String mTextOriginal;
    /**
     * Set only through setText, so the counter follows the current title.
     */
    private int mTitleLength;
    private Activity mActivity;


    public ShareBookmarkViewModel(Activity activity) {
        mActivity = activity;
        mDataManager = new DataManager(activity);
    }

    // Get all the valid game data items for displaying in the list.
    public void initModel() {
        // Starts from a fresh empty list, which stays empty when DataManager returns null or
        // nothing.
        mModels = new ObservableArrayList<>();
        List<AppGameData> appGameData = mDataManager.getAppGameData();

        if(appGameData != null && !appGameData.isEmpty()) {
            for (AppGameData gameData : appGameData) {
                if (isValidGameData(gameData)) {
                    int appGameDataId = gameData.getId();
                    BookmarkGameModel gameModel = new BookmarkGameModel(appGameDataId);

                    gameModel.setTitle(gameData.getTitle());
                    gameModel.setIcon(getIconTexture(gameData));
                    gameModel.setType(gameData.getAppGameDataType());

                    mModels.add(gameModel);
                }
            }
        }
    }

    // Check the game data items are not of type RECOMMENDED and EXTENDED TILE.
    private boolean isValidGameData(AppGameData appGameData) {
        AppGameDataType gameDataType = appGameData.getAppGameDataType();
        // Recommended entries and both extended-tile types are left out of the list.
        return gameDataType != AppGameDataType.RECOMMENDED
                && gameDataType != AppGameDataType.NOTIFICATION_EXTEND_TILE
                && gameDataType != AppGameDataType.TOP5_EXTEND_TILE;
    }

    // Gets the bitmap icon for the game item.
    private Bitmap getIconTexture(AppGameData gameModelItem) {
        Bitmap icon = null;
        // YOUTUBE icons load from the item's icon path, LINK and IMAGE use fixed drawables, and
        // GAME and NOTGAME use the app's component icon. Any other type gets a null icon and an
        // error log.
        switch (gameModelItem.getAppGameDataType()) {
            case YOUTUBE:
                icon = BitmapLoader.getInstance().getBitmapByPath(gameModelItem.getUrlIcon());
                break;
            case LINK:
                icon = BitmapLoader.getInstance().getBitmap(R.drawable.game_item_indicator_link);
                break;
            case IMAGE:
                icon = BitmapLoader.getInstance().getBitmap(R.drawable.game_cabinet_complete_action_icon_gallery);
                break;
            case GAME:
            case NOTGAME:
                icon = BitmapLoader.getInstance().getComponentBitmap(gameModelItem.getComponentName());
                break;
            default:
                Log.e(TAG, "icon not found");
                break;
        }
        return icon;
    }

    @Bindable
    public BookmarkGameModel getSelectedModel() {
        return mSelectedModel;
    }

    public void setSelectedModel(BookmarkGameModel selectedModel) {
        mSelectedModel = selectedModel;
        notifyPropertyChanged(35);
        notifyPropertyChanged(11);
    }

    @Bindable
    public ObservableArrayList<BookmarkGameModel> getModels() {
        return mModels;
    }

    public void setModels(ObservableArrayList<BookmarkGameModel> models) {
        mModels = models;
        notifyPropertyChanged(28);
    }

    @Bindable
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        // The length is updated in the same call so the counter never lags the text.
        setTitleLength(text.length());
        notifyPropertyChanged(39);
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getTextOriginal() {
        return mTextOriginal;
    }

    public void setTextOriginal(String textOriginal) {
        mTextOriginal = textOriginal;
        notifyPropertyChanged(40);
    }


    @Bindable
    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
        notifyPropertyChanged(23);
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getTitleLength() {
        // Example: a 12-character title gives "12/50". The 50 is only part of the label and is not
        // enforced here.
        return Integer.toString(mTitleLength) + "/50";
    }

    public void setTitleLength(int length) {
        mTitleLength = length;
        notifyPropertyChanged(42);
    }


    @Bindable
    public boolean getEnable() {
        // True only when link and title are non-empty and an item is chosen. With a link but no
        // tap yet, this is false.
        return mLink != null && !mLink.isEmpty() && mText != null && !mText.isEmpty() && mSelectedModel != null;
    }

    // On close - finish the current activity
    public void onClose() {
        mActivity.setResult(Activity.RESULT_CANCELED);
        mActivity.finish();
    }

    // On add bookmark - add the share link to the selected game item.
    public void onAddBookmark() {
        BookmarkGameModel gameModel = getSelectedModel();

        // The link is checked again here. On failure isWebURL toasts and the activity stays open.
        if (gameModel != null && mText.length() > 0 && isWebURL()) {
            shareIntent(gameModel);

            // GameBox starts after a delay, so a quick tap can skip this log. The item type's enum
            // name is the logged label.
            if (GameBox.getInstance().isInitialized()) {
                GameBox.getInstance().sendLog(Category.BOOKMARK_SHARE, Action.ADD_BOOKMARK, gameModel.getType().name());
            }
            // RESULT_OK is returned even when shareIntent skipped the write as a duplicate.
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    // Share intent is used to add shared link to corresponding game data item.
    // Use data manager to update the bookmark link.
    private void shareIntent(BookmarkGameModel gameModel) {
        // A bookmark with the same item id, title and link is only logged, never written twice.
        if (mDataManager.hasBookmark(gameModel.getId(), getText(), getLink())) {
            Log.e(TAG, "resolve: bookmark already present refId=" + gameModel.getId());
        } else {
            // The title as first received is stored along with the edited title and the link.
            mDataManager.updateAppGameMediaDataBookMark(gameModel.getId(), getText(), getLink(), getTextOriginal());
        }
    }

    // Check if the link is a valid web URL; shows a toast otherwise.
    public boolean isWebURL() {
        // The whole link must match Patterns.WEB_URL; a match of only part of it fails.
        if (!Patterns.WEB_URL.matcher(mLink).matches()) {
            Toast toast = Toast.makeText(mActivity, mActivity.getString(R.string.game_bookmark_toast_uri_not_match), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
        return true;
    }

}
