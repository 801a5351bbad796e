/*
 * Drives navigation between controllers from swipe gestures. Every touch event from the root
 * container reaches dispatch, which asks a BaseDispatchPolicy for a locked gesture. When one
 * appears, no navigation is active and the current controller accepts it,
 * startContinuousNavigation sets up a navigation policy and attaches this navigator as progress
 * listener. Progress updates and the final release value then go to the active policy, and layout
 * changes set the distance that counts as full progress.
 */
package com.samsung.android.core.navigation.continuous;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.android.core.navigation.IControllerFactory;
import com.samsung.android.core.navigation.NavigationRootContainer;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;

public class ContinuousNavigator extends Navigator implements IProgressListener, IDispatchListener,
        ContinuousNavigationContainer.ILayoutChangeListener {

    private static final String TAG = ContinuousNavigator.class.getSimpleName();

    /**
     * Keeps gesture state across touch streams; shared by dispatch and onLayout.
     */
    private final BaseDispatchPolicy dispatchPolicy;

    public ContinuousNavigator(ViewGroup root, IControllerFactory controllerFactory,
            INavigateModel<EViewType, String, Object> navigateModel) {
        super(root, controllerFactory, navigateModel);
        dispatchPolicy = new BaseDispatchPolicy(root.getContext());
        // The cast needs the root container to be a ContinuousNavigationContainer, which
        // createNavigationContainer here and in DragNavigator returns.
        final ContinuousNavigationContainer container = (ContinuousNavigationContainer) getRootContainer();
        container.setDispatchListener(this);
        container.setLayoutChange(this);

    }

    @Override
    protected NavigationRootContainer createNavigationContainer(Context context) {
        return new ContinuousNavigationContainer(context);
    }

    @Override
    public void dispatch(MotionEvent ev, boolean isMutedByChild) {
        // Always called first so the policy tracks every event, including ones children consumed.
        final EGestureType type = dispatchPolicy.dispatch(ev, isMutedByChild);
        if (null != type) {
            // After startContinuousNavigation attaches the listener, the next event makes
            // isListening true, so a single gesture starts at most one navigation.
            if (!isMutedByChild && !dispatchPolicy.isListening() && getActivePolicy() == null && !isModeChanging()) {
                // The controller decides from the down point, not from the current finger
                // position.
                EViewType targetType = allowNavigateTo(dispatchPolicy.getStartPoint().x,
                        dispatchPolicy.getStartPoint().y, type);
                if (null != targetType) {
                    startContinuousNavigation(targetType);
                }
            }
        }
    }

    /**
     * Starts a gesture-driven navigation to the given type. If the target controller
     * could not be added as a new one, the navigation is treated as back navigation.
     * The policy is initialised with both views, made active, and the gesture progress
     * is listened to afterwards.
     */
    private void startContinuousNavigation(EViewType targetType) {
        final BaseController to = getControllerFactory().getController(targetType);

        final View toView = to.getView(getRootContainer().getContext());
        // from is read before addNewController runs, so it stays the controller that was current
        // when the gesture began.
        final BaseController from = getNavigatorStack().getCurrentController();
        final boolean isBackNavigation = !addNewController(to, toView);
        if (isBackNavigation) {
            removeItermediateView(targetType);
        }
        final View fromView = from.getView(getRootContainer().getContext());
        BaseNavigationPolicy policy = getNavigationPolicyHolder().get(
                from.getType(),
                targetType);

        final ENavigatorAction actionType = isBackNavigation ? ENavigatorAction.Back : ENavigatorAction.Forward;

        beforeNavigate();
        policy.init(fromView, toView, actionType, this, getNavigateModel());
        setActivePolicy(policy);
        // Attached last so the first progress update finds the policy already initialised and
        // active.
        dispatchPolicy.startListening(this);

    }

    private EViewType allowNavigateTo(float x, float y, EGestureType gestureType) {
        BaseController current = getNavigatorStack().getCurrentController();
        // Controllers that do not implement IContinuousNavigationController never allow gesture
        // navigation.
        return current instanceof IContinuousNavigationController ? ((IContinuousNavigationController) current)
                .canNavigate(x, y, gestureType) : null;
    }

    @Override
    public void onProgressUpdate(float progress) {
        BaseNavigationPolicy policy = getActivePolicy();
        if (policy != null) {
            // Progress arrives already clamped to 0..1 by the dispatch policy.
            getActivePolicy().setProgress(progress);
        } else {
            Log.e(TAG, "onProgressUpdate: ");
        }
    }

    @Override
    public void onStopListening(float endProgress) {
        BaseNavigationPolicy policy = getActivePolicy();
        if (policy != null) {
            // endProgress is 0 or 1 after a fast vertical fling, otherwise the clamped release
            // position.
            getActivePolicy().endProgress(endProgress);
        } else {
            Log.e(TAG, "onStopListening: ");
        }
    }

    @Override
    public void onSwitchStarted(ENavigatorAction action) {
        super.onSwitchStarted(action);
    }

    @Override
    public void onSwitchFinished(ENavigatorAction action, ENavigatorAction whereAreWeNow) {
        super.onSwitchFinished(action, whereAreWeNow);
        // Only a Forward switch that ends as Rollback removes the last controller; Back switches
        // that roll back leave the stack alone.
        if (action == ENavigatorAction.Forward && whereAreWeNow == ENavigatorAction.Rollback) {
            // we came into rollback after forward
            removeLastController();

        }

    }

    @Override
    protected void resetNavigationState() {
        super.resetNavigationState();
    }

    @Override
    public void destroy() {
        // Detaching both listeners stops the container from calling into this navigator after
        // teardown.
        super.destroy();
        NavigationRootContainer container = getRootContainer();
        if (container instanceof ContinuousNavigationContainer) {
            ((ContinuousNavigationContainer) container).setDispatchListener(null);
            ((ContinuousNavigationContainer) container).setLayoutChange(null);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only real bound changes reach the policy, whose bottom value sets the travel for full
        // progress.
        if (changed) {
            dispatchPolicy.setScreenSize(l, t, r, b);
        }
    }
}
