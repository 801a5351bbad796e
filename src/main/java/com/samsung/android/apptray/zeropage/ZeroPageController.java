/*
 * Drives the zero page: a grid of up to eight recent apps and a search box whose text filters
 * app-tray apps into a list. Typing the first character fades the recent grid out and the list in,
 * and emptying the text reverses the fade. mFadeSet holds the running fade so the next one can
 * cancel it. A click in either view records the app's launch time and starts its intent.
 * populateRecent rebuilds the grid from scratch and sets isPopulated, which destroy resets, and
 * the page refuses every drop.
 */
package com.samsung.android.apptray.zeropage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.samsung.android.apptray.AppTrayBaseGridController;
import com.samsung.android.apptray.AppTrayController;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.dialog.app.AppViewApplier;
import com.samsung.android.dialog.compnent.OnItemClickListener;
import com.samsung.android.dialog.compnent.adapter.BaseAdapter;
import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.android.dialog.model.AppDialogModel;
import com.samsung.android.dialog.model.BaseDialogModel;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.databinding.AppModelItemBinding;
import com.samsung.sgi.app.launcher.game.gameutils.compare.GameRecentComparator;
import com.samsung.sgi.app.launcher.game.gameutils.compare.TitleComparator;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.SequentialOrderingPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZeroPageController extends AppTrayBaseGridController {
    private static final String TAG = ZeroPageController.class.getSimpleName();

    public static final int ZERO_PAGE_ID = -51130563;
    private ZeroPage mZeroPage;
    private IApplicationController mApplicationController;
    private BaseAdapter<AppDialogModel, AppViewApplier> appAdapter;
    private AppTrayModel mAppTrayModel;
    private TextWatcher mTextWatcher;
    /**
     * Holds the last fade started by hideRecentShowList or hideListShowRecent, so the next fade
     * can cancel it first.
     */
    private AnimatorSet mFadeSet;
    private final TitleComparator mComparator;
    /**
     * Becomes true when populateRecent finishes and false after destroy; isPopulated() reads it.
     */
    private boolean isPopulated = false;

    public ZeroPageController(ZeroPage zeroPage, AppTrayController appTrayController) {
        super(ZERO_PAGE_ID, appTrayController, zeroPage.getGridLayout(), new SequentialOrderingPolicy());
        mZeroPage = zeroPage;
        mApplicationController = appTrayController.getApplicationController();
        mAppTrayModel = mApplicationController.getModel().getApplicationModel();
        mComparator = new TitleComparator();
        init();
    }

    private void init() {
        initSearchView();
        initAdapter();
        // initAdapter must run before initRecyclerView, which installs appAdapter on the list; in
        // the other order the list would get a null adapter.
        initRecyclerView();
    }

    /**
     * Shows the recent grid at full opacity, hides the list, and clears old grid items and the
     * search text. It then adds up to eight app-tray apps, ordered by GameRecentComparator, laid
     * out four per row. Each entry is a new item bound through factoryBindAdapter. A click
     * launches the original item and logs a recent-app run; a long click is consumed and does
     * nothing.
     */
    public void populateRecent(FactoryBindAdapter factoryBindAdapter) {
        mZeroPage.getRecentContainer().setVisibility(View.VISIBLE);
        mZeroPage.getRecentContainer().setAlpha(1f);
        mZeroPage.getRecyclerView().setVisibility(View.GONE);

        clear();
        // Because clearText detaches the watcher while it resets the text, this reset starts no
        // fade.
        clearText();
        final List<AppModelItem> items = mAppTrayModel.getItemsFromAppTray();
        Collections.sort(items, new GameRecentComparator());
        int count = 0;
        int col = 0;
        int row = 0;
        for (int i = 0; i < 8 && i < items.size(); i++) {
            AppModelItem modelItem = items.get(i);
            final AppModelItem newModelItem = new AppModelItem();
            // The layout type and grid position are set on the new item filled by assign, not on
            // modelItem itself.
            newModelItem.assign(modelItem);
            newModelItem.setLayoutType(ELayoutType.AppTray);
            newModelItem.setLayoutParams(new LayoutParamsModel(row, col, 1, 1));
            final BindingAdapter<ModelItem, AppModelItemBinding> adapter = factoryBindAdapter.getBindAdapter(mApplicationController.getActivity(), newModelItem.getType());
            adapter.apply(newModelItem);

            final View view = adapter.getView();
            view.setTag(newModelItem.getId());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The original modelItem is launched, so the launch time set by
                    // launchApplication lands on that item rather than on the grid copy.
                    launchApplication(modelItem);
                    GameBox.getInstance().sendLog(Category.APPS, Action.RUN_APP, Label.RECENT);
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long click, so no other long-click handling
                    // follows.
                    return true;
                }
            });
            addItem(view, newModelItem);
            count++;
            col++;
            // count is never reset, so this fires only once. After item 3, row becomes 1 and col
            // becomes 0; items 0 to 3 sit in row 0, columns 0 to 3, and items 4 to 7 fill row 1,
            // columns 0 to 3.
            if (count == 4) {
                row++;
                col = 0;
            }
        }
        items.clear();
        isPopulated = true;
    }

    @Override
    public void onDragEvent(float x, float y, DragInfo item, boolean isFirstEnter) {

    }

    /**
     * Detaches mTextWatcher while the text is cleared, so the reset neither refills the list nor
     * runs finishSearch, then reattaches it.
     */
    private void clearText() {
        final GSearchView searchView = mZeroPage.getSearchView();
        searchView.setExternalTextWatcher(null);
        mZeroPage.getSearchView().getEditTextView().setText(null);
        searchView.setExternalTextWatcher(mTextWatcher);
    }

    /**
     * The list adapter inflates zero_page_row_item for every model type, each with a new
     * AppViewApplier. A click maps the row back to its AppModelItem by id. It logs an error when
     * the row or the model is missing, and otherwise launches the app and logs a searched-app run.
     */
    private void initAdapter() {
        appAdapter = new BaseAdapter<AppDialogModel, AppViewApplier>() {
            @Override
            protected AppViewApplier getViewApplier(Context context) {
                return new AppViewApplier();
            }

            @Override
            protected int getLayoutId(BaseDialogModel.TYPE type) {
                return R.layout.zero_page_row_item;
            }
        };
        appAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int adapterId) {
                AppDialogModel item = appAdapter.getModelItem(adapterId);
                AppModelItem model = null;
                if (item == null) {
                    model = null;
                } else {
                    model = (AppModelItem) mAppTrayModel.getModel(item.getId());
                }
                if (model == null) {
                    Log.e(TAG, "onClick: null model for id " + (item == null ? "null" : item.getId()));
                } else {
                    launchApplication(model);
                    GameBox.getInstance().sendLog(Category.APPS, Action.RUN_APP, Label.SEARCHED);
                }
            }
        });
    }

    /**
     * Hides the keyboard and requires a non-null intent through Shall.beNotNull. It then stamps
     * the current time as the item's launch time, stores that time through the app data manager,
     * and only then launches the intent.
     */
    private void launchApplication(AppModelItem aItem) {
        ((AppTrayController) getBaseController()).hideKeyboardIfNeed();
        Intent intent = aItem.getIntent();
        Shall.beNotNull(intent);
        aItem.setLaunchTime(System.currentTimeMillis());
        mApplicationController.getAppDataManager().updateAppLaunchTime(aItem.getComponentName(), aItem.getLaunchTime(), false);
        mApplicationController.launchActivity(intent);
    }

    private void initSearchView() {
        final GSearchView searchView = mZeroPage.getSearchView();
        // The search box button clears the text and hides the soft keyboard.
        searchView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.getEditTextView().setText(null);
                Utils.hideSoftKeyboard(mApplicationController.getActivity());
            }
        });
        // The watcher is created once and reused, so clearText can detach and reattach this same
        // instance.
        if (mTextWatcher == null) {
            mTextWatcher = new TextWatcher() {
                private int beforeTextLength;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // The length before the edit is kept so afterTextChanged can tell whether the
                    // text grew from empty.
                    beforeTextLength = s.length();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change rebuilds the list models from the full current text; empty text
                    // yields null models.
                    List<AppDialogModel> items = getListModelItems(s.toString());
                    appAdapter.setModels(items);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a change from 0 to exactly 1 character starts the search fade, so
                    // pasting "ab" into an empty box goes from 0 to 2 and starts none. Empty text
                    // after any change brings the recent grid back.
                    if (beforeTextLength == 0 && s.length() == 1) {
                        startSearch();
                    }
                    if (s.length() == 0) {
                        finishSearch();
                    }
                }
            };
        }
        searchView.setExternalTextWatcher(mTextWatcher);
    }

    /**
     * Returns null for empty text. Otherwise it takes the items from getModelItemContains, skips
     * those with no component name or marked hidden, and converts the rest to AppDialogModel
     * sorted by mComparator. An item with no title gets a placeholder title written into the item
     * itself before conversion.
     */
    private List<AppDialogModel> getListModelItems(String s) {
        List<AppDialogModel> appDialogModels = null;
        if (s.length() == 0) {
            appDialogModels = null;
        } else {
            List<AppModelItem> appModelItems = mAppTrayModel.getModelItemContains(s);

            appDialogModels = new ArrayList<>();
            for (int i = 0; i < appModelItems.size(); i++) {
                AppModelItem item = appModelItems.get(i);
                if (item.getComponentName() == null) {
                    Log.e(TAG, "createApplicationsData: null component " + item.getId());
                    continue;
                }
                if (item.getHidden()) {
                    Log.e(TAG, "createApplicationsData: component hidden " + item.getId() + " " +
                            item.getComponentName());
                    continue;
                }
                if (item.getText() == null) {
                    Log.e(TAG, "createApplicationsData: no title for " + item.getComponentName(), new IllegalAccessError());
                    item.setText("no application title");
                }
                AppDialogModel model = new AppDialogModel(item.getId(), item.getText(), item.getComponentName());

                appDialogModels.add(model);
            }
            Collections.sort(appDialogModels, mComparator);
        }
        return appDialogModels;
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = mZeroPage.getRecyclerView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mZeroPage.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(getAdapter());
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Any change of scroll state hides the soft keyboard.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideSoftKeyboard(mApplicationController.getActivity());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private RecyclerView.Adapter getAdapter() {
        return appAdapter;
    }

    private void startSearch() {
        hideRecentShowList();
    }

    private void finishSearch() {
        hideListShowRecent();
    }

    /**
     * After destroy, isPopulated() reports false until populateRecent runs again.
     */
    @Override
    public void destroy() {
        super.destroy();
        isPopulated = false;
    }

    /**
     * Every position returns false, so nothing can be dropped on this page; onDragEvent likewise
     * does nothing.
     */
    @Override
    public boolean canBeDrop(float x, float y, DragInfo item) {
        return false;
    }

    public boolean isPopulated() {
        return isPopulated;
    }

    /**
     * The old fade is cancelled first, so its cancel listener snaps its views to their end state
     * before this method sets the starting visibility and alpha. The recent container then fades
     * to 0 while the list fades to 1 over 200 ms.
     */
    private void hideRecentShowList() {
        if (mFadeSet != null) {
            mFadeSet.cancel();
        }
        mZeroPage.getRecyclerView().setVisibility(View.VISIBLE);
        mZeroPage.getRecyclerView().setAlpha(0f);

        ObjectAnimator show1 = ObjectAnimator.ofFloat(mZeroPage.getRecentContainer(), View.ALPHA, 0f);
        ObjectAnimator show2 = ObjectAnimator.ofFloat(mZeroPage.getRecyclerView(), View.ALPHA, 1f);
        AnimatorSet set = new AnimatorSet();
        mFadeSet = set;
        set.playTogether(show1, show2);
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The recent container leaves the layout only once the fade ends or is cancelled.
                mZeroPage.getRecentContainer().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mZeroPage.getRecentContainer().setVisibility(View.GONE);
                // On cancel the list is forced to full opacity so it is not left partly faded.
                mZeroPage.getRecyclerView().setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Mirrors hideRecentShowList: after cancelling any running fade, the list fades to 0 and the
     * recent container to 1 over 200 ms. The list is set to GONE at the end of the fade or on
     * cancel, and on cancel the container is forced to full opacity.
     */
    private void hideListShowRecent() {
        if (mFadeSet != null) {
            mFadeSet.cancel();
        }
        mZeroPage.getRecentContainer().setVisibility(View.VISIBLE);
        mZeroPage.getRecentContainer().setAlpha(0f);


        ObjectAnimator show1 = ObjectAnimator.ofFloat(mZeroPage.getRecyclerView(), View.ALPHA, 0f);
        ObjectAnimator show2 = ObjectAnimator.ofFloat(mZeroPage.getRecentContainer(), View.ALPHA, 1f);
        AnimatorSet set = new AnimatorSet();
        mFadeSet = set;
        set.playTogether(show1, show2);
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mZeroPage.getRecyclerView().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mZeroPage.getRecyclerView().setVisibility(View.GONE);
                mZeroPage.getRecentContainer().setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    public void clearFocus() {
        GSearchView searchView = mZeroPage.getSearchView();
        Utils.clearFocusCursorEditTextBox(searchView.getEditTextView());
    }
}
