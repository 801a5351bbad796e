/*
 * Coordinates building a model and populating a view from it, as a five-state machine driven by
 * processInput. Each call moves the state under the object's monitor and runs the listener
 * callback picked by the state it left. populateModelSync runs on the first request.
 * populateViewSync runs once both the view request and the model-finished signal have arrived, in
 * either order, on thread id 1 or through the main-looper handler. resetViewPopulate steps the
 * state back so a later view request populates again.
 */
package com.samsung.android.core.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

class ModelViewStateMachine {

    @NonNull
    private final IStateMachineListener mStateMachineListener;

    enum ModelViewAction {
        E_POPULATE_VIEW,
        E_POPULATE_MODEL,
        E_POPULATE_MODEL_FINISHED,
    };
    enum ECurrentState {
        E_INITIAL,
        E_WAIT_MODEL,   // DB is quering
        E_WAIT_VIEW,    // the view has been requested, waiting for the DB to finish loading
        E_MODEL_READY,  // DB is loaded
        E_MODEL_VIEW_READY,   // populateViewSync (on the UI thread) have been already invoked
    };

    interface IStateMachineListener {
        void populateViewSync();    // should be called only after model have been built
        void populateModelSync();   // will start DB query
    }

    /**
     * Bound to the main looper, so populateViewSync posted from other threads runs there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String TAG = ModelViewStateMachine.class.getSimpleName();
    private ECurrentState mCurrentState;

    ModelViewStateMachine(@NonNull  IStateMachineListener stateMachineListener, @NonNull String tag) {
        mCurrentState = ECurrentState.E_INITIAL;
        TAG = tag;
        mStateMachineListener = stateMachineListener;
    }

    private synchronized ECurrentState getCurrentState() {
        return mCurrentState;
    }

    private synchronized void switchTo(ECurrentState target) {
        mCurrentState = target;
    }

    /**
     * Returns whether the action was accepted; for a non-null action, false comes only from
     * E_POPULATE_MODEL_FINISHED in E_INITIAL. Example: E_POPULATE_VIEW then
     * E_POPULATE_MODEL_FINISHED goes E_INITIAL, E_WAIT_VIEW, E_MODEL_VIEW_READY, calling
     * populateModelSync and then populateViewSync.
     */
    boolean processInput(@NonNull ModelViewAction anAction) {
        boolean processed = false;
        final ECurrentState oldStatePre;

        // The read and the switch are atomic, so two concurrent E_POPULATE_VIEW calls from
        // E_INITIAL see different old states and populateModelSync runs once.
        synchronized (this) {
            oldStatePre = getCurrentState();

            switch (oldStatePre) {
                case E_INITIAL:
                    if (anAction == ModelViewAction.E_POPULATE_VIEW)
                        switchTo(ECurrentState.E_WAIT_VIEW); // wait for the model and then wait for populateViewSync() to be invoked
                    else if (anAction == ModelViewAction.E_POPULATE_MODEL)
                        switchTo(ECurrentState.E_WAIT_MODEL); // wait for the model and then notify
                     break;
                case E_WAIT_MODEL:
                    if (anAction == ModelViewAction.E_POPULATE_VIEW)
                        switchTo(ECurrentState.E_WAIT_VIEW); // DB query will finish soon and then wait for populateViewSync() to be invoked
                    else if (anAction == ModelViewAction.E_POPULATE_MODEL_FINISHED)
                        switchTo(ECurrentState.E_MODEL_READY);
                    break;
                case E_WAIT_VIEW:
                    if (anAction == ModelViewAction.E_POPULATE_MODEL_FINISHED)
                        switchTo(ECurrentState.E_MODEL_VIEW_READY);
                    break;
                // This case runs its side effect inside the lock and returns at once, skipping the
                // second switch; only E_POPULATE_VIEW changes state or calls back.
                case E_MODEL_READY:
                    if (anAction == ModelViewAction.E_POPULATE_VIEW) // this means that populateViewSync should called akin to immediate "return"
                        switchTo(ECurrentState.E_MODEL_VIEW_READY);
                    return processModelReady(anAction);
                default:
            }
        }
        // Callbacks are chosen by the state before the transition and run after the monitor is
        // released, so other threads are not blocked while populateModelSync runs; in
        // E_MODEL_VIEW_READY every action is accepted with no effect.
        switch (oldStatePre) {
            case E_INITIAL:
                processed = processInitial(anAction); break;
            case E_WAIT_MODEL:
                processed = processWaitModel(anAction); break;
            case E_WAIT_VIEW:
                processed = processWaitView(anAction); break;
            case E_MODEL_VIEW_READY:
                processed = true; break;
        }
        return processed;
    }

    boolean isPopulatedView() {
        return (getCurrentState() == ECurrentState.E_MODEL_VIEW_READY) ? true : false;
    }

    /**
     * True only in E_MODEL_READY or E_MODEL_VIEW_READY, both reached only after an
     * E_POPULATE_MODEL_FINISHED has been applied.
     */
    boolean isModelBuildFinished() {
        final ECurrentState stateFinal = getCurrentState();
        final boolean result = (stateFinal != ECurrentState.E_INITIAL && stateFinal != ECurrentState.E_WAIT_MODEL
                && stateFinal != ECurrentState.E_WAIT_VIEW) ? true : false;
        return result;
    }

    private boolean processModelReady(ModelViewAction anAction) {
        boolean processed = true;
        switch (anAction) {
            case E_POPULATE_VIEW:
                populateViewSyncUI();
                break;
            case E_POPULATE_MODEL:
            case E_POPULATE_MODEL_FINISHED:
                break;
            default:
                processed = false;
        }
        return processed;
    }

    /**
     * When the thread id is not 1 the callback is only queued, so processInput returns before the
     * view is populated.
     */
    private void populateViewSyncUI() {
        // thread id 1 is treated as the main thread
        if (Thread.currentThread().getId() == 1) {
            mStateMachineListener.populateViewSync();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStateMachineListener.populateViewSync();
                }
            });
        }
    }

    private boolean processWaitView(ModelViewAction anAction) {
        boolean processed = true;
        switch (anAction) {
            case E_POPULATE_VIEW:
            case E_POPULATE_MODEL:
                break;
            case E_POPULATE_MODEL_FINISHED:
                populateViewSyncUI();
                break;
            default:
                processed = false;
        }
        return processed;
    }

    private boolean processWaitModel(ModelViewAction anAction) {
        boolean processed = true;
        switch (anAction) {
            case E_POPULATE_VIEW:
            case E_POPULATE_MODEL:
            case E_POPULATE_MODEL_FINISHED:
                break;
            default:
                processed = false;
        }
        return processed;
    }

    /**
     * Either request starts the model query, since the view waits on the model; a finished signal
     * before any query is rejected.
     */
    private boolean processInitial(ModelViewAction anAction) {
        boolean processed = true;
        switch (anAction) {
            case E_POPULATE_VIEW:
                mStateMachineListener.populateModelSync();
                break;
            case E_POPULATE_MODEL:
                mStateMachineListener.populateModelSync();
                break;
            case E_POPULATE_MODEL_FINISHED:
                processed = false;
                break;
            default:
                processed = false;
        }
        return processed;
    }

    /**
     * Lets the next E_POPULATE_VIEW populate again: E_MODEL_VIEW_READY returns to E_MODEL_READY,
     * and E_WAIT_VIEW returns to E_WAIT_MODEL so the finished signal no longer triggers the view.
     * Other states stay as they are.
     */
    void resetViewPopulate() {
        synchronized (this) {
            ECurrentState oldState = getCurrentState();
            if (oldState == ECurrentState.E_WAIT_VIEW) {
                switchTo(ECurrentState.E_WAIT_MODEL);
            } else if (oldState == ECurrentState.E_MODEL_VIEW_READY) {
                switchTo(ECurrentState.E_MODEL_READY);
            }
        }
    }
}
