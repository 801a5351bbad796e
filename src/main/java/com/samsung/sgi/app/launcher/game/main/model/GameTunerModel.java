/*
 * Holds game tuner settings: the available modes, the selected mode, the floating-button switch,
 * and a mute-on-launch schedule. The schedule is seven weekday flags, a start and end time, and
 * two mode switches. `initModelFromPref` loads the schedule from `Pref` with defaults, and
 * `saveModelToPref` writes the same keys back. Modes and the floating-button switch are not
 * persisted by either method. The time and mode arrays are indexed by enum ordinal.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import com.samsung.android.game.gamebox.GameTuner;
import com.samsung.android.game.gamebox.cache.Pref;

import java.util.Calendar;
import java.util.List;

public class GameTunerModel {
    public enum ScheduledTime{
        StartTime, EndTime,
    }

    public enum ScheduledMode{
        Always, Scheduled,
    }

    private static final String TAG = GameTunerModel.class.getSimpleName();

    private List<GameTuner.ModeDescriptor> mGameTunerMods;

    private GameTuner.ModeDescriptor mMode;

    private boolean mFloatingButtonEnable;

    /**
     * Each length must match the count of constants in `ScheduledTime` and `ScheduledMode`, whose
     * ordinals index the arrays.
     */
    private static int WEEK_LENGTH = 7;
    private static int MUTE_LENGTH = 2;
    private long[] mMuteTime = new long[MUTE_LENGTH];
    private boolean[] mMuteMode = new boolean[MUTE_LENGTH];

    /**
     * Index 0 is Monday through index 6 Sunday, following the preference keys used when loading
     * and saving.
     */
    private boolean[] mWeekSchedule = new boolean[WEEK_LENGTH];


    public void initModelFromPref(){

        // Defaults are built from today's date and apply only when no value is stored.
        // `Calendar.set` keeps the current seconds and milliseconds, so a default start can be
        // 08:00:37.412 rather than 08:00 exactly.
        Calendar now = Calendar.getInstance();
        setWeekSchedule(0, Pref.getBoolean("launch_on_mute_as_scheduled_monday", false));
        setWeekSchedule(1, Pref.getBoolean("launch_on_mute_as_scheduled_tuesday", false));
        setWeekSchedule(2, Pref.getBoolean("launch_on_mute_as_scheduled_wednesday", false));
        setWeekSchedule(3, Pref.getBoolean("launch_on_mute_as_scheduled_thursday", false));
        setWeekSchedule(4, Pref.getBoolean("launch_on_mute_as_scheduled_friday", false));
        setWeekSchedule(5, Pref.getBoolean("launch_on_mute_as_scheduled_saturday", false));
        setWeekSchedule(6, Pref.getBoolean("launch_on_mute_as_scheduled_sunday", false));

        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 8, 0);
        setMuteTime(ScheduledTime.StartTime, Pref.getLong("launch_on_mute_as_scheduled_start_time", now.getTimeInMillis()));

        // Reuses the same calendar; only hour and minute change, so the end default is today at
        // 19:00.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 19, 0);
        setMuteTime(ScheduledTime.EndTime, Pref.getLong("launch_on_mute_as_scheduled_end_time",   now.getTimeInMillis()));

        setMuteMode(ScheduledMode.Always   , Pref.getBoolean("launch_on_mute", false));
        setMuteMode(ScheduledMode.Scheduled, Pref.getBoolean("launch_on_mute_as_scheduled", false));
    }

    /**
     * Day flags and mode switches use the async writer, while the two times use `putLong`.
     */
    public void saveModelToPref(){
        Pref.putBooleanAsync("launch_on_mute_as_scheduled_monday",   getWeekSchedule()[0]);
        Pref.putBooleanAsync("launch_on_mute_as_scheduled_tuesday",  getWeekSchedule()[1]);
        Pref.putBooleanAsync("launch_on_mute_as_scheduled_wednesday",    getWeekSchedule()[2]);
        Pref.putBooleanAsync("launch_on_mute_as_scheduled_thursday",     getWeekSchedule()[3]);
        Pref.putBooleanAsync("launch_on_mute_as_scheduled_friday",       getWeekSchedule()[4]);
        Pref.putBooleanAsync("launch_on_mute_as_scheduled_saturday",     getWeekSchedule()[5]);
        Pref.putBooleanAsync("launch_on_mute_as_scheduled_sunday",       getWeekSchedule()[6]);

        Pref.putLong("launch_on_mute_as_scheduled_start_time", getMuteTime(ScheduledTime.StartTime));
        Pref.putLong("launch_on_mute_as_scheduled_end_time", getMuteTime(ScheduledTime.EndTime));

        Pref.putBooleanAsync("launch_on_mute", getMuteMode(ScheduledMode.Always));
        Pref.putBooleanAsync("launch_on_mute_as_scheduled", getMuteMode(ScheduledMode.Scheduled));
    }

    public GameTunerModel(){
    }

    public List<GameTuner.ModeDescriptor> getTunerMods() {
        return mGameTunerMods;
    }

    public void setTunerMods(List<GameTuner.ModeDescriptor> mods) {
        this.mGameTunerMods = mods;
    }

    public GameTuner.ModeDescriptor getMode() {
        return mMode;
    }

    public void setMode(GameTuner.ModeDescriptor mode) {
        this.mMode = mode;
    }

    public boolean isFloatingButtonEnabled() {
        return mFloatingButtonEnable;
    }

    public void setFloatingButtonEnable(boolean buttonEnable) {
        this.mFloatingButtonEnable = buttonEnable;
    }

    public long getMuteTime(ScheduledTime time) {
        return mMuteTime[time.ordinal()];
    }

    public void setMuteTime(ScheduledTime time, long startTime) {
        this.mMuteTime[time.ordinal()] = startTime;
    }

    public boolean getMuteMode(ScheduledMode mode) {
        return mMuteMode[mode.ordinal()];
    }

    public void setMuteMode(GameTunerModel.ScheduledMode mode , boolean value) {
        this.mMuteMode[mode.ordinal()] = value;
    }

    /**
     * Returns the live array, so changes made through it alter the model directly.
     */
    public boolean[] getWeekSchedule() {
        return mWeekSchedule;
    }

    /**
     * Valid indices are 0 to 6; others throw ArrayIndexOutOfBoundsException.
     */
    public void setWeekSchedule(int index , boolean value) {
        this.mWeekSchedule[index] = value;
    }

    /**
     * True only when all seven days are set; a single unset day returns false.
     */
    public boolean isScheduleEveryday(){
        for (int i = 0; i < mWeekSchedule.length; i++) {
            if (! mWeekSchedule[i]){
                return false;
            }
        }
        return true;
    }
}
