/*
 * Routes app analytics events to Google Analytics through one shared instance. getInstance builds
 * that instance once from the first context it is given. The constructor also decides whether
 * sending is on: on a debug device or any server type other than PRD, every hitEvent overload does
 * nothing. Each overload turns the Category and Action enums into their message text and forwards
 * them to GoogleAnalyticsManager.
 */
package com.samsung.android.game.gamebox.analytics;

import android.content.Context;

import com.samsung.android.game.gamebox.network.ServerType;
import com.samsung.android.game.gamebox.util.GameBoxConfig;

/**
 * Analytics Manager(GOOGLE, Big Data Log)
 */
public class AnalyticsManager {

    private final static String LOG_TAG = AnalyticsManager.class.getSimpleName();

    private Context mContext;
    private GoogleAnalyticsManager mGoogleAnalyticsManager;
    private BigDataLog mBigDataLog;
    private static AnalyticsManager sInstance = null;
    /**
     * Set only in the constructor, so the send-or-skip choice lasts for the life of the instance.
     */
    private boolean mIsSendLog = true;
    /**
     * Switched to "debugEvent" whenever sending is turned off.
     */
    private String mLogHeader = "hitEvent";

    /**
     * 생성자, GOOGLE, BIG DATA Manager 생성
     * @param context
     */
    private AnalyticsManager(Context context) {
        mContext = context;
        mBigDataLog = new BigDataLog(context);
        mGoogleAnalyticsManager = new GoogleAnalyticsManager(context);

        // Either condition alone disables sending; for example, a PRD server on a debug device
        // still sends nothing.
        if(GameBoxConfig.isDebugDevice() || GameBoxConfig.getServerType() != ServerType.PRD) {
            mIsSendLog = false;
            mLogHeader = "debugEvent";
        }
    }

    /**
     * 인스턴스를 반환한다.
     * @param context 컨텍스트
     * @return AnalyticsManager 인스턴스
     */
    public static synchronized AnalyticsManager getInstance(Context context) {
        // Later calls return the existing instance and ignore any context passed to them.
        if(sInstance == null) {
            sInstance = new AnalyticsManager(context);
        }
        return sInstance;
    }

    /**
     * hit event
     */
    public void hitEvent(Category category, Action action) {
        // The cast selects the String overload; a bare null would match both the Label and String
        // versions and fail to compile.
        hitEvent(category, action, (String) null);
    }

    /**
     * hit event
     */
    public void hitEvent(Category category, Action action, Label label) {
        if(mIsSendLog) {
            // The label must not be null while sending is on, because getMessage() is called on
            // it.
            mGoogleAnalyticsManager.hitEvent(category.getMessage(), action.getMessage(), label.getMessage());
        }
    }

    /**
     * hit event
     */
    public void hitEvent(Category category, Action action, String label) {
        if(mIsSendLog) {
            mGoogleAnalyticsManager.hitEvent(category.getMessage(), action.getMessage(), label);
        }
    }

    public void hitEvent(Category category, Action action, int value) {
        if(mIsSendLog) {
            // No label is passed here, and the given number replaces the default event value of 1.
            mGoogleAnalyticsManager.hitEvent(category.getMessage(), action.getMessage(), null, value);
        }
    }
}
