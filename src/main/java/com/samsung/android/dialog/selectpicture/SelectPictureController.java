/*
 * Drives a picture-picking dialog with two modes: Service mode lists remote image URLs fetched by
 * package name or search keyword, and Gallery mode lists local images from the media store, newest
 * first. On attach it reads a keyword and package name from the navigation model, stored under the
 * previous view's type, then requests images and fills the gallery list. A ConnectionController,
 * with this controller as its listener, is moved through states such as waiting_answer, show,
 * no_result and no_connection, and the listener methods switch between list, wait, no-connection
 * and no-result views. Clicking an item stores its path under "selected_image" and opens a crop or
 * cover dialog. The scroll position is saved first so onViewShowed can restore it.
 */
package com.samsung.android.dialog.selectpicture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.dialog.compnent.OnItemClickListener;
import com.samsung.android.dialog.compnent.OnLoadErrorListener;
import com.samsung.android.dialog.compnent.adapter.BaseAdapter;
import com.samsung.android.dialog.compnent.adapter.ViewApplier;
import com.samsung.android.dialog.compnent.controller.BaseSearchDialogController;
import com.samsung.android.dialog.compnent.controller.ConnectionController;
import com.samsung.android.dialog.model.BaseDialogModel;
import com.samsung.android.dialog.model.SelectPictureModel;
import com.samsung.android.dialog.model.SelectPictureModelGallery;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.callback.VoteCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.preferences.PreferencesActivity;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.policy.DialogToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectPictureController extends BaseSearchDialogController<SelectPictureView> implements ConnectionController
        .ConnectionControllerListener,
        SelectPictureView.ISelectSourceListener,View.OnClickListener,  SelectPictureChangeMode.IChangeModePolicyListener {
    public static final String KEY_WORD = "select_picture_word";
    /**
     * Read in setData from the previous view's navigation data and written into the search box as
     * the starting keyword.
     */
    public static final String KEY_TITLE = "select_picture_title";
    /**
     * Read in setData as the package to request images for, and in voteImageDown as the marker
     * that the dialog came from the game cabinet.
     */
    public static final String KEY_PACKAGE_NAME = "select_picture_package";
    /**
     * Looked up under EViewType.Game in navigateToCrop; only a Boolean true sends the selection to
     * the wallpaper crop dialog.
     */
    public static final String KEY_TO_WALLPAPER = "is_to_change_wallpaper";

    private static final String TAG = SelectPictureController.class.getSimpleName();

    /**
     * Created in populateRecycleView and shared by both modes; switchToMode sets its span count to
     * 1 for Service and 2 for Gallery.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * Pixel sizes from dimension resources, passed to the service view appliers; the Gallery pair
     * goes to the gallery appliers.
     */
    private final int maxWidth;
    private final int maxHeight;
    private final int maxWidthGallery;
    private final int maxHeightGallery;

    private ConnectionController connectionController;
    /**
     * Saved by saveRecyclerViewPosition before leaving the dialog and consumed by
     * restoreRecyclerViewPosition; firstVisibleIndex of -1 means nothing to restore.
     */
    private int recyclerViewOffsetY;
    private int firstVisibleIndex;
    /**
     * When true, the search button requests images even if the service list already has items; set
     * on attach, on text change and on no connection, and cleared by a search click.
     */
    private boolean isSearchActive;
    /**
     * When non-null, requestImages asks for images by package instead of by keyword; cleared on
     * manual typing, on a search click and on detach.
     */
    private String packageName;

    private BaseAdapter<SelectPictureModel, SelectPictureViewApplier> mAdapterService;
    private BaseAdapter<SelectPictureModelGallery, SelectPictureViewApplierGallery> mAdapterGallery;

    /**
     * Created lazily and reused for every image request, so all responses go through one state
     * check.
     */
    private GameDataListCallback<String> mGameBoxRequestImageCallback;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Filled by the injection call in the constructor and dropped in destroy.
     */
    @Inject
    Bus mBus;

    public SelectPictureController(IApplicationController applicationController) {
        super(applicationController);

        Resources res = applicationController.getContext().getResources();

        maxWidth = res.getDimensionPixelSize(R.dimen.select_picture_item_width);
        maxHeight = res.getDimensionPixelSize(R.dimen.select_picture_item_height);

        maxWidthGallery = res.getDimensionPixelSize(R.dimen.select_picture_item_width_gallery);
        maxHeightGallery = res.getDimensionPixelSize(R.dimen.select_picture_item_height_gallery);

        // The connection controller is built here, so the listener callbacks are wired before any
        // view exists.
        initConnectionController();
        LauncherApplication.getLauncherComponent().inject(this);
    }

    @NonNull
    @Override
    public SelectPictureView createView(Context context) {
        // Registers the same policy in both directions between this dialog and CoverDialog before
        // the base class builds the view.
        initNavigationPolicy();
        return super.createView(context);
    }

    private void initNavigationPolicy() {
        DialogToDialogNavigationPolicy policy = new DialogToDialogNavigationPolicy();
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(this.getType(), EViewType.CoverDialog, policy);
        navigator.addNavigationPolicy(EViewType.CoverDialog, this.getType(), policy);
    }

    @NonNull
    @Override
    protected BaseChangeModePolicy<SelectPictureView> createChangeModePolicy(@NonNull EViewMode mode){
        // This controller is the policy's listener, so mode changes come back through the
        // IChangeModePolicyListener methods here.
        SelectPictureChangeMode changeModePolicy = new SelectPictureChangeMode();
        changeModePolicy.setChangeModePolicyListener(this);
        return  changeModePolicy;
    }

    @Override
    public void destroy() {
        super.destroy();
        mBus = null;
    }

    private void initConnectionController() {
        connectionController = new ConnectionController();
        // Uses the application controller's handler; this controller stays the listener except
        // while in Gallery mode, where switchToMode sets it to null.
        connectionController.setHendler(getApplicationController().getHandler());
        connectionController.setListener(this);
    }

    @Override
    protected void initAdapter() {
        // Both adapters are built once; only the one for the current mode is attached to the
        // RecyclerView at a time.
        mAdapterService = createServiceAdapter();
        mAdapterGallery = createGalleryAdapter();
    }

    private BaseAdapter<SelectPictureModelGallery, SelectPictureViewApplierGallery> createGalleryAdapter(){
        BaseAdapter<SelectPictureModelGallery, SelectPictureViewApplierGallery> adapter = new BaseAdapter<SelectPictureModelGallery,
                SelectPictureViewApplierGallery>
                () {

        @Override
            protected ViewApplier getViewApplier(Context context) {
                SelectPictureViewApplierGallery viewApplier = new SelectPictureViewApplierGallery(maxWidthGallery, maxHeightGallery);
                // A failed image load removes that item by its id, so broken images drop out of
                // the gallery list.
                viewApplier.setOnLoadErrorListener(new OnLoadErrorListener() {
                    @Override
                    public void onError(int id) {
                        mAdapterGallery.removeById(id);
                    }
                });
                return viewApplier;
            }

            @Override
            protected int getLayoutId(BaseDialogModel.TYPE type) {
                return R.layout.select_picture_item_gallery;
            }
        };

        // Stores the file's absolute path for the next dialog, then navigates, then saves the
        // scroll position and detaches the adapter.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int id) {
                SelectPictureModelGallery selectPictureModel = mAdapterGallery.getModelItem(id);
                if (selectPictureModel != null) {

                    String file = selectPictureModel.getFile().getAbsolutePath();
                    getApplicationController().getModel().getNavigateModel().addData
                            (getType(), "selected_image", file);
                    navigateToCrop();

                    // Must run before cancelAllLoading, because that call detaches the adapter,
                    // and the first child and first visible position are read from the attached
                    // list.
                    saveRecyclerViewPosition();
                    cancelAllLoading();

                    GameBox.getInstance().sendLog(Category.IMAGE_CHANGE, Action.CLICK_IMAGE, Label.GALLERY);
                }
            }
        });

        return adapter;
    }

    private BaseAdapter<SelectPictureModel, SelectPictureViewApplier> createServiceAdapter() {
        BaseAdapter<SelectPictureModel, SelectPictureViewApplier> adapter = new BaseAdapter<SelectPictureModel, SelectPictureViewApplier>() {
            @Override
            protected ViewApplier getViewApplier(Context context) {
                SelectPictureViewApplier viewApplier = new SelectPictureViewApplier(maxWidth, maxHeight);
                // Same rule as the gallery: an item whose image fails to load is removed from the
                // service list by id.
                viewApplier.setOnLoadErrorListener(new OnLoadErrorListener() {
                    @Override
                    public void onError(int id) {
                        mAdapterService.removeById(id);
                    }
                });
                return viewApplier;
            }

            @Override
            protected int getLayoutId(BaseDialogModel.TYPE type) {
                return R.layout.select_picture_item;
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int id) {
                // An id with no model is logged and the click ignored, so nothing is stored and no
                // navigation happens.
                SelectPictureModel model = mAdapterService.getModelItem(id);
                if (model == null) {
                    Log.e(TAG, "onClick: selectPictureModel null " + id);
                    return;
                }
                // Service items store their URL path string, not a local file path, under the same
                // key the gallery uses.
                getApplicationController().getModel().getNavigateModel().addData(getType(), "selected_image", model
                . getPath());
                navigateToCrop();

                saveRecyclerViewPosition();
                cancelAllLoading();

                GameBox.getInstance().sendLog(Category.IMAGE_CHANGE, Action.CLICK_IMAGE, Label.SEARCH);
            }
        });
        return adapter;
    }

    /**
     * Captures the first visible position and the pixel offset of the first child, so the list can
     * be put back where it was. Example: first child top -30 with top padding 16 gives an offset
     * of -46. If the list is empty the offset stays 0.
     */
    private void saveRecyclerViewPosition() {
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerViewOffsetY = 0;
        firstVisibleIndex = -1;
        View view = recyclerView.getChildAt(0);

        if (view != null) {
            recyclerViewOffsetY = view.getTop() - recyclerView.getPaddingTop();
        }

        firstVisibleIndex = gridLayoutManager.findFirstVisibleItemPosition();
    }

    private void restoreRecyclerViewPosition() {
        // Restores only when a position was saved, then resets to -1 so later shows do not scroll
        // again.
        if (firstVisibleIndex != -1) {
            gridLayoutManager.scrollToPositionWithOffset(firstVisibleIndex, recyclerViewOffsetY);
            firstVisibleIndex = -1;
        }
    }

    private void cancelAllLoading() {
        // Drops Picasso cache entries for the current service URLs, then detaches the adapter from
        // the list.
        invalidatePicassoServiceAdapter();
        getView().getRecyclerView().setAdapter(null);
    }

    @Override
    public void onViewShowed() {
        super.onViewShowed();
        // Reattaches the adapter for the current mode, since item clicks detach it through
        // cancelAllLoading.
        if (getMode() == EViewMode.Gallery) {
            getView().getRecyclerView().setAdapter(mAdapterGallery);
        } else {
            getView().getRecyclerView().setAdapter(mAdapterService);
        }
        restoreRecyclerViewPosition();
    }

    /**
     * Returns image file paths from the external media store, sorted by DATE_TAKEN descending, so
     * the newest come first. A null cursor gives an empty list. An IllegalArgumentException from
     * getColumnIndexOrThrow is logged, and the list gathered so far, which may be empty, is
     * returned. The try-with-resources block closes the cursor. Entries may be null;
     * createModelGallery skips them.
     */
    public ArrayList<String> getImagesPath(Context activity) {
        Uri uri;
        ArrayList<String> listOfAllImages = new ArrayList<>();
        String absolutePathOfImage = null;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images
                .Media.DATE_TAKEN };

        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC")){
            if (cursor == null) {
                return listOfAllImages;
            }
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

            while (cursor.moveToNext()) {
                absolutePathOfImage = cursor.getString(column_index_data);

                listOfAllImages.add(absolutePathOfImage);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getImagesPath: ", e);
        }
        return listOfAllImages;
    }

    private void navigateToCrop() {
        // The previous view type is captured before the navigate call and stored under this
        // dialog's type with the key previus_type.
        EViewType prevTypeBackup = getApplicationController().getNavigator().getPreviousType();
        INavigateModel<EViewType, String, Object> nav = getNavigationModel();
        nav.addData(this.getType(), "previus_type", prevTypeBackup);

        // A missing or non-Boolean value counts as false, which routes to CoverDialog.
        Object changeWallpaperObj = nav.getData(EViewType.Game, KEY_TO_WALLPAPER);
        boolean changeWallpaper = false;
        if (changeWallpaperObj instanceof Boolean) {
            changeWallpaper = (boolean)changeWallpaperObj;
        }

        if(changeWallpaper) {
            getApplicationController().getNavigator().navigate(EViewType.CropWallpaperDialog, true);
        } else {
            getApplicationController().getNavigator().navigate(EViewType.CoverDialog, true);
        }
    }

    /**
     * Always returns the service adapter, whatever the current mode; onClick uses its item count.
     */
    protected RecyclerView.Adapter getAdapter(){
        return mAdapterService;
    }

    @Override
    protected void populateRecycleView(SelectPictureView view) {
        super.populateRecycleView(view);

        // Zero drag flags and an onMove that returns false allow only left or right swipes, with
        // no reordering.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder
                    target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // removing from adapter
                SelectPictureModel selectPictureModel = mAdapterService.getModelItem(viewHolder.getAdapterPosition());
                mAdapterService.removeByIndex(viewHolder.getAdapterPosition());
                voteImageDown(selectPictureModel.getPath());
            }
        };

        RecyclerView recyclerView = getView().getRecyclerView();
        // Starts with one column; switchToMode changes the span when the mode changes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationController().getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        this.gridLayoutManager = gridLayoutManager;

        // Kept in a field so Gallery mode can detach swiping and Service mode can reattach it.
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Acts only when the GameCabinetView navigation data holds a package entry. The package voted
     * on comes from the game cabinet model's component name, not from that entry. The vote is sent
     * only when that name resolves; the log is sent whenever the entry exists. Vote callbacks
     * ignore both outcomes.
     */
    private void voteImageDown(String imageUrl) {
        INavigateModel<EViewType, String, Object> nav = getNavigationModel();
        Object inquiryResult = nav.getData(EViewType.GameCabinetView, KEY_PACKAGE_NAME);
        if (inquiryResult != null) {
            GameModelItem gameModelItem = getModel().getGameCabinetModel();
            ComponentName componentName = gameModelItem.getComponentName();
            String packageName = componentName == null ? null : componentName.getPackageName();
            if (packageName != null) {
                GameBox.getInstance().requestVote(packageName, imageUrl, NetworkManager.VoteType.IMAGE_DOWN, new VoteCallback() {
                    @Override
                    public void onUpdate() {
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            }
            GameBox.getInstance().sendLog(Category.IMAGE_CHANGE, Action.DELETE_IMAGE);
        }
    }

    private void populateInfo(SelectPictureView view) {
        // The device region selects which search-provider header string is shown above the
        // results.
        boolean isChineseVersion = DeviceUtil.isChinaDevice(view.getContext());
        view.getInfo().setText(isChineseVersion ? R.string.game_cabinet_change_cover_select_picture_search_header_baidu :
                R.string
                .game_cabinet_change_cover_select_picture_search_header);
    }

    @Override
    protected void populateSearch(SelectPictureView view) {
        super.populateSearch(view);

        // The search button and the retry button share this controller's onClick.
        view.getSearchView().setOnButtonClickListener(this);
        view.getRetryButton().setOnClickListener(this);

        boolean isChineseVersion = DeviceUtil.isChinaDevice(getApplicationController().getContext());
        // Picks the search icon for the same region check used by populateInfo.
        int res = isChineseVersion ? R.drawable.icon_cabinet_du_search : R.drawable.icon_cabinet_google_search;

        view.getSearchView().setIconView(res);

        Utils.clearFocusCursorEditTextBox(view.getSearchView().getEditTextView());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // remove package name if user change search word manually
        super.onTextChanged(s, start, before, count);
        // Typing means a manual search, so the package-based request is dropped, and the next
        // search click is allowed to request.
        isSearchActive = true;
        packageName = null;
    }

    @Override
    public EViewType getType() {
        return EViewType.SelectPictureDialog;
    }

    protected int getLayoutId() {
        return R.layout.select_picture;
    }

    /**
     * Chooses one outcome. Offline sets no_connection. A set packageName requests by package.
     * Otherwise a non-empty keyword requests by keyword, and an empty one sets no_result. The
     * waiting_answer state is what the request callback checks before applying results.
     */
    private void requestImages() {
        if (!Utils.isOnline(getApplicationController().getContext())) {
            connectionController.setState(ConnectionController.State.no_connection);
        } else if (packageName != null) {
            GameBox.getInstance().requestImageUrlsByPackageName(packageName, getGameBoxRequestImageCallback());
            connectionController.setState(ConnectionController.State.waiting_answer);
        } else {
            String keyword = getView().getSearchView().getEditTextView().getText().toString();
            if (keyword == null || keyword.isEmpty()) {
                connectionController.setState(ConnectionController.State.no_result);
            } else {
                GameBox.getInstance().requestImageUrlsByKeyword(keyword, getGameBoxRequestImageCallback());
                connectionController.setState(ConnectionController.State.waiting_answer);
            }
        }
    }

    private void setData(EViewType oldType, INavigateModel<EViewType, String, Object> model) {
        // Values are read under the previous view's type and cast to String; a missing keyword
        // leaves the search box empty, and a missing package leaves packageName null.
        String keyword = (String) model.getData(oldType, KEY_TITLE);
        getView().getSearchView().getEditTextView().setText(keyword);

        packageName = (String) model.getData(oldType, KEY_PACKAGE_NAME);
    }

    @Override
    protected void setView(SelectPictureView view) {
        super.setView(view);
        // A null view is passed to the base class but skipped here; the no-connection and wait
        // views start invisible until a connection state shows one.
        if (view != null) {
            view.setSelectPictureEventListener(this);
            view.getNoConnectionView().setVisibility(View.INVISIBLE);
            view.getPleaseWait().setVisibility(View.INVISIBLE);

            populateInfo(view);
        }
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        SelectPictureView view = getView();
        if (view != null) {
            // The previous view type selects whose navigation data supplies the keyword and
            // package name.
            EViewType oldType = getApplicationController().getNavigator().getPreviousType();

            setData(oldType, getNavigationModel());

            isSearchActive = true;

            // In Service mode the service adapter is attached and a request made here. Otherwise
            // switchToMode(Service) does the switch and requests only if the service list is
            // empty.
            if (getMode() == EViewMode.Service) {
                getView().getRecyclerView().setAdapter(mAdapterService);
                view.getServiceTab().setSelected(true);
                view.getGalleryTab().setSelected(false);

                requestImages();
                view.getAppBarLayout().setExpanded(true, false);
            } else {
                switchToMode(EViewMode.Service);
            }

            // The gallery is refilled from the media store on every attach, whatever the mode.
            populdateGallery();
        }
        GameBox.getInstance().sendLog(Category.IMAGE_CHANGE, Action.VIEW);
    }
    private void populdateGallery(){
        ArrayList<String> imgaesPaths = getImagesPath(getApplicationController().getContext());
        mAdapterGallery.setModels(createModelGallery(imgaesPaths));
    }
    /**
     * Coming back to PerformanceDialog first relaunches PreferencesActivity with CLEAR_TOP, then
     * navigates back 200 ms later on the application handler. Any other previous view navigates
     * back at once. Always returns true.
     */
    public boolean onBackPressed() {
        Navigator navigator = getApplicationController().getNavigator();

        if (navigator.getPreviousType() == EViewType.PerformanceDialog) {
            Intent intent = new Intent(getApplicationController().getContext(), PreferencesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationController().launchActivity(intent, false, 0, 0);
            Handler handler = getApplicationController().getHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getApplicationController().getNavigator().navigateBack();
                }
            }, 200);
        } else {
            navigator.navigateBack();
        }

        return true;
    }

    @Override
    public void switchToMode(EViewMode aMode) {
        SelectPictureView view = getView();
        // Switching to the current mode, or with no view, does nothing.
        if (aMode == getMode() || view == null) {
            return;
        }

        // Detaches the old adapter and invalidates service images before the new mode is set.
        cancelAllLoading();
        setMode(aMode);
        RecyclerView recyclerView = view.getRecyclerView();
        View fastScroller = view.getFastScroller();
        if (aMode == EViewMode.Service) {
            // One ScrollingViewBehavior instance is set on both the fast scroller and the list, so
            // both lay out against the app bar in Service mode.
            AppBarLayout.ScrollingViewBehavior behavior = new AppBarLayout.ScrollingViewBehavior();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fastScroller.getLayoutParams();
            params.setBehavior(behavior);

            params = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setBehavior(behavior);

            itemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(mAdapterService);
            gridLayoutManager.setSpanCount(1);
            recyclerView.scrollToPosition(0);

            view.getInfo().setVisibility(View.VISIBLE);
            view.getSearchView().setVisibility(View.VISIBLE);
            view.getServiceTab().setSelected(true);
            view.getGalleryTab().setSelected(false);
            view.getHeader().getIconView().setImageResource(R.drawable.game_cabinet_complete_action_icon_service);

            // Restores the connection listener removed in Gallery mode, so state changes show
            // their views again.
            connectionController.setListener(this);
            // A request is made only when the service list is empty; items kept from an earlier
            // search are shown as they are.
            if (mAdapterService.getItemCount() == 0) {
                requestImages();
            }
            view.getAppBarLayout().setExpanded(true, false);
        } else {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)  fastScroller.getLayoutParams();
            // Gallery mode removes the app bar behaviors from both the fast scroller and the list.
            params.setBehavior(null);

            params = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setBehavior(null);

            // With no listener, connection state changes no longer toggle the overlay views while
            // the gallery is shown.
            connectionController.setListener(null);
            itemTouchHelper.attachToRecyclerView(null);
            recyclerView.setAdapter(mAdapterGallery);
            recyclerView.scrollToPosition(0);
            recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager.setSpanCount(2);
            view.getServiceTab().setSelected(false);
            view.getGalleryTab().setSelected(true);
            view.getHeader().getIconView().setImageResource(R.drawable.ic_gallery);
            getView().getInfo().setVisibility(View.GONE);
            getView().getSearchView().setVisibility(View.GONE);
            getView().getNoConnectionView().setVisibility(View.GONE);
            getView().getPleaseWait().setVisibility(View.GONE);
            getView().getNoResult().setVisibility(View.GONE);
        }

    }

    /**
     * Cancels the connection state and clears both lists, so the next attach starts empty and
     * requests again.
     */
    @Override
    public void afterDeattach() {
        super.afterDeattach();
        packageName = null;
        connectionController.setState(ConnectionController.State.cancel);
        cancelAllLoading();
        mAdapterService.setModels(null);
        mAdapterGallery.setModels(null);
    }

    private void invalidatePicassoServiceAdapter() {

        // With no adapter or no models there is nothing to invalidate.
        List<SelectPictureModel> lastModels = mAdapterService == null ? null : mAdapterService.getModels();

        if (lastModels == null) {
            return;
        }
        Picasso picasso = Picasso.with(getApplicationController().getContext());
        // Picasso cache statistics are dumped before and after the loop that invalidates each
        // service URL.
        picasso.getSnapshot().dump();

        for (SelectPictureModel selectPictureModel : lastModels) {
            // Null models are skipped; every other path is removed from Picasso's cache.
            if (selectPictureModel == null) {
                continue;
            }

            picasso.invalidate(selectPictureModel.getPath());
        }

        picasso.getSnapshot().dump();
    }

    /**
     * Results are applied only while the state is waiting_answer, so a response that arrives after
     * cancel or another state is dropped. On success the state moves to show, and old cached URLs
     * are invalidated before the new models replace the list.
     */
    private GameDataListCallback<String> getGameBoxRequestImageCallback() {
        if (mGameBoxRequestImageCallback == null) {
            mGameBoxRequestImageCallback = new GameDataListCallback<String>() {
                @Override
                public void onUpdate(List<String> data) {
                    // only apply results while a request is still pending
                    if (connectionController.getState() == ConnectionController.State.waiting_answer) {
                        connectionController.setState(ConnectionController.State.show);
                        invalidatePicassoServiceAdapter();
                        mAdapterService.setModels(createModel(data));
                    }
                }

                @Override
                public void onError(String message) {
                    Log.e(TAG, "onError: " + message);

                    // Any error moves the state to no_result, whatever the current state.
                    connectionController.setState(ConnectionController.State.no_result);
                }
            };
        }

        return mGameBoxRequestImageCallback;
    }

    /**
     * Each model's id is its index in the source list, so skipped null or empty paths leave gaps.
     * Example: ["a", "", "b"] gives ids 0 and 2. These ids are what removeById and getModelItem
     * receive.
     */
    private List<SelectPictureModelGallery> createModelGallery(List<String> files){
        List<SelectPictureModelGallery> models = new ArrayList<>(files.size());
        SelectPictureModelGallery SelectPictureModel;
        String path;
        for (int i = 0; i < files.size(); i++) {
            path = files.get(i);
            if (path == null || path.isEmpty()) {
                continue;
            }

            SelectPictureModel = new SelectPictureModelGallery(i, path);
            models.add(SelectPictureModel);
        }
        return models;
    }

    /**
     * Same numbering as createModelGallery: ids are source indexes, and null or empty URLs are
     * skipped, leaving gaps.
     */
    private List<SelectPictureModel> createModel(List<String> files) {
        List<SelectPictureModel> models = new ArrayList<>(files.size());
        SelectPictureModel SelectPictureModel;
        String path;
        for (int i = 0; i < files.size(); i++) {
            path = files.get(i);
            if (path == null || path.isEmpty()) {
                continue;
            }

            SelectPictureModel = new SelectPictureModel(i, path);
            models.add(SelectPictureModel);
        }
        return models;
    }

    @Override
    public void onNoConnection() {
        // Shows only the no-connection view and cancels pending image requests.
        getView().getRecyclerView().setVisibility(View.GONE);
        getView().getNoConnectionView().setVisibility(View.VISIBLE);
        getView().getPleaseWait().setVisibility(View.GONE);
        getView().getNoResult().setVisibility(View.GONE);
        // Setting isSearchActive lets the retry button, which shares onClick, request again even
        // if old items remain.
        isSearchActive = true;
        GameBox.getInstance().cancelRequestImageUrls();
    }

    @Override
    public void onWaitingAnswer() {
        // Hides the list and every other overlay while a request is in flight.
        getView().getNoConnectionView().setVisibility(View.GONE);
        getView().getRecyclerView().setVisibility(View.GONE);
        getView().getPleaseWait().setVisibility(View.VISIBLE);
        getView().getNoResult().setVisibility(View.GONE);
    }

    @Override
    public void onShowResultList() {
        // Shows the list and hides the overlays once results are applied.
        getView().getRecyclerView().setVisibility(View.VISIBLE);
        getView().getNoConnectionView().setVisibility(View.GONE);
        getView().getPleaseWait().setVisibility(View.GONE);
        getView().getNoResult().setVisibility(View.GONE);
    }

    @Override
    public void onNoResult() {
        // Hides the list and shows the no-result view, for an empty keyword or a failed request.
        getView().getRecyclerView().setVisibility(View.GONE);
        getView().getNoConnectionView().setVisibility(View.GONE);
        getView().getPleaseWait().setVisibility(View.GONE);
        getView().getNoResult().setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoSubscription() {
        // do nothing
    }

    @Override
    public void onCancel() {
        // Cancels pending image requests; the gallery tab click also calls this before changing
        // mode.
        GameBox.getInstance().cancelRequestImageUrls();
    }

    @Override
    public void onGalleryTabClick() {
        // A pending service request is cancelled before the navigator changes to Gallery mode.
        if (getMode() != EViewMode.Gallery) {
            onCancel();
            getApplicationController().getNavigator().changeMode(EViewMode.Gallery);

        }
    }

    @Override
    public void onServiceTabClick() {
        // Asks the navigator for Service mode only when not already in it.
        if (getMode() != EViewMode.Service) {
            getApplicationController().getNavigator().changeMode(EViewMode.Service);
        }
    }

    @Override
    protected void onChangeModeStart(EViewMode mode) {
        super.onChangeModeStart(mode);
        // The keyboard is closed as soon as a mode change starts.
        closeKeyBoard();
    }

    @Override
    public void onClick(View v) {
        // Requests only when a search is active or the service list is empty. Example: results are
        // shown and the text is unchanged, so isSearchActive is false and the item count is above
        // 0, and the click is ignored. A request clears packageName, so the keyword in the search
        // box is used.
        if(isSearchActive || getAdapter().getItemCount() <= 0 ){
            isSearchActive = false;
            packageName = null;
            requestImages();
            GameBox.getInstance().sendLog(Category.IMAGE_CHANGE, Action.CLICK_SEARCH);
        }
    }
}
