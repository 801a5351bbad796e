/*
 * Runs a searchable dialog where the user picks apps from the app tray for a five-slot tile and
 * reorders them. afterAttach reads the tile's view model from navigation data, builds the app list
 * and registers on the Otto bus. A list tap toggles an app in the tile view model, switches its
 * configured notification on or off, updates the row's check state and fills or clears a slot in
 * the placeholder row. Tapping a filled slot removes its app, and dragging slots swaps items in
 * the tile model. App-order database events rebuild everything, and id lookups always search
 * mAppsModel, the full unfiltered list.
 */
package com.samsung.android.dialog.top5extendtile;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.baseview.recycle.DividerItemDecoration;
import com.samsung.android.core.bus.ModelChangeEvent;
import com.samsung.android.dialog.app.AppViewApplier;
import com.samsung.android.dialog.compnent.OnItemClickListener;
import com.samsung.android.dialog.compnent.adapter.BaseAdapter;
import com.samsung.android.dialog.compnent.controller.BaseSearchDialogController;
import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.android.dialog.model.BaseDialogModel;
import com.samsung.android.dialog.top5extendtile.placeholder.PlaceHolderAdapter;
import com.samsung.android.dialog.top5extendtile.placeholder.PlaceHolderModel;
import com.samsung.android.dialog.top5extendtile.placeholder.PlaceholderItemTouchHelperCallback;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.contentproviders.providers.QueryType;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.game.gameutils.compare.TitleComparator;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class Top5TileDialogController extends BaseSearchDialogController<Top5TileDialog> {
    private static final String TAG = Top5TileDialogController.class.getSimpleName();
    /**
     * Key under which the caller stores the tile view model in the Game navigation data;
     * afterAttach reads it back with this key.
     */
    public static final String KEY_TOP5_EXTEND_TILE_MODEL = "extend_tile_model";

    /**
     * Orders the built app list by title.
     */
    private final TitleComparator mComparator = new TitleComparator();
    private Top5ExtendTileViewModel mWidgetViewModel;
    private BaseAdapter<ExtendTileDialogItemModel, AppViewApplier> mListAdapter;
    /**
     * Full, unfiltered list from the last repopulate; search only swaps the adapter's models, so
     * lookups by id here still see every app.
     */
    private List<ExtendTileDialogItemModel> mAppsModel;
    /**
     * Created in setView, so it stays null until a view is set; addToPlaceholder and repopulate
     * check for that.
     */
    private PlaceHolderAdapter mPlaceHolderAdapter;
    /**
     * Set by the injector during construction; registered in afterAttach and unregistered in
     * afterDeattach.
     */
    @Inject
    Bus mBus;

    public Top5TileDialogController(IApplicationController applicationController) {
        super(applicationController);
        // Injection must run here so that mBus is set before afterAttach registers with it.
        LauncherApplication.getLauncherComponent().inject(this);
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        // The caller must have stored a Top5ExtendTileViewModel under this key before attach,
        // because later code dereferences it without a check.
        mWidgetViewModel = (Top5ExtendTileViewModel) getNavigationModel().getData(EViewType.Game, KEY_TOP5_EXTEND_TILE_MODEL);

        repopulate();
        // Registering comes after the tile model is read, since processDBUpdates uses
        // mWidgetViewModel straight away.
        mBus.register(this);
    }

    @Override
    protected void populateHeader(Top5TileDialog view) {
        super.populateHeader(view);
        GHeader header = view.getHeader();
        if (header != null) {
            header.getIconView().setVisibility(View.GONE);
            TextView textView = header.getTitleView();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // Only the left margin is set, from a dimension resource; top, right and bottom become
            // zero, moving the title into the space the hidden icon left.
            params.setMargins(Utils.getDimension(header.getResources(), R.dimen.dialog_top5_header_text_margin_left), 0, 0, 0);
            textView.setLayoutParams(params);
        }
    }

    @Override
    protected void populateRecycleView(Top5TileDialog view) {
        super.populateRecycleView(view);
        Utils.populateFastScroll(view, view.getRecyclerView(), getApplicationController());

        Resources resources = view.getContext().getResources();
        DividerItemDecoration decoration = new DividerItemDecoration(view.getContext());
        // The same dimension pads both ends of each divider, so dividers line up with the list's
        // left padding.
        decoration.setDividerPadding((int) resources.getDimension(R.dimen.dialog_top5_app_list_padding_left),
                (int) resources.getDimension(R.dimen.dialog_top5_app_list_padding_left));
        view.getRecyclerView().addItemDecoration(decoration);
    }

    @Override
    protected void setView(Top5TileDialog view) {
        super.setView(view);
        // populatePlaceholder needs the view to find the placeholder RecyclerView.
        if(view != null) {
            populatePlaceholder();
        }
    }

    private void populatePlaceholder() {
        List<PlaceHolderModel> placeHolderItems = new ArrayList<>();
        // The tile always has exactly five slots, each starting empty.
        for(int i = 0; i < 5; i++){
            PlaceHolderModel model = new PlaceHolderModel();
            placeHolderItems.add(model);
        }
        mPlaceHolderAdapter = new PlaceHolderAdapter(placeHolderItems);
        mPlaceHolderAdapter.setClickListener(new PlaceHolderAdapter.IClickListener() {
            @Override
            public void onClick(View view, PlaceHolderModel model, int position) {
                ExtendTileDialogItemModel extendTileDialogItemModel = model.getExtendTileDialogItemModel();
                // An empty slot has no item model, so tapping it does nothing.
                if(extendTileDialogItemModel != null) {
                    removeAppFromTop(extendTileDialogItemModel.getId());
                }
            }
        });
        PlaceholderItemTouchHelperCallback touchHelperCallback = new PlaceholderItemTouchHelperCallback(mPlaceHolderAdapter);
        touchHelperCallback.setCallback(new PlaceholderItemTouchHelperCallback.ICallback() {
            @Override
            public void onDragStart() {
                Utils.vibro(getApplicationController().getContext(), 30);
            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Swapping in the tile model's observable list makes the tile order follow the
                // drag; positions are slot indices.
                if(mWidgetViewModel != null){
                    ObservableList<AppModelItem> items = mWidgetViewModel.getModelItems();
                    Collections.swap(items, fromPosition, toPosition);
                }
            }
        });
        ItemTouchHelper touchHelper =  new ItemTouchHelper(touchHelperCallback);
        // The span count equals the number of slots, so all five slots sit in one row.
        GridLayoutManager glm = new GridLayoutManager(getApplicationController().getActivity(),placeHolderItems.size());
        View view = getView();
        if(view != null) {
            RecyclerView rvTop5Placeholder = getView().getRvTop5Placeholder();
            rvTop5Placeholder.setLayoutManager(glm);
            rvTop5Placeholder.setAdapter(mPlaceHolderAdapter);
            touchHelper.attachToRecyclerView(rvTop5Placeholder);
        }
    }

    @Subscribe
    public void processDBUpdates(ModelChangeEvent ev) {
        LauncherProvider.E_TABLE_TYPE tableType = ev.getTableType();
        // Only app-order changes matter. Deleted apps of the tile are removed before the list is
        // rebuilt, so getModelItem can still find them.
        if (tableType == LauncherProvider.E_TABLE_TYPE.appOrder) {
            if(ev.getEventType() == QueryType.QUERY_DELETE){
                for(int id : ev.getEventIds()) {
                    if (mWidgetViewModel.contains(id) != null) {
                        removeAppFromTop(id);
                    }
                }
            }
            // Every app-order event rebuilds the list, not only deletions, so inserts and updates
            // show up as well.
            repopulate();
        }
    }

    @Override
    public void afterDeattach() {
        super.afterDeattach();
        mBus.unregister(this);
        // Clears the slots on detach; repopulate fills them again when the dialog is next shown.
        mPlaceHolderAdapter.clearPlaceholders();
    }

    /**
     * Toggles the tapped app: if it is already in the tile it is removed, otherwise it is added.
     * The id comes from the list adapter's click callback and is resolved through the adapter.
     */
    private void addAppToTop(int id) {
        ExtendTileDialogItemModel model = mListAdapter.getModelItem(id);
        ModelItem modelItem = getApplicationTrayModel().getModel(model.getId());
        if (modelItem != null) {
            // A second tap on a picked app removes it, and that removal turns the notification off.
            if (mWidgetViewModel.contains(modelItem)) {
                removeAppFromTop(model.getId());
            } else {
                // When addItem returns false nothing else changes: no notification, check mark or
                // slot update.
                if(mWidgetViewModel.addItem((AppModelItem) modelItem)) {
                    // Turns on the configured notification for this component, keyed by the tile
                    // id and the app's id.
                    getApplicationController().getMediaDataController().enableConfiguredNotification(model.getComponentName(), mWidgetViewModel.getId(), true, modelItem.getId());
                    model.setChecked(true);
                    mListAdapter.notifyDataSetChanged();
                    addToPlaceholder(model);
                }
            }
        }
    }

    private void addToPlaceholder(ExtendTileDialogItemModel model) {
        if(mPlaceHolderAdapter != null){
            mPlaceHolderAdapter.addToNextPlaceholder(model);
        }
    }

    /**
     * Removes an app from the tile by id, used by list toggles, slot taps and delete events.
     * getModelItem searches the full list, so this works while a search filter hides the row.
     */
    private void removeAppFromTop(int modelId) {
        ExtendTileDialogItemModel model = getModelItem(modelId);
        if(model != null) {
            // Taken from the tile, as an uninstalled app may already be gone from the tray.
            ModelItem modelItem = mWidgetViewModel.contains(model.getId());
            // The notification is turned off before removeItem is called, whatever removeItem then
            // returns.
            getApplicationController().getMediaDataController().enableConfiguredNotification(model.getComponentName(), mWidgetViewModel.getId(), false, modelItem.getId());
            if (mWidgetViewModel.removeItem(modelItem)) {
                model.setChecked(false);
                mListAdapter.notifyDataSetChanged();
                mPlaceHolderAdapter.removeFromPlaceholder(model);
            }
        }
    }

    @Override
    protected void initAdapter() {
        // Every row uses the same layout and view applier, whatever its type.
        mListAdapter = new BaseAdapter<ExtendTileDialogItemModel, AppViewApplier>() {
            @Override
            protected ExtendTileDialogItemViewApplier getViewApplier(Context context) {
                return new ExtendTileDialogItemViewApplier();
            }

            @Override
            protected int getLayoutId(BaseDialogModel.TYPE type) {
                return R.layout.app_widget_list_item;
            }
        };

        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int adapterId) {
                addAppToTop(adapterId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.top5_extend_tile_dialog;
    }

    @NonNull
    @Override
    public Top5TileDialog createView(Context context) {
        // Inflated through data binding with no parent, and the root is cast to the dialog view;
        // calling setView here wires the placeholder row as soon as the view exists.
        ViewDataBinding inflateDialog = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false);
        Top5TileDialog view = (Top5TileDialog) inflateDialog.getRoot();
        setView(view);
        return view;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mListAdapter;
    }

    @Override
    public EViewType getType() {
        return EViewType.Top5ExtendTileDialog;
    }

    /**
     * Does nothing until initAdapter has created the list adapter. Rebuilds the full list, which
     * also drops any active search filter, then clears the slots and refills them in tile order. A
     * tile app missing from the rebuilt list, such as a hidden one, gets no slot.
     */
    private void repopulate() {
        if (mListAdapter != null) {
            mAppsModel = createAppDialogModels(getApplicationTrayModel().getItemsFromAppTray());
            mListAdapter.setModels(mAppsModel);
            mListAdapter.notifyDataSetChanged();

            if (mPlaceHolderAdapter != null) {
                mPlaceHolderAdapter.clearPlaceholders();
            }
            for (AppModelItem modelItem : mWidgetViewModel.getModelItems()) {
                ExtendTileDialogItemModel dialogItemModel = getModelItem(modelItem.getId());
                if(dialogItemModel != null) {
                    addToPlaceholder(dialogItemModel);
                }
            }
        }
    }

    private AppTrayModel getApplicationTrayModel() {
        return getApplicationController().getModel().getApplicationModel();
    }

    /**
     * Builds one row per visible tray app, checked if the tile holds it, then sorts by title.
     * Items with no component or marked hidden are skipped. For example, tray items B (hidden), A
     * and C (no component) yield only A.
     */
    private List<ExtendTileDialogItemModel> createAppDialogModels(List<AppModelItem> models) {
        List<ExtendTileDialogItemModel> data = new ArrayList<>();
        for (ModelItem appModelItem : models) {
            if (appModelItem.getComponentName() == null) {
                Log.e(TAG, "createApplicationsData: null component " + appModelItem.getId());
                continue;
            } else if(((AppModelItem) appModelItem).getHidden()) {
                Log.e(TAG, "createApplicationsData: component hidden " + appModelItem.getId() + " " + appModelItem.getComponentName());
                continue;
            }
            if (appModelItem.getText() == null) {
                Log.e(TAG, "createApplicationsData: no title for " + appModelItem.getComponentName(), new IllegalAccessError());
                // The placeholder title is written into the tray item itself, so later rebuilds
                // find a title already set.
                appModelItem.setText("no application title");
            }
            // The row's checked flag comes from tile membership when the list is built.
            data.add(new ExtendTileDialogItemModel(appModelItem.getId(), appModelItem.getText(), appModelItem.getComponentName(), mWidgetViewModel.contains(appModelItem)));
        }
        Collections.sort(data, mComparator);
        return data;
    }

    /**
     * Filters the full list by a case-insensitive substring match on the title; an empty query
     * shows the whole list again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyWord = s.toString();
        List<ExtendTileDialogItemModel> tempModel = new ArrayList<>();

        if (keyWord == null || keyWord.isEmpty()) {
            tempModel = mAppsModel;
        } else {
            for (ExtendTileDialogItemModel modelItem : mAppsModel) {
                // Pattern.quote makes regex characters in the query literal; typing "c++" matches
                // a title like "Notepad C++".
                if (modelItem.getText().matches("(?i).*" + Pattern.quote(keyWord) + ".*")) {
                    tempModel.add(modelItem);
                }
            }
        }
        mListAdapter.setModels(tempModel);
    }

    /**
     * Linear search of the full list that returns the first row with this id, or null if there is
     * none. It needs repopulate to have set mAppsModel first.
     */
    public ExtendTileDialogItemModel getModelItem(int id){
        Iterator<ExtendTileDialogItemModel> iterator = mAppsModel.iterator();
        while(iterator.hasNext()){
            ExtendTileDialogItemModel model = iterator.next();
            if(model.getId() == id){
                return model;
            }
        }
        return null;
    }
}
