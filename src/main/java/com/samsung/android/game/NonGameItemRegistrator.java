/*
 * Turns a pending non-game launcher tile (bookmark link, app, YouTube channel or picture) into a
 * stored AppGameData record. Otto @Subscribe handlers receive dialog answers, and each handler
 * acts only when the item's AppGameDataType matches. A handler copies the title and the URL intent
 * or component into both mAppGameData and the shared GameModelItem, then starts cover selection
 * via changeCover. When the CoverDialogControllerResult arrives, answerAvailable copies the cover,
 * icon and state, and postProcess finds a free cell and inserts the record. destroy then
 * unregisters from the bus and drops references, so the type-specific answer must come before the
 * cover result.
 */
package com.samsung.android.game;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;

import com.samsung.android.dialog.coverdialog.CoverDialogControllerResult;
import com.samsung.android.dialog.model.AppDialogModel;
import com.samsung.android.dialog.model.BookmarkDialogModel;
import com.samsung.android.dialog.model.YoutubeDialogModel;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class NonGameItemRegistrator implements IDestroyable {

    public static final int NON_GAME_ID = Integer.MAX_VALUE;
    private static final String TAG = NonGameItemRegistrator.class.getSimpleName();
    private static final int COLOR = 12345;
    /**
     * Built up across the handlers and inserted into the data manager exactly once, in
     * addItemToPage.
     */
    private final AppGameData mAppGameData = new AppGameData();
    private final AppGameDataType mType;
    private final GameModelItem mGameModelItem;
    /**
     * Receives the id of the inserted record, taken from the object insertAppGameData returns
     * rather than from mAppGameData.
     */
    private int newNonGameItemModelId;
    /**
     * Guards destroy so the bus is unregistered only once; a finished item reaches destroy twice,
     * from postProcess and then from answerAvailable.
     */
    private boolean mDestroyed;
    private IApplicationController mApplicationController;
    private String itemURL;
    /**
     * Stays null for app and image items because their handlers never set it, so postProcess
     * stores a null intent for them.
     */
    private Intent intent = null;
    private Bus mBus;
    private int mScreen;
    private GameUpdateHelper mGameUpdateHelper;

    /**
     * The item type is read once from the model item and never changes; screen is only the
     * starting point for the free-cell search.
     */
    NonGameItemRegistrator(@NonNull GameModelItem data, @NonNull IApplicationController applicationController,
                           @NonNull Bus bus, int screen, GameUpdateHelper helper) {
        mType = data.getAppGameDataType();
        mGameModelItem = data;
        mAppGameData.setAppGameDataType(mType);
        mApplicationController = applicationController;
        mBus = bus;
        mScreen = screen;
        mGameUpdateHelper = helper;
    }

    private IApplicationController getApplicationController() {
        return mApplicationController;
    }

    @Subscribe
    public void dialogResultAvailable(BookmarkDialogModel answer) {
        // Otto delivers each posted model to every registered subscriber of that type, so this
        // check makes registrators of other item types ignore the answer.
        if (mType == AppGameDataType.LINK) {
            String requestString = answer.getTitle();
            // Falls back to the localized browser string when the bookmark has no title.
            mAppGameData.setTitle(requestString != null ? requestString :
                    Utils.getResourceString(getApplicationController().getContext()
                            .getResources(), R.string.nonegame_browser));

            itemURL = answer.getUrl();
            // A null URL leaves intent as it was, so no VIEW intent is saved for the link.
            if (itemURL != null) {
                intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(itemURL));
            }
            mGameModelItem.setText(this.mAppGameData.getTitle());
            changeCover(EViewType.BookmarkDialog);
        }
    }

    @Subscribe
    public void dialogResultAvailable(AppDialogModel answer) {
        if (mType == AppGameDataType.NOTGAME) {
            ComponentName component = answer.getComponentName();
            String appName = answer.getText();
            // App items are identified by their component name, and no intent is built for them.
            mAppGameData.setTitle(appName);
            mAppGameData.setComponentName(component);
            mGameModelItem.setText(mAppGameData.getTitle());
            mGameModelItem.setComponentName(component);
            changeCover(EViewType.ApplicationsDialog);
        }
    }

    private INavigateModel getNavigateModel() {
        return getApplicationController().getModel().getNavigateModel();
    }

    @Subscribe
    public void dialogResultAvailable(YoutubeDialogModel answer) {
        if (mType == AppGameDataType.YOUTUBE) {
            itemURL = answer.getChanelUri();
            mAppGameData.setTitle(answer.getText());
            if (itemURL != null) {
                intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(itemURL));
            }
            mGameModelItem.setText(mAppGameData.getTitle());
            // The thumbnail URL becomes the icon path, which answerAvailable later copies into the
            // record's icon URL.
            mGameModelItem.setIconPath(answer.getThumbnailUrl());
            changeCover(EViewType.YoutubeChannelsDialog);
        }
    }

    private void changeCover(EViewType dialogType) {
        // Passes the dialog type that produced the answer, together with the model item and
        // controller, to the static helper.
        GameUpdateHelper.changeCover(mGameModelItem, getApplicationController(), dialogType);
    }

    @Subscribe
    public void answerAvailable(CoverDialogControllerResult result){
        Log.e(TAG, "Image dialogResultAvailable image: type " + mType + " " + result + " " + this);
        // Only in strict test mode does a result for another model id raise Utils.Ooops; otherwise
        // processing continues anyway.
        if (result.getModelId() != getCabinetModel().getId() &&
                ApplicationConfiguration.TestConfig.isStrictMode()) {
            Utils.Ooops("res: " + result.getModelId() + "; expected: " + getCabinetModel().getId());
        }
        // Stores Game under the "previus_type" key for SelectPictureDialog in the navigate model.
        getNavigateModel().addData(EViewType.SelectPictureDialog, "previus_type", EViewType.Game);

        final Resources resources = getApplicationController().getContext().getResources();
        // Only image items get their title here; the other types set it in their dialog handlers.
        if (mType == AppGameDataType.IMAGE) {
            mAppGameData.setTitle(Utils.getResourceString(resources, R.string.nonegame_picture));
        }

        // Cover, icon and state are read from the model item when the cover result arrives, so
        // they reflect whatever it holds at that moment.
        mAppGameData.setUrlImage(mGameModelItem.getCoverPath());
        mAppGameData.setUrlIcon(mGameModelItem.getIconPath());
        mAppGameData.setMediaItemState(mGameModelItem.getState());
        postProcess();
        // postProcess has already destroyed this instance, so this second call does nothing
        // because of the mDestroyed guard.
        destroy();
    }

    private GameModelItem getCabinetModel() {
        return mGameModelItem;
    }

    /**
     * Seeds cell (0,0) on the requested screen, lets applyValidScreenAndCell replace it with a
     * free slot, and then inserts the record; it returns the screen the record finally landed on.
     */
    private int addItemToPage(int screen, IAppDataManager manager) {
        mAppGameData.setColor(COLOR);
        mAppGameData.setScreen(screen);
        mAppGameData.setCellX(0);
        mAppGameData.setCellY(0);

        applyValidScreenAndCell(mAppGameData);
        AppGameData data = manager.insertAppGameData(mAppGameData, true);

        newNonGameItemModelId = data.getId();
        return mAppGameData.getScreen();
    }

    private void applyValidScreenAndCell(@NonNull AppGameData data){
        // The span is read from the record so the helper can look for room of that size; the Pair
        // holds the free cell point first and the chosen screen second.
        Pair<Point, Integer> r = mGameUpdateHelper.getFreeCellAndScreenForInsert(
                data.getScreen(), data.getSpanX(), data.getSpanY());
        data.setCellX(r.first.x);
        data.setCellY(r.first.y);
        data.setScreen(r.second);
    }

    private void postProcess() {
        mAppGameData.setIntent(intent);
        // Only link and YouTube items reach this branch, since they have an intent but no
        // component name.
        if (intent != null && mAppGameData.getComponentName() == null) {
            // Items without a component are identified by their intent URI
            String toUri = intent.toUri(0);
            // The full URI string becomes the package part and the class part is left empty.
            ComponentName component = new ComponentName(toUri, "");
            mAppGameData.setComponentName(component);
        }

        final IApplicationController controller = getApplicationController();
        final IAppDataManager manager = controller.getAppDataManager();

        // The returned screen is discarded here.
        addItemToPage(mScreen, manager);

        destroy();
    }

    @Override
    public void destroy() {
        // After the references are cleared, any handler that reaches getApplicationController
        // would fail, so nothing may run on this instance after destroy.
        if (!mDestroyed) {
            mDestroyed = true;
            mBus.unregister(this);
            mApplicationController = null;
            mBus = null;
            mGameUpdateHelper = null;
        }
    }
}
