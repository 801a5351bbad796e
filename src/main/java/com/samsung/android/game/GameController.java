/*
 * Runs the game scene. It builds the game model and turns each screen of that model into a pager
 * page, whose items are views made by binding adapters. It then turns clicks, long clicks,
 * gestures and bus events into mode changes or navigation to other scenes and dialogs. Layout
 * edits flow back from the grid controllers through updateModelItems into the app data manager,
 * while covers and icons arrive from GameBox requests through LoadImageController into
 * onDownloadFinish. Dialogs get their input through the shared navigate model, keyed by view type
 * and string, which onViewShowed clears when the scene comes back. The model must be built by
 * populateModelSync before populateViewSync reads it to create pages.
 */
package com.samsung.android.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.apptray.base.IBasePageFactory;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.baseview.panels.ITopPanelEventListener;
import com.samsung.android.baseview.panels.TopPanel;
import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.cabinet.CabinetUninstallEvent;
import com.samsung.android.core.base.BaseSceneController;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.bus.ModelBuildEvent;
import com.samsung.android.core.bus.ModelChangeEvent;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.DragParams;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragDispatcher;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.core.navigation.continuous.EGestureType;
import com.samsung.android.core.navigation.continuous.IContinuousNavigationController;
import com.samsung.android.dialog.coverdialog.CoverDialogControllerResult;
import com.samsung.android.dialog.crop.CropResult;
import com.samsung.android.dialog.hiddengames.HiddenBusAnswer;
import com.samsung.android.dialog.performance.FloatingView;
import com.samsung.android.dialog.performance.IPerformanceEventListener;
import com.samsung.android.dialog.performance.popup.PerformancePopupModelItem;
import com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.network.model.common.RecommendImage;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabActivity;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.widgettray.WidgetTrayToGameNavigationPolicy;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.LauncherModel;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.game.gameutils.GameUtils;
import com.samsung.sgi.app.launcher.game.main.controller.LoadImageController;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;
import com.samsung.sgi.app.launcher.game.main.model.ExtendTileModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelBuilder;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.main.model.GameTunerModel;
import com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel;
import com.samsung.sgi.app.launcher.game.main.navigation.launchgameanimation.OnLaunchGameListener;
import com.samsung.sgi.app.launcher.game.policy.GameToAppTrayNavigationPolicy;
import com.samsung.sgi.app.launcher.game.policy.GameToBlurNavigationPolicy;
import com.samsung.sgi.app.launcher.game.policy.GameToCabinetNavigationPolicy;
import com.samsung.sgi.app.launcher.game.policy.GameToWidgetViewNavigationPolicy;
import com.samsung.sgi.app.launcher.game.policy.SceneToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomeUtils;
import com.samsung.sgi.app.launcher.windset.IMultiDialogListener;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Scene controller for the game view. Besides its base class it acts as gesture handler, top-panel
 * and bottom-panel listener, pager listener, and click and long-click listener for every bound
 * item view. It is also the drag dispatcher, the image-load listener and the page factory for
 * GamePageAdapter, so most callbacks from the scene's widgets land in this one object and share
 * its mode and selection state.
 */
public class GameController extends BaseSceneController<GameView>
        implements IContinuousNavigationController, OnLaunchGameListener,
        ITopPanelEventListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnLongClickListener, IDragDispatcher,
        LoadImageController.OnRecommendedImageLoadListener,
        IBasePageFactory<GameGridController, View>, CoverSettingEventListener {
    private static final String TAG = GameController.class.getSimpleName();

    /**
     * Navigate-model keys stored under the Game view type. prepareDataForCover writes the layout
     * params, screenshot and aspect ratio under the first three just before a cover, crop or
     * cabinet dialog opens. onViewShowed recycles the screenshot and wipes all of them when the
     * scene is shown again.
     */
    public static final String KEY_LAYOUT_PARAMS_FOR_COVER = "cell_for_cover";
    public static final String KEY_SCREEN_SHOT_FOR_COVER = "screen_shot";
    public static final String KEY_ASPECT_RATIO_FOR_COVER = "aspect_ratio";
    /**
     * Written by canNavigate on a scroll-up over an ordinary tile: the real tile view under the
     * finger, and a second view freshly bound from the same model, both handed to the cabinet
     * transition.
     */
    public static final String KEY_VIEW_FOR_CABINET = "view_for_cabinet";
    public static final String KEY_FAKE_FOR_CABINET = "fake_for_cabinet";

    /**
     * Passed to ViewPager.setOffscreenPageLimit, so this many pages on each side of the visible
     * one stay created.
     */
    private static final int CACHED_PAGE_COUNT = 2;

    @Inject Bus mBus;

    private TopPanel mTopPanel;
    private GameRemovePanel mRemovePanel;
    private RemoveItemController mGameRemoveController;
    private ChooseItemsDialog mNonGameAppsDialog;
    private View mBottomPanel;
    private GameModelBuilder mGameModelBuilder;

    /**
     * Grid size given to GameModelBuilder. mColumnCount is also used by sendAnalyticsInfo to turn
     * a row and column into a 1-based slot number.
     */
    private int mColumnCount = 2;
    private int mRowCount = 6;
    /**
     * -1 means "not known yet". initScreens fills both from the first page it creates, and
     * updateBitmap uses them to crop downloaded covers to the cell shape.
     */
    private float mGameCellWidth = -1;
    private float mGameCellHeight = -1;
    /**
     * Mode held when the last mode change started, recorded in onChangeModeStart so
     * onChangeModeFinish can act on the from-to pair.
     */
    private EViewMode mSrcMode = EViewMode.Normal;

    private GamePager mViewPager;

    private GameResizeFrame mGameResizeFrame;
    /**
     * Item view currently bound to the resize frame, or null. It is set by applyResizeItem and
     * cleared by removeResizeItem. fixTo, onChangeCover, onCrop, onCustomize and the cover and
     * crop bus handlers all act on this view, reading its model id from its tag.
     */
    private View mSelectedItem;

    private GameUpdateHelper mGameUpdateHelper;
    private GamePageAdapter mPagerAdapter;
    private GameDragDispatcher mDragDispatcher;
    private GamePageIndicator mIndicator;
    private LaunchGameAnimation mLaunchGameAnimation;
    /**
     * Created lazily by getLoadImageController with this controller as its listener; the field is
     * also reassigned from the GameBox callback in requestRecommendedImageList.
     */
    private LoadImageController loadImageController;
    /**
     * Registrator for a non-game item being added. It is put on the bus in addNonGameAppItem and
     * destroyed by onViewShowed once the scene is visible again.
     */
    private NonGameItemRegistrator mNonGameItemRegistration;
    /**
     * Set by onCrop and cleared by onViewShowed. The CropResult handler acts only while it is
     * true, so crop results that this scene did not request are ignored.
     */
    private boolean isWaitingForCropResult;
    /**
     * Background color drawn under page screenshots made by prepareDataForCover.
     */
    private final int mGradientColor;

    /**
     * Order matters here. Injection fills mBus, and the pager adapter must exist before
     * GameUpdateHelper, which takes it. mGradientColor is final, so it is set here once from
     * resources.
     */
    public GameController(IApplicationController controller) {
        super(controller);
        setMode(EViewMode.Normal);
        LauncherApplication.getLauncherComponent().inject(this);
        mGameModelBuilder = new GameModelBuilder(controller, mRowCount, mColumnCount);
        mPagerAdapter = new GamePageAdapter(this);
        mGameUpdateHelper = new GameUpdateHelper(mPagerAdapter, this, mGameModelBuilder);
        mGradientColor = Utils.getResourceColor(controller.getContext().getResources(), R.color.game_scene_bg_color);
    }

    /**
     * Each requested mode change gets a GameModePolicy built for the target mode.
     */
    @NonNull
    @Override
    protected BaseChangeModePolicy createChangeModePolicy(@NonNull EViewMode targetMode) {
        return new GameModePolicy(this, targetMode);
    }

    @Override
    public EViewType getType() {
        return EViewType.Game;
    }

    /**
     * Settles the mode after a drop is forced. Drag goes to Edit. In Edit, a mode change in
     * progress is cancelled and the mode is reset to Drag, so the following changeMode(Edit) runs
     * as a real transition. In Normal, a change in progress while an item is being dragged is
     * cancelled and the mode is reset to Normal before moving to Edit. Any other mode is left
     * alone.
     */
    public void handledForceDropItem() {
        IApplicationController controller = getApplicationController();
        Navigator n = controller.getNavigator();
        if (getMode() == EViewMode.Drag) {
            n.changeMode(EViewMode.Edit);
        } else if (getMode() == EViewMode.Edit) {
            if (n.isModeChanging()) {
                //cancel popup mode
                n.cancelChangeMode();
                setMode(EViewMode.Drag); // should be drag mode
            }
            n.changeMode(EViewMode.Edit);
        } else if (getMode() == EViewMode.Normal && controller.getDragController().isDragging()
                && n.isModeChanging()) {
            if (n.isModeChanging()) {
                //cancel popup mode
                n.cancelChangeMode();
                setMode(EViewMode.Normal); // should be normal mode
            }
            n.changeMode(EViewMode.Edit);
        }
    }

    /**
     * Inflates the scene layout with no parent, so the root's layout params are not resolved
     * against a container here.
     */
    @Override
    public GameView createView(Context context) {
        return (GameView) LayoutInflater.from(context).inflate(R.layout.game_view, null);
    }

    /**
     * Wires the top, remove and bottom panels and the resize frame. It must run after
     * populateScreens, because it reads mDragDispatcher (handing it the remove controller) and
     * mViewPager (as the resize listener), and both are created there.
     */
    private void initPanels(View view) {
        mTopPanel = (TopPanel) view.findViewById(R.id.topPanel);
        mRemovePanel = (GameRemovePanel) view.findViewById(R.id.game_remove_panel);
        mGameRemoveController = new RemoveItemController(getApplicationController(), mRemovePanel);
        mDragDispatcher.setRemoveController(mGameRemoveController);
        mBottomPanel = view.findViewById(R.id.game_bottom_panel);

        // Top margin of the top panel comes from a dimension resource rather than the layout file.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTopPanel.getLayoutParams();
        lp.topMargin = Utils.getDimension(view.getResources(), R.dimen.game_top_panel_margin_top);
        mTopPanel.setLayoutParams(lp);

        mTopPanel.setTopPanelEventListener(this);
        mTopPanel.setLeftButtonText(mTopPanel.getResources().getString(R.string.add));
        mTopPanel.setRightButtonText(
                mTopPanel.getResources().getString(com.sec.game.gamebox.R.string.done));

        mGameResizeFrame = (GameResizeFrame) view.findViewById(R.id.grfResizer);
        mGameResizeFrame.setResizeListener(mViewPager);

        Button gameLab = (Button) view.findViewById(R.id.game_lab);
        gameLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToGameLab();
            }
        });

        Button apps = (Button) view.findViewById(R.id.apps);
        apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToApps();
            }
        });

        // The bottom-panel buttons call the CoverSettingEventListener methods this class
        // implements, so a click goes through the same path as a call from elsewhere.
        Button fixToWidthButton = (Button) mBottomPanel.findViewById(R.id.fix_to_width);
        fixToWidthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFixToWidth();
            }
        });

        Button fixToHeightButton = (Button) mBottomPanel.findViewById(R.id.fix_to_height);
        fixToHeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFixToHeight();
            }
        });

        Button cropButton = (Button) mBottomPanel.findViewById(R.id.crop);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCrop();
            }
        });

        Button changeCoverButton = (Button) mBottomPanel.findViewById(R.id.change_cover);
        changeCoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeCover();
            }
        });

        View customizeButton = mBottomPanel.findViewById(R.id.bottom_panel_ext_tile_customize);
        customizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomize();
            }
        });
    }

    /**
     * Builds the add-item chooser with five entries. Each entry carries its own NonGameAppListener
     * holding an AppGameDataType, and a click on any entry ends in addNonGameAppItem with that
     * type.
     */
    private void initNonGameDialog() {
        mNonGameAppsDialog = new ChooseItemsDialog(getApplicationController().getActivity(), R.style.ChooseItemsDialog);
        Resources res = getApplicationController().getActivity().getResources();
        mNonGameAppsDialog.addItem(R.drawable.game_nongameapp_icon_apps,
                res.getString(R.string.MIDS_GB_BUTTON_APPS_ABB), new NonGameAppListener(AppGameDataType.NOTGAME));
        mNonGameAppsDialog.addItem(R.drawable.game_nongameapp_icon_browser,
                res.getString(R.string.MIDS_GB_BUTTON_INTERNET_ABB), new NonGameAppListener(AppGameDataType.LINK));
        mNonGameAppsDialog.addItem(R.drawable.game_nongameapp_icon_youtube,
                "YouTube", new NonGameAppListener(AppGameDataType.YOUTUBE));
        mNonGameAppsDialog.addItem(R.drawable.game_nongameapp_icon_picture,
                res.getString(R.string.MIDS_GB_BUTTON_GALLERY_ABB), new NonGameAppListener(AppGameDataType.IMAGE));
        mNonGameAppsDialog.addItem(R.drawable.game_nongameapp_icon_market,
                res.getString(R.string.MIDS_GB_BUTTON_EXTEND_TILE_ABB),
                new NonGameAppListener(AppGameDataType.NOTIFICATION_EXTEND_TILE));
        mNonGameAppsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Adds a top-5 extend tile at the given screen and cell. The database row is inserted first,
     * and the id read back from it is copied into the game model item and the view model. Only
     * then are they added to the in-memory game and extend-tile models, so both share the stored
     * id. The tile's dialog then opens with the view model under "extend_tile_model".
     */
    public void addTop5TileWidget(int newScreenId, Point cell, Top5ExtendTileViewModel viewModel) {
        // Fill in model and save to db
        GameModelItem model = new GameModelItem();
        model.setAppGameDataType(AppGameDataType.TOP5_EXTEND_TILE);
        model.setComponentName(viewModel.getComponentName());
        model.setText(viewModel.getText());
        LayoutParamsModel lp = viewModel.getLayoutParams().clone();
        lp.setCell(cell.x, cell.y);
        model.setLayoutParams(lp);
        AppGameData data = new AppGameData(model);
        data.setScreen(newScreenId);
        data.setCellX(cell.x);
        data.setCellY(cell.y);
        IApplicationController controller = getApplicationController();
        IAppDataManager manager = controller.getAppDataManager();
        // The id used below is the one the AppGameData holds after this insert.
        manager.insertAppGameData(data, false);
        model.setId(data.getId());
        viewModel.setId(data.getId());
        getModel().getGameModel().addItem(model, newScreenId);
        getExtendTileModel().addViewModel(viewModel);

        getModel().getNavigateModel().addData(getType(), "extend_tile_model", viewModel);
        getApplicationController().getNavigator().navigate(EViewType.Top5ExtendTileDialog, true);
    }

    /**
     * Same flow as addTop5TileWidget for notification tiles. The tile type comes from the view
     * model, the current notification-listener permission is stored on the view model before it is
     * added, and the dialog receives only the stored id, under "widget_model_id".
     */
    public void addNotificationTileWidget(int newScreenId, Point cell, NotificationWidgetViewModel viewModel) {
        // Fill in model and save to db
        GameModelItem model = new GameModelItem();
        model.setAppGameDataType(viewModel.getAppGameDataType());
        model.setComponentName(viewModel.getComponentName());
        model.setText(viewModel.getText());
        LayoutParamsModel lp = viewModel.getLayoutParams().clone();
        lp.setCell(cell.x, cell.y);
        model.setLayoutParams(lp);
        AppGameData data = new AppGameData(model);
        data.setScreen(newScreenId);
        data.setCellX(cell.x);
        data.setCellY(cell.y);
        IApplicationController controller = getApplicationController();
        IAppDataManager manager = controller.getAppDataManager();
        manager.insertAppGameData(data, false);
        model.setId(data.getId());
        viewModel.setId(data.getId());
        viewModel.setPermissionGranted(
                GameUtils.isNotificationPermissionAllowed(getApplicationController().getContext()));

        LauncherModel launcherModel = getModel();
        launcherModel.getGameModel().addItem(model, newScreenId);
        launcherModel.getExtendTileModel().addViewModel(viewModel);

        launcherModel.getNavigateModel().addData(getType(),
                "widget_model_id", data.getId());
        controller.getNavigator().navigate(EViewType.NotificationAccessDialog, true);
    }

    /**
     * Starts adding a non-game item of the chosen type. The chooser is hidden and a fresh
     * GameModelItem is created. A NonGameItemRegistrator for it, tied to the current page, is
     * registered on the bus before the next dialog opens, so it is listening when that dialog
     * answers.
     */
    private void addNonGameAppItem(AppGameDataType type) {
        IApplicationController controller = getApplicationController();
        Navigator navigator = controller.getNavigator();
        INavigateModel<EViewType, String, Object> nModel = getNavigationModel();
        mNonGameAppsDialog.hide();

        GameModelItem model = new GameModelItem();
        model.setAppGameDataType(type);
        model.setId(Integer.MAX_VALUE);

        int currentIdx = getViewPager().getCurrentIndex();
        mNonGameItemRegistration =
                new NonGameItemRegistrator(model, controller, mBus, currentIdx, mGameUpdateHelper);
        mBus.register(mNonGameItemRegistration);

        // Image, link, app and video-channel items first call findPageToInsert, which stores a
        // cover screenshot and a 1x1 cell for the dialog. Extend tiles go straight to the tile
        // chooser without that data.
        switch (type) {
            case IMAGE:
                findPageToInsert();
                model.setTitle(Utils.getResourceString(controller.getContext().getResources(), R.string.nonegame_picture));
                GameUpdateHelper.changeCover(model, controller, EViewType.SelectPictureDialog);
                break;
            case LINK:
                findPageToInsert();
                nModel.addData(EViewType.GameCabinetView, "from", 1);
                navigator.navigate(EViewType.BookmarkDialog, true);
                break;
            case NOTGAME:
                findPageToInsert();
                navigator.navigate(EViewType.ApplicationsDialog, true);
                break;
            case YOUTUBE:
                findPageToInsert();
                navigator.navigate(EViewType.YoutubeChannelsDialog, true);
                break;
            case NOTIFICATION_EXTEND_TILE:
            case TOP5_EXTEND_TILE:
                navigator.navigate(EViewType.ExtendTileDialog, true);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the update helper for a free 1x1 cell, searching from the current page, and reports
     * through Shall.fail if it lands on another page. It then stores cover data for that cell. The
     * aspect ratio is cell height over width: for an unscaled cell of 200x300 the value is 1.5.
     */
    private void findPageToInsert() {
        int currentIndex = mPagerAdapter.getCurrentIndex();
        Pair<Point, Integer> p = mGameUpdateHelper.getFreeCellAndScreenForInsert(currentIndex, 1, 1);
        if (currentIndex != p.second) {
            Shall.fail("current screen" + currentIndex + " is not the same as add: " + p.second);
        }
        PointF cellSizeWUnscale = Utils.getGridCellSize(
                getApplicationController().getContext().getResources(), EViewType.Game);
        float aspect = cellSizeWUnscale.y / cellSizeWUnscale.x;
        prepareDataForCover(p.second, new LayoutParamsModel(p.first, 1, 1), aspect);
    }

    /**
     * Passes the Add button's on-screen position to the chooser before showing it, so the dialog
     * can be placed relative to that button.
     */
    @Override
    public void onLeftButtonClick() {
        int[] location = new int[2];
        mTopPanel.getLeftButton().getLocationOnScreen(location);
        mNonGameAppsDialog.setKeyGlogalCoords(location);
        showNonGameAppDialog();
    }

    /**
     * Done button: closes the chooser and leaves any edit-like mode.
     */
    @Override
    public void onRightButtonClick() {
        mNonGameAppsDialog.dismiss();
        switchToNormallMode();
    }

    /**
     * Scrolls to the page that has the first free cell before showing the chooser. If that page
     * index is not yet in the adapter, a page is added first. For example, with 3 pages (0 to 2)
     * and a free cell on screen 3, the check 3 <= 3 holds and addScreenUI runs, so scrollToIndex
     * has a target.
     */
    private void showNonGameAppDialog() {
        Pair<Point, Integer> p = mGameUpdateHelper.getFreeCellAndScreenForInsert(
                getViewPager().getCurrentIndex(), 1, 1);
        if (getAdapter().getCount() <= p.second) {
            addScreenUI();
        }
        getViewPager().scrollToIndex(p.second, false);
        goToEditMode();
        mNonGameAppsDialog.show();
    }

    /**
     * Any item bound to the resize frame is released first, so its pending layout changes are
     * saved before the mode changes.
     */
    private void goToEditMode() {
        if (mSelectedItem != null) {
            removeResizeItem();
        }
        if (getMode() != EViewMode.Edit) {
            switchToEditMode();
        }
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        mBus.register(this);
    }

    @Override
    public void afterDeattach() {
        super.afterDeattach();
        mBus.unregister(this);
    }

    /**
     * Returns to Normal mode and drops every page from the adapter. The adapter null check lets
     * release run safely in any state.
     */
    @Override
    public void release() {
        super.release();
        setMode(EViewMode.Normal);
        if (mPagerAdapter != null) {
            mPagerAdapter.clearAll();
        }
    }

    /**
     * Runs each time the scene becomes visible again. It first reads the navigate-model values it
     * needs (the last added game id, then the cover screenshot), because clearAllData removes them
     * afterwards. A newly added game causes a scroll to its page. The pending non-game registrator
     * is destroyed, the crop wait flag is reset and the screenshot bitmap is recycled.
     */
    @Override
    public void onViewShowed() {
        INavigateModel<EViewType, String, Object> nModel = getApplicationController().getModel().getNavigateModel();

        Object idObject = nModel.getData(EViewType.Game, "last_added_game_id");
        if (idObject instanceof Integer) {
            int gameID = (int) idObject;
            int newPageIdx = getApplicationController().getModel().getGameModel().getScreenByModel(gameID);
            getViewPager().scrollToIndex(newPageIdx, true);
        }

        // The registrator only matters while an add dialog is open; once the scene is back it is
        // destroyed.
        if (mNonGameItemRegistration != null) {
            mNonGameItemRegistration.destroy();
        }
        isWaitingForCropResult = false;

        Bitmap bmp = (Bitmap) getApplicationController().getModel().getNavigateModel().getData(
                EViewType.Game, KEY_SCREEN_SHOT_FOR_COVER);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }

        LauncherModel model = getModel();
        if (model != null) {
            model.getNavigateModel().clearAllData();
        }
        super.onViewShowed();
    }

    /**
     * Returning from the performance dialog unchecks the floating button. Returning from the
     * notification-access dialog tells the extend-tile model to refresh its notification view
     * models.
     */
    @Override
    public void beforeNavigation(EViewType from, EViewType to) {
        super.beforeNavigation(from, to);
        if (from == EViewType.PerformanceDialog && to == getType()) {
            FloatingView floatingView = getFloatingView();
            if (floatingView != null && floatingView.isChecked()) {
                floatingView.setChecked(false);
            }
        } else if (from == EViewType.NotificationAccessDialog && to == getType()) {
            getExtendTileModel().notifyNotificationViewModelChange();
        }
    }

    /**
     * Adds the screen to the model and then a page to the pager, keeping model screen count and
     * adapter page count in step.
     */
    public void addScreen(int screenIndex) {
        getPageContainModel().addScreen(PageGroupModel.createPage(screenIndex));
        addScreenUI();
    }

    /**
     * Adds a page with no prebuilt content and refreshes both the adapter and the indicator, so
     * the dot count matches the new page count.
     */
    public void addScreenUI() {
        getAdapter().addPage(null);
        getAdapter().notifyDataSetChanged();
        getPageIndicator().notifyDataSetChanged();
    }

    /**
     * Removes the screen from the model and its page from the adapter, then refreshes the
     * indicator. The database is not touched here.
     */
    public void removeScreen(int screen) {
        getPageContainModel().removeScreen(screen);
        getAdapter().removePage(screen);
        getPageIndicator().notifyDataSetChanged();
    }

    public GamePageAdapter getAdapter() {
        return mPagerAdapter;
    }

    /**
     * Creates the pager, the drag dispatcher and the indicator. The adapter gets its page delegate
     * before it is attached to the ViewPager, and the indicator is bound only after initScreens
     * has filled the adapter.
     */
    private void populateScreens(View rootView) {
        mViewPager = (GamePager) rootView.findViewById(R.id.game_viewpager);
        mPagerAdapter.setPageDelegator(mViewPager);
        mViewPager.getViewPager().setOffscreenPageLimit(CACHED_PAGE_COUNT);
        mViewPager.getViewPager().addOnPageChangeListener(this);
        mViewPager.getViewPager().setAdapter(mPagerAdapter);
        mViewPager.getViewPager().setPageMargin(
                Utils.getDimension(rootView.getResources(), R.dimen.game_pager_margin_normal));
        // Created before initPanels runs, which gives this dispatcher its remove controller.
        mDragDispatcher = new GameDragDispatcher(this, getApplicationController(), mGameUpdateHelper);
        initScreens(getModel().getGameModel());
        mIndicator = (GamePageIndicator) rootView.findViewById(R.id.game_page_indicator);
        mIndicator.setViewPager(mViewPager.getViewPager());
        mIndicator.setViewType(getType());
    }

    /**
     * Builds and binds the view for one model item. Extend-tile view models, and game items whose
     * type is an extend tile, are bound to their view model from the extend-tile model and also
     * get this controller as a binder variable. Other game items bind their own model by data
     * type, and non-game models use the two-argument adapter lookup. The adapter is cached by
     * model id and the view is tagged with that id, which onClick and startDrag read back.
     */
    public View createView(ModelItem model) {
        FactoryBindAdapter factory = getApplicationController().getFactoryBindAdapter();
        BindingAdapter ba;
        if (model instanceof NotificationWidgetViewModel) {
            ba = factory.getBindAdapter(getView().getContext(), model.getType(), AppGameDataType.NOTIFICATION_EXTEND_TILE);
            ba.apply(model);
            ba.getBinder().setVariable(13, this);
        } else if (model instanceof Top5ExtendTileViewModel) {
            ba = factory.getBindAdapter(getView().getContext(), model.getType(), AppGameDataType.TOP5_EXTEND_TILE);
            ba.apply(model);
            ba.getBinder().setVariable(13, this);
        } else if (model instanceof GameModelItem) {
            GameModelItem gameModelItem = (GameModelItem) model;
            if (gameModelItem.getAppGameDataType() == AppGameDataType.NOTIFICATION_EXTEND_TILE) {
                ba = factory.getBindAdapter(getView().getContext(), model.getType(), gameModelItem.getAppGameDataType());
                NotificationWidgetViewModel nModel = getExtendTileModel().getNotificationsViewModel(model.getId());
                ba.apply(nModel);
                ba.getBinder().setVariable(13, this);
            } else if (gameModelItem.getAppGameDataType() == AppGameDataType.TOP5_EXTEND_TILE) {
                ba = factory.getBindAdapter(getView().getContext(), model.getType(), gameModelItem.getAppGameDataType());
                Top5ExtendTileViewModel tModel = getExtendTileModel().getTop5ViewModel(model.getId());
                ba.apply(tModel);
                ba.getBinder().setVariable(13, this);
            } else {
                ba = factory.getBindAdapter(getView().getContext(), model.getType(), gameModelItem.getAppGameDataType());
                ba.apply(model);
            }
        } else {
            ba = factory.getBindAdapter(getView().getContext(), model.getType());
            ba.apply(model);
        }
        getAdapter().addAdapterToCache(model.getId(), ba);
        View view = ba.getView();
        view.setTag(model.getId());
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    /**
     * Creates one page per model screen, in screen order. Cell size is read from the first page
     * only, since every page is built the same way.
     */
    private void initScreens(GameModel groupModel) {
        for (int i = 0; i < groupModel.getScreenCount(); ++i) {
            Pair<GameGridController, View> p = createPage(i);
            if ((mGameCellHeight == -1) || (mGameCellWidth == -1)) {
                /*
                 * All screens have the same cell size, as they are generated
                 * by the same way, so, get it once from the first screen
                 * and use everywhere.
                 */
                mGameCellHeight = p.first.getScreenLayout().getCellHeight();
                mGameCellWidth = p.first.getScreenLayout().getCellWidth();
            }
            mPagerAdapter.addPage(i, p);
        }
    }

    /**
     * Writes layout changes from grid items back to the model and the database. For each non-null
     * item, the model item is looked up by id, and new params are built from the view's cell and
     * spans. They are set on the model only when they differ, but a holder is queued for every
     * item either way. All holders are written in one batch. If there is no game model, nothing is
     * written.
     */
    public void updateModelItems(Set<BaseGridItem> items) {
        IAppDataManager dataManager = getApplicationController().getAppDataManager();
        GameModel gameModel = getPageContainModel();
        List<ItemUpdateHolder> updatedItems = new LinkedList<>();

        if (gameModel != null) {
            for (BaseGridItem item : items) {
                if (item != null) {
                    Pair<ModelItem, Integer> modelScreenId = gameModel.getModelOnScreen(item.getId());
                    Integer currScreenId = modelScreenId.second;
                    ModelItem modelItem = modelScreenId.first;
                    LayoutParamsView params = item.getLayoutParams();
                    LayoutParamsModel paramsModel = new LayoutParamsModel(params.getCell(), params.getSpanY(), params.getSpanX());
                    if (!modelItem.getLayoutParams().equals(paramsModel)) {
                        modelItem.setLayoutParams(paramsModel);
                    }

                    ItemUpdateHolder modelChangeEvent = new ItemUpdateHolder(item.getId(), currScreenId, paramsModel);
                    updatedItems.add(modelChangeEvent);
                }
            }
            dataManager.updateGameDataLayoutParams(updatedItems, true);
        }
    }

    /**
     * Binds every item of one screen into the grid controller, much like createView, but for a
     * whole page. The item being dragged right now is skipped, so it is not shown twice while it
     * is in motion. Each bound view is tagged with its model id, gets this controller's click and
     * long-click listeners, and its adapter is cached by id.
     */
    private View bindScreen(PageGroupModel screenModel, BaseGridController controller) {
        List<GameModelItem> models = new ArrayList<>();
        DragInfo info = getApplicationController().getDragController().getCurrentDragInfo();
        for (ModelItem iModel : screenModel.getItems()) {
            GameModelItem model = (GameModelItem) iModel;
            if ((info != null) && (info.getId() == iModel.getId())) {
                continue;// skip this model cause it is drag now
            }
            BindingAdapter ba = getApplicationController()
                    .getFactoryBindAdapter()
                    .getBindAdapter(getApplicationController().getActivity(), model.getType(), model.getAppGameDataType());
            if (model.getAppGameDataType() == AppGameDataType.NOTIFICATION_EXTEND_TILE) {
                ba.apply(getExtendTileModel().getNotificationsViewModel(model.getId()));
                ba.getBinder().setVariable(13, this);
            } else if (model.getAppGameDataType() == AppGameDataType.TOP5_EXTEND_TILE) {
                ba.apply(getExtendTileModel().getTop5ViewModel(model.getId()));
                ba.getBinder().setVariable(13, this);
            } else {
                ba.apply(model);
            }
            getAdapter().addAdapterToCache(iModel.getId(), ba);
            ba.getView().setTag(iModel.getId());
            ba.getView().setOnClickListener(this);
            ba.getView().setOnLongClickListener(this);
            controller.addItem(ba.getView(), model, false);
            models.add(model);
        }
        return controller.getScreenLayout();
    }

    /**
     * Starts dragging the item whose id is the view's tag. If the model is missing, the failure is
     * reported and no drag starts. The remove panel's hidden option is turned on only for GAME
     * items. Extend tiles drag as ExtendTileView and everything else as GameViewItem.
     */
    private void startDrag(View view) {
        int id = (Integer) view.getTag();
        Pair<ModelItem, Integer> dragModelPair = getPageContainModel().getModelOnScreen(id);
        if (dragModelPair == null) {
            Utils.Ooops("can't find model, " + id);
        } else {
            if (dragModelPair.first instanceof GameModelItem) {
                GameModelItem dragModelItem = (GameModelItem) dragModelPair.first;
                boolean hideFunction = dragModelItem.getAppGameDataType() == AppGameDataType.GAME;
                mRemovePanel.setHiddenFunction(hideFunction);
            }
            GameModelItem model = (GameModelItem) getPageContainModel().getModel(id);
            DragParams params = new DragParams(id, view);
            params.setModelItem(model);
            if (GameUtils.isExtendTileView(model.getAppGameDataType())) {
                params.setViewType(EViewType.ExtendTileView);
            } else {
                params.setViewType(EViewType.GameViewItem);
            }
            params.setDurationVibro(20);
            DragInfo dragInfo = getApplicationController().getDragController().startDrag(params);
            // Only when the drag controller actually started a drag does the scene release any
            // resize selection and switch to Drag mode; a null DragInfo leaves the mode untouched.
            if (dragInfo != null) {
                if (getMode() == EViewMode.Edit || getMode() == EViewMode.WidgetResize ||
                        getMode() == EViewMode.ExtentTileConfigure) {
                    removeResizeItem();
                }
                getApplicationController().getNavigator().changeMode(EViewMode.Drag);
            }
        }
    }

    /**
     * Binds the resize frame to an item on the current page, using that page's cell size. The
     * resize step is half a cell, the minimum size is one cell and the aspect ratio is cell width
     * over height. For a 180x240 cell the steps are 90 and 120, the minimum is 180x240 and the
     * aspect ratio is 0.75. Layout changes the grid already holds are saved right away.
     */
    private void applyResizeItem(View view) {
        View page = mPagerAdapter.getPage(
                getViewPager().getViewPager().getCurrentItem());
        GameScreenLayout gamelayout = (GameScreenLayout) page.findViewById(R.id.gamescreen);
        GameGridController gameGridController = mPagerAdapter.getPageController(
                getViewPager().getViewPager().getCurrentItem());

        int cellHeight = (int) gamelayout.getCellHeight();
        int cellWidth = (int) gamelayout.getCellWidth();

        mGameResizeFrame.setDeltaHeight(cellHeight / 2);
        mGameResizeFrame.setDeltaWidth(cellWidth / 2);
        mGameResizeFrame.setAspectRatio((float) cellWidth / (float) cellHeight);
        mGameResizeFrame.setMinWidth(cellWidth);
        mGameResizeFrame.setMinHeight(cellHeight);
        mGameResizeFrame.setResizedViewListener(gameGridController);
        mGameResizeFrame.bindTargetView(view);

        mSelectedItem = view;

        Set<BaseGridItem> updateItems = gameGridController.getUpdatedItems();
        if (!updateItems.isEmpty()) {
            updateModelItems(updateItems);
        }
    }

    /**
     * Releases the current selection. Both the scene's resize frame and the current page's own
     * resize view are unbound. Any layout changes the grid collected are saved through
     * updateModelItems, and then the selection is cleared.
     */
    private void removeResizeItem() {
        mGameResizeFrame.unbindTargetView();
        GameGridController gameGridController =
                mPagerAdapter.getPageController(getViewPager().getViewPager().getCurrentItem());
        GameScreenLayout screenLayout = (GameScreenLayout) gameGridController.getScreenLayout();
        screenLayout.unbindResizeView();

        Set<BaseGridItem> updateItems = gameGridController.getUpdatedItems();
        if (!updateItems.isEmpty()) {
            updateModelItems(updateItems);
        }
        mSelectedItem = null;
    }

    /**
     * Back is always consumed by this scene. In an edit-like mode it returns to Normal; in other
     * modes it does nothing else.
     */
    @Override
    public boolean onBackPressed() {
        if (getMode() == EViewMode.Edit || getMode() == EViewMode.WidgetResize ||
                getMode() == EViewMode.ExtentTileConfigure) {
            switchToNormallMode();
        }
        return true;
    }

    /**
     * Only Edit, WidgetResize and ExtentTileConfigure lead to Normal. The selection is released
     * and saved before the mode change.
     */
    private void switchToNormallMode() {
        if (getMode() == EViewMode.Edit || getMode() == EViewMode.WidgetResize ||
                getMode() == EViewMode.ExtentTileConfigure) {
            removeResizeItem();
            getApplicationController().getNavigator().changeMode(EViewMode.Normal);
        }
    }

    private void switchToEditMode()  {
        getApplicationController().getNavigator().changeMode(EViewMode.Edit);
    }

    /**
     * Both shortcuts work only in Normal mode, so taps during editing or dragging are ignored.
     */
    private void switchToApps() {
        if (getMode() == EViewMode.Normal) {
            getApplicationController().getNavigator().navigate(EViewType.AppTray, true);
            GameBox.getInstance().sendLog(Category.APPS, Action.VIEW);
        }
    }

    private void switchToGameLab() {
        if (getMode() == EViewMode.Normal) {
            Intent intent = new Intent(getApplicationController().getContext(), GameLabActivity.class);
            getApplicationController().launchActivityNoFlags(intent);
        }
    }

    /**
     * Recommended entries open the store page for their package instead of starting anything.
     * Every other type goes through GameUtils.launchGame. Analytics are sent in both cases.
     */
    private void launchApplication(GameModelItem model) {
        if (model.getAppGameDataType() == AppGameDataType.RECOMMENDED) {
            getApplicationController().launchPlayMarketActivity(model.getComponentName().getPackageName());
        } else {
            GameUtils.launchGame(getApplicationController(), model);
        }
        sendAnalyticsInfo(model);
    }

    /**
     * Picks the click action from the item type. Favourites are logged with the FAVORITE label;
     * other items get a "page-slot" label, both 1-based. For example, on pager item 0 at row 2,
     * column 1 with 2 columns, the slot is 2*2+1+1 = 6 and the label is "1-6".
     */
    private void sendAnalyticsInfo(GameModelItem gameModelItem) {
        Action clickAction;
        switch (gameModelItem.getAppGameDataType()) {
            case RECOMMENDED:
                clickAction = Action.CLICK_RECOMMENDED_GAME;
                break;
            case NOTGAME:
                clickAction = Action.RUN_APP;
                break;
            case LINK:
                clickAction = Action.RUN_BOOKMARK;
                break;
            case YOUTUBE:
                clickAction = Action.RUN_YOUTUBE;
                break;
            case GAME:
                clickAction = Action.RUN_GAME;
                break;
            default:
                clickAction = Action.CLICK_ITEM;
                break;
        }

        if (gameModelItem.isIsFavorite()) {
            GameBox.getInstance().sendLog(Category.GAME_SCENE, clickAction, Label.FAVORITE);
        } else {
            int index = gameModelItem.getLayoutParams().getRow() * mColumnCount +
                    gameModelItem.getLayoutParams().getColumn() + 1;
            GameBox.getInstance().sendLog(Category.GAME_SCENE, clickAction,
                    mViewPager.getViewPager().getCurrentItem() + 1 + "-" + index);

        }
    }

    /**
     * Maps a finished gesture to a target view type, or null for no navigation. In Normal mode,
     * scrolling up over a tile opens that tile's dialog or the cabinet, scrolling down opens
     * WidgetView, and a pinch in enters Edit mode while returning null. In Edit mode a pinch out
     * returns to Normal.
     */
    @Override
    public EViewType canNavigate(float x, float y, EGestureType type) {
        EViewType navView = null;
        if (getMode() == EViewMode.Normal) {
            // If no tile is under the point, navView stays null and nothing opens.
            if (type == EGestureType.ScrollUp) {
                Pair<GameModelItem, View> modelForCabinet = setModelForCabinet(x, y);
                if (modelForCabinet != null) {
                    GameModelItem m = modelForCabinet.first;
                    switch (m.getAppGameDataType()) {
                        case TOP5_EXTEND_TILE:
                            navView = EViewType.Top5ExtendTileDialog;
                            getModel().getNavigateModel().addData(getType(),
                                    "extend_tile_model", getModel().getExtendTileModel().getTop5ViewModel(m.getId()));
                            break;
                        case NOTIFICATION_EXTEND_TILE:
                            navView = EViewType.NotificationAccessDialog;
                            getModel().getNavigateModel().addData(getType(),
                                    "widget_model_id", m.getId());
                            break;
                        default:
                            navView = EViewType.GameCabinetView;
                            // For the cabinet, a second view is bound from the same model, so the
                            // transition can use a copy while the real tile stays on its page.
                            BindingAdapter ba = getApplicationController()
                                    .getFactoryBindAdapter()
                                    .getBindAdapter(getApplicationController().getActivity(), m.getType(), m.getAppGameDataType());
                            ba.apply(m);
                            View fake = ba.getView();
                            getNavigationModel().addData(getType(), KEY_VIEW_FOR_CABINET, modelForCabinet.second);
                            getNavigationModel().addData(getType(), KEY_FAKE_FOR_CABINET, fake);
                            break;
                    }
                }
            } else if (type == EGestureType.ScrollDown) {
                GameBox.getInstance().sendLog(Category.WIDGET, Action.VIEW);
                navView = EViewType.WidgetView;
            } else if (type == EGestureType.ScaleEndIn) {
                switchToEditMode();
                GameBox.getInstance().sendLog(Category.THEME, Action.VIEW, Label.PINCH);
            }
        } else if (getMode() == EViewMode.Edit && type == EGestureType.ScaleEndOut) {
            switchToNormallMode();
        }
        return navView;
    }

    /**
     * Finds the tile on the current page that contains (x, y). A game extend tile is returned as
     * it is. Any other game item is first made the cabinet model and gets cover data prepared from
     * the current page. The method returns null when no page controller exists or no game item is
     * hit.
     */
    private Pair<GameModelItem, View> setModelForCabinet(float x, float y) {
        int currentIndex = mPagerAdapter.getCurrentIndex();
        BaseGridController instance = mPagerAdapter.getPageController(currentIndex);
        if (instance != null) {
            IdSparseArrayCollection<BaseGridItem> basicViews = instance.getBasicViews();
            for (BaseGridItem item : basicViews) {
                if (Utils.isViewContains(item.getView(), x, y)) {
                    ModelItem modelItem = getPageContainModel().getModel(item.getId());
                    GameModelItem gameModelItem = (GameModelItem) modelItem;
                    if (modelItem != null && modelItem.getType() == EModelItemType.GameItem) {
                        if (GameUtils.isExtendTileView(gameModelItem.getAppGameDataType())) {
                            return new Pair<>(gameModelItem, item.getView());
                        } else {
                            // These side effects happen during the hit test itself, before
                            // canNavigate decides where to go.
                            getApplicationController().getModel().setGameCabinetModel(gameModelItem);
                            prepareDataForCover(currentIndex,
                                    gameModelItem.getLayoutParams().clone(), calculateAspectRatio(item.getView()));
                            return new Pair<>(gameModelItem, item.getView());
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Launching waits until the animation ends; launchApplicationAnimated started that animation.
     */
    @Override
    public void onLaunchGameAnimationFinished(GameModelItem model) {
        launchApplication(model);
    }

    /**
     * Undoes the touch lock set in launchApplicationAnimated.
     */
    @Override
    public void onCoverRemoved() {
        getApplicationController().getNavigator().lockTouches(false);
    }

    public GamePageIndicator getPageIndicator() {
        return mIndicator;
    }

    public Pager getViewPager() {
        return mViewPager;
    }

    public View getTopPanel() {
        return mTopPanel;
    }

    public View getBottomPanel() {
        return mBottomPanel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Any change in scroll state releases the selection and saves it. It also returns from
     * WidgetResize or ExtentTileConfigure to Edit, so the resize frame never stays over a page
     * that is moving.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        removeResizeItem();
        if (getMode() == EViewMode.WidgetResize || getMode() == EViewMode.ExtentTileConfigure) {
            getApplicationController().getNavigator().changeMode(EViewMode.Edit);
        }
    }

    @Override
    public IDragContainer getDragTarget(float x, float y, DragInfo dragInfo) {
        return mDragDispatcher.getDragTarget(x, y, dragInfo);
    }

    /**
     * Handles taps on tagged item views. A missing model is reported. In Normal mode, images and
     * extend tiles do nothing, and other items launch, with the animation if the effect setting
     * allows it. In any edit-like mode the tapped item is bound to the resize frame. Extend tiles
     * use the FRAME background and switch to ExtentTileConfigure; other items use NORMAL and
     * switch to WidgetResize. A mode change is requested only if the scene is not already in that
     * mode.
     */
    @Override
    public void onClick(View view) {
        GameModelItem model = (GameModelItem) getPageContainModel().getModel(((Integer) view.getTag()));
        if (model == null) {
            Utils.Ooops("model item is NULL " + view.getTag());
        } else if (getMode() == EViewMode.Normal) {
            if (model.getAppGameDataType() != AppGameDataType.IMAGE && !GameUtils.isExtendTileView(model.getAppGameDataType())) {
                if (!ApplicationConfiguration.EffectCongifuration.getGameAnimationEnabled()) {
                    launchApplication(model);
                } else {
                    launchApplicationAnimated(model, view);
                }
            }
        } else if (getMode() == EViewMode.Edit || getMode() == EViewMode.WidgetResize ||
                getMode() == EViewMode.ExtentTileConfigure) {
            if (GameUtils.isExtendTileView(model.getAppGameDataType())) {
                mGameResizeFrame.updateBackground(ResizeFrameView.BackgroundMode.FRAME);
                applyResizeItem(view);
                if (getMode() != EViewMode.ExtentTileConfigure) {
                    getApplicationController().getNavigator().changeMode(EViewMode.ExtentTileConfigure);
                }
            } else {
                mGameResizeFrame.updateBackground(ResizeFrameView.BackgroundMode.NORMAL);
                applyResizeItem(view);
                if (getMode() != EViewMode.WidgetResize) {
                    getApplicationController().getNavigator().changeMode(EViewMode.WidgetResize);
                }
            }
        }
    }

    /**
     * Turns the fit and crop buttons on or off. When dimmed they are disabled and drawn at 0.15
     * alpha; otherwise they are enabled at full alpha.
     */
    private void dimmedFitButtons(boolean dimmed) {
        Button fixToH = (Button) mBottomPanel.findViewById(R.id.fix_to_height);
        Button fixToW = (Button) mBottomPanel.findViewById(R.id.fix_to_width);
        Button crop = (Button) mBottomPanel.findViewById(R.id.crop);
        fixToH.setEnabled(!dimmed);
        fixToH.setAlpha(dimmed ? 0.15f : 1.0f);

        fixToW.setEnabled(!dimmed);
        fixToW.setAlpha(dimmed ? 0.15f : 1.0f);

        crop.setEnabled(!dimmed);
        crop.setAlpha(dimmed ? 0.15f : 1.0f);
    }

    /**
     * Touches stay locked from here until onCoverRemoved. The animation gets a separately bound
     * view of the item to move, while the tapped view remains in the grid.
     */
    private void launchApplicationAnimated(GameModelItem model, View view) {
        if (mLaunchGameAnimation == null) {
            mLaunchGameAnimation = new LaunchGameAnimation(this);
        }
        getApplicationController().getNavigator().lockTouches(true);
        mLaunchGameAnimation.setRootView(getView());
        BindingAdapter ba = getApplicationController()
                .getFactoryBindAdapter()
                .getBindAdapter(getApplicationController().getActivity(), model.getType(), model.getAppGameDataType());
        ba.apply(model);
        View covered = ba.getView();
        mLaunchGameAnimation.start(covered, model, view);
    }

    /**
     * Long press on an item view starts a drag. On the empty page layout it enters Edit mode from
     * Normal. In other modes it returns false, so the press is left unhandled.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean handled = true;
        if (!(view instanceof GameScreenLayout)) {
            startDrag(view);
        } else {
            if (getMode() == EViewMode.Normal) {
                switchToEditMode();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Opens the system notification-listener settings screen. The launch is posted on a Handler
     * with a 1 ms delay, so it runs after the current click dispatch has returned.
     */
    public void onAllowNotificationPermissionClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(
                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                getApplicationController().launchActivity(intent);
            }
        }, 1);
    }

    /**
     * Opens the top-5 tile dialog for this view model, passed under the same key that
     * addTop5TileWidget uses.
     */
    public void onAddApplicationToTop5WidgetClick(Top5ExtendTileViewModel viewModel) {
        getModel().getNavigateModel().addData(getType(), "extend_tile_model", viewModel);
        getApplicationController().getNavigator().navigate(EViewType.Top5ExtendTileDialog, true);
    }

    /**
     * Builds the game model, attaches a tuner model read from preferences, and queues cover
     * requests on a worker thread. GameBuilt is posted only after populateModelFinished, so
     * subscribers see a model that is already complete.
     */
    @Override
    public void populateModelSync() {
        GameModel gameModel = getModel().getGameModel();
        mGameModelBuilder.buildModel(gameModel);
        GameTunerModel tuner = new GameTunerModel();
        tuner.initModelFromPref();
        gameModel.setTunerModel(tuner);

        requestImagesForDefaults();
        populateModelFinished();
        mBus.post(ModelBuildEvent.GameBuilt);
    }

    /**
     * Cover requests can involve network calls, so the scan runs on the worker executor rather
     * than the calling thread.
     */
    private void requestImagesForDefaults() {
        getApplicationController().getWorkerThreadExector().execute(new Runnable() {
            @Override
            public void run() {
                requestImagesForDefaultsWorker();
            }
        });
    }

    /**
     * Visits every item in the game model. Only GAME and RECOMMENDED items whose cover has not
     * been updated yet request image lists; all other types are skipped.
     */
    protected void requestImagesForDefaultsWorker() {
        GameModel aContainer = getPageContainModel();
        aContainer.forEach(new PageGroupModel.IGroupModelVisitor() {

            @Override
            public boolean visit(ModelItem itemModel, int screenId) {
                EModelItemType type = itemModel.getType();
                if (type == EModelItemType.GameItem) {
                    GameModelItem gameItem = (GameModelItem) itemModel;
                    if (!gameItem.isCoverUpdated()) {
                        AppGameDataType gameType = gameItem.getAppGameDataType();
                        if (gameType == AppGameDataType.GAME ||
                                gameType == AppGameDataType.RECOMMENDED) {
                            requestRecommendedImageList(gameItem);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Asks GameBox for info about the item's package. Results are moved to the UI thread, and a
     * null result is dropped. For recommended items the icon is loaded from the item's own icon
     * path, and the cover comes from the recommended URLs or, if there are none, from that icon
     * path too. Game items load a cover only when there are URLs. Loaded images come back through
     * onDownloadFinish, keyed by the captured id.
     */
    void requestRecommendedImageList(GameModelItem gameModelItem) {
        final String packageName = gameModelItem.getComponentName().getPackageName();
        final int id = gameModelItem.getId();
        GameDataCallback<GameInfo> callback = new GameDataCallback<GameInfo>() {
            @Override
            public void onUpdate(final GameInfo data) {
                if (data != null) {
                    getApplicationController().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateUI(data);
                        }
                    });
                }
            }

            private void onUpdateUI(GameInfo gameInfo) {
                if (gameInfo != null) {
                    List<String> imageUrls = extractImagePath(gameInfo.getRecommendedImageList());
                    loadImageController = getLoadImageController();
                    if (gameModelItem.getAppGameDataType() == AppGameDataType.RECOMMENDED) {
                        List<String> iconList = new ArrayList<>();
                        iconList.add(gameModelItem.getIconPath());
                        loadImageController.loadImage(id, iconList, LoadImageController.ImageType.ICON);

                        if (imageUrls == null || imageUrls.isEmpty()) {
                            loadImageController.loadImage(id, iconList, LoadImageController.ImageType.COVER);
                        } else {
                            loadImageController.loadImage(id, imageUrls, LoadImageController.ImageType.COVER);
                        }
                    } else if (imageUrls != null && !imageUrls.isEmpty()) {
                        loadImageController.loadImage(id, imageUrls, LoadImageController.ImageType.COVER);
                    }
                }
            }

            // Errors are only logged; the item keeps its current cover and stays marked as not
            // updated.
            @Override
            public void onError(String errorBody) {
                Log.e("GAME_INFO", "onError " + errorBody);
                Log.e(TAG, "requestRecommendedImageList: onError: " + errorBody +
                        " id " + id + " pckName " + packageName);
            }
        };
        GameBox.getInstance().requestGameInfo(packageName, callback);
    }

    /**
     * Created on first use with the application context, so the loader does not keep the activity
     * alive.
     */
    private LoadImageController getLoadImageController() {
        if (loadImageController == null) {
            loadImageController = new LoadImageController(getApplicationController().getContext().getApplicationContext(), this);
        }
        return loadImageController;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns the image URLs in their original
     * order. The source list is cleared after copying.
     */
    private List<String> extractImagePath(List<RecommendImage> recommendedImageList) {
        List<String> imagePathList = null;
        if (recommendedImageList != null && !recommendedImageList.isEmpty()) {
            imagePathList = new ArrayList<>(recommendedImageList.size());
            for (RecommendImage recommendImage : recommendedImageList) {
                imagePathList.add(recommendImage.getUrl());
            }
            recommendedImageList.clear();
        }
        return imagePathList;
    }


    /**
     * Sets up the view in a fixed order. Pages come first, because they create the pager and the
     * drag dispatcher that panel setup needs. Then come the add chooser and the navigation
     * policies. The floating button is filled now only if GameBox is already initialized;
     * otherwise the GameBoxInited bus event fills it later. On first launch a wallpaper prompt is
     * posted to run when the app allows.
     */
    @Override
    public void populateViewSync() {

        final IApplicationController applicationController = getApplicationController();

        populateScreens(getView());
        initPanels(getView());
        initNonGameDialog();
        initNavigationPolicy();

        if (GameBox.getInstance().isInitialized()) {
            populateFloatingButton();
        }

        if (WelcomeUtils.isFirstLaunch(applicationController.getContext())) {
            final ChangeWallpaperDialog chooseDialog = new ChangeWallpaperDialog();
            // Choosing the positive answer opens the picture picker with "is_to_change_wallpaper"
            // set. The first-launch flag is cleared right after the prompt is shown, whatever the
            // answer.
            applicationController.postRunnablePause(new Runnable() {
                @Override
                public void run() {
                    chooseDialog.setMultiDialogListener(new IMultiDialogListener() {
                        @Override
                        public void onPositiveAnswer() {
                            INavigateModel<EViewType, String, Object> nModel = applicationController.getModel().getNavigateModel();
                            nModel.addData(getType(), "is_to_change_wallpaper", true);
                            applicationController.getNavigator().navigate(EViewType.SelectPictureDialog, true);
                        }

                        @Override
                        public void onNegativeAnswer() {
                        }
                    });
                    chooseDialog.show(applicationController.getActivity().getFragmentManager(), "change_wallpaper");
                    WelcomeUtils.setFirstLaunchPass(applicationController.getContext());
                }
            });
        }

    }

    /**
     * Registers a navigation policy for each scene pair that involves the game scene. Most pairs
     * are registered both ways with the same policy object. Cover, time-picker, days-picker,
     * widget-tray and wallpaper-crop dialogs have only a policy for the way back into this scene.
     */
    private void initNavigationPolicy() {
        GameToBlurNavigationPolicy toBlurPolicy = new GameToBlurNavigationPolicy();
        GameToAppTrayNavigationPolicy toAppTrayNavigationPolicy = new GameToAppTrayNavigationPolicy();
        SceneToDialogNavigationPolicy toDialogPolicy = new SceneToDialogNavigationPolicy();

        Navigator navigator = getApplicationController().getNavigator();
        EViewType self = getType();

        navigator.addNavigationPolicy(self, EViewType.AppTray, toAppTrayNavigationPolicy);
        navigator.addNavigationPolicy(EViewType.AppTray, self, toAppTrayNavigationPolicy);

        GameToWidgetViewNavigationPolicy navigationPolicy = new GameToWidgetViewNavigationPolicy();
        navigator.addNavigationPolicy(self, EViewType.WidgetView, navigationPolicy);
        navigator.addNavigationPolicy(EViewType.WidgetView, self, navigationPolicy);

        GameToCabinetNavigationPolicy cabinetNavigationPolicy = new GameToCabinetNavigationPolicy();
        navigator.addNavigationPolicy(EViewType.GameCabinetView, self, cabinetNavigationPolicy);
        navigator.addNavigationPolicy(self, EViewType.GameCabinetView, cabinetNavigationPolicy);

        navigator.addNavigationPolicy(self, EViewType.ApplicationsDialog, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.ApplicationsDialog, self, toDialogPolicy);
        navigator.addNavigationPolicy(self, EViewType.SelectPictureDialog, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.SelectPictureDialog, self, toDialogPolicy);
        navigator.addNavigationPolicy(self, EViewType.BookmarkDialog, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.BookmarkDialog, self, toDialogPolicy);
        navigator.addNavigationPolicy(self, EViewType.YoutubeChannelsDialog, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.YoutubeChannelsDialog, self, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.CoverDialog, self, toDialogPolicy);
        navigator.addNavigationPolicy(self, EViewType.CropDialog, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.CropDialog, self, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.TimePickerDialog, self, toDialogPolicy);
        navigator.addNavigationPolicy(EViewType.DaysPickerDialog, self, toDialogPolicy);

        navigator.addNavigationPolicy(self, EViewType.ExtendTileDialog, toBlurPolicy);
        navigator.addNavigationPolicy(EViewType.ExtendTileDialog, self, toBlurPolicy);

        WidgetTrayToGameNavigationPolicy widgetToGame = new WidgetTrayToGameNavigationPolicy();
        navigator.addNavigationPolicy(EViewType.WidgetTray, self, widgetToGame);

        navigator.addNavigationPolicy(EViewType.CropWallpaperDialog, EViewType.Game, toBlurPolicy);

        navigator.addNavigationPolicy(EViewType.Top5ExtendTileDialog, self, toBlurPolicy);
        navigator.addNavigationPolicy(self, EViewType.Top5ExtendTileDialog, toBlurPolicy);

        navigator.addNavigationPolicy(EViewType.NotificationDialog, self, toBlurPolicy);
        navigator.addNavigationPolicy(self, EViewType.NotificationDialog, toBlurPolicy);

        navigator.addNavigationPolicy(EViewType.NotificationAccessDialog, self, toBlurPolicy);
        navigator.addNavigationPolicy(self, EViewType.NotificationAccessDialog, toBlurPolicy);
    }

    /**
     * Keeps the full width and trims equal bands from top and bottom to reach the ratio h1/w1.
     * With w=400, h=600, w1=200, h1=100, the ratio is 0.5, the offset is (600-200)/2 = 200, and
     * the result is Rect(0,200,400,400), a 400x200 area.
     */
    private Rect getRectFixToWidth(int w, int h, int w1, int h1) {
        float coeff = (float) h1 / (float) w1;
        float offset = (h - w * coeff) / 2.0f;
        return new Rect(0, (int) offset, w, h - (int) offset);
    }

    /**
     * Keeps the full height and trims equal bands from left and right to reach the ratio w1/h1.
     * With w=600, h=400, w1=100, h1=200, the ratio is 0.5, the offset is (600-200)/2 = 200, and
     * the result is Rect(200,0,400,400), a 200x400 area.
     */
    private Rect getRectFixToHeight(int w, int h, int w1, int h1) {
        float coeff = (float) w1 / (float) h1;
        float offset = (w - h * coeff) / 2.0f;
        return new Rect((int) offset, 0, w - (int) offset, h);
    }

    /**
     * Both fit actions share fixTo and differ only in the cover state they store and the event
     * they log.
     */
    @Override
    public void onFixToWidth() {
        fixTo(true);
        GameBox.getInstance().sendLog(Category.LIST_CONTROL, Action.CLICK_FIX_TO_WIDTH);
    }

    @Override
    public void onFixToHeight() {
        fixTo(false);
        GameBox.getInstance().sendLog(Category.LIST_CONTROL, Action.CLICK_FIX_TO_HEIGHT);
    }

    /**
     * Stores the chosen cover state on the selected item and in the database. The row is rebuilt
     * from the model, but the screen number is copied from the row already stored for that id.
     * Without a selection the failure is only reported.
     */
    private void fixTo(boolean toWidth) {
        if (mSelectedItem != null) {
            final int tag = (Integer) mSelectedItem.getTag();
            GameModelItem model = (GameModelItem) getPageContainModel().getModel(tag);
            model.setCoverState(toWidth ? GameModelItem.ECoverState.FixToWdth : GameModelItem.ECoverState.FixToHeight);
            AppGameData appGameDataById = getApplicationController().getAppDataManager().getAppGameDataById(tag);
            AppGameData data = new AppGameData(model);
            data.setScreen(appGameDataById.getScreen());
            getApplicationController().getAppDataManager().updateAppGameData(data, false);
        } else {
            Utils.Ooops("mSelectedItem == null");
        }
    }

    /**
     * Needs a selection, since it reads the selected view's tag right away. Cover data is stored
     * from the current page for that item's params and aspect ratio, and then the cover change
     * begins with Game as the source view type.
     */
    @Override
    public void onChangeCover() {
        final int tag = (Integer) mSelectedItem.getTag();
        final ModelItem model = getPageContainModel().getModel(tag);
        prepareDataForCover(mViewPager.getCurrentIndex(), model.getLayoutParams().clone(),
                calculateAspectRatio(mSelectedItem));
        GameUpdateHelper.changeCover(model, getApplicationController(), getType());
        GameBox.getInstance().sendLog(Category.LIST_CONTROL, Action.CLICK_CHANGE_COVER);
    }

    /**
     * Height over width of the view's layout params; a 200-wide, 300-high tile gives 1.5.
     */
    private Float calculateAspectRatio(View mSelectedItem) {
        ViewGroup.LayoutParams lp = mSelectedItem.getLayoutParams();
        return (float) lp.height / lp.width;
    }

    /**
     * Stores what the cover dialogs need: a screenshot of the page, the item's layout params and
     * the aspect ratio. A page that has not been laid out yet (zero size) is drawn at the pager's
     * width and the pager_height dimension. Any screenshot stored before is recycled when it is
     * replaced. If the page does not exist, the failure is reported and nothing is stored.
     */
    private void prepareDataForCover(int currentIndex, LayoutParamsModel layoutParamsModel, Float aspectRatio) {
        final View page = mPagerAdapter.getPage(currentIndex);
        if (page == null) {
            Utils.Ooops("screen doesn't exist");
        } else {
            Bitmap screenShot;
            if (page.getHeight() <= 0 || page.getWidth() <= 0) {
                Resources resources = getApplicationController().getContext().getResources();
                int w = mViewPager.getWidth();
                int h = (int) resources.getDimension(R.dimen.pager_height);
                screenShot = Utils.drawViewToBitmap(page, w, h, 1, mGradientColor);
            } else {
                screenShot = Utils.drawViewToBitmap(page, mGradientColor);
            }

            INavigateModel<EViewType, String, Object> navigateModel = getModel().getNavigateModel();
            // Each new screenshot replaces the previous one, and recycling the old bitmap here
            // frees it as soon as it is no longer used.
            Object oldBmpRef = navigateModel.getData(getType(), KEY_SCREEN_SHOT_FOR_COVER);
            if (oldBmpRef instanceof Bitmap) {
                Bitmap bmp = (Bitmap) oldBmpRef;
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }

            navigateModel.addData(getType(), KEY_SCREEN_SHOT_FOR_COVER, screenShot);
            navigateModel.addData(getType(), KEY_LAYOUT_PARAMS_FOR_COVER, layoutParamsModel);
            navigateModel.addData(getType(), KEY_ASPECT_RATIO_FOR_COVER, aspectRatio);
        }
    }

    /**
     * Sends the selected item's current cover path and component name to the crop flow, stores
     * fresh cover data, and sets the wait flag, so the next CropResult is applied to this item.
     * The click is logged even when nothing is selected.
     */
    @Override
    public void onCrop() {
        if (mSelectedItem != null) {
            isWaitingForCropResult = true;
            final int tag = (Integer) mSelectedItem.getTag();
            INavigateModel<EViewType, String, Object> nModel = getApplicationController().getModel().getNavigateModel();
            GameModelItem model = (GameModelItem) getPageContainModel().getModel(tag);
            nModel.addData(EViewType.SelectPictureDialog, "selected_image", model.getCoverPath());
            nModel.addData(EViewType.SelectPictureDialog, "selected_component_name", model.getComponentName());
            prepareDataForCover(getAdapter().getCurrentIndex(),
                    model.getLayoutParams().clone(), calculateAspectRatio(mSelectedItem));
            getApplicationController().getNavigator().navigate(EViewType.CropDialog, true);
        }
        GameBox.getInstance().sendLog(Category.LIST_CONTROL, Action.CLICK_IMAGE_CROP);
    }

    /**
     * For the selected extend tile, opens its settings dialog: the notification tile gets its id,
     * and the top-5 tile gets its view model. Other types and a missing selection do nothing.
     */
    @Override
    public void onCustomize() {
        if (mSelectedItem != null) {
            final int tag = (Integer) mSelectedItem.getTag();
            GameModelItem model = (GameModelItem) getPageContainModel().getModel(tag);
            if (model != null && model.getAppGameDataType() == AppGameDataType.NOTIFICATION_EXTEND_TILE) {
                getModel().getNavigateModel().addData(getType(),
                        "widget_model_id", model.getId());
                getApplicationController().getNavigator().navigate(EViewType.NotificationAccessDialog, true);
                GameBox.getInstance().sendLog(Category.LIST_CONTROL, Action.CLICK_CUSTOMIZE, Label.NOTIFICATION);
            } else if (model != null && model.getAppGameDataType() == AppGameDataType.TOP5_EXTEND_TILE) {
                getModel().getNavigateModel().addData(getType(),
                        "extend_tile_model", getModel().getExtendTileModel().getTop5ViewModel(model.getId()));
                getApplicationController().getNavigator().navigate(EViewType.Top5ExtendTileDialog, true);
                GameBox.getInstance().sendLog(Category.LIST_CONTROL, Action.CLICK_CUSTOMIZE, Label.APP);
            }
        }
    }

    /**
     * A hide answer hides the game by id. Any other answer unhides it and passes on whether its
     * media state should be cleared.
     */
    @Subscribe
    public void answerAvailable(HiddenBusAnswer answer) {
        if (answer.isHide()) {
            mGameUpdateHelper.hideGame(answer.getId(), false);
        } else {
            mGameUpdateHelper.unHideGame(answer.getId(), false, answer.isClearMediaState());
        }
    }

    /**
     * Applies a cover picked in the cover dialog to the selected item, copying the cover path from
     * the cabinet model. A result id that differs from the selection is reported, but the cover is
     * still applied to the item with the result's id.
     */
    @Subscribe
    public void answerAvailable(CoverDialogControllerResult result) {
        Log.e(TAG, "answerAvailable2: " + result + " bus ");
        if (mSelectedItem != null) {
            int tag = (int) mSelectedItem.getTag();
            if (tag != result.getModelId()) {
                Utils.Ooops("res: " + result.getModelId() + "; expected: " + tag);
            }
            GameModelItem item = (GameModelItem) getPageContainModel().getModel(result.getModelId());
            if (item != null) {
                item.setCoverPath(getModel().getGameCabinetModel().getCoverPath());
            }
        }
    }

    /**
     * Applies a cropped cover, but only while an item is selected and onCrop has set the wait
     * flag. The bitmap is saved under the "crop_" thumbnail name for that id and the result is
     * cleared. Picasso's cache for that file is invalidated so the next load reads the new pixels,
     * and only then does the model point at the path.
     */
    @Subscribe
    public void answerAvailable(CropResult cropResult) {
        if (mSelectedItem != null && isWaitingForCropResult) {
            int tag = (int) mSelectedItem.getTag();
            GameModelItem item = (GameModelItem) getPageContainModel().getModel(tag);
            String path = Utils.getGameThumbnailFile(getApplicationController().getContext(), tag, "crop_").getAbsolutePath();
            Bitmap bitmap = cropResult.getBitmap();
            Log.e(TAG, "answerAvailable: bus " + bitmap);
            if (bitmap != null) {
                Utils.saveBitmap(bitmap, path);
            }
            // The bitmap has already been written to disk, so the result is cleared before the
            // cache is refreshed.
            cropResult.clear();
            File file = new File(path);
            if (file.exists()) {
                Picasso.with(getApplicationController().getContext()).invalidate(file);
            } else {
                Picasso.with(getApplicationController().getContext()).invalidate(path);
            }
            item.setCoverPath(path);
        }
    }

    /**
     * Asks for confirmation before hiding a game. The dialog is posted through postRunnablePause.
     * OK hides the game and Cancel cancels the dialog. The analytics event is sent when the prompt
     * is scheduled, not when the user confirms.
     */
    void hideGame(final GameModelItem modelItem) {
        final ConfirmHideDialog confirmHideDialog = new ConfirmHideDialog();
        confirmHideDialog.setTitle(modelItem.getText());
        getApplicationController().postRunnablePause(new Runnable() {
            @Override
            public void run() {
                confirmHideDialog.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {
                    @Override
                    public void onAnswer(DialogInterface dialogInterface, boolean isOK) {
                        if (dialogInterface != null) {
                            if (isOK) {
                                mGameUpdateHelper.hideGame(modelItem.getId(), false);
                            } else {
                                dialogInterface.cancel();
                            }
                        }
                    }
                });
                confirmHideDialog.show(getApplicationController().getActivity().getFragmentManager());
            }
        });
        GameBox.getInstance().sendLog(Category.THEME, Action.SET_HIDE_GAME);
    }

    /**
     * GameBoxInited fills the floating button that populateViewSync may have skipped. Resume
     * clears any leftover launch animation, sets the blur mode from the current animation setting,
     * and refreshes the notification permission on the extend tiles, since it may have changed
     * outside the app.
     */
    @Subscribe
    public void answerAvailable(EApplicationStates states) {
        Log.e(TAG, "answerAvailable: states = " + states);
        if (states == EApplicationStates.GameBoxInited) {
            populateFloatingButton();
        } else if (states == EApplicationStates.Resume) {
            if (mLaunchGameAnimation != null) {
                mLaunchGameAnimation.clear();
            }
            BlurManager.getInstance().changeMode(
                    !ApplicationConfiguration.EffectCongifuration.getSimpleAnimationEnabled());
            getExtendTileModel().updateNotificationPermission(
                    GameUtils.isNotificationPermissionAllowed(getApplicationController().getContext()));
        }
    }

    /**
     * Reacts only to changes in the game media table. Inserted notification rows that reference an
     * app first trim that app's notifications beyond the limit, and are then added to the media
     * controller. Updated notification rows are forwarded as updates. Ids with no stored row are
     * skipped.
     */
    @Subscribe
    public void processDBUpdates(ModelChangeEvent modelChangeEvent) {
        MediaDataController mediaDataController = getApplicationController().getMediaDataController();
        LauncherProvider.E_TABLE_TYPE tableType = modelChangeEvent.getTableType();

        if (tableType == LauncherProvider.E_TABLE_TYPE.appGameMedia) {
            int[] ids = modelChangeEvent.getEventIds();
            switch (modelChangeEvent.getEventType()) {
                case QUERY_INSERT:
                    for (int id : ids) {
                        AppGameMediaData mediaData = getApplicationController().getAppDataManager().getAppGameMediaDataById(id);
                        if (mediaData != null) {
                            LauncherValues.GameMediaType tType = mediaData.getType();
                            if (tType == LauncherValues.GameMediaType.NOTIFICATION) {
                                // Trimming happens before the new notification is added, so the
                                // media controller never receives more than the stored limit for
                                // that app.
                                if (mediaData.getReferenceTableData() == ETableReference.APPS) {
                                    int[] idsForRemove =
                                            getApplicationController().getAppDataManager().getMoreThanLimitNotification(
                                                    mediaData.getReferenceId());
                                    if (idsForRemove != null) {
                                        for (int i = 0; i < idsForRemove.length; i++) {
                                            mediaDataController.removeOneNotification(mediaData.getReferenceId(),
                                                    idsForRemove[i], ETableReference.APPS, false);
                                        }
                                    }
                                }
                                // notify About Media Widget controllers
                                mediaDataController.addNotificationMediaData(id, mediaData);
                            }
                        }
                    }
                    break;
                case QUERY_UPDATE:
                    for (int id : ids) {
                        AppGameMediaData mediaData = getApplicationController().getAppDataManager().getAppGameMediaDataById(id);
                        if (mediaData != null) {
                            LauncherValues.GameMediaType tType = mediaData.getType();
                            if (tType == LauncherValues.GameMediaType.NOTIFICATION) {
                                // notify About Media Widget controllers
                                mediaDataController.updateNotificationMediaData(id, mediaData);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRePopulate() {
        super.onRePopulate();
        updateFloatingButton();
    }

    /**
     * Refreshes the floating button's indicators from the tuner model. It does nothing unless the
     * tuner model, its mode and the button all exist. On devices with a soft navigation bar the
     * tool indicator is treated as unsupported. The button is always left unchecked at the end.
     */
    private void updateFloatingButton() {
        GameTunerModel tunerModel = getPageContainModel().getTunerModel();
        FloatingView floatingButton = getFloatingView();
        if (tunerModel != null && (tunerModel.getMode() != null) && (floatingButton != null)) {
            boolean toolSupported = GameBox.getInstance().getGameTools().isSupported();
            boolean tunerSupported = GameBox.getInstance().getGameTuner().isSupported();
            boolean hasSoftNavigationBar = DeviceUtil.hasSoftNavigationBar(getApplicationController().getContext());
            if (hasSoftNavigationBar) {
                toolSupported = false;
            }
            floatingButton.updateGameIndicatorVisibility(toolSupported, tunerSupported);
            boolean isMuteChecked = tunerModel.getMuteMode(GameTunerModel.ScheduledMode.Always);
            boolean showScheduledMuteState = tunerModel.getMuteMode(GameTunerModel.ScheduledMode.Scheduled);
            floatingButton.setMuteIndicatorIcon(isMuteChecked, showScheduledMuteState);
            if (toolSupported) {
                floatingButton.setGameToolIndicatorIcon(tunerModel.isFloatingButtonEnabled());
            }
            if (tunerSupported) {
                floatingButton.setEnergyIndicatorIcon(tunerModel.getMode());
            }
            floatingButton.setChecked(false);
        }
    }

    /**
     * Returns null while the scene view does not exist yet, so callers must handle a missing
     * button.
     */
    private FloatingView getFloatingView() {
        GameView view = getView();
        if (view == null) {
            Log.e(TAG, "populateFloatingButton: 0");
            return null;
        }
        return (FloatingView) view.findViewById(R.id.performance_floating_button);
    }

    /**
     * If the tuner mode is not set yet, performance parameters are filled in first. Of the
     * listener's callbacks, only the floating button click does anything: it opens the performance
     * dialog. The indicators are then refreshed.
     */
    public void populateFloatingButton() {
        GameTunerModel tunerModel = getPageContainModel().getTunerModel();
        if (tunerModel.getMode() == null) {
            GameUtils.updatePerformanceParams(GameBox.getInstance(), tunerModel);
        }

        FloatingView floatingButton = getFloatingView();
        if (floatingButton == null) {
            Log.e(TAG, "populateFloatingButton: 1");
        } else {
            floatingButton.setViewEventListener(new IPerformanceEventListener() {
                @Override
                public void onFloatingButtonClick() {
                    getApplicationController().getNavigator().navigate(EViewType.PerformanceDialog, true);
                }

                @Override
                public void onActionButtonClick(int mode) {
                }

                @Override
                public void onTunerModeClick(int index) {
                }

                @Override
                public void onTunerAddModeClick() {
                }

                @Override
                public void onSettingsButtonClick() {
                }

                @Override
                public void onContactUsButtonClick() {
                }

                @Override
                public void onInfoButtonClick(int which) {
                }

                @Override
                public void onPopupItemClick(PerformancePopupModelItem iModelItem, int index, boolean selected) {
                }

            });
            updateFloatingButton();
        }
    }

    /**
     * Saves an image as this model's thumbnail file and returns the path, or null for a null or
     * recycled image. Icons are saved under the "icon_" prefix and covers under "crop_". With
     * aScale set, a cover is cropped to the centered area matching the game cell shape, with the
     * rect read as fractions of the image. For example, a 1000x500 image with rect (0.25, 0, 0.75,
     * 1) gives x=250, y=0, w=500, h=500.
     */
    private String updateBitmap(Bitmap aImage, int aModelId, LoadImageController.ImageType aImageType, boolean aScale) {
        String localUrl = null;
        if (aImage != null && !aImage.isRecycled()) {
            String fileName = "icon_";
            if (aImageType == LoadImageController.ImageType.COVER) {
                if (aScale) {
                    PointF gameCellSize = new PointF(mGameCellWidth, mGameCellHeight);
                    RectF rectF = Utils.getCenterContentRect(gameCellSize, aImage.getWidth(), aImage.getHeight());
                    int x = (int) (rectF.left * aImage.getWidth());
                    int y = (int) (rectF.top * aImage.getHeight());
                    int w = (int) ((rectF.right - rectF.left) * aImage.getWidth());
                    int h = (int) ((rectF.bottom - rectF.top) * aImage.getHeight());
                    // The crop is used only if it has a positive size and fits inside the source.
                    // Otherwise the full image is saved and the bad rect is logged.
                    boolean nonZero = (w > 0) && (h > 0);
                    boolean fitOld = (x + w <= aImage.getWidth()) && (y + h <= aImage.getHeight());
                    if (nonZero && fitOld) {
                        aImage = Bitmap.createBitmap(aImage, x, y, w, h);
                    } else {
                        Log.e(TAG, "updateBitmap: rectF:" + rectF + " fitOld " + fitOld + " nonZero " + nonZero, new IllegalStateException());
                    }
                }
                fileName = "crop_";
            }
            File file = Utils.getGameThumbnailFile(getApplicationController().getContext(), aModelId, fileName);
            localUrl = file.getAbsolutePath();
            Utils.saveBitmap(aImage, localUrl);
        }
        return localUrl;
    }

    /**
     * Handles a finished download for a model id. If the model is gone, it only logs and writes
     * nothing. A cover sets the cover path, marks the cover updated and turns off the title
     * inscription. An icon sets the icon path and marks the icon updated. The stored row is then
     * updated with both paths and the media state.
     */
    @Override
    public void onDownloadFinish(int aModelId, Bitmap aImage, LoadImageController.ImageType aImageType) {
        final GameModelItem model;
        final GameModel gameModel = getPageContainModel();
        if (gameModel == null) {
            model = null;
        } else {
            model = (GameModelItem) gameModel.getModel(aModelId);
        }
        if (model == null) {
            Log.e(TAG, "onDownloadFinish id " + aModelId + " model == null, game was removed?");
        } else {
            String path = null;
            String bigPath = null;
            if (aImageType == LoadImageController.ImageType.ICON) {
                path = updateBitmap(aImage, aModelId, aImageType, true);
            } else if (aImageType == LoadImageController.ImageType.COVER) {
                bigPath = updateBitmap(aImage, aModelId, aImageType, true);
            }

            if (aImageType == LoadImageController.ImageType.COVER) {
                model.setCoverPath(bigPath);
                model.setCoverUpdated(true);
                model.setUseTitleInscription(false);
            } else {
                model.setIconPath(path);
                model.setIconUpdated(true);
            }

            // The row is updated from the model's values, so whichever path this download did not
            // change keeps its current value.
            IApplicationController controller = getApplicationController();
            AppGameData item = controller.getAppDataManager().getAppGameDataById(aModelId);
            item.setUrlImage(model.getCoverPath());
            item.setUrlIcon(model.getIconPath());
            item.setMediaItemState(model.getState());
            controller.getAppDataManager().updateAppGameData(item, true);
        }
    }

    public View getRemovePanel() {
        return mRemovePanel;
    }

    /**
     * Remove-panel confirmation: OK deletes the dragged game through the drag helper, and Cancel
     * lets it finish the drag without deleting.
     */
    @Override
    protected void onResultOk(int modelID) {
        mDragDispatcher.getDragHelper().deleteGame(modelID, false);
        GameBox.getInstance().sendLog(Category.APPS, Action.DELETE_GAME);
    }

    @Override
    protected void onResultCancel(int modelID) {
        mDragDispatcher.getDragHelper().dragCancel(modelID);
    }

    /**
     * An uninstall started from the cabinet takes the same path as one from the scene, flagged as
     * coming from the cabinet so analytics use that category.
     */
    @Subscribe
    public void uninstallCabinet(@NonNull CabinetUninstallEvent cabinetUninstallEvent) {
        GameModelItem model = cabinetUninstallEvent.getGameModelItem();
        uninstallGame(model, true);
    }

    /**
     * GAME items are first handed to the system uninstaller, and when it starts, an app-state
     * listener is registered. Any other type, or a game whose uninstall did not start, gets a
     * confirmation dialog. On OK the scene comes back to the front if needed, the data row is
     * removed, and a delete event is logged by type, using the cabinet or list category by origin.
     */
    public void uninstallGame(@NonNull final GameModelItem model, final boolean fromCabinet) {

        final AppGameDataType type = model.getAppGameDataType();
        boolean canUninstall = type == AppGameDataType.GAME;

        final IApplicationController controller = getApplicationController();
        if (canUninstall && controller.uninstallApp(model.getId(), model.getIntent(), true)) {
            controller.getApplicationState().registerListener(getAppStateListener());
            GameBox.getInstance().sendLog(Category.LIST_CONTROL, Action.DELETE_GAME);
        } else { // remove with a confirmation dialog
            final ConfirmRemoveNonGameDialog confirmRemoveDialog = new ConfirmRemoveNonGameDialog();
            confirmRemoveDialog.setTitle(model.getText());
            confirmRemoveDialog.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {
                @Override
                public void onAnswer(DialogInterface dialog, boolean isOK) {
                    if (isOK) {
                        navigateGameScene();
                        controller.getAppDataManager().removeAppGameData(model.getId(), true);
                        switch (type) {
                            case IMAGE:
                                GameBox.getInstance().sendLog(
                                        fromCabinet ? Category.CABINET : Category.LIST_CONTROL,
                                        Action.DELETE_PICTURE);
                                break;
                            case LINK:
                                GameBox.getInstance().sendLog(
                                        fromCabinet ? Category.CABINET : Category.LIST_CONTROL,
                                        Action.DELETE_BOOKMARK);
                                break;
                            case NOTGAME:
                                GameBox.getInstance().sendLog(
                                        fromCabinet ? Category.CABINET : Category.LIST_CONTROL,
                                        Action.DELETE_APP);
                                break;
                            case YOUTUBE:
                                GameBox.getInstance().sendLog(
                                        fromCabinet ? Category.CABINET : Category.LIST_CONTROL,
                                        Action.DELETE_YOUTUBE);
                                break;
                            case RECOMMENDED:
                                GameBox.getInstance().sendLog(
                                        fromCabinet ? Category.CABINET : Category.LIST_CONTROL,
                                        Action.DELETE_RECOMMENDED_GAME);
                                break;
                            default:
                                break;
                        }
                    } else {
                        dialog.cancel();
                    }
                }
            });
            confirmRemoveDialog.show(getApplicationController().getActivity().getFragmentManager());
        }
    }

    /**
     * Brings the game scene to the front only if another controller is current.
     */
    private void navigateGameScene() {
        Navigator navigator = getApplicationController().getNavigator();
        if (navigator.getCurrentControllerType() != getType()) {
            navigator.navigate(getType(), true);
        }
    }

    /**
     * Returns null when there is no launcher model; several callers here dereference the result
     * directly.
     */
    public GameModel getPageContainModel() {
        LauncherModel model = getModel();
        return model == null ? null : model.getGameModel();
    }

    @Override
    public void destroy() {
        super.destroy();
        mDragDispatcher = null;
    }

    /**
     * The source mode must be read before super starts the change and the current mode moves on.
     */
    @Override
    protected void onChangeModeStart(EViewMode mode) {
        mSrcMode = getMode();
        super.onChangeModeStart(mode);
    }

    /**
     * Keeps spare pages in step with editing. Entering Edit from Normal appends an empty page.
     * Entering Drag from an edit-like mode appends a page only if the last page has items, so
     * there is always an empty page to drop onto. Going back to Normal from an edit-like mode
     * removes empty pages.
     */
    @Override
    protected void onChangeModeFinish(EViewMode mode) {
        super.onChangeModeFinish(mode);

        if (mSrcMode == EViewMode.Normal && mode == EViewMode.Edit) {
            addScreen(getPageContainModel().getScreenCount());
        } else if ((mSrcMode == EViewMode.Edit || mSrcMode == EViewMode.WidgetResize ||
                mSrcMode == EViewMode.ExtentTileConfigure) && mode == EViewMode.Drag) {
            PageGroupModel lastScreen = getPageContainModel().getScreen(getPageContainModel().getScreenCount() - 1);
            if (!lastScreen.getItems().isEmpty()) {
                addScreen(getPageContainModel().getScreenCount());
            }
        } else if ((mSrcMode == EViewMode.Edit || mSrcMode == EViewMode.WidgetResize ||
                mSrcMode == EViewMode.ExtentTileConfigure) && mode == EViewMode.Normal) {
            removeEmptyPages();
        } else if (mSrcMode == EViewMode.WidgetResize && mode == EViewMode.Drag) {
            if (!getApplicationController().getDragController().isDragging()) {
                goToEditMode();
            }
        }
    }

    /**
     * Walks from the last screen down to 0, so removing one screen never shifts an index still to
     * be visited. With screens [A, empty, empty], it removes index 2 and then index 1. Each
     * removal updates the model, the adapter, the stored screen data and the indicator.
     */
    private void removeEmptyPages() {
        GameModel model = getPageContainModel();
        for (int screenIndex = model.getScreenCount() - 1; screenIndex >= 0; screenIndex--) {
            PageGroupModel screen = model.getScreen(screenIndex);
            if (screen.getItems().isEmpty()) {
                model.removeScreen(screenIndex);
                getAdapter().removePage(screenIndex);
                getApplicationController().getAppDataManager().removeGameAppDataScreen(screenIndex);
                getPageIndicator().notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one page: it inflates the layout, sets its width to the game grid width, and wires
     * long press and the resize listeners. It then creates a GameGridController for this screen
     * index and binds the screen's items. If the model has no such screen, the error is logged and
     * the empty page is returned anyway.
     */
    @Override
    public Pair<GameGridController, View> createPage(int screen) {
        View container = View.inflate(getApplicationController().getContext(), R.layout.game_screen, null);
        GameScreenLayout mainLayout = (GameScreenLayout) container.findViewById(R.id.gamescreen);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        params.width = (int) Utils.getGridSize(mainLayout.getResources(), EViewType.Game).x;
        mainLayout.requestLayout();
        mainLayout.getResizeFrameView().setResizeListener(mViewPager);
        mainLayout.setOnLongClickListener(this);
        GameGridController controller = new GameGridController(screen, this, mainLayout);
        controller.setGridUpdateHelper(mGameUpdateHelper);
        mainLayout.getResizeFrameView().setResizedViewListener(controller);
        PageGroupModel screenModel = getPageContainModel().getScreen(screen);
        if (screenModel == null) {
            Log.e(TAG, "createPage: index " + screen + ", count: " + getPageContainModel().getScreenCount(),
                    new IllegalAccessError());
        } else {
            bindScreen(screenModel, controller);
        }
        return new Pair<>(controller, container);
    }

    @Override
    public int countPages() {
        return getPageContainModel().getScreenCount();
    }

    /**
     * Adapters handed back by the page adapter are destroyed rather than reused.
     */
    @Override
    public void returnAdapterToPoll(BindingAdapter ba) {
        ba.destroy();
    }

    protected ExtendTileModel getExtendTileModel() {
        LauncherModel model = getModel();
        return model == null ? null : model.getExtendTileModel();
    }

    /**
     * Home in Normal mode scrolls back to the first page. In an edit-like mode it closes the add
     * chooser if it is showing and returns to Normal.
     */
    @Override
    public void onHomePressed() {
        if (getMode() == EViewMode.Normal) {
            Pager viewPager = getViewPager();
            if (viewPager != null) {
                if (viewPager.getCurrentIndex() != 0) {
                    viewPager.scrollToIndex(0, true);
                }
            }
        } else if (getMode() == EViewMode.Edit || getMode() == EViewMode.WidgetResize
                || getMode() == EViewMode.ExtentTileConfigure) {
            if (mNonGameAppsDialog != null && mNonGameAppsDialog.isShowing()) {
                mNonGameAppsDialog.dismiss();
            }
            switchToNormallMode();
        }
    }

    /**
     * First-launch wallpaper prompt. Each button forwards to the listener if one is set; with no
     * listener a button press just closes the dialog.
     */
    public static class ChangeWallpaperDialog extends DialogFragment {
        private IMultiDialogListener mMultiDialogListener;

        public void setMultiDialogListener(IMultiDialogListener multiDialogListener) {
            mMultiDialogListener = multiDialogListener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
            builder.setMessage(Utils.getResourceString(getResources(), R.string.MIDS_GB_POP_YOUR_WALLPAPER_WILL_BE_CHANGED))
                    .setPositiveButton(Utils.getResourceString(getResources(), R.string.change_wallpaper_dialog_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (mMultiDialogListener != null) {
                                mMultiDialogListener.onPositiveAnswer();
                            }
                        }
                    })
                    .setNegativeButton(Utils.getResourceString(getResources(), R.string.change_wallpaper_dialog_negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (mMultiDialogListener != null) {
                                mMultiDialogListener.onNegativeAnswer();
                            }
                        }
                    });
            return builder.create();
        }
    }

    /**
     * Chooser entry listener. It holds the item type chosen when the chooser was built, starts
     * adding that type and logs the choice by the type's name.
     */
    private class NonGameAppListener implements View.OnClickListener {
        AppGameDataType mType;

        public NonGameAppListener(AppGameDataType type) {
            mType = type;
        }

        @Override
        public void onClick(View view) {
            addNonGameAppItem(mType);
            GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_ITEM, mType.toString());
        }
    }

}
