/*
 * Base for controllers whose view and model population is sequenced by a model-view state machine
 * named after the concrete class. Subclasses start a model build with populateModel and report its
 * end with populateModelFinished. getView builds the view through the base class and then sends
 * the populate-view input. The controller is also its own activity-result listener, turning result
 * codes into onResultOk and onResultCancel callbacks.
 */
package com.samsung.android.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.samsung.android.core.navigation.BaseModeController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.OnActivityResult;

public abstract class BaseSceneController<V extends View> extends BaseModeController<V>
        implements ModelViewStateMachine.IStateMachineListener, OnActivityResult.IOnActivityResultListener {

    private static final String TAG = BaseSceneController.class.getSimpleName();

    private final OnActivityResult mAppStateListener = new OnActivityResult();

    private final ModelViewStateMachine modelViewStateMachine;

    public BaseSceneController(IApplicationController applicationController) {
        super(applicationController);
        // Registers this controller as the target of results delivered through the listener object
        // that getAppStateListener hands out.
        mAppStateListener.setOnActivityResultListener(this);
        modelViewStateMachine = new ModelViewStateMachine(this, this.getClass().getSimpleName());
    }

    public final void populateModel() {
        modelViewStateMachine.processInput(ModelViewStateMachine.ModelViewAction.E_POPULATE_MODEL);
    }

    protected boolean isPopulated() {
        return modelViewStateMachine.isPopulatedView();
    }


    protected boolean isModelBuildFinished() {
        return modelViewStateMachine.isModelBuildFinished();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is removed first, so each registration delivers at most one result; result
        // codes other than OK and CANCELED are dropped without a callback.
        getApplicationController().getApplicationState().unregisterListener(mAppStateListener);
        if (resultCode == Activity.RESULT_OK) {
            onResultOk(requestCode);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            onResultCancel(requestCode);
        }
    }

    public OnActivityResult getAppStateListener() {
        return mAppStateListener;
    }

    protected void onResultOk(int requestCode) {
    }

    protected void onResultCancel(int requestCode) {
    }

    protected final void populateModelFinished() {
        // When the current thread is interrupted the finished input is not sent, so an interrupted
        // build is not reported as done.
        if (!Thread.currentThread().isInterrupted()) {
            modelViewStateMachine.processInput(ModelViewStateMachine.ModelViewAction.E_POPULATE_MODEL_FINISHED);
        }

    }

    @NonNull
    @Override
    public V getView(Context context) {
        final V viewResult = super.getView(context);
        populateView();
        return viewResult;
    }

    @Override
    public void release() {
        super.release();
        modelViewStateMachine.resetViewPopulate();
    }

    public final void populateView() {
        // A view that is already populated gets onRePopulate before the populate-view input is
        // sent again.
        if (isPopulated()) {
            onRePopulate();
        }
        modelViewStateMachine.processInput(ModelViewStateMachine.ModelViewAction.E_POPULATE_VIEW);
    }

    public void onRePopulate() {

    }

    protected void runInUiThread(Runnable runnable) {
        // On thread id 1 the runnable runs at once; any other thread posts it through the
        // application controller, and it is dropped when that controller is null.
        if (Thread.currentThread().getId() == 1) {
            runnable.run();
        } else {
            final IApplicationController applicationController = getApplicationController();
            if (applicationController != null) {
                applicationController.runOnUiThread(runnable);
            }
        }
    }

}
