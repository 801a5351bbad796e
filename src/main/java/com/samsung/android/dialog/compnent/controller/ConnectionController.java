/*
 * Tracks the state of a request that waits for an answer and tells a listener about each state
 * change. Setting waiting_answer starts a 10 second timer that moves the state to no_connection if
 * no other state arrives first. Every state except no_connection stops that timer. The timer posts
 * to a handler that is created lazily on the calling thread's looper, unless one is set first.
 */
package com.samsung.android.dialog.compnent.controller;

import android.os.Handler;

import com.samsung.android.dialog.selectpicture.SelectPictureController;

public class ConnectionController {

    private static final String TAG = SelectPictureController.class.getSimpleName();
    private Handler mHandler;
    private ConnectionControllerListener listener;

    public ConnectionControllerListener getListener() {
        return listener;
    }

    public void setListener(ConnectionControllerListener listeners) {
        this.listener = listeners;
    }

    private void updateListener(){
        // This runs only when a listener is set. With no listener, the state is stored but no
        // timer is started or stopped.
        switch (mCurrentState) {
            case no_connection:
                getListener().onNoConnection();
                break;
            case waiting_answer:
                // Entering waiting_answer again restarts the 10 second countdown.
                startTimeOut();
                getListener().onWaitingAnswer();
                break;
            case show:
                stopTimeOut();
                getListener().onShowResultList();
                break;
            case no_subscription:
                stopTimeOut();
                getListener().onNoSubscription();
                break;
            case cancel:
                stopTimeOut();
                getListener().onCancel();
                break;
            case no_result:
                stopTimeOut();
                getListener().onNoResult();
                break;
        }
    }

    public enum State{
        no_connection,
        waiting_answer,
        show,
        no_subscription,
        cancel,
        no_result
    }

    private State mCurrentState;

    public static final int TIME_OUT = 10000;

    private Runnable mRunnableTimeOut;

    private Handler getHandler(){
        if (mHandler == null){
            mHandler = new Handler();
        }
        return mHandler;
    }


    public void setHendler(Handler handlerTemp) {
        mHandler = handlerTemp;
    }

    private void stopTimeOut() {

        if (mRunnableTimeOut != null){
            getHandler().removeCallbacks(mRunnableTimeOut);
        }

    }

    private void startTimeOut() {
        stopTimeOut();
        mRunnableTimeOut = new Runnable(){
            @Override
            public void run() {
                // The state is checked again on timeout, so an answer that arrived in the meantime
                // is not overwritten.
                if (mCurrentState == State.waiting_answer){
                    setState(State.no_connection);
                }
            }
        };
        getHandler().postDelayed(mRunnableTimeOut,TIME_OUT);
    }

    public State getState(){
        return mCurrentState;
    }

    public void setState(State aState){
        mCurrentState = aState;
        if (getListener() != null){
            updateListener();
        }
    }

    public interface ConnectionControllerListener{
        void onWaitingAnswer();
        void onNoResult();
        void onNoConnection();
        void onCancel();
        void onNoSubscription();
        void onShowResultList();
    }

}
