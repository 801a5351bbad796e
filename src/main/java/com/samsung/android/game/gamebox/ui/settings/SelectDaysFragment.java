/*
 * Shows one check box per weekday plus an every-day box, and stores each toggle under that
 * weekday's key through Pref. onPreferenceChange flips the touched box itself and keeps the
 * every-day box equal to the AND of the seven day boxes. When the every-day box is toggled, its
 * new value is copied to all seven days, both in Pref and in the UI. onCreate must look up the
 * eight boxes before onCreateView syncs the every-day box and before any change arrives.
 * needLogging, set by any toggle, makes onDestroy send one analytics event listing the days still
 * checked.
 */
package com.samsung.android.game.gamebox.ui.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.cache.Pref;
import com.sec.game.gamebox.R;

public class SelectDaysFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    private static final String TAG  = SelectDaysFragment.class.getSimpleName();

    private CheckBoxPreference mEveryday;
    private CheckBoxPreference mMonday;
    private CheckBoxPreference mTuesDay;
    private CheckBoxPreference mWednesday;
    private CheckBoxPreference mThursday;
    private CheckBoxPreference mFriday;
    private CheckBoxPreference mSaturday;
    private CheckBoxPreference mSunday;

    boolean[] check_days = new boolean[8];

    /**
     * Set by the first check box toggle and never reset, so onDestroy sends its event only when
     * the user changed something, not when they only looked.
     */
    boolean needLogging = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the preference tree from select_days. Every findPreference below depends on it,
        // and each key must exist there because its result is dereferenced directly.
        addPreferencesFromResource(R.xml.select_days);

        // Each of the eight boxes is routed to this fragment's onPreferenceChange and gets a white
        // title. The fields are read later by onCreateView, onPreferenceChange and onDestroy.
        mEveryday = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_every_day");
        mEveryday.setOnPreferenceChangeListener(this);
        setTitleColor(mEveryday);
        mMonday = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_monday");
        mMonday.setOnPreferenceChangeListener(this);
        setTitleColor(mMonday);
        mTuesDay = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_tuesday");
        mTuesDay.setOnPreferenceChangeListener(this);
        setTitleColor(mTuesDay);
        mWednesday = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_wednesday");
        mWednesday.setOnPreferenceChangeListener(this);
        setTitleColor(mWednesday);
        mThursday = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_thursday");
        mThursday.setOnPreferenceChangeListener(this);
        setTitleColor(mThursday);
        mFriday = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_friday");
        mFriday.setOnPreferenceChangeListener(this);
        setTitleColor(mFriday);
        mSaturday = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_saturday");
        mSaturday.setOnPreferenceChangeListener(this);
        setTitleColor(mSaturday);
        mSunday = (CheckBoxPreference) findPreference("launch_on_mute_as_scheduled_sunday");
        mSunday.setOnPreferenceChangeListener(this);
        setTitleColor(mSunday);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        Drawable drawable = listView.getDivider();
        // SRC_IN keeps the divider's shape but replaces its colour with settings_divider; setting
        // it back makes the list draw the tinted drawable.
        drawable.setColorFilter(getResources().getColor(R.color.settings_divider), PorterDuff.Mode.SRC_IN);
        listView.setDivider(drawable);

        // The every-day state is derived, so it is recomputed from the seven day boxes each time
        // the view is built. For example, all seven checked gives true, and one unchecked gives
        // false.
        mEveryday.setChecked(isCheckedEveryday());
        return view;
    }

    /**
     * Replaces the title with a SpannableString carrying a white ForegroundColorSpan over its full
     * length; a null title is left as it is.
     */
    private void setTitleColor(Preference preference) {
        if (preference.getTitle() != null) {
            Spannable title = new SpannableString(preference.getTitle().toString());
            title.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), 0);
            preference.setTitle(title);
        }
    }

    /**
     * True only when all seven day boxes are checked; the every-day box itself is not read.
     */
    private boolean isCheckedEveryday() {
        return mMonday.isChecked() && mTuesDay.isChecked() && mWednesday.isChecked() && mThursday.isChecked() &&
                mFriday.isChecked() && mSaturday.isChecked() && mSunday.isChecked();
    }

    /**
     * The listener runs before the box changes, so the new state is the inverse of isChecked().
     * The box is set here, and false is returned so the framework does not apply newVal itself.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newVal) {
        String key = preference.getKey();
        int day = -1;
        if (preference instanceof CheckBoxPreference) {
            needLogging = true;
            boolean nextValue = !(((CheckBoxPreference) preference).isChecked());
            newVal.toString();
            ((CheckBoxPreference) preference).setChecked(nextValue);
            // Unchecking any box clears every-day, while checking one sets every-day only when it
            // completes the week. Example: if Sunday was the only unchecked day, checking it makes
            // isCheckedEveryday() true and every-day becomes checked.
            if (!nextValue) {
                mEveryday.setChecked(false);
            } else {
                if (isCheckedEveryday()) {
                    mEveryday.setChecked(true);
                }
            }
            // Maps the key to 0 for every-day and 1 to 7 for Monday to Sunday. An unknown key
            // leaves day at -1, and the second switch then writes nothing.
            switch (key) {
                case "launch_on_mute_as_scheduled_every_day":
                    day = 0;
                    break;
                case "launch_on_mute_as_scheduled_monday":
                    day = 1;
                    break;
                case "launch_on_mute_as_scheduled_tuesday":
                    day = 2;
                    break;
                case "launch_on_mute_as_scheduled_wednesday":
                    day = 3;
                    break;
                case "launch_on_mute_as_scheduled_thursday":
                    day = 4;
                    break;
                case "launch_on_mute_as_scheduled_friday":
                    day = 5;
                    break;
                case "launch_on_mute_as_scheduled_saturday":
                    day = 6;
                    break;
                case "launch_on_mute_as_scheduled_sunday":
                    day = 7;
                    break;
            }

            switch (day) {
                // The every-day toggle writes its new value to all seven day keys and mirrors it
                // on the day boxes, so unchecking every-day clears the whole week. The every-day
                // key itself is not written to Pref here.
                case 0:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_monday", nextValue);
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_tuesday", nextValue);
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_wednesday", nextValue);
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_thursday", nextValue);
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_friday", nextValue);
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_saturday", nextValue);
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_sunday", nextValue);

                    mMonday.setChecked(nextValue);
                    mTuesDay.setChecked(nextValue);
                    mWednesday.setChecked(nextValue);
                    mThursday.setChecked(nextValue);
                    mFriday.setChecked(nextValue);
                    mSaturday.setChecked(nextValue);
                    mSunday.setChecked(nextValue);
                    break;
                // A single day writes only its own key; the other days keep their stored values.
                case 1:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_monday", nextValue);
                    break;
                case 2:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_tuesday", nextValue);
                    break;
                case 3:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_wednesday", nextValue);
                    break;
                case 4:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_thursday", nextValue);
                    break;
                case 5:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_friday", nextValue);
                    break;
                case 6:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_saturday", nextValue);
                    break;
                case 7:
                    Pref.putBooleanAsync("launch_on_mute_as_scheduled_sunday", nextValue);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needLogging) {
            // Builds a comma list in week order. For example, Monday and Friday give "MON, FRI, ",
            // and its last two characters are cut to leave "MON, FRI".
            StringBuilder daysLogging = new StringBuilder();
            if (mMonday.isChecked()) {
                daysLogging.append("MON").append(", ");
            }
            if (mTuesDay.isChecked()) {
                daysLogging.append("TUE").append(", ");
            }
            if (mWednesday.isChecked()) {
                daysLogging.append("WED").append(", ");
            }
            if (mThursday.isChecked()) {
                daysLogging.append("THU").append(", ");
            }
            if (mFriday.isChecked()) {
                daysLogging.append("FRI").append(", ");
            }
            if (mSaturday.isChecked()) {
                daysLogging.append("SAT").append(", ");
            }
            if (mSunday.isChecked()) {
                daysLogging.append("SUN").append(", ");
            }
            // The length check skips the trim when no day is checked, so the event is then sent
            // with an empty string.
            if (daysLogging.length() > 2) {
                daysLogging.delete(daysLogging.length() - 2, daysLogging.length());
            }
            GameBox.getInstance().sendLog(Category.LAUNCH_ON_MUTE, Action.SET_DAYS, daysLogging.toString());
        }
    }
}
