/*
 * Builds and wires the widget view screen for a WidgetViewController. createView inflates the
 * layout, binds the annotated fields through ButterKnife, then creates the go-to dialog, sets up
 * the top panel and sets up the view pager, in that order, since each later step uses fields bound
 * or created earlier. The controller receives the user actions: mode switches from the pager and
 * top panel, navigation from the dialog and list buttons, and drag, launch and resize requests
 * from item views. Item views for apps and app widgets get their listeners through the public
 * create and init methods.
 */
package com.samsung.android.widgetview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.baseview.panels.ITopPanelEventListener;
import com.samsung.android.baseview.panels.RemovePanel;
import com.samsung.android.baseview.panels.TopPanel;
import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.game.ChooseItemsDialog;
import com.samsung.android.widgettray.WidgetTrayType;
import com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener;
import com.samsung.android.widgetview.cache.WidgetViewBindingAdapter;
import com.samsung.android.widgetview.cache.WidgetViewFactoryBindingAdapter;
import com.samsung.android.widgetview.controller.WidgetViewController;
import com.samsung.android.widgetview.view.AppWidgetView;
import com.samsung.android.widgetview.view.WidgetInnerPageLayout;
import com.samsung.android.widgetview.view.WidgetView;
import com.samsung.android.widgetview.view.WidgetViewPager;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.windset.IDestroyable;

public class WidgetViewViewDelegate implements IDestroyable {
    private static final String TAG = WidgetViewViewDelegate.class.getSimpleName();
    /**
     * Filled by binding from the status bar height resource; used to push the top panel fully off
     * screen.
     */
    @BindDimen(R.dimen.status_bar_height)
    int mStatusBarHeight;

    @BindView(R.id.rlMainScene)
    RelativeLayout mMainScene;
    @BindView(R.id.llEmptyScene)
    LinearLayout mEmptyScene;
    @BindView(R.id.vpAppWidgets)
    Pager mPager;
    @BindView(R.id.piIndicator)
    GamePageIndicator mPageIndicator;
    @BindView(R.id.topPanel)
    TopPanel mTopPanel;
    @BindView(R.id.removePanel)
    RemovePanel mRemovePanel;
    @BindView(R.id.rfvResizer)
    ResizeFrameView mResizer;

    /**
     * Receives every user action wired up in this class.
     */
    private WidgetViewController mWidgetViewController;

    /**
     * Created in createView; null before then.
     */
    private ChooseItemsDialog mGoToDialog;

    public ResizeFrameView getResizer() {
        return mResizer;
    }

    public Pager getPager() {
        return mPager;
    }

    public TopPanel getLlAddPanel() {
        return mTopPanel;
    }

    public RemovePanel getRemovePanel() {
        return mRemovePanel;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    /**
     * Null until initViewPager has run.
     */
    public WidgetViewPager getViewPager() {
        return mViewPager;
    }

    private WidgetViewPager mViewPager;

    /**
     * Supplied by the constructor and attached to the pager in initViewPager.
     */
    private WidgetViewPageAdapter mPageAdapter;

    /**
     * Source of the views that createAppItemView returns.
     */
    private WidgetViewFactoryBindingAdapter mFactoryBindAdapter = new WidgetViewFactoryBindingAdapter();

    public WidgetViewViewDelegate(WidgetViewController controller, WidgetViewPageAdapter adapter) {
        mWidgetViewController = controller;
        mPageAdapter = adapter;
    }

    /**
     * Uses the controller's application context, not the context passed to createView.
     */
    private Context getContext() {
        return mWidgetViewController.getApplicationController().getContext();
    }

    public LinearLayout getEmptyScene() {
        return mEmptyScene;
    }

    public RelativeLayout getMainScene() {
        return mMainScene;
    }

    public ChooseItemsDialog getGoToDialog() {
        return mGoToDialog;
    }

    public WidgetView createView(Context context) {

        WidgetView widgetView;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the view is not attached anywhere; the caller must add it.
        widgetView = (WidgetView) inflater.inflate(R.layout.widget_view, null );
        // Binding must run before the init calls below, which all use the bound fields.
        ButterKnife.bind(this, widgetView);
        // Created before the top panel is set up, because the panel's left button shows this
        // dialog.
        initGoToDialog(context);
        initTopPanel();
        initViewPager();
        return widgetView;
    }

    private void initTopPanel() {
        mTopPanel.setLeftButtonText(getContext().getText(R.string.add).toString().toUpperCase());
        mTopPanel.setRightButtonText(getContext().getText(R.string.done).toString().toUpperCase());

        mTopPanel.setTopPanelEventListener(new ITopPanelEventListener() {
            @Override
            public void onLeftButtonClick() {
                // Screen position of the Add button, handed to the dialog before it is shown.
                int[] coords = new int[2];
                mTopPanel.getLeftButton().getLocationOnScreen(coords);
                mGoToDialog.setKeyGlogalCoords(coords);
                mGoToDialog.show();
            }

            @Override
            public void onRightButtonClick() {
                // Done closes the dialog if open and returns to normal mode.
                mGoToDialog.dismiss();
                mWidgetViewController.switchToMode(EViewMode.Normal);
            }
        });
        // Hide the top panel above the status bar
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopPanel.getLayoutParams();
        // Example: a 24px status bar and a 56px panel give a top margin of -80px, lifting the
        // panel by its own height plus the status bar.
        params.topMargin = (-(mStatusBarHeight + params.height));
        mTopPanel.setLayoutParams(params);
    }

    public void initViewPager() {
        mViewPager = (WidgetViewPager) mPager.getViewPager();
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a user drag hides the resize frame; settling and idle states
                // do nothing.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mWidgetViewController.hideResizeView();
                }
            }
        });

        // Page delegation goes to the wrapping Pager, while the inner ViewPager receives the
        // adapter itself.
        mPageAdapter.setPageDelegator(mPager);
        mViewPager.setAdapter(mPageAdapter);

        mViewPager.setViewPagerListener(new WidgetViewPager.IViewPagerListener() {
            @Override
            public void onLongPress() {
                // Long press enters edit mode unless the screen is in empty mode.
                if(mWidgetViewController.getMode() != EViewMode.Empty) {
                    mWidgetViewController.switchToMode(EViewMode.Edit);
                }
            }

            @Override
            public void onClick() {
                // A plain tap on the pager always returns to normal mode.
                mWidgetViewController.switchToMode(EViewMode.Normal);
            }
        });

        mPageIndicator.setViewPager(mViewPager);
        // Keeps the indicator in step with the adapter: page list changes refresh it and
        // invalidation redraws it.
        mPageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mPageIndicator.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                mPageIndicator.invalidate();
            }
        });
        mPageIndicator.setViewType(EViewType.WidgetView);
    }

    private void initGoToDialog(Context context) {
        mGoToDialog = new ChooseItemsDialog(context, R.style.ChooseItemsDialog);
        // Each entry closes the dialog first and then opens the widget tray with the matching tray
        // type.
        mGoToDialog.addItem(R.drawable.game_nongameapp_icon_apps, context.getString(R.string.apps), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoToDialog.dismiss();
                mWidgetViewController.navigateToWidgetTray(WidgetTrayType.APPS);
            }
        });
        mGoToDialog.addItem(R.drawable.ic_add_widget, context.getString(R.string.option_tray_add_widget), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoToDialog.dismiss();
                mWidgetViewController.navigateToWidgetTray(WidgetTrayType.WIDGETS);
            }
        });
    }

    /**
     * Called through the view binder's debounced listener; goes straight to the apps tray without
     * the dialog.
     */
    @OnClick(R.id.btnAppList)
    void onBtnAppListClick() {
        mWidgetViewController.navigateToWidgetTray(WidgetTrayType.APPS);
    }

    @OnClick(R.id.btnWidgetList)
    void onBtnWidgetListClick() {
        mWidgetViewController.navigateToWidgetTray(WidgetTrayType.WIDGETS);
    }

    /**
     * Binds the app item to the adapter's binder and routes its gestures to the controller: long
     * click starts a drag and consumes the event, click launches the app.
     */
    public void initAppItemViewListeners(WidgetViewBindingAdapter adapter, AppModelItem modelItem) {
        adapter.getBinder().setModelItem(modelItem);
        adapter.getBinder().setActionListener(new IWidgetTrayViewListener() {
            @Override
            public boolean onLongClick(View view, ModelItem item) {
                mWidgetViewController.startDrag(view, item);
                return true;
            }

            @Override
            public void onClick(View view, ModelItem item) {
                mWidgetViewController.launchApplication(item);
            }
        });
    }

    public View createAppItemView(ViewGroup container, AppModelItem modelItem) {
        // The adapter is built from the container's context; the view it returns is not added to
        // the container here.
        WidgetViewBindingAdapter adapter = mFactoryBindAdapter.createWidgetTrayBindingAdapter(container.getContext());
        initAppItemViewListeners(adapter, modelItem);
        return adapter.getView();

    }

    /**
     * Click asks for a resize only outside normal mode and only when the widget sits directly in a
     * WidgetInnerPageLayout; any other parent ignores the click. Long click always starts a drag
     * with the given model item and returns true, so that gesture is consumed.
     */
    public void initAppWidgetViewListeners(AppWidgetView view, final WidgetModelItem modelItem) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This view is the clicked one, which shadows the method parameter of the same
                // name.
                ViewParent parent = view.getParent();
                if(mWidgetViewController.getMode() != EViewMode.Normal) {
                    if (parent instanceof WidgetInnerPageLayout) {
                        WidgetInnerPageLayout innerPageLayout = (WidgetInnerPageLayout) parent;
                        mWidgetViewController.startResize(innerPageLayout, view);
                    }
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mWidgetViewController.startDrag(view, modelItem);
                return true;
            }
        });
    }

    @Override
    public void destroy() {

    }
}
