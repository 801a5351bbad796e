/*
 * Backs a searchable dialog that lists application entries. On attach it builds a sorted list from
 * the application tray model and hands it to a recycler adapter, and each text change refilters
 * that list. A row click posts the chosen AppDialogModel on the Otto bus for whatever subscriber
 * handles the selection. The full list lives in otherAppItems only between afterAttach and
 * afterDeattach; while it is null, text changes leave the adapter alone. createView also registers
 * dialog-to-dialog navigation policies with the picture-selection dialog in both directions.
 */
package com.samsung.android.dialog.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.dialog.compnent.OnItemClickListener;
import com.samsung.android.dialog.compnent.adapter.BaseAdapter;
import com.samsung.android.dialog.compnent.controller.BaseSearchDialogController;
import com.samsung.android.dialog.compnent.view.BaseSearchViewDialog;
import com.samsung.android.dialog.model.AppDialogModel;
import com.samsung.android.dialog.model.BaseDialogModel;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.game.gameutils.compare.TitleComparator;
import com.samsung.sgi.app.launcher.game.policy.DialogToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class AppDialogController extends BaseSearchDialogController<BaseSearchViewDialog> {
    private static final String TAG = AppDialogController.class.getSimpleName();
    /**
     * One comparator instance is reused for every sort in createAppDialogModels.
     */
    private final TitleComparator mComparator = new TitleComparator();
    /**
     * Filled by the launcher component's inject call in the constructor and set to null in destroy
     * after the superclass teardown.
     */
    @Inject Bus mBus;
    private BaseAdapter<AppDialogModel, AppViewApplier> appAdapter;
    /**
     * Full unfiltered list built on attach. It is null before the first attach and after detach,
     * and onTextChanged uses that null to skip filtering.
     */
    private List<AppDialogModel> otherAppItems;

    public AppDialogController(IApplicationController applicationController) {
        super(applicationController);
        // Injection runs in the constructor, so mBus is set as soon as the controller exists.
        LauncherApplication.getLauncherComponent().inject(this);
    }

    /**
     * The same policy object covers the move from this dialog to SelectPictureDialog and the move
     * back, so both directions follow dialog-to-dialog rules.
     */
    private void initNavigationPolicy() {
        DialogToDialogNavigationPolicy dialogToDialog = new DialogToDialogNavigationPolicy();
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(getType(), EViewType.SelectPictureDialog, dialogToDialog);
        navigator.addNavigationPolicy(EViewType.SelectPictureDialog, getType(), dialogToDialog);
    }

    @Override @NonNull public BaseSearchViewDialog createView(Context context) {
        // Policies are registered before the superclass builds the view, and again on every
        // createView call.
        initNavigationPolicy();
        return super.createView(context);
    }

    @Override public void destroy() {
        super.destroy();
        mBus = null;
    }

    /**
     * Rows of type TYPE.Item use the item layout; any other type gets the header layout. The view
     * type is the ordinal of the row's TYPE, so RecyclerView never recycles a header view into an
     * item row or the reverse.
     */
    @Override protected void initAdapter() {
        appAdapter = new BaseAdapter<AppDialogModel, AppViewApplier>() {
            @Override protected AppViewApplier getViewApplier(Context context) {
                return new AppViewApplier();
            }

            @Override protected int getLayoutId(BaseDialogModel.TYPE viewType) {
                return viewType == BaseDialogModel.TYPE.Item ? R.layout.app_dialog_item : R.layout.app_dialog_header_item;
            }

            @Override public int getItemViewType(int position) {
                return appAdapter.getModelItem(position).getType().ordinal();
            }
        };
        appAdapter.setOnItemClickListener(new OnItemClickListener() {
            // adapterId is treated as a position in the adapter's current models, so after a
            // search it indexes the filtered list.
            @Override public void onClick(int adapterId) {
                AppDialogModel item = appAdapter.getModelItem(adapterId);
                // The selected entry itself is the event, so subscribers must listen for
                // AppDialogModel.
                mBus.post(item);
            }
        });
    }

    @Override protected RecyclerView.Adapter getAdapter() {
        return appAdapter;
    }

    @Override public EViewType getType() {
        return EViewType.ApplicationsDialog;
    }

    @Override protected int getLayoutId() {
        return R.layout.app_dialog_view;
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Filtering always starts from otherAppItems, not from what the adapter shows, so deleting
        // characters widens the results again. The pattern is lower-cased here and each title in
        // searchInOthers, which makes matching case-insensitive.
        if (otherAppItems != null)
            appAdapter.setModels(searchInOthers(s.toString().toLowerCase()));
    }

    /**
     * Keeps only TYPE.Item entries whose lower-cased text contains the pattern, in their sorted
     * order, and drops every other type. An empty pattern returns all item rows. For example,
     * pattern "ma" keeps both "Maps" and "Gmail".
     */
    private List<AppDialogModel> searchInOthers(String pattern) {
        // The capacity of 1 is only the initial size; the list grows as matches are added.
        List<AppDialogModel> res = new ArrayList<>(1);
        for (AppDialogModel item : otherAppItems) {
            if (item.getType() == BaseDialogModel.TYPE.Item && item.getText().toLowerCase().contains(pattern)) {
                res.add(item);
            }
        }
        return res;
    }

    @Override public void afterAttach() {
        super.afterAttach();
        // Rebuilt on each attach, so the dialog reflects the tray model as it is at that moment.
        otherAppItems = createAppDialogModels();
        appAdapter.setModels(otherAppItems);
    }

    @Override public void afterDeattach() {
        super.afterDeattach();
        // Clearing the list releases it and makes onTextChanged ignore text events until the next
        // attach.
        otherAppItems = null;
    }

    private AppTrayModel getApplicationTrayModel() {
        return getApplicationController().getModel().getApplicationModel();
    }

    private List<AppDialogModel> createAppDialogModels() {
        // Called with an empty filter string; the loop below screens the results further.
        final List<AppModelItem> models = getApplicationTrayModel().getModelItemContains("");

        List<AppDialogModel> data = new ArrayList<>();
        for (AppModelItem appModelItem : models) {
            // Entries without a component name are logged and skipped, as are hidden entries
            // below; neither reaches the dialog.
            if (appModelItem.getComponentName() == null) {
                Log.e(TAG, "createApplicationsData: null component " + appModelItem.getId());
                continue;
            }
            if (appModelItem.getHidden()) {
                Log.e(TAG, "createApplicationsData: component hidden " + appModelItem.getId() + " " + appModelItem.getComponentName());
                continue;
            }
            // A missing title is replaced on the AppModelItem itself, so the placeholder text also
            // stays in the tray model. The error passed to Log only supplies a stack trace.
            if (appModelItem.getText() == null) {
                Log.e(TAG, "createApplicationsData: no title for " + appModelItem.getComponentName(), new IllegalAccessError());
                appModelItem.setText("no application title");
            }
            data.add(new AppDialogModel(appModelItem.getId(), appModelItem.getText(), appModelItem.getComponentName()));
        }

        // Sorting runs after screening, so the adapter receives the entries in comparator order.
        Collections.sort(data, mComparator);

        return data;
    }

}
