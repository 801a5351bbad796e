/*
 * Adds a current view mode to a controller and drives mode changes through a BaseChangeModePolicy.
 * changeMode records the target in changeModeTo, starts the policy's animation on the cached view
 * and calls onChangeModeStart. The new mode is committed only when onModeChanged is called later,
 * which then calls onChangeModeFinish.
 */
package com.samsung.android.core.navigation;

import android.support.annotation.NonNull;
import android.view.View;

import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.windset.Utils;

public abstract class BaseModeController<V extends View> extends BaseController<V> {
    private static final String TAG = BaseModeController.class.getSimpleName();

    private EViewMode mode;
    /**
     * Target of the change in progress; null when no change is pending.
     */
    private EViewMode changeModeTo;

    public BaseModeController(IApplicationController applicationController) {
        super(applicationController);
    }


    /**
     * @see #onChangeModeStart(EViewMode mode)
     * @see #onChangeModeFinish(EViewMode mode)
     */
    @NonNull
    protected BaseChangeModePolicy<V> createChangeModePolicy(@NonNull EViewMode toMode) {
        // The default policy uses the fade animation; subclasses may return a different policy for
        // each target mode.
        return new BaseChangeModePolicy<>();
    }

    public final void onModeChanged() {
        if (changeModeTo == null) {
            // Calling onModeChanged without a prior successful changeMode leaves nothing to
            // commit, so the call is reported and mode stays unchanged.
            Utils.Ooops("new mode is NULL");
        } else {
            mode = changeModeTo;
            changeModeTo = null;
            onChangeModeFinish(mode);
        }
    }

    public final EViewMode getMode() {
        return mode;
    }

    protected final void setMode(EViewMode mode) {
        this.mode = mode;
    }

    public final BaseChangeModePolicy<V> changeMode(@NonNull EViewMode toMode, @NonNull IChangeModeListener listener) {
        BaseChangeModePolicy<V> changeModePolicy = createChangeModePolicy(toMode);

        // No change starts when the view has not been built yet or the mode already equals the
        // target; the method then returns null, so callers must check for it.
        if (getView() != null && getMode() != toMode) {
            changeModeTo = toMode;
            changeModePolicy.changeMode(getView(), toMode, listener);
            // mode still holds the old value at this point, and getMode keeps returning it until
            // onModeChanged runs.
            onChangeModeStart(toMode);
            return changeModePolicy;
        } else {

            return null;
        }
    }

    protected void onChangeModeStart(EViewMode toMode) {

    }

    protected void onChangeModeFinish(EViewMode toMode) {

    }

    public void onChangeModeCancel() {
    }


}
