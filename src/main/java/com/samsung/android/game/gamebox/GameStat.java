/*
 * Measures how long each game stays in the foreground and adds that time to its stored played
 * time, using the system usage-event log. A single shared instance owns a Handler that reruns a
 * task every minute while this app is the default launcher. Each run asks
 * calcTotalTimeInForeground for per-package foreground time since the previous run ended, then
 * hands game packages to GameBox.updatePlayedTime. A screen-lock receiver records the latest lock
 * and unlock timestamps, which getElapsedTimeWithLock uses to drop locked time, and it forces an
 * immediate run on each change. init must be called before startUpdate, because the task and the
 * receiver both read the stored context.
 */
package com.samsung.android.game.gamebox;

import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class GameStat {
    private static final String TAG = GameBox.TAG + "." + GameStat.class.getSimpleName();

    private static final String FORMAT_DATE = "yyyy/MM/dd - HH:mm:ss";
    /**
     * Captured once when the class loads, so later changes to the default locale do not affect
     * formatDate.
     */
    private static final Locale LOCALE = Locale.getDefault();

    private static final GameStat instance = new GameStat();
    static GameStat getInstance() { return instance; }

    /**
     * Marks the timestamps as unset; isTimeInfoInitialized checks only previousEndTime against it.
     */
    private static final long INVALID_TIMESTAMP = -1;
    /**
     * Period between runs of playTimeUpdater: 60,000 ms.
     */
    private static final long UPDATE_REPEAT_DELAY = TimeUnit.MINUTES.toMillis(1);
    private static String formatDate(long milliseconds) {
        return new SimpleDateFormat(FORMAT_DATE, LOCALE).format(new Date(milliseconds));
    }
    private static String formatElapsedTime(long milliseconds) {
        // Converts to whole seconds first and drops the remainder; for example, 3,723,000 ms
        // becomes 3,723 s and formats as 1:02:03.
        return DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(milliseconds));
    }

    private Context context;
    /**
     * The no-argument constructor binds to the Looper of the thread that loads this class, so the
     * updater and its reschedules run on that thread.
     */
    private Handler playTimeUpdateRepeater = new Handler();

    // Time tracking and screen lock state
    private BroadcastReceiver lockIntentReceiver;
    /**
     * End of the last measured interval; the next run queries usage events starting here, so no
     * time is counted twice or skipped between runs.
     */
    private long previousEndTime;
    /**
     * Latest lock and unlock times from the receiver; their order tells getElapsedTimeWithLock
     * whether the device is locked now (unlock before lock) or unlocked (lock before unlock).
     */
    private long lockTimeStamp = 0;
    private long unlockTimeStamp = 0;
    /**
     * Last foreground or background event seen, kept across runs so that an app staying in front
     * over a run boundary is still credited; it is null while time info is cleared.
     */
    private UsageEventCache lastTransitionUsageEventCache;

    private GameStat() { }

    /**
     * Clearing first makes the first updater run call initTimeInfo, so that run measures an empty
     * interval instead of time from before init.
     */
    void init(Context context) {
        this.context = context;
        clearTimeInfo();
        registerLockIntentReceiver();
    }

    void release() {
        unregisterLockIntentReceiver();
    }

    private void initTimeInfo() {
        // Setting all three to the same instant makes the first interval empty and puts
        // getElapsedTimeWithLock in its no-lock case until the receiver records a lock.
        long currentTime = System.currentTimeMillis();
        previousEndTime = currentTime;
        lockTimeStamp = currentTime;
        unlockTimeStamp = currentTime;

        lastTransitionUsageEventCache = new UsageEventCache();
    }

    private void clearTimeInfo() {
        previousEndTime = INVALID_TIMESTAMP;
        lockTimeStamp = INVALID_TIMESTAMP;
        unlockTimeStamp = INVALID_TIMESTAMP;

        // Dropping the cache also drops any time reserved for an app still in front.
        lastTransitionUsageEventCache = null;
    }

    private boolean isTimeInfoInitialized() {
        return previousEndTime != INVALID_TIMESTAMP;
    }

    void startUpdate() {
        // Runs the updater on the next Handler turn; from then on it reschedules itself every
        // minute.
        updatePlayTime(0);
    }

    void stopUpdate() {
        playTimeUpdateRepeater.removeCallbacks(playTimeUpdater);
    }

    private void updatePlayTime(long delay) {
        // Removing any pending run first keeps at most one updater queued, so repeated startUpdate
        // calls from the lock receiver do not stack up timers.
        stopUpdate();
        playTimeUpdateRepeater.postDelayed(playTimeUpdater, delay);
    }

    private Runnable playTimeUpdater = new Runnable() {
        @Override
        public void run() {
            String gameBoxPackageName = context.getPackageName();
            String defaultLauncherPackageName = ApplicationManager.getDefaultLauncherPackageName(context);

            // When another app is the default launcher, tracking stops: time info is reset and no
            // further run is posted, so the next startUpdate begins a fresh, empty interval.
            if (!TextUtils.equals(defaultLauncherPackageName, gameBoxPackageName)) {
                clearTimeInfo();
            } else {
                if (!isTimeInfoInitialized()) {
                    initTimeInfo();
                }

                // The interval runs from previousEndTime to now; right after initTimeInfo it is
                // nearly empty.
                long beginTime = previousEndTime;
                long endTime = System.currentTimeMillis();

                // Update play time of games
                GameBox gameBox = GameBox.getInstance();
                Map<String, Long> totalTimeInForegroundMap = calcTotalTimeInForeground(beginTime, endTime, true);
                for (Map.Entry<String, Long> entry : totalTimeInForegroundMap.entrySet()) {
                    String packageName = entry.getKey();
                    // Usage covers every package, but only those GameBox recognizes as games get
                    // their stored time updated; the returned new total is logged.
                    if (gameBox.isGame(packageName)) {
                        long totalTimeInForeground = entry.getValue();
                        long newPlayedTime = gameBox.updatePlayedTime(packageName, totalTimeInForeground);
                        Log.i(TAG, String.format("%40s, %9s (%d)",
                                packageName, formatElapsedTime(newPlayedTime), newPlayedTime));
                    }
                }

                // Prepare for the next update
                previousEndTime = endTime;
                // Reschedules only on this branch; the lock receiver can pull the next run earlier
                // through startUpdate.
                updatePlayTime(UPDATE_REPEAT_DELAY);
            }
        }
    };

    /**
     * Snapshot of one usage event plus foreground time reserved for it; set() replaces the
     * snapshot and also resets the reserved time.
     */
    private class UsageEventCache {
        private String packageName;
        private String className;
        private int eventType;
        private long timeStamp;
        private Configuration configuration;

        /**
         * Foreground time credited to the cached app but not yet moved into a result map;
         * flushAccumulatedElapsedTime hands it out and zeroes it.
         */
        private long accumulatedElapsedTime;

        public UsageEventCache(){
            clear();
        }

        public void set(UsageEvents.Event usageEvent) {
            clear();

            packageName = usageEvent.getPackageName();
            className = usageEvent.getClassName();
            eventType = usageEvent.getEventType();
            timeStamp = usageEvent.getTimeStamp();
            configuration = usageEvent.getConfiguration();
        }

        public String getPackageName() {
            return packageName;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public long getAccumulatedElapsedTime() {
            return accumulatedElapsedTime;
        }

        public void clear() {
            packageName = "";
            className = "";
            eventType = 0;
            timeStamp= 0;
            configuration = null;

            accumulatedElapsedTime = 0;
        }

        public boolean isValid() {
            // After clear(), or for an event with an empty package, the cache reads as invalid and
            // is ignored at the end of calcTotalTimeInForeground.
            return !TextUtils.isEmpty(packageName) && eventType != 0;
        }

        public boolean samePackage(String packageName) {
            return TextUtils.equals(this.packageName, packageName);
        }

        public boolean isForeground() {
            return eventType == UsageEvents.Event.MOVE_TO_FOREGROUND;
        }

        public void accumulateElapsedTime(long elapsedTime) {
            accumulatedElapsedTime += elapsedTime;
        }

        public long flushAccumulatedElapsedTime() {
            long elapsedTime = accumulatedElapsedTime;
            accumulatedElapsedTime = 0;
            return elapsedTime;
        }
    }

    /**
     * Pairs each MOVE_TO_FOREGROUND with the next MOVE_TO_BACKGROUND of the same package within
     * the interval and sums the lock-adjusted gaps per package. A foreground that began before
     * beginTime is found through lastTransitionUsageEventCache, and an app still in front is
     * credited up to endTime. initTimeInfo must have run first, since the cache is dereferenced
     * without a null check. With needFlush false, time for a still-front app stays reserved in the
     * cache instead of entering the result.
     */
    private Map<String, Long> calcTotalTimeInForeground(long beginTime, long endTime, boolean needFlush) {
        Map<String, Long> accumulatedForegroundTimeMap = new HashMap<>();
        Map<String, Long> foregroundTimeStampMap = new HashMap<>();
        // Counts foreground and background events seen so far; a value of 1 at a background event
        // means no earlier transition exists in this interval.
        int transitionUsageEventCount = 0;

        UsageEvents events = getUsageEvents(beginTime, endTime);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            int eventType = event.getEventType();
            String packageName = event.getPackageName();
            long timeStamp = event.getTimeStamp();

            if (isTransitionUsageEvent(eventType)) {
                ++transitionUsageEventCount;
            }

            // Cache timestamp of foreground event of apps
            if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // A repeated foreground event for the same package overwrites the earlier start
                // time.
                foregroundTimeStampMap.put(packageName, timeStamp);

                // Replacing the cached event also zeroes any time reserved for the previously
                // cached app.
                lastTransitionUsageEventCache.set(event);
                continue;
            }

            // Accumulate foreground time when an app moves to background
            if (eventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                // Only one transition so far: the foreground event lies before this interval
                if (transitionUsageEventCount == 1) {

                    // Bring back reserved foreground time
                    if (lastTransitionUsageEventCache.samePackage(packageName)
                            && lastTransitionUsageEventCache.isForeground()) {
                        // Holds time reserved by an earlier run that did not flush; after a
                        // flushing run it is zero.
                        long accumulatedElapsedTime = lastTransitionUsageEventCache.getAccumulatedElapsedTime();
                        // Example: the previous run ended at 1,000 with app A in front; a
                        // background event for A at 1,300 with no locking credits 300 here.
                        long elapsedTime = accumulatedElapsedTime
                                + getElapsedTimeWithLock(beginTime, timeStamp);
                        accumulateElapsedTime(accumulatedForegroundTimeMap, packageName, elapsedTime);
                    }

                } else {
                    // A background event with no matching foreground in this interval, other than
                    // as the first transition, is ignored.
                    if (foregroundTimeStampMap.containsKey(packageName)) {
                        long foregroundTimeStamp = foregroundTimeStampMap.remove(packageName);
                        long elapsedTime = getElapsedTimeWithLock(foregroundTimeStamp, timeStamp);
                        accumulateElapsedTime(accumulatedForegroundTimeMap, packageName, elapsedTime);
                    }
                }

                // Caching the background event makes the end-of-interval check below skip this
                // app, since it is no longer in front.
                lastTransitionUsageEventCache.set(event);
            }
        }

        // Accumulate time of apps that have not moved to background event
        if (transitionUsageEventCount > 0) {

            // Reserve time of recently transitioned app
            if (lastTransitionUsageEventCache.isValid()
                    && lastTransitionUsageEventCache.isForeground()) {
                // The last transition was a foreground event inside this interval, so the app is
                // credited from that event to endTime; for example, foreground at 5,000 and
                // endTime 8,000 with no lock gives 3,000.
                long foregroundTimeStamp = lastTransitionUsageEventCache.getTimeStamp();
                long elapsedTime = getElapsedTimeWithLock(foregroundTimeStamp, endTime);
                lastTransitionUsageEventCache.accumulateElapsedTime(elapsedTime);
                if (needFlush) {
                    String packageName = lastTransitionUsageEventCache.getPackageName();
                    elapsedTime = lastTransitionUsageEventCache.flushAccumulatedElapsedTime();
                    accumulateElapsedTime(accumulatedForegroundTimeMap, packageName, elapsedTime);
                }
            }
        } else {
            // Reserve time of recently transitioned app
            if (lastTransitionUsageEventCache.isValid()
                    && lastTransitionUsageEventCache.isForeground()) {
                // With no transitions at all, the app cached by an earlier run stayed in front for
                // the whole interval, so the full span counts, minus locked time.
                long elapsedTime = getElapsedTimeWithLock(beginTime, endTime);
                lastTransitionUsageEventCache.accumulateElapsedTime(elapsedTime);
                if (needFlush) {
                    String packageName = lastTransitionUsageEventCache.getPackageName();
                    elapsedTime = lastTransitionUsageEventCache.flushAccumulatedElapsedTime();
                    accumulateElapsedTime(accumulatedForegroundTimeMap, packageName, elapsedTime);
                }
            }
        }

        return accumulatedForegroundTimeMap;
    }

    private UsageEvents getUsageEvents(long beginTime, long endTime) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // The pairing in calcTotalTimeInForeground reads these events in the order returned and
        // treats that order as time order.
        return usageStatsManager.queryEvents(beginTime, endTime);
    }

    private boolean isTransitionUsageEvent(long eventType) {
        return eventType == UsageEvents.Event.MOVE_TO_BACKGROUND
                || eventType == UsageEvents.Event.MOVE_TO_FOREGROUND;
    }

    /**
     * Treats a missing package as 0 before adding, so the first call for a package stores the time
     * unchanged.
     */
    private void accumulateElapsedTime(Map<String, Long> timeMap, String packageName, long time) {
        if (!timeMap.containsKey(packageName)) {
            timeMap.put(packageName, 0L);
        }

        long accumulatedTime = timeMap.get(packageName);
        accumulatedTime += time;

        timeMap.put(packageName, accumulatedTime);
    }

    /**
     * Returns the part of the span from beginTime to endTime not covered by the most recent locked
     * period, using only the latest lockTimeStamp and unlockTimeStamp, so any earlier lock periods
     * are not subtracted. Returns 0 when beginTime is not before endTime.
     */
    private long getElapsedTimeWithLock(long beginTime, long endTime) {
        long elapsedTime = 0L;

        if (beginTime < endTime) {
            // Equal stamps, such as right after initTimeInfo, mean no lock has been seen, so the
            // full span counts.
            if (lockTimeStamp == unlockTimeStamp) { // check lock state
                // block 0 : both begin and end time do not bisect other time interval
                elapsedTime = endTime - beginTime;
            } else if (unlockTimeStamp < lockTimeStamp) {
                // unlockTimeStamp : ignore when case of endTime <= unlockTimeStamp < lockTimeStamp

                if (endTime <= unlockTimeStamp) {
                    // Locked now: only time between the last unlock and the lock counts, so a span
                    // ending at or before the unlock gets nothing, and one starting after the lock
                    // falls through every branch and stays 0. Example: unlock 100, lock 160, begin
                    // 80, end 200 hits block 2 and gives 60.
                    elapsedTime = 0;                                                    // nop.
                } else if (beginTime <= unlockTimeStamp && endTime <= lockTimeStamp) {  // block 1
                    elapsedTime = endTime - unlockTimeStamp;
                } else if (beginTime <= unlockTimeStamp && lockTimeStamp < endTime) {   // block 2
                    elapsedTime = lockTimeStamp - unlockTimeStamp;
                } else if (unlockTimeStamp < beginTime && endTime <= lockTimeStamp) {   // block 3
                    elapsedTime = endTime - beginTime;
                } else if (unlockTimeStamp < beginTime && beginTime <= lockTimeStamp
                        && lockTimeStamp < endTime) {                                   // block 4
                    elapsedTime = lockTimeStamp - beginTime;
                }
            } else {
                // lockTimeStamp : ignore when case of endTime <= lockTimeStamp < unlockTimeStamp

                if (endTime <= lockTimeStamp) {
                    // Unlocked now: the locked stretch from lockTimeStamp to unlockTimeStamp is
                    // removed. Example: lock 100, unlock 160, begin 80, end 200 hits block 6: (100
                    // − 80) + (200 − 160) = 60.
                    elapsedTime = endTime - beginTime;
                } else if (beginTime <= lockTimeStamp && endTime <= unlockTimeStamp)    // block 5
                    elapsedTime = lockTimeStamp - beginTime;
                else if (beginTime <= lockTimeStamp && unlockTimeStamp < endTime) {     // block 6
                    elapsedTime = (lockTimeStamp - beginTime) + (endTime - unlockTimeStamp);
                } else if (lockTimeStamp < beginTime && endTime <= unlockTimeStamp) {}  // block 7 - nop.
                else if (lockTimeStamp < beginTime && beginTime <= unlockTimeStamp
                        && unlockTimeStamp < endTime) {                                 // block 8
                    elapsedTime = endTime - unlockTimeStamp;
                } else {
                    // The span starts after the unlock, so none of it was locked.
                    elapsedTime = endTime - beginTime;
                }
            }
        }

        return elapsedTime;
    }

    private void registerLockIntentReceiver() {
        // Unregistering first keeps a second init from leaving two receivers that both write the
        // timestamps.
        unregisterLockIntentReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            // Per-receiver flag that turns the three broadcasts into single lock and unlock edges;
            // it starts false, so a receiver registered while already locked records a lock on its
            // first broadcast.
            boolean isLocked = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean isInteractive = powerManager.isInteractive();

                // Check if keyguard is on
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // A screen that is on with the keyguard still showing counts as locked; only an
                // interactive screen with the keyguard gone records an unlock.
                if (!isInteractive || keyguardManager.inKeyguardRestrictedInputMode()) {
                    if (!isLocked) {
                        isLocked = true;

                        // Screen is off or keyguard is still on: record lock timestamp.
                        lockTimeStamp = System.currentTimeMillis();

                        Log.i(TAG, "Device locked  : " + formatDate(lockTimeStamp));
                        // Running the updater at once credits time up to the lock; while locked,
                        // later intervals start after lockTimeStamp and count nothing until an
                        // unlock.
                        startUpdate(); // refresh update time dynamically
                    }
                } else {
                    // Device wakes up and keyguard has been dismissed
                    if (isLocked) {
                        isLocked = false;

                        unlockTimeStamp = System.currentTimeMillis();

                        startUpdate(); // refresh update time dynamically
                    }
                }
            }
        };

        context.registerReceiver(receiver, filter);
        lockIntentReceiver = receiver;
    }

    private void unregisterLockIntentReceiver() {
        if (lockIntentReceiver != null) {
            try {
                // Any exception, such as one for a receiver that is already unregistered, is
                // swallowed, and the field is cleared either way.
                context.unregisterReceiver(lockIntentReceiver);
            } catch (Exception ignore) {}
            finally {
                lockIntentReceiver = null;
            }
        }
    }

    long getPlayTime(String packageName) {
        GameItem gameItem = GameBox.getInstance().getGameItemFromDb(packageName);
        // Reads the stored total rather than live usage; a package with no database row reports 0.
        return gameItem == null ? 0 : gameItem.getPlayedTime();
    }
}
