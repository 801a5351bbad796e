/*
 * Runs the launcher's widget tray scene: it inflates and binds the tray view, then fills a single
 * RecyclerView with either an apps grid or grouped widget previews, chosen by a mode read from the
 * navigate model, and the search box filters that list. The model is built in populateModelSync,
 * which runs the builder, calls populateModelFinished and posts WidgetTrayBuilt on the UI thread.
 * If the view is attached before the model is ready, afterAttach shows a progress bar and stores a
 * Runnable, and populateViewSync runs it once. Dragging an item starts a drag with a copy of it
 * and switches to the widget view in drag mode. Uninstalling a group opens the system uninstall
 * screen and removes the group only on an OK result.
 */
package com.samsung.android.widgettray;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.core.base.BaseSceneController;
import com.samsung.android.core.bus.ModelBuildEvent;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.DragParams;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragDispatcher;
import com.samsung.android.core.drag.SimpleDragContainer;
import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.android.widgettray.apps.AvailableAppsAdapter;
import com.samsung.android.widgettray.interfaces.IWidgetTrayAdapter;
import com.samsung.android.widgettray.widgets.AvailableWidgetAdapter;
import com.samsung.android.widgettray.widgets.IGroupActionListener;
import com.samsung.android.widgettray.widgets.WidgetGroupModelFactory;
import com.samsung.android.widgettray.widgets.model.WidgetGroup;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.SimpleApplicationStateListener;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.LauncherModel;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.widgettray.model.IModelBuilderListener;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModel;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModelBuilder;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WidgetTrayController extends BaseSceneController<WidgetTrayView>
        implements IGroupActionListener, IModelBuilderListener, IDragDispatcher {
    /**
     * Set as the data of every DragInfo whose drag starts from this tray.
     */
    public static final Integer NEW_ITEM = 777;
    private static final String TAG = WidgetTrayController.class.getSimpleName();
    /**
     * Id given to the widget copy built in startDrag in place of the source item's id.
     */
    public static final int FAKE_MODEL_ID = -17771;
    /**
     * Id of the single drag container that wraps the tray root view.
     */
    public static final int DRAG_CONTAINER_ID = -666;
    @BindView(R.id.rvAvailableWidgets)
    RecyclerView mRvAvailableAddItems;
    @BindView(R.id.svSearch)
    GSearchView mSearchView;
    @BindView(R.id.appbarlayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.pbProgress)
    ProgressBar mProgress;
    /**
     * Filled by the component injection at the end of the constructor and used only to post
     * WidgetTrayBuilt.
     */
    @Inject
    Bus bus;
    public static final String KEY_WIDGET_TRAY_MODE = "KEY_WIDGET_TRAY_MODE";
    private WidgetTrayModelBuilder mModelBuilder;
    private IWidgetTrayAdapter mAdapter;
    private WidgetTrayUpdateHelper mUpdateHelper;
    private SimpleDragContainer mDragContainer;
    /**
     * Deferred populateViewData call that afterAttach stores when the model is not populated yet;
     * populateViewSync runs it and clears it, so it fires at most once.
     */
    private Runnable mWorkAfterPopulated = null;

    public WidgetTrayController(IApplicationController applicationController) {
        super(applicationController);
        // The controller registers itself as the builder's listener for build callbacks.
        mModelBuilder = new WidgetTrayModelBuilder(applicationController, 2, 3, this);
        mUpdateHelper = new WidgetTrayUpdateHelper(this);
        // Injection runs after the super and builder constructors, so bus is still null while
        // those run.
        LauncherApplication.getLauncherComponent().inject(this);
    }

    /**
     * Read through the application controller on every call, not cached.
     */
    public WidgetTrayModel getWidgetTrayModel() {
        return getApplicationController().getModel().getWidgetTrayModel();
    }

    public WidgetTrayModelBuilder getModelBuilder() {
        return mModelBuilder;
    }

    /**
     * Ignores the point and the item: the whole tray is one drop container, and it stays null
     * until createView has run.
     */
    @Override
    public IDragContainer getDragTarget(float x, float y, DragInfo item) {
        return mDragContainer;
    }

    @Override
    public EViewType getType() {
        return EViewType.WidgetTray;
    }

    @Override
    public WidgetTrayView createView(Context context) {
        WidgetTrayView rootView = (WidgetTrayView) LayoutInflater.from(context)
                .inflate(R.layout.widget_tray, null);
        // Binding must come before the lines below, because they all use the bound fields.
        ButterKnife.bind(this, rootView);
        Utils.populateFastScroll(rootView, mRvAvailableAddItems, getApplicationController());
        mSearchView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search view's button clears the typed query.
                mSearchView.getEditTextView().setText(null);
            }
        });
        mSearchView.setExternalTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mAdapter is null before a populate method runs and again after detach; in those
                // states typing only scrolls the list.
                if (mAdapter != null) {
                    mAdapter.showItemsThatContains(s.toString());
                }
                // Returns to the top so the filtered results start in view.
                mRvAvailableAddItems.scrollToPosition(0);
            }
        });
        mRvAvailableAddItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every change of scroll state, including the start of a scroll, hides the soft
                // keyboard.
                Utils.hideSoftKeyboard(getApplicationController().getActivity());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Built here, not in the constructor, because it wraps the inflated root view.
        mDragContainer = new SimpleDragContainer(DRAG_CONTAINER_ID, rootView);
        return rootView;
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        // If the model is already built the view is filled now; otherwise the progress bar shows
        // until populateViewSync runs the deferred work.
        if (isPopulated()) {
            populateViewData();
        } else {
            mProgress.setVisibility(View.VISIBLE);
            mWorkAfterPopulated = new Runnable() {
                @Override
                public void run() {
                    populateViewData();
                }
            };
        }
    }

    /**
     * Reads the mode stored under KEY_WIDGET_TRAY_MODE for the widget view. Before filling the
     * list it resets the query, the scroll position and the app bar. If there is no model or no
     * stored mode, nothing changes, so the progress bar keeps its state.
     */
    private void populateViewData() {
        LauncherModel model = getModel();
        if (model != null) {
            INavigateModel<EViewType, String, Object> navigateModel = model.getNavigateModel();
            final WidgetTrayType mode = (WidgetTrayType) navigateModel.getData(EViewType.WidgetView,
                    KEY_WIDGET_TRAY_MODE);
            if (mode != null) {
                mProgress.setVisibility(View.GONE);
                // Clears any query left from an earlier visit before the new list is shown.
                mSearchView.getEditTextView().setText("");
                mRvAvailableAddItems.scrollToPosition(0);
                // Expands the app bar without animation.
                mAppBarLayout.setExpanded(true, false);
                if (mode == WidgetTrayType.APPS) {
                    populateApps();
                } else if (mode == WidgetTrayType.WIDGETS) {
                    populateWidgets();
                }
            }
        }
    }

    @Override
    public void afterDeattach() {
        super.afterDeattach();
        // With the adapter dropped, the search watcher skips filtering while the tray is detached.
        mAdapter = null;
    }

    @Override
    public boolean onBackPressed() {
        EditText etSearch = mSearchView.getEditTextView();
        boolean result;
        if (!etSearch.getText().toString().isEmpty()) {
            etSearch.setText("");
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    /**
     * Shows the application model's apps in a grid whose column count comes from a resource, with
     * this controller as the item action listener.
     */
    private void populateApps() {
        mSearchView.getEditTextView().setHint(R.string.zero_page_search_hint);
        int span = getApplicationController().getContext().getResources()
                .getInteger(R.integer.widget_tray_available_apps_span);
        GridLayoutManager glm = new GridLayoutManager(getApplicationController().getContext(), span);
        mRvAvailableAddItems.setLayoutManager(glm);
        AppTrayModel appTrayModel = getModel().getApplicationModel();
        AvailableAppsAdapter adapter = new AvailableAppsAdapter(getApplicationController().getActivity(),
                appTrayModel);
        adapter.setWidgetTrayActionListener(this);
        mRvAvailableAddItems.setAdapter(adapter);
        mAdapter = adapter;
    }

    /**
     * Turns each top-level tray item into a WidgetGroup: folders become groups of their previews,
     * and any other item is cast to a single WidgetPreviewModelItem, so it must be one. The grid
     * has spanX columns. With spanX 4, a group title row takes 4 cells and each preview takes 1.
     */
    private void populateWidgets() {
        mSearchView.getEditTextView().setHint(R.string.widgets_popup_menu_search);
        WidgetTrayModel availableWidgets = getModel().getWidgetTrayModel();
        List<ModelItem> list = availableWidgets.getAllModelItems();
        final int spanX = getApplicationController().getContext().getResources()
                .getInteger(R.integer.widget_tray_avalible_widgets_span);
        List<WidgetGroup> groups = new ArrayList();
        for (ModelItem modelItem : list) {
            WidgetGroup group;
            if (modelItem.getType() == EModelItemType.Folder) {
                group = WidgetGroupModelFactory.createWidgetGroupModel((WidgetFolderModelItem) modelItem);
            } else {
                group = WidgetGroupModelFactory.createWidgetGroupModel((WidgetPreviewModelItem) modelItem);
            }
            groups.add(group);
        }
        final AvailableWidgetAdapter adapter = new AvailableWidgetAdapter(
                getApplicationController().getActivity(), groups);
        GridLayoutManager glm = new GridLayoutManager(getApplicationController().getContext(), spanX);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result;
                switch (adapter.getItemViewType(position)) {
                    // group title rows span the whole width
                    case 2:
                        result = spanX;
                        break;
                    default:
                        result = 1;
                        break;
                }
                return result;
            }
        });
        adapter.setWidgetTrayActionListener(this);
        mRvAvailableAddItems.setAdapter(adapter);
        mRvAvailableAddItems.setLayoutManager(glm);
        mAdapter = adapter;
    }

    /**
     * Only uninstallable, non-empty groups are handled, and the package of the group's first
     * widget is the one uninstalled. On success the group leaves groupList, and the adapter is
     * told its title row plus its items are gone. For a group of 3 items, 4 rows are removed
     * starting at its flattened position.
     */
    @Override
    public void uninstallWidgets(final AvailableWidgetAdapter adapter, final List<WidgetGroup> groupList,
                                 final WidgetGroup group) {
        if (group.isUninstallable() && !group.getItems().isEmpty()) {
            final WidgetPreviewModelItem firstWidget = group.getItems().get(0);
            Intent intent = getIntent(firstWidget.getComponentName());
            Shall.beNotNull(intent);
            startUninstall(firstWidget, intent, new Runnable() {
                @Override
                public void run() {
                    // The group's index is read before remove, because remove shifts the groups
                    // after it.
                    int groupIndex = groupList.indexOf(group);
                    groupList.remove(group);
                    int flattenedGroupIndex = adapter.getExpandableList().getFlattenedGroupIndex(groupIndex);
                    adapter.notifyItemRangeRemoved(flattenedGroupIndex, group.getItemCount() + 1);
                }
            });
        }
    }

    @Override
    public void addUninstallItem(int id) {
    }

    @Override
    public void removeUninstallItem(int id) {
    }

    /**
     * Builds a launcher main intent for the component; startUninstall later uses only its
     * component's package name.
     */
    private Intent getIntent(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        return intent;
    }

    /**
     * Registers an activity result listener before launching the uninstall screen. The listener
     * unregisters itself on the first result it gets, whatever the request code. It runs the
     * follow-up only when the result code is -1, the value of Activity.RESULT_OK.
     */
    private void startUninstall(final WidgetPreviewModelItem widget, final Intent intent, final Runnable afterUninstall) {
        getApplicationController().getApplicationState()
                .registerListener(new SimpleApplicationStateListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        getApplicationController().getApplicationState().unregisterListener(this);
                        int RESULT_UNINSTALL_OK = -1;
                        if (resultCode == RESULT_UNINSTALL_OK) {
                            updateAfterUninstalling(widget);
                            afterUninstall.run();
                        }
                    }
                });
        Intent uninstllIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        // The uninstall action takes the package as a package: URI built from the intent's
        // component.
        uninstllIntent.setData(Uri.parse("package:" + intent.getComponent().getPackageName()));
        getApplicationController().launchActivityForResult(uninstllIntent, 0);
    }

    /**
     * The data manager is told the package was removed only when both the component and the
     * manager exist; the finished toast shows in every case.
     */
    private void updateAfterUninstalling(WidgetPreviewModelItem widget) {
        IApplicationController controller = getApplicationController();
        IAppDataManager manager = controller == null ? null : controller.getAppDataManager();
        ComponentName component = widget.getComponentName();
        if (component != null && manager != null) {
            manager.packageRemovedSetNotification(component.getPackageName(), true, true, true);
        }
        Toast.makeText(getApplicationController().getActivity(), R.string.uninstall_finished, Toast.LENGTH_SHORT).show();
    }

    /**
     * Drags a copy, never the tray item itself. A widget becomes a WidgetModelItem copy with
     * FAKE_MODEL_ID and the preview's span, so the item must be both WidgetModelItem and
     * WidgetPreviewModelItem. Any other item becomes an AppModelItem copy. The drag bitmap comes
     * from the preview or the icon child view.
     */
    @Override
    public void startDrag(View view, ModelItem modelItem) {
        Utils.hideSoftKeyboard(getApplicationController().getActivity());
        View dragView;
        EViewType viewType;
        ModelItem newModelItem;
        if (modelItem.getType() == EModelItemType.Widget) {
            dragView = view.findViewById(R.id.ivWidgetChildPreview);
            viewType = EViewType.WidgetPreviewItemView;
            newModelItem = new WidgetModelItem();
            ((WidgetModelItem) newModelItem).assign((WidgetModelItem) modelItem);
            newModelItem.setId(FAKE_MODEL_ID);
            WidgetPreviewModelItem widgetPreviewModelItem = (WidgetPreviewModelItem) modelItem;
            LayoutParamsModel lpModel = new LayoutParamsModel();
            lpModel.setSpanX(widgetPreviewModelItem.getSpanX());
            lpModel.setSpanY(widgetPreviewModelItem.getSpanY());
            newModelItem.setLayoutParams(lpModel);
        } else {
            dragView = view.findViewById(R.id.ivIcon);
            viewType = EViewType.ApplicationItemView;
            newModelItem = new AppModelItem();
            ((AppModelItem) newModelItem).assign((AppModelItem) modelItem);
        }
        Bitmap bitmap = Utils.getBitmapFromView(dragView, 100);
        DragParams dragParams = new DragParams(
                -52377649,
                bitmap,
                dragView)
                .setViewType(viewType)
                .setDurationVibro(20)
                .setCenteringShift(true)
                .setModelItem(newModelItem);
        DragInfo dragInfo = getApplicationController().getDragController().startDrag(dragParams);
        // A null DragInfo means the drag did not start, so the item is not tagged and the scene
        // does not change.
        if (dragInfo != null) {
            dragInfo.setData(NEW_ITEM);
            // Drag mode is stored for the widget view before navigating, so that view can read it
            // when it opens.
            getApplicationController().getModel().getNavigateModel()
                    .addData(EViewType.WidgetView, "KEY_TARGET_MODE", EViewMode.Drag);
            getApplicationController().getNavigator().navigate(EViewType.WidgetView, true);
        }
    }

    @Override
    public void onHomePressed() {
        super.onHomePressed();
        // Also hides the soft keyboard when home is pressed.
        Utils.hideSoftKeyboard(getApplicationController().getActivity());
    }


    @Override
    public void populateModelSync() {
        WidgetTrayModel model = getModel().getWidgetTrayModel();
        mModelBuilder.buildModel(model);
        populateModelFinished();
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                bus.post(ModelBuildEvent.WidgetTrayBuilt);
            }
        });
    }

    @Override
    public void populateViewSync() {
        if (mWorkAfterPopulated != null) {
            mWorkAfterPopulated.run();
            mWorkAfterPopulated = null;
        }
    }

    @Override
    public void onItemAdd(PageGroupModel screen, ModelItem item) {

    }

}
