/*
 * Base for a screen controller that builds its view lazily, caches it and reaches application
 * services through the IApplicationController it is given. getView(Context) creates the view
 * through createView on the first call and returns the cached one afterwards. destroy and release
 * drop the cache, so the next call builds a new view. Subclasses override the empty lifecycle and
 * navigation hooks, and home handling navigates to the Game view unless a drag is in progress.
 */
package com.samsung.android.core.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.samsung.android.core.IReleasable;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.LauncherModel;

// <V> - view object
public abstract class BaseController<V extends View> implements IReleasable {

    private static final String TAG = BaseController.class.getSimpleName();

    private final IApplicationController mApplicationController;

    /**
     * Cached view; null until getView(Context) first runs, and null again after destroy or
     * release.
     */
    private V mView;

    public BaseController(@NonNull IApplicationController applicationController) {
        mApplicationController = applicationController;
    }


    public abstract EViewType getType();

    @NonNull
    public IApplicationController getApplicationController() {
        return mApplicationController;
    }


    public void destroy() {
        setView(null);
    }

    @NonNull
    public V getView(Context appContext) {
        if (mView == null) {
            mView = createView(appContext);
        }
        return mView;
    }

    /**
     * Unlike getView(Context), this never creates the view, so callers must handle null.
     */
    @Nullable
    protected V getView() {
        return mView;
    }

    protected void setView(V view) {
        mView = view;
    }

    public void afterAttach() {

    }

    public void navigateFinished(EViewType fromType) {

    }

    @Override
    public String toString() {
        // Uses getType directly, so subclasses must return a non-null type there.
        return getType().toString();
    }

    public void onViewShowed() {
    }

    public void beforeNavigation(EViewType fromType, EViewType toType) {

    }

    public void afterDeattach() {

    }

    /**
     * The default false means this controller did not handle the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onHomePressed() {
        // A home press is ignored while a drag is in progress; otherwise it navigates to the Game
        // view, passing true to navigate.
        if (!mApplicationController.getDragController().isDragging())
            mApplicationController.getNavigator().navigate(EViewType.Game, true);
    }

    public abstract V createView(Context appContext);


    @Nullable
    protected LauncherModel getModel() {
        IApplicationController controller = getApplicationController();
        return controller == null ? null : controller.getModel();
    }

    /**
     * Precondition: getModel must be non-null here, because its result is dereferenced directly.
     */
    protected INavigateModel<EViewType, String, Object> getNavigationModel() {
        return getModel().getNavigateModel();
    }


    @Override
    public void release() {
        setView(null);
    }


}
