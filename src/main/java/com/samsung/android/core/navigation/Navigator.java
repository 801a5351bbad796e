/*
 * Drives screen navigation inside one container view that is added to the given root. Controllers
 * come from the factory, their views are stacked in that container, and NavigatorStack records
 * them in order with the visible one last. navigate attaches or reuses the target view, picks the
 * policy registered for the from/to pair and lets it run the transition, with touch events locked
 * until onSwitchFinished removes or hides views and resets state. Mode changes go through the
 * current BaseModeController, whose returned policy is held until its callbacks clear it. While a
 * mode change runs, navigation, home presses and further mode changes are refused.
 */
package com.samsung.android.core.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.core.IReleasable;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.List;

public class Navigator implements INavigationListener, IChangeModeListener, IDestroyable, IReleasable
{
    private static final String TAG = Navigator.class.getSimpleName();
    private IChangeModeListener externalChangeModeListener;
    /**
     * Non-null from the moment the current BaseModeController starts a mode change until
     * onChangeFinished or onChangeCanceled clears it; isModeChanging(), onBackPress and
     * onHomePress test it.
     */
    private BaseChangeModePolicy isModeChanging;
    private IControllerFactory controllerFactory;
    private NavigationRootContainer rootContainer;
    /**
     * Policy running the current transition; set by navigate once it has picked one, cleared by
     * resetNavigationState.
     */
    private BaseNavigationPolicy activePolicy;
    /**
     * Controllers in navigation order. The last one is the visible screen; earlier ones keep their
     * views in the container, hidden once a forward transition finishes.
     */
    private final NavigatorStack navigatorStack;
    private NavigationPolicyHolder navigationPolicyHolder = new NavigationPolicyHolder();
    private INavigateModel<EViewType, String, Object> mNavigateModel;

    public Navigator(ViewGroup root, IControllerFactory controllerFactory, INavigateModel<EViewType, String, Object> navigateModel)
    {
        // The container is added to the root at once, so every controller view attached later
        // lives inside it and its event lock covers them all.
        rootContainer = createNavigationContainer(root.getContext());
        root.addView(rootContainer);
        this.controllerFactory = controllerFactory;
        navigatorStack = new NavigatorStack();
        this.mNavigateModel = navigateModel;
    }

    /**
     * Called from the constructor before any field of this class is assigned, so an override must
     * not rely on them.
     */
    protected NavigationRootContainer createNavigationContainer(Context context)
    {
        return new NavigationRootContainer(context);
    }

    public void navigate(EViewType typeTo, boolean animation)
    {
        Log.i(TAG, "navigate: " + traceStack(), new IllegalStateException("navigate " + typeTo + " " + animation));
        // A mode change blocks navigation, and this check comes before touch events are locked.
        if (isModeChanging())
        {
            android.util.Log.e(TAG, "navigate: mode changing is run");
            return;
        }
        // Touch events stay locked until afterNavigate runs, either directly below or through
        // resetNavigationState when the transition ends.
        beforeNavigate();
        

        BaseController toController = controllerFactory.getController(typeTo);
        // The view is fetched before any check, because whether it already has a parent later
        // decides between forward and back navigation.
        View toView = toController.getView(rootContainer.getContext());


        BaseController fromController = navigatorStack.getCurrentController();



        if (fromController != null)
        {
            // Navigating to the screen already on top does nothing; events are unlocked here only
            // when no transition is running, since a running one unlocks them when it ends.
            if (typeTo == fromController.getType())
            {
                android.util.Log.e(TAG, "navigate: to selft " + typeTo, new IllegalAccessError());
                if (getActivePolicy() == null)
                {
                    afterNavigate();
                }
                return;
            }
        }

        BaseNavigationPolicy policy = null;
        if (fromController != null)
        {
            policy = navigationPolicyHolder.get(fromController.getType(), typeTo);
        }
        // Policies are looked up per (from, to) pair; while one is running, a request that maps to
        // a different policy is dropped.
        if (getActivePolicy() != null)
        {
            if (getActivePolicy() != policy)
            {
                android.util.Log.e(TAG, "navigate: active " + getActivePolicy() + ", new policy " + policy, new IllegalAccessError());
                return;
            }
        }

        // addNewController returns false when the target view is already in the container, which
        // means the target is an earlier stack entry and this is a back navigation; the stack is
        // not changed then.
        boolean isBackNavigation = !addNewController(toController, toView);



        // First screen: it was just pushed and attached, so no transition runs and the reset
        // unlocks events.
        if (fromController == null)
        {
            resetNavigationState();
            return;
        }

        // For a back jump, the entries between the target and the top are detached; the top itself
        // stays until onSwitchFinished removes it. Example: with A B C D, navigate(B) leaves A B
        // D, and a finished Back transition leaves A B.
        if (isBackNavigation)
        {
            removeItermediateView(typeTo);
        }

        View fromView = fromController.getView(rootContainer.getContext());


        // When the transition for this same pair is already active, it is run backwards instead of
        // a new one being started.
        if (getActivePolicy() == policy)
        {
            getActivePolicy().startBackAnimation();
            return;
        }

        fromController.beforeNavigation(fromController.getType(), typeTo);

        toController.beforeNavigation(fromController.getType(), typeTo);

        // Set before init and start, so the policy is visible for the whole transition:
        // addNewController then skips its visibility reset, and onHomePress and changeMode are
        // refused.
        setActivePolicy(policy);

        // The start action tells the policy, and later onSwitchFinished, which direction the
        // transition began in.
        ENavigatorAction startAction = isBackNavigation ? ENavigatorAction.Back : ENavigatorAction.Forward;
        getActivePolicy().init(fromView, toView, startAction, this, mNavigateModel);

        if (animation)
        {
            getActivePolicy().startForwardAnimation(startAction);
        }
        else
        {
            getActivePolicy().start();
        }
    }

    protected INavigateModel<EViewType, String, Object> getNavigateModel()
    {
        return mNavigateModel;
    }

    /**
     * Drops the entries that cutTo returns (null when the type is not in the stack) and detaches
     * their views.
     */
    protected void removeItermediateView(EViewType typeTo)
    {
        List<BaseController> removedFromStack = navigatorStack.cutTo(typeTo);
        if (removedFromStack != null && !removedFromStack.isEmpty())
        {
            for (BaseController baseController : removedFromStack)
            {
                removeController(baseController);
            }
        }

    }

    /**
     * Uses the view the controller already holds. A controller without a view is logged and
     * flagged via Utils.Ooops instead of being detached. Visibility is reset because a view hidden
     * by onSwitchFinished would otherwise stay hidden if attached again.
     */
    private void removeController(BaseController controller)
    {
        View view = controller.getView();
        if (view != null) {
            rootContainer.removeView(view);
            view.setVisibility(View.VISIBLE);
            controller.afterDeattach();
        }else{
            android.util.Log.e(TAG, "removeController: "+controller, new IllegalAccessError());
            Utils.Ooops("controller lost view");
        }
    }

    /**
     * Releases and clears the active policy, then unlocks touch events; mode changes end here too.
     */
    protected void resetNavigationState()
    {
        BaseNavigationPolicy baseNavigationPolicy = getActivePolicy();
        if (baseNavigationPolicy != null)
        {
            baseNavigationPolicy.release();
        }
        setActivePolicy(null);
        afterNavigate();
        navigatorStack.print(TAG, "resetNavigation");
    }

    @NonNull
    protected NavigatorStack getNavigatorStack()
    {
        return navigatorStack;
    }

    /**
     * Pushes the controller and returns true only when its view has no parent. An attached view is
     * not pushed again; with no transition running it should be hidden, so a visible one is
     * flagged, and it is then made visible.
     */
    protected boolean addNewController(BaseController toController, View toView)
    {
        boolean isNewView = false;
        if (toView.getParent() == null)
        {
            navigatorStack.add(toController);

            rootContainer.addView(toView);

            toController.afterAttach();

            isNewView = true;
        }else{
            if (getActivePolicy() == null)
            {
                if (toView.getVisibility() == View.VISIBLE)
                {
                    Utils.Ooops("check visibility");
                }
                toView.setVisibility(View.VISIBLE);
            }
        }

        return isNewView;
    }

    protected void beforeNavigate()
    {
        Log.i(TAG, "beforeNavigate: ");
        rootContainer.lockEvent();
    }

    protected void afterNavigate()
    {
        Log.i(TAG, "afterNavigate: ");
        rootContainer.unlockEvent();
    }

    public void addNavigationPolicy(EViewType from, EViewType to, BaseNavigationPolicy policy)
    {
        navigationPolicyHolder.add(from, to, policy);
    }

    /**
     * Goes with animation to the entry below the top; does nothing with fewer than two entries.
     */
    public void navigateBack()
    {
        EViewType previous = navigatorStack.getPreviousType();
        if (previous != null)
        {
            navigate(previous, true);
        }
    }

    @Override
    public void onSwitchStarted(ENavigatorAction action)
    {

    }



    @Override
    public void onSwitchFinished(ENavigatorAction startAction, ENavigatorAction endAction)
    {
        EViewType navigateFrom = getPreviousType();

        // A completed Back move or an interrupted Forward move removes the top entry: on Back it
        // is the screen being left, on an interrupted Forward the screen just pushed. navigateFrom
        // becomes the removed type, and the uncovered entry is told it is shown.
        if ((startAction == ENavigatorAction.Back && endAction == ENavigatorAction.Back)
         || (startAction == ENavigatorAction.Forward && endAction == ENavigatorAction.Interrupt))
        {
            BaseController currentController = getNavigatorStack().getCurrentController();
            if (currentController != null)
            {
                navigateFrom = getCurrentControllerType();
                removeLastController();
            }

            currentController = getNavigatorStack().getCurrentController();
            if (currentController != null)
            {
                currentController.onViewShowed();
            }

        } else
            if (endAction == ENavigatorAction.Forward || (endAction == ENavigatorAction.Rollback && startAction == ENavigatorAction.Back) )
            {
                BaseController prevController = getNavigatorStack().getPreviousController();
                if (prevController != null)
                {
                    View v = prevController.getView();
                    if (v != null)
                    {
                        v.setVisibility(View.GONE);
                    }
                }
        }
        // For a mode change (ModeChange, ModeChange) neither branch applies, so only the reset and
        // the notification below run.
        resetNavigationState();
        BaseController currentController = getNavigatorStack().getCurrentController();
        // Rolled back and interrupted moves are not reported; otherwise the top gets
        // navigateFinished with the type it came from.
        if (currentController != null && endAction != ENavigatorAction.Rollback && endAction != ENavigatorAction.Interrupt)
        {
            currentController.navigateFinished(navigateFrom);
        }else{
            android.util.Log.e(TAG, "onSwitchFinished: "+getNavigatorStack());
        }
    }

    /**
     * Pops the top entry and detaches its view; on an empty stack it only flags via Utils.Ooops.
     */
    protected void removeLastController()
    {
        if (!navigatorStack.isEmpty())
        {
            BaseController last = navigatorStack.removeLast();
            rootContainer.removeView(last.getView(rootContainer.getContext()));
            last.afterDeattach();
        }else
        {
            Utils.Ooops("stack is empty");
        }
    }

    protected NavigationRootContainer getRootContainer()
    {
        return rootContainer;
    }


    /**
     * Returns true when the press is consumed, which it is during a mode change or with an empty
     * stack. Otherwise the top controller gets it first. With more than one entry the press is
     * consumed, and the navigator navigates back if the controller did not handle it. With a
     * single entry the controller's own result is returned.
     */
    public boolean onBackPress()
    {
        boolean result;

        if (isModeChanging != null)
        {
            result = true;
        } else
            if (navigatorStack.isEmpty()) {
                result = true;
            }else{
                result = navigatorStack.getLast().onBackPressed();
                if (navigatorStack.size() > 1) {
                    if (!result)
                    {
                        navigateBack();
                    }
                    result = true;
                }
            }

        return result;
    }




    @Override
    public void destroy()
    {

    }

    public boolean changeMode(@NonNull EViewMode toMode)
    {
        return changeMode(toMode, null);
    }

    /**
     * Succeeds only when the top is a BaseModeController, no mode change or transition is running,
     * and that controller returns a non-null change policy; events then stay locked until the
     * change ends. The listener is replaced by this call even when the change does not start.
     */
    public boolean changeMode(@NonNull EViewMode toMode, @Nullable IChangeModeListener changeModeListener)
    {
        boolean result = false;
        BaseController controller = navigatorStack.getCurrentController();
        if (controller instanceof BaseModeController)
        {
            if (!isModeChanging())
            {
                if (getActivePolicy() == null)
                {
                    externalChangeModeListener = changeModeListener;
                    isModeChanging = ((BaseModeController)controller).changeMode(toMode, this);
                    if (isModeChanging != null)
                    {
                        beforeNavigate();
                    }
                    if (isModeChanging != null)
                    {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    protected NavigationPolicyHolder getNavigationPolicyHolder()
    {
        return navigationPolicyHolder;
    }

    protected IControllerFactory getControllerFactory()
    {
        return controllerFactory;
    }

    public BaseNavigationPolicy getActivePolicy()
    {
        return activePolicy;
    }

    public void setActivePolicy(BaseNavigationPolicy activePolicy)
    {
        this.activePolicy = activePolicy;
    }

    @Override
    public void onChangeStart()
    {
        onSwitchStarted(ENavigatorAction.ModeChange);

        if (externalChangeModeListener != null)
        {
            externalChangeModeListener.onChangeStart();
        }
    }

    @Override
    public void onChangeFinished()
    {
        // The field is cleared before onSwitchFinished so that navigate calls made from the
        // notifications below are not refused as happening during a mode change.
        if (isModeChanging != null) {
            isModeChanging = null;
            onSwitchFinished(ENavigatorAction.ModeChange, ENavigatorAction.ModeChange);
            BaseController controller = navigatorStack.getCurrentController();
            if (controller instanceof BaseModeController)
            {
                ((BaseModeController)controller).onModeChanged();
            }

            if (externalChangeModeListener != null) {
                externalChangeModeListener.onChangeFinished();
                externalChangeModeListener = null;
            }
        }else{
            Utils.Ooops("isMode == NULL");
        }
    }

    @Override
    public void onChangeCanceled()
    {
        // A cancel with no change running is ignored; the controller and listener are told first,
        // then the field is cleared and the reset unlocks events.
        if (isModeChanging != null) {
            BaseController controller = navigatorStack.getCurrentController();
            if (controller instanceof BaseModeController)
            {
                ((BaseModeController)controller).onChangeModeCancel();
            }
            if (externalChangeModeListener != null)
            {
                externalChangeModeListener.onChangeCanceled();
            }
            isModeChanging = null;
            resetNavigationState();
        }
    }

    public boolean isModeChanging()
    {
        return isModeChanging != null;
    }

    public EViewType getPreviousType()
    {
        return navigatorStack.getPreviousType();
    }

    /**
     * Same result as getPreviousType, but each call logs the stack as an error.
     */
    public EViewType getTypeBeforeLastInStack()
    {
        int size = navigatorStack.size();
        android.util.Log.e(TAG, "getTypeBeforeLastInStack: " + traceStack());
        return size > 1 ? navigatorStack.get(size - 2).getType() : null;
    }

    public EViewType getCurrentControllerType()
    {
        BaseController currentController = navigatorStack.getCurrentController();
        return currentController == null ? null : currentController.getType();
    }

    /**
     * Takes out the entry directly under the top and detaches its view, leaving the top in place.
     */
    public BaseController removePreviousScene()
    {
        BaseController baseController = navigatorStack.removePreviousController();
        removeController(baseController);
        return baseController;
    }

    /**
     * Empties the stack from the top down, detaching each view.
     */
    @Override
    public void release()
    {
        while (!navigatorStack.isEmpty())
        {
            BaseController baseController = navigatorStack.pollLast();
            removeController(baseController);
        }
    }

    /**
     * Joins each controller's toString, starting from the bottom entry.
     */
    public String traceStack()
    {
        return TextUtils.join(", ", getNavigatorStack());
    }

    /**
     * Passed to the top controller only when neither a mode change nor a transition is running.
     */
    public void onHomePress()
    {
        if (isModeChanging != null)
        {
            return;
        }
        if (getActivePolicy() != null)
        {
            return;
        }

        if (!navigatorStack.isEmpty()) {
            navigatorStack.getLast().onHomePressed();
        }
    }

    /**
     * Locks or unlocks touch events directly, outside the navigate flow.
     */
    public void lockTouches(final boolean isLock)
    {
        if (isLock)
        {
            rootContainer.lockEvent();
        }else
        {
            rootContainer.unlockEvent();
        }
    }

    /**
     * The navigator's own state is cleared in onChangeCanceled, not here.
     */
    public void cancelChangeMode()
    {
        if (isModeChanging != null)
        {
            isModeChanging.cancel();
        }
    }


}
