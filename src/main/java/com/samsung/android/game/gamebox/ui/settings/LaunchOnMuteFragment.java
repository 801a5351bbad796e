/*
 * Shows a settings screen for launching games on mute, either always or on a schedule of weekdays
 * and a start and end time, and keeps its switches and summaries in step with values stored
 * through Pref. The preference tree comes from an XML resource in onCreate, and onCreateView fills
 * it from stored values. Switch changes go through onPreferenceChange, which keeps the two modes
 * mutually exclusive and shows or hides the schedule rows. Clicking days opens a separate
 * activity, and clicking a time opens the nested TimePickerFragment, which writes the picked time
 * and, on dismissal, calls refreshTime to redraw the summaries. onDestroy sends the last picked
 * time range to analytics.
 */
package com.samsung.android.game.gamebox.ui.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.cache.Pref;
import com.sec.game.gamebox.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LaunchOnMuteFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private static final String TAG = "LaunchOnMuteFragment";

    /**
     * Preference keys as declared in the launch_on_mute XML; the stored settings themselves use
     * separate Pref keys such as launch_on_mute and launch_on_mute_as_scheduled.
     */
    public static final String KEY_LAUNCH_ON_MUTE_CATEGORY_ENABLE_AS_SCHEDULED = "launch_on_mute_category_enable_as_scheduled";
    public static final String KEY_LAUNCH_ON_MUTE_ENABLE_ALWAYS = "launch_on_mute_enable_always";
    public static final String KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED = "launch_on_mute_enable_as_scheduled";
    public static final String KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_DAYS = "launch_on_mute_enable_as_scheduled_days";
    public static final String KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_START_TIME = "launch_on_mute_enable_as_scheduled_start_time";
    public static final String KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_END_TIME = "launch_on_mute_enable_as_scheduled_end_time";
    public static final String KEY_LAUNCH_ON_MUTE_SUMMARY = "launch_on_mute_summary";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launch_on_mute);

        // The summary row is tinted too; if it has no title, setTitleColor tints its summary
        // instead.
        Preference summary = findPreference(KEY_LAUNCH_ON_MUTE_SUMMARY);
        setTitleColor(summary);

        mLaunchOnMuteAlways = (SwitchPreference) findPreference(KEY_LAUNCH_ON_MUTE_ENABLE_ALWAYS);
        mLaunchOnMuteAlways.setOnPreferenceChangeListener(this);
        setTitleColor(mLaunchOnMuteAlways);

        // The category is kept so its three child rows can be removed and re-added by hideSubMenu;
        // mDays, mStartTime and mEndTime must stay referenced in fields while detached.
        mEnableAsScheduled = (PreferenceCategory) findPreference(KEY_LAUNCH_ON_MUTE_CATEGORY_ENABLE_AS_SCHEDULED);
        mLaunchOnMuteScheduled = (SwitchPreference) findPreference(KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED);
        mLaunchOnMuteScheduled.setOnPreferenceChangeListener(this);
        setTitleColor(mLaunchOnMuteScheduled);
        mDays = findPreference(KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_DAYS);
        mDays.setOnPreferenceClickListener(this);
        setTitleColor(mDays);
        mStartTime = findPreference(KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_START_TIME);
        mStartTime.setOnPreferenceClickListener(this);
        setTitleColor(mStartTime);
        mEndTime = findPreference(KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_END_TIME);
        mEndTime.setOnPreferenceClickListener(this);
        setTitleColor(mEndTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // tint the list divider
        ListView list = (ListView) view.findViewById(android.R.id.list);

        // The divider drawable is tinted in place with SRC_IN and set back so the list uses the
        // tinted copy.
        Drawable mDivider = list.getDivider();
        mDivider.setColorFilter(getResources().getColor(R.color.settings_divider), PorterDuff.Mode.SRC_IN);
        list.setDivider(mDivider);

        // Passing false fills the time summaries without recording a time range for onDestroy's
        // analytics call.
        refreshTime(false);

        mLaunchOnMuteAlways.setChecked(Pref.getBoolean("launch_on_mute", false));

        boolean scheduled = Pref.getBoolean("launch_on_mute_as_scheduled", false);
        mLaunchOnMuteScheduled.setChecked(scheduled);
        // Shows the days and time rows only when the schedule is on; showing them also rebuilds
        // the days summary.
        hideSubMenu(scheduled);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so the days summary reflects choices made in SelectDaysActivity
        // after returning from it.
        setDaysData();
    }

    /**
     * Wraps the text in a white ForegroundColorSpan; when the title is null it colours the summary
     * instead, so a preference needs a title or a summary.
     */
    private void setTitleColor(Preference preference) {
        // set white color
        if (preference.getTitle() != null) {
            Spannable spannable = new SpannableString(preference.getTitle().toString());
            spannable.setSpan(new ForegroundColorSpan(0xffffffff), 0, spannable.length(), 0);
            preference.setTitle(spannable);
        } else {
            Spannable spannable = new SpannableString(preference.getSummary().toString());
            spannable.setSpan(new ForegroundColorSpan(0xffffffff), 0, spannable.length(), 0);
            preference.setSummary(spannable);
        }
    }

    /**
     * Reads the seven stored weekday flags into check_days, with index 0 for Monday up to 6 for
     * Sunday, and turns the chosen ones into a comma-separated short-name summary.
     */
    private void setDaysData() {
        daysString.setLength(0);

        check_days[0] = Pref.getBoolean("launch_on_mute_as_scheduled_monday", false);
        check_days[1] = Pref.getBoolean("launch_on_mute_as_scheduled_tuesday", false);
        check_days[2] = Pref.getBoolean("launch_on_mute_as_scheduled_wednesday", false);
        check_days[3] = Pref.getBoolean("launch_on_mute_as_scheduled_thursday", false);
        check_days[4] = Pref.getBoolean("launch_on_mute_as_scheduled_friday", false);
        check_days[5] = Pref.getBoolean("launch_on_mute_as_scheduled_saturday", false);
        check_days[6] = Pref.getBoolean("launch_on_mute_as_scheduled_sunday", false);

        boolean notSelectedAllDay = true;
        for (int i = 0; i < 7; i++) {
            if (check_days[i]) {
                notSelectedAllDay = false;
                switch (i) {
                    case 0:
                        daysString.append(getString(R.string.monday_short)).append(", ");
                        break;
                    case 1:
                        daysString.append(getString(R.string.tuesday_short)).append(", ");
                        break;
                    case 2:
                        daysString.append(getString(R.string.wednesday_short)).append(", ");
                        break;
                    case 3:
                        daysString.append(getString(R.string.thursday_short)).append(", ");
                        break;
                    case 4:
                        daysString.append(getString(R.string.friday_short)).append(", ");
                        break;
                    case 5:
                        daysString.append(getString(R.string.saturday_short)).append(", ");
                        break;
                    case 6:
                        daysString.append(getString(R.string.sunday_short)).append(", ");
                        break;
                }
            }
        }
        // Drops the trailing separator, so Monday and Friday give "Mon, Fri, " trimmed to "Mon,
        // Fri" (with the short names from resources); with no day selected the builder is empty
        // and the summary is left as it was.
        if (daysString.length() > 2) {
            daysString.delete(daysString.length() - 2, daysString.length());
            mDays.setSummary(daysString.toString());
        }

        // With no day chosen the schedule cannot apply, so it is switched off and its rows hidden;
        // hideSubMenu(false) does not call back into this method, so there is no loop.
        if (notSelectedAllDay) {
            mLaunchOnMuteScheduled.setChecked(false);
            Pref.putBooleanAsync("launch_on_mute_as_scheduled", false);
            hideSubMenu(false);

            //default check on a enable as scheduled
            Pref.putBooleanAsync("launch_on_mute_as_scheduled_monday", true);
            Pref.putBooleanAsync("launch_on_mute_as_scheduled_tuesday", true);
            Pref.putBooleanAsync("launch_on_mute_as_scheduled_wednesday", true);
            Pref.putBooleanAsync("launch_on_mute_as_scheduled_thursday", true);
            Pref.putBooleanAsync("launch_on_mute_as_scheduled_friday", true);
            Pref.putBooleanAsync("launch_on_mute_as_scheduled_saturday", true);
            Pref.putBooleanAsync("launch_on_mute_as_scheduled_sunday", true);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Each branch opens an editor for one row, and the stored value is read back later by
        // setDaysData on resume or by refreshTime when the picker is dismissed.
        switch (preference.getKey()) {
            case KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_DAYS:
                Intent intent = new Intent(getActivity(), SelectDaysActivity.class);
                startActivity(intent);
                break;
            case KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_START_TIME:
                // The picker gets both the Pref key to write and the dismiss listener; the target
                // fragment lets the picker reach this fragment when the listener is lost on
                // recreation.
                TimePickerFragment startTimeFragment = TimePickerFragment.newInstance("launch_on_mute_as_scheduled_start_time", mTimePickerDismissListener);
                startTimeFragment.setTargetFragment(this, 0);
                startTimeFragment.show(getFragmentManager(), "StartTime");
                break;
            case KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_END_TIME:
                TimePickerFragment endTimeFragment = TimePickerFragment.newInstance("launch_on_mute_as_scheduled_end_time", mTimePickerDismissListener);
                endTimeFragment.setTargetFragment(this, 0);
                endTimeFragment.show(getFragmentManager(), "EndTime");
                break;
            default:
                return false;
        }

        return false;
    }

    private SwitchPreference mLaunchOnMuteAlways;
    private SwitchPreference mLaunchOnMuteScheduled;

    private PreferenceCategory mEnableAsScheduled;

    private Preference mDays;
    private Preference mStartTime;
    private Preference mEndTime;

    /**
     * Reused buffers: daysString is cleared on each setDaysData call, and timeLogging stays empty
     * until a picker is dismissed.
     */
    private StringBuilder daysString = new StringBuilder();
    private StringBuilder timeLogging = new StringBuilder();
    /**
     * Redraws the time summaries after a picker closes and records the range for analytics.
     */
    private DialogInterface.OnDismissListener mTimePickerDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            refreshTime(true);
        }
    };
    boolean[] check_days = new boolean[7];

    /**
     * Multiplier that turns an hour of day into minutes since midnight for comparing start and end
     * times.
     */
    private static final long MINUTE_IN_HOUR = 60L;
    /**
     * Used as a skeleton for getBestDateTimePattern, so the displayed form follows the current
     * locale.
     */
    private static final String TIME_FORMAT = "hh:mm aa";

    /**
     * Loads the stored start and end times, where -1 means unset, writes 8:00 and 19:00 defaults
     * for today when missing, and shows both in the summaries.
     */
    public void refreshTime(boolean logging) {

        Calendar now = Calendar.getInstance();

        long startTime = Pref.getLong("launch_on_mute_as_scheduled_start_time", -1);
        Calendar startTimeCal = Calendar.getInstance();
        if (startTime == -1) {
            // default start time is 8:00 am
            startTimeCal.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 8, 0);
            startTime = startTimeCal.getTimeInMillis();

            Pref.putLongAsync("launch_on_mute_as_scheduled_start_time", startTime);
        } else {
            startTimeCal.setTime(new Date(startTime));
            // Only the day of month is moved to today's; the comparison below uses only hour and
            // minute, so the date fields do not affect it.
            startTimeCal.set(Calendar.DATE, now.get(Calendar.DATE));
        }

        long endTime = Pref.getLong("launch_on_mute_as_scheduled_end_time", -1);
        Calendar endTimeCal = Calendar.getInstance();
        if (endTime == -1) {
            // default end time is 7:00pm
            endTimeCal.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 19, 00);
            endTime = endTimeCal.getTimeInMillis();

            Pref.putLongAsync("launch_on_mute_as_scheduled_end_time", endTime);
        } else {
            endTimeCal.setTime(new Date(endTime));
            endTimeCal.set(Calendar.DATE, now.get(Calendar.DATE));
        }

        // start time
        mStartTime.setSummary(DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), TIME_FORMAT), startTime).toString());

        // Minutes since midnight: 08:30 gives 8 * 60 + 30 = 510.
        long startMinute = startTimeCal.get(Calendar.HOUR_OF_DAY) * MINUTE_IN_HOUR + startTimeCal.get(Calendar.MINUTE);
        long endMinute = endTimeCal.get(Calendar.HOUR_OF_DAY) * MINUTE_IN_HOUR + endTimeCal.get(Calendar.MINUTE);
        // end time
        if (endMinute <= startMinute) {
            mEndTime.setSummary(String.format(getString(R.string.settings_menu_silent_launch_next_day), DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), TIME_FORMAT), endTime).toString()));
        } else {
            mEndTime.setSummary(DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), TIME_FORMAT), endTime).toString());
        }

        // Builds a zero-padded 24-hour range such as "08:00~19:00"; the last range built is sent
        // from onDestroy.
        if (logging) {
            timeLogging.setLength(0);
            timeLogging.append(String.format("%02d", startTimeCal.get(Calendar.HOUR_OF_DAY))).append(":")
                    .append(String.format("%02d", startTimeCal.get(Calendar.MINUTE))).append("~")
                    .append(String.format("%02d", endTimeCal.get(Calendar.HOUR_OF_DAY))).append(":")
                    .append(String.format("%02d", endTimeCal.get(Calendar.MINUTE)));
        }
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {

        String key = p.getKey();
        if (p instanceof SwitchPreference) {

            // The new state is taken as the opposite of the current check rather than from
            // newValue, and set by hand; returning false below stops the preference from also
            // applying newValue itself.
            boolean isChecked = !((SwitchPreference) p).isChecked();
            newValue.toString();
            ((SwitchPreference) p).setChecked(isChecked);

            switch (key) {
                case KEY_LAUNCH_ON_MUTE_ENABLE_ALWAYS:
                    Pref.putBooleanAsync("launch_on_mute", isChecked);

                    // Turning on always-mute switches the schedule off, hides its rows and stores
                    // that, so at most one mode is on.
                    if (isChecked && mLaunchOnMuteScheduled.isChecked()) {
                        mLaunchOnMuteScheduled.setChecked(false);
                        hideSubMenu(false);

                        Pref.putBooleanAsync("launch_on_mute_as_scheduled", false);
                    }
                    GameBox.getInstance().sendLog(Category.LAUNCH_ON_MUTE, Action.SET_ALWAYS, isChecked);
                    break;
                case KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled", isChecked);
                    // The schedule rows are shown or hidden first; turning the schedule on in turn
                    // switches the always mode off.
                    hideSubMenu(isChecked);

                    if (isChecked && mLaunchOnMuteAlways.isChecked()) {
                        mLaunchOnMuteAlways.setChecked(false);
                        Pref.putBooleanAsync("launch_on_mute", false);
                    }
                    GameBox.getInstance().sendLog(Category.LAUNCH_ON_MUTE, Action.SET_SCHEDULE, isChecked);
                    break;
            }

        }

        return false;
    }

    /**
     * Despite the name, true adds the days and time rows to the category and false removes them;
     * showing also refreshes the days summary, which may switch the schedule back off if no day is
     * stored.
     */
    private void hideSubMenu(boolean enable) {
        if (enable) {
            mEnableAsScheduled.addPreference(mDays);
            mEnableAsScheduled.addPreference(mStartTime);
            mEnableAsScheduled.addPreference(mEndTime);

            setDaysData();
        } else {
            mEnableAsScheduled.removePreference(mDays);
            mEnableAsScheduled.removePreference(mStartTime);
            mEnableAsScheduled.removePreference(mEndTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sends the time range only if a picker was dismissed during this screen's life and the
        // schedule is still on at teardown.
        if (timeLogging.length() > 0 && mLaunchOnMuteScheduled.isChecked()) {
            GameBox.getInstance().sendLog(Category.LAUNCH_ON_MUTE, Action.SET_TIME, timeLogging.toString());
        }
    }

    /**
     * Dialog fragment that edits one stored time of day under the Pref key it was created with.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        private static final String TAG = "TimePickerFragment";
        private static final String ARG_PREF_KEY = "pref_key";

        public void setPrefKey(String key) {
            prefKey = key;
        }

        private String prefKey;

        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            onDismissListener = listener;
        }

        private DialogInterface.OnDismissListener onDismissListener;

        /**
         * The key goes both into the field and into the arguments bundle; the arguments survive
         * recreation of the fragment, while the field and the dismiss listener do not.
         */
        public static TimePickerFragment newInstance(String key, DialogInterface.OnDismissListener listener) {
            TimePickerFragment instance = new TimePickerFragment();
            instance.setPrefKey(key);
            Bundle args = new Bundle();
            args.putString(ARG_PREF_KEY, key);
            instance.setArguments(args);
            instance.setOnDismissListener(listener);

            return instance;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);
            // After recreation the field is null, so the key is read back from the arguments.
            if (prefKey == null && getArguments() != null) {
                prefKey = getArguments().getString(ARG_PREF_KEY);
            }
            // Use the stored time, or the current time, as the default values for the picker

            boolean flag = !TextUtils.isEmpty(prefKey) && Pref.getLong(prefKey, -1) != -1;
            Calendar c = Calendar.getInstance();
            if (flag) {
                c.setTime(new Date(Pref.getLong(prefKey, -1)));
            }

            final int hour = c.get(Calendar.HOUR_OF_DAY);
            final int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), TimePickerFragment.this, hour, minute, false);
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Store the chosen time of day
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            Pref.putLongAsync(prefKey, c.getTimeInMillis());
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // A recreated picker has no listener, so it falls back to calling refreshTime(true)
            // directly on its target fragment when that is a LaunchOnMuteFragment.
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            } else if (getTargetFragment() instanceof LaunchOnMuteFragment) {
                ((LaunchOnMuteFragment) getTargetFragment()).refreshTime(true);
            }
        }

    }
}
