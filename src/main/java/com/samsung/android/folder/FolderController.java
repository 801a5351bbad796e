/*
 * Drives an open folder screen: it builds one grid page per folder screen, moves the app tray
 * header into the folder view, and handles renaming, recoloring, bucket moves and dragging items
 * out. afterAttach registers on the bus, fills pages and header, sets touch listeners and applies
 * the app tray's mode. afterDeattach undoes this and, when the title or color changed, writes them
 * back through the app data manager. Drag targeting goes to FolderDragDispatcher, which calls back
 * onOutside and onDragCanceled, and closing posts the current mode on the bus before navigating
 * back to the app tray.
 */
package com.samsung.android.folder;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.apptray.AppTrayGridLayout;
import com.samsung.android.apptray.AppTrayHeader;
import com.samsung.android.apptray.AppTrayHeaderController;
import com.samsung.android.apptray.FolderToGameScenePolicy;
import com.samsung.android.apptray.IHeaderEventListener;
import com.samsung.android.apptray.base.BaseAppsFolderPageController;
import com.samsung.android.apptray.base.HeaderDragDispatcher;
import com.samsung.android.apptray.base.HeaderGridController;
import com.samsung.android.apptray.bucket.BucketModelItem;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.baseview.panels.ITopPanelEventListener;
import com.samsung.android.core.UIProvider;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragDispatcher;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.SequentialOrderingPolicy;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Acts as its own listener for the top panel, color change layout, header, drag, title text and
 * drag-out events, so each callback below works on the one folder model returned by
 * getPageContainModel.
 */
public class FolderController extends BaseAppsFolderPageController<FolderView>
        implements
        ITopPanelEventListener,
        ColorChangeLayout.IColorChangeLayoutListener,
        IHeaderEventListener, IDragDispatcher,
        TextWatcher,
        HeaderDragDispatcher.IOnLeftButtonDragHover,
        FolderDragDispatcher.IDragFolderEvent {

    private static final String TAG = FolderController.class.getSimpleName();

    /**
     * Filled by Dagger when the constructor calls inject; used to post view modes and, while
     * attached, to receive keyboard state through answerAvailable.
     */
    @Inject
    Bus bus;

    /**
     * Upper limit on the folder title length, enforced in onTextChanged and inserted into the
     * length warning text.
     */
    private final int MAX_CHARACTERS = 30;

    /**
     * Shared with the drag dispatcher; it does the model edits and database updates for items
     * added to or removed from the folder.
     */
    private final FolderHelper helper;

    /**
     * Keys under which the app tray stores its header controller and its mode in the navigation
     * model, read in navigateFinished and applyMode.
     */
    public static final String KEY_APP_TRAY_HEADER_CONTROLLER = "app_tray_header";
    public static final String KEY_MODE = "app_tray_mode";
    private FolderDragDispatcher dragDispatcher;
    /**
     * Created lazily in applyMode or populateViewSync; createPage and createChangeModePolicy use
     * whatever it holds at the time.
     */
    private FolderChangeModePolicy folderChangeModePolicy;
    /**
     * Title text saved before each edit, so an edit that goes past MAX_CHARACTERS can be rolled
     * back to it.
     */
    private String mCaptionValue;
    /**
     * Mode the app tray had when this folder opened; onBackPressed uses it to decide whether Back
     * only leaves edit mode.
     */
    private EViewMode rootMode;
    private Toast maxlen_toast;
    /**
     * Tracked from bus keyboard events so a touch hides the keyboard only when it is shown.
     */
    private boolean isKeyboardShowed;
    /**
     * Set when the title or color changes during one opening; afterDeattach saves the folder data
     * only when it is true.
     */
    private boolean isNeedUpdateDataBase;

    /**
     * The adapter is made first because the helper needs it, and the helper is then handed to the
     * drag dispatcher; the bus is injected last.
     */
    public FolderController(IApplicationController application) {
        super(application);
        FolderPageAdapter adapter = new FolderPageAdapter(this);
        setAdapter(adapter);
        helper = new FolderHelper(adapter, this);
        dragDispatcher = new FolderDragDispatcher(application, helper);
        LauncherApplication.getLauncherComponent().inject(this);
    }

    /**
     * Registers the policy for navigating from this folder view to the game view; it runs each
     * time createView is called.
     */
    private void initNavigationPolicy() {
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(getType(), EViewType.Game, new FolderToGameScenePolicy());
    }

    @Override
    public EViewType getType() {
        return EViewType.FolderView;
    }

    @NonNull
    @Override
    protected BaseChangeModePolicy createChangeModePolicy(@NonNull EViewMode viewMode) {
        return folderChangeModePolicy;
    }

    @Subscribe
    public void answerAvailable(EApplicationStates state) {
        if (state == EApplicationStates.KeyBoardHide) {
            isKeyboardShowed = false;
            final FolderView folderView = getView();
            if (folderView != null) {
                Utils.clearFocusCursorEditTextBox(folderView.getTitle());
            }
        } else if (state == EApplicationStates.KeyBoardShow) {
            isKeyboardShowed = true;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        hideKeyBoardClearFocus();
        if (getView().getFolderColorPickerController().isColorPickerShowed()) {
            fromColorPickerToTitle();
        }
        return super.onLongClick(view);
    }

    @Override
    public Pair<HeaderGridController, FolderPage> createPage(int idx) {
        FolderPage folderPage = (FolderPage) View.inflate(getApplicationController().getActivity(), getPageLayoutId(), null);
        AppTrayGridLayout appTrayGridLayout = folderPage.getGridLayout();
        HeaderGridController gridController = createController(idx, appTrayGridLayout);
        populateController(idx, gridController);
        gridController.setDisableFolderState(true);
        appTrayGridLayout.getPlusesLayout().populate();
        if (getMode() == EViewMode.Edit) {
            folderChangeModePolicy.applyMode(getMode(), folderPage);
        }
        return new Pair<>(gridController, folderPage);
    }

    @Override
    public int countPages() {
        return getPageContainModel().getScreenCount();
    }

    @Override
    public void navigateFinished(EViewType previousViewType) {
        super.navigateFinished(previousViewType);
        setHeaderController((AppTrayHeaderController) getNavigationModel().getData(EViewType.AppTray, KEY_APP_TRAY_HEADER_CONTROLLER));
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        bus.register(this);
        isNeedUpdateDataBase = false;
        getAdapter().repopulatePages();
        populateHeader();
        getView().getPager().getViewPager().setAdapter(getAdapter());
        getView().getPageIndicator().notifyDataSetChanged();
        applyMode();
        // One listener serves both the pager and the folder view background: any touch closes the
        // color picker and the keyboard, and a tap on the background itself closes the folder.
        View.OnTouchListener listener = new View.OnTouchListener() {
            private FolderColorPickerController folderColorPickerController;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker controller is fetched on the first touch and cached for later
                // touches.
                if (folderColorPickerController == null) {
                    folderColorPickerController = getView().getFolderColorPickerController();
                }
                if (folderColorPickerController.isColorPickerShowed()) {
                    folderColorPickerController.hide();
                }
                if (FolderController.this.isKeyboardShowed) {
                    Utils.hideSoftKeyboard((Activity) v.getContext());
                    Utils.clearFocusCursorEditTextBox(getView().getTitle());
                }

                if (event.getAction() == MotionEvent.ACTION_UP && v instanceof FolderView) {
                    closeFolder();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN && v instanceof FolderView) {
                    return true;
                }
                // Touches on the pager return false so paging and item touches still work.
                return false;
            }
        };
        getView().getPager().getViewPager().setOnTouchListener(listener);
        getView().setOnTouchListener(listener);

        dragDispatcher.setOnLeftButtonDragHover(this);
        getView().getTitle().addTextChangedListener(this);
        dragDispatcher.setDragOutsideListener(this);
    }

    /**
     * Copies the app tray's mode into this folder; the policy restyles the view only when the mode
     * differs, but the items are given the current mode in every case.
     */
    private void applyMode() {
        rootMode = (EViewMode) getNavigationModel().getData(EViewType.AppTray, KEY_MODE);
        if (getMode() != rootMode) {
            setMode(rootMode);
            if (folderChangeModePolicy == null) {
                folderChangeModePolicy = new FolderChangeModePolicy(getApplicationController());
            }
            folderChangeModePolicy.applyMode(getMode(), getView());
        }
        applyModeToItems(getMode());
    }

    @Override
    protected void switchToMode(EViewMode mode) {
        // Any mode switch also hides the bucket in the shared header.
        super.switchToMode(mode);
        getHeaderController().showBucket(false);
    }

    @Override
    protected void setHeaderController(AppTrayHeaderController headerController) {
        if (headerController != null) {
            super.setHeaderController(headerController);
            headerController.setDisabledCreateFolder(true);
            AppTrayHeader header = getHeaderController().getAppTrayHeader();
            ViewGroup parent = (ViewGroup) header.getParent();
            // The header must leave its old parent first, because addView throws for a view that
            // already has a parent.
            parent.removeView(header);
            getView().setAppTrayHeaderView(header);
            getView().addView(header, header.getLayoutParams());
            dragDispatcher.setHeaderController(headerController);
        }
    }

    @Override
    protected BindingAdapter getAdapterFromPool() {
        return UIProvider.getInstance().getItem(FolderItemViewAllocator.FolderBindingAdapter.class);
    }

    @Override
    public void destroy() {
        super.destroy();
        dragDispatcher.destroy();
        dragDispatcher = null;
    }

    private void populateHeader() {
        // Copies the folder's title and color into the header: title text and tint, picker button
        // tint and the selected swatch. A missing model leaves the header as it is.
        FolderModelItem folderModelItem = getPageContainModel();
        if (folderModelItem != null) {
            updateTitle(folderModelItem);
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views sharing the same background.
            getView().getColorPicker().getBackground().mutate().setColorFilter(folderModelItem.getColor(), PorterDuff.Mode.SRC_ATOP);
            getView().getColorChangeLayout().setSelectedColor(folderModelItem.getColor());
        }
    }

    @Override
    public View createView(ModelItem item) {
        // Sets the folder layout type on the item before the base class builds the view from it.
        item.setLayoutType(ELayoutType.Folder);
        initNavigationPolicy();
        return super.createView(item);
    }

    private void updateColor() {
        // Reads the swatch chosen in the color change layout; only a real change updates the model
        // and the title tint and marks the data for saving on detach.
        FolderModelItem folderModelItem = getPageContainModel();
        int color = getView().getColorChangeLayout().getSelectedColor();
        if (folderModelItem != null && folderModelItem.getColor() != color) {
            folderModelItem.setColor(color);
            updateColorView(color);
            isNeedUpdateDataBase = true;
        }
    }

    private void updateTitle(FolderModelItem item) {
        // The text is read from the folder model, while the color comes from item; the text height
        // is checked against the new length before the text is set.
        FolderEditText edittext = getView().getTitle();
        String text = getPageContainModel().getText();
        edittext.checkTextHeight(text.length());
        edittext.setText(text);
        updateColorView(item.getColor());
    }

    private void updateColorView(int color) {
        // Applies color to the title's text, background and cursor so all three match the folder.
        FolderEditText edittext = getView().getTitle();
        edittext.setTextColor(color);
        edittext.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Utils.setCursorColor(edittext, color);
    }

    @Override
    public void afterDeattach() {
        // Saves the opening's edits: a title that differs from the model is copied in and marks
        // the data dirty, and dirty data is written once through updateData. Empty screens are
        // then removed, and the text and drag-out listeners are removed so the detached view gets
        // no more events.
        super.afterDeattach();
        bus.unregister(this);
        getAdapter().clearAll();
        dragDispatcher.setOnLeftButtonDragHover(null);
        FolderModelItem model = getPageContainModel();
        if (model != null) {
            String newTitle = getView().getTitle().getText().toString();
            if (!newTitle.equals(model.getText())) {
                model.setText(newTitle);
                isNeedUpdateDataBase = true;
            }
            if (isNeedUpdateDataBase) {
                updateData(getPageContainModel());
            }
            // Model listeners are notified on every close, whether or not anything changed.
            model.notifyPropertyChanged(19);
            removeEmptyPages();
        }
        getView().getTitle().removeTextChangedListener(this);
        dragDispatcher.setDragOutsideListener(null);
    }

    @Override
    public void removeEmptyPages() {
        // Walks the screens from last to first so removing one does not shift indices still to be
        // checked; with screens 0, 1, 2 where 0 and 2 are empty, 2 and then 0 are removed and
        // screen 1 becomes 0.
        FolderModelItem folderModelItem = getPageContainModel();
        for (int idx = folderModelItem.getScreenCount() - 1; idx >= 0; idx--) {
            if (folderModelItem.getScreen(idx).getItems().isEmpty()) {
                folderModelItem.removeScreen(idx);
            }
        }
    }

    private void updateData(FolderModelItem folderModelItem) {
        // Saves the folder's title and color in its app data record; a folder with no record is
        // skipped.
        AppData appData = getApplicationController().getAppDataManager().getAppDataById(folderModelItem.getId());
        if (appData != null) {
            appData.setTitle(folderModelItem.getText());
            appData.setColor(folderModelItem.getColor());
            getApplicationController().getAppDataManager().updateAppData(appData, false);
        }
    }

    @Override
    public FolderModelItem getPageContainModel() {
        return getModel().getFolderModelItem();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.folder_layout;
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.folder_page_layout;
    }

    private void hideKeyBoardClearFocus() {
        // Hides the soft keyboard and removes focus and cursor from the title; many user actions
        // call this first so typing ends before they act.
        Utils.hideSoftKeyboard((Activity) getView().getContext());
        Utils.clearFocusCursorEditTextBox(getView().getTitle());
    }
    
    @Override
    public void onClick(View view) {
        hideKeyBoardClearFocus();
        int id = view.getId();
        switch (id) {
            case R.id.color_picker:
                onColorPickerClick();
                break;
            default:
                onItemClick(view);
                break;
        }
    }

    private void onColorPickerClick() {
        // Closing the picker also commits the chosen color through updateColor.
        if (getView().getFolderColorPickerController().isColorPickerShowed()) {
            fromColorPickerToTitle();
        } else {
            fromTitleToColorPicker();
        }
    }

    private void fromTitleToColorPicker() {
        getView().getFolderColorPickerController().show();
    }

    private void fromColorPickerToTitle() {
        getView().getFolderColorPickerController().hide();
        updateColor();
    }

    private void onItemClick(View view) {
        // An open picker is closed without committing its color. The view's tag is the Integer key
        // the folder model uses to find the item; only applications react, moving to the bucket in
        // edit mode with an active bucket and launching otherwise.
        if (getView().getFolderColorPickerController().isColorPickerShowed()) {
            getView().getFolderColorPickerController().hide();
        }
        ModelItem item = getPageContainModel().getModel((Integer) view.getTag());
        if (item != null && item.getType() == EModelItemType.Application) {
            if (getHeaderController().isBucketActive() && getMode() == EViewMode.Edit) {
                processItemToBucket(item, true);
            } else {
                AppModelItem appModelItem = (AppModelItem) item;
                onApplicationItemClick(view.getContext(), appModelItem);
            }
        }
    }

    @Override
    public void processItemToBucket(ModelItem modelItem, boolean isRemoveItem) {
        // The screen index is looked up first and handed to the helper for removal; the item is
        // added to the bucket even when isRemoveItem is false.
        FolderModelItem model = getPageContainModel();
        int index = model.getScreenByModel(modelItem.getId());
        if (isRemoveItem) {
            helper.removeItemFromModelAndUpdateDB(modelItem, index);
        }
        getHeaderController().addItemToBucket(new BucketModelItem(modelItem, -100));
    }

    @Override
    public void onItemDragedToBucket(ModelItem modelItem) {
        // Unlike processItemToBucket, no screen index is looked up here; the helper gets null in
        // its place.
        helper.removeItemFromModelAndUpdateDB(modelItem, null);
    }

    @Override
    public void onBucketActionButtonClick(boolean isCreateFolder) {
        hideKeyBoardClearFocus();
        if (getHeaderController().isBucketActive()) {
            getHeaderController().showBucket(false);
            getHeaderController().clear();
        }
    }

    @Override
    protected HeaderGridController createController(int idx, AppTrayGridLayout gridView) {
        HeaderGridController controller = super.createController(idx, gridView);
        controller.setOrderingPolicy(new SequentialOrderingPolicy());
        return controller;
    }

    @Override
    public void onRemoveItemFromBucket(BucketModelItem item) {
        FolderModelItem folderModelItem = getPageContainModel();
        ModelItem modelItem = item.getModelItem();
        if (folderModelItem != null && modelItem != null) {
            int screenIndex = getPageContainModel().getScreenIdWithSpace(getAdapter().getCurrentIndex());
            if (screenIndex > -1) {
                Pair<Integer, LayoutParamsModel> integerLayoutParamsModelPair = helper.getFirstEmptyCellOnScreen(screenIndex);
                modelItem.setLayoutParams(integerLayoutParamsModelPair.second);
            } else {
                screenIndex = folderModelItem.getScreenCount();
                addNewScreen(screenIndex);
                modelItem.setLayoutParams(new LayoutParamsModel(0, 0, 1, 1));
            }
            helper.addItemToFirstEmptyCellAndUpdateDB(modelItem, screenIndex);
        }
    }

    @Override
    public void onLeftButtonClick() {
        hideKeyBoardClearFocus();
        applySort();
    }

    @Override
    public boolean onBackPressed() {
        hideKeyBoardClearFocus();
        if (getView().getFolderColorPickerController().isColorPickerShowed()) {
            fromColorPickerToTitle();
        }
        if (rootMode == EViewMode.Normal && getMode() == EViewMode.Edit) {
            if (getHeaderController().isBucketActive()) {
                closeFolder();
            } else {
                switchToMode(EViewMode.Normal);
            }
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onHomePressed() {
        bus.post(EViewMode.Normal);
        super.onHomePressed();
    }

    @Override
    public void onRightButtonClick() {
        hideKeyBoardClearFocus();
        switchToMode(EViewMode.Normal);
        bus.post(EViewMode.Normal);
    }

    @Override
    public void onColorSelected(int color) {
        getView().getColorPicker().getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        fromColorPickerToTitle();
    }

    @Override
    public IDragContainer getDragTarget(float rawX, float rawY, DragInfo item) {
        return dragDispatcher.getDragTarget(rawX, rawY, item);
    }

    @Override
    public void populateModelSync() {
        populateModelFinished();
    }

    @Override
    public void populateViewSync() {
        super.populateViewSync();

        if (folderChangeModePolicy == null) {
            folderChangeModePolicy = new FolderChangeModePolicy(getApplicationController());
        }

        FolderView folderView = getView();
        if (folderView != null) {
            folderView.getColorPicker().setOnClickListener(this);
            folderView.getColorChangeLayout().setOnColorChangeListener(this);
        }
    }

    @Override
    public void onLeftButtonHover(int center, ModelItem modelItem) {
        dragDispatcher.setOnLeftButtonDragHover(null);
        bus.post(getMode());
        getApplicationController().getNavigator().navigate(EViewType.AppTray, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() - 1 <= MAX_CHARACTERS) {
            mCaptionValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        FolderEditText mCaptionText = getView().getTitle();
        if (mCaptionText != null) {
            if (s.length() > MAX_CHARACTERS) {
                int cursorPosition = mCaptionText.getSelectionStart() - 1;
                mCaptionText.removeTextChangedListener(this);
                mCaptionText.setText(mCaptionValue);
                mCaptionText.clearComposingText();
                if (maxlen_toast == null) {
                    String template = getApplicationController().getContext().getResources().getString(R.string.edit_text_view_max_length_notification);
                    String notificationString = String.format(template, MAX_CHARACTERS);
                    maxlen_toast = Toast.makeText(getApplicationController().getContext(), notificationString, Toast.LENGTH_SHORT);
                    maxlen_toast.show();
                } else {
                    maxlen_toast.cancel();
                    maxlen_toast = null;
                }
                int textLength = mCaptionText.getText().length();
                if (cursorPosition > textLength) {
                    cursorPosition = textLength;
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }
                mCaptionText.setSelection(cursorPosition);
                mCaptionText.addTextChangedListener(this);
            }
            mCaptionText.checkTextHeight(mCaptionText.getText()
                    .length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void closeFolder() {
        // Posts the current mode on the bus, then navigates back to the app tray.
        bus.post(getMode());
        getApplicationController().getNavigator().navigate(EViewType.AppTray, true);
    }

    @Override
    public void onOutside(int id) {
        closeFolder();
        getPageContainModel().setExcludedItemInPreview(id);
    }

    @Override
    public void onDragCanceled() {
        getPageContainModel().clearExcludedItemsInPreview();
    }
}
