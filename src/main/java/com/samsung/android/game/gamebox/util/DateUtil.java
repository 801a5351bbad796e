/*
 * Converts epoch-millisecond timestamps into local calendar-day counts and day boundaries, and
 * decides from stored preferences whether a launch should start muted. getDiffDay is the shared
 * core: it snaps both times to local midnight and subtracts whole days, and the installed-days,
 * days-since-played and update checks all call it with the current or host time first.
 * isLaunchOnMute reads a global mute flag, then a schedule made of per-weekday flags plus a start
 * and end time of day, compared as minutes since midnight. The remaining methods build
 * local-midnight timestamps for today, for N days back, and for the first day of the month two
 * months ago.
 */
package com.samsung.android.game.gamebox.util;

import com.samsung.android.game.gamebox.cache.Pref;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    /**
     * Minutes in a day (1440), used to move the schedule's end and the current time past midnight.
     */
    private static final long MINUTE_IN_DAY = 60 * 24;
    private static final long MINUTE_IN_HOUR = 60;

    private static final String TAG = "DateUtil";

    /**
     * Counts today as day 1: installed earlier today gives a diff of 0 and returns 1, installed
     * yesterday returns 2.
     */
    public static int getTotalInstalledDays(long installedTime) {
        // current/today date
        int totalDays = getDiffDay(System.currentTimeMillis(), installedTime);
        return totalDays + 1; // because diff is zero based. Normal starts at 1.
    }

    /**
     * Returns 0 when last played today and 1 when yesterday; the result is negative if
     * lastPlayedTime falls on a later day than now.
     */
    public static int getDaysFromLastPlayedDate(long lastPlayedTime) {
        return getDiffDay(System.currentTimeMillis(), lastPlayedTime);
    }

    /**
     * Returns elapsed milliseconds rather than days between now and lastPlayDate, negative if
     * lastPlayDate is in the future.
     */
    public static long getLastPlayDay(long lastPlayDate) {
        return ((System.currentTimeMillis() - lastPlayDate));
    }

    /**
     * True only when hostTimeMillis is on a later local calendar day than prevTimeMillis, however
     * few hours apart: 23:59 then 00:01 the next day gives 1 and returns true, while a same-day or
     * earlier-day host time returns false.
     */
    public static boolean isNeedUpdatePlayDay(long hostTimeMillis, long prevTimeMillis) {
        int duringDays = getDiffDay(hostTimeMillis, prevTimeMillis); //same day has 0 value

        if (duringDays > 0) {
            return true; // day is increased
        }
        return false;
    }

    /**
     * Returns first minus second in whole local calendar days. Each time is snapped to 00:00:00 of
     * its own date in the default time zone before the subtraction, so the time of day never
     * affects the result.
     */
    private static int getDiffDay(long firstTimeMillis, long secondTimeMillis) {
        Calendar calendarFirst = Calendar.getInstance();
        calendarFirst.setTimeInMillis(firstTimeMillis);
        calendarFirst.set(calendarFirst.get(Calendar.YEAR), calendarFirst.get(Calendar.MONTH)
                , calendarFirst.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        Calendar calendarSecond = Calendar.getInstance();
        calendarSecond.setTimeInMillis(secondTimeMillis);
        calendarSecond.set(calendarSecond.get(Calendar.YEAR), calendarSecond.get(Calendar.MONTH)
                , calendarSecond.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // Both instants were snapped the same way, so truncating each to whole days and
        // subtracting gives the gap in calendar days.
        long diff = TimeUnit.MILLISECONDS.toDays(calendarFirst.getTimeInMillis()) -
                TimeUnit.MILLISECONDS.toDays(calendarSecond.getTimeInMillis());

        return (int)diff;
    }

    /**
     * Order of checks: the global launch_on_mute flag wins outright; otherwise muting needs the
     * schedule flag, today's weekday flag and both stored times. Any missing boolean preference
     * defaults to false, so absent settings mean not muted.
     */
    public static boolean isLaunchOnMute() {
        boolean available = false;
        if(Pref.getBoolean("launch_on_mute", available)) //on mute
            return true;
        else // On Mute As Scheduled
        {
            if(Pref.getBoolean("launch_on_mute_as_scheduled", available)) { // On Mute As Scheduled
                Calendar cal = Calendar.getInstance();
                // Each of the seven DAY_OF_WEEK values maps to its own weekday preference key.
                int dayNow = cal.get(Calendar.DAY_OF_WEEK);

                boolean dateMatch = false;
                switch (dayNow) {
                    case Calendar.MONDAY:
                        dateMatch = Pref.getBoolean("launch_on_mute_as_scheduled_monday", available);
                        break;
                    case Calendar.TUESDAY:
                        dateMatch = Pref.getBoolean("launch_on_mute_as_scheduled_tuesday", available);
                        break;
                    case Calendar.WEDNESDAY:
                        dateMatch = Pref.getBoolean("launch_on_mute_as_scheduled_wednesday", available);
                        break;
                    case Calendar.THURSDAY:
                        dateMatch = Pref.getBoolean("launch_on_mute_as_scheduled_thursday", available);
                        break;
                    case Calendar.FRIDAY:
                        dateMatch = Pref.getBoolean("launch_on_mute_as_scheduled_friday", available);
                        break;
                    case Calendar.SATURDAY:
                        dateMatch = Pref.getBoolean("launch_on_mute_as_scheduled_saturday", available);
                        break;
                    case Calendar.SUNDAY:
                        dateMatch = Pref.getBoolean("launch_on_mute_as_scheduled_sunday", available);
                        break;
                }

                if(dateMatch) { // correct day of the week

                    Calendar calNow = Calendar.getInstance();

                    // -1 marks an unset time, so a missing start or end turns the schedule off for
                    // today.
                    long time = -1;
                    long beginTime = Pref.getLong("launch_on_mute_as_scheduled_start_time", time);
                    long endTime = Pref.getLong("launch_on_mute_as_scheduled_end_time", time);
                    if( beginTime == -1 || endTime == -1 ) //begin or end not set (error case)
                        return false;

                    // Only the hour and minute of each stored time are used; their dates are
                    // ignored.
                    Calendar calbeginTime = Calendar.getInstance();
                    calbeginTime.setTimeInMillis(beginTime);

                    Calendar calendEndTime = Calendar.getInstance();
                    calendEndTime.setTimeInMillis(endTime);

                    // Minutes since midnight, e.g. 20:30 gives 20 * 60 + 30 = 1230.
                    long inDayBeginTime = calbeginTime.get(Calendar.HOUR_OF_DAY) * MINUTE_IN_HOUR + calbeginTime.get(Calendar.MINUTE);
                    long inDayEndTime = calendEndTime.get(Calendar.HOUR_OF_DAY) * MINUTE_IN_HOUR + calendEndTime.get(Calendar.MINUTE);
                    long inDayNow = calNow.get(Calendar.HOUR_OF_DAY) * MINUTE_IN_HOUR + calNow.get(Calendar.MINUTE);

                    // Example: begin 20:00 (1200), end 08:00 (480) becomes 1920; at 02:00 now is
                    // 120, below 1200, so it becomes 1560 and lands inside the window. Equal begin
                    // and end is treated as a full 24-hour window.
                    if(inDayEndTime <= inDayBeginTime) { // schedule crosses midnight (ex. from 20:00 to 8:00)
                        inDayEndTime += MINUTE_IN_DAY; // end time is moved to the next day
                        if(inDayNow < inDayBeginTime)
                            inDayNow += MINUTE_IN_DAY; // now is in the part after midnight
                    }

                    // The window is half-open: the start minute is muted, the end minute is not.
                    if(inDayNow < inDayBeginTime || inDayNow >= inDayEndTime)
                        return false; //off mute(OutTime)
                    else {
                        return true;
                    }
                }

                return false;
            }
        }
        return false; //off mute
    }

    /**
     * Returns the epoch millis of 00:00:00.000 today in the default time zone.
     */
    public static long getTodayTimeMillis() {
        Calendar calendarNow = Calendar.getInstance();

        Calendar calendarToday = Calendar.getInstance();
        // Zeroing first clears the MILLISECOND field, which the six-argument set leaves unchanged,
        // so the result sits exactly on midnight.
        calendarToday.setTimeInMillis(0);
        calendarToday.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH)
                , calendarNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        return calendarToday.getTimeInMillis();
    }

    public static long getDailyTimeMillis(int agoDay) {
        long todayTime = getTodayTimeMillis();

        // Subtracts agoDay fixed 24-hour spans from today's midnight: agoDay 1 gives yesterday
        // 00:00, 0 gives today, and a negative value moves forward. The 24L keeps the product in
        // long arithmetic.
        return (todayTime - (24L * 60 * 60 * 1000) * agoDay);
    }

    /**
     * Returns midnight on the 1st of the month two months back, e.g. any day in May gives 1 March
     * 00:00; add rolls the year, so January gives 1 November of the year before.
     */
    public static long getBaseDayTwoMonthAge(){
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarSearch = Calendar.getInstance();

        calendarNow.add(Calendar.MONTH, -2);
        // Setting the day to 1 after the month shift means any day clamping done by add has no
        // effect on the result.
        calendarNow.set(Calendar.DAY_OF_MONTH, 1);

        calendarSearch.setTimeInMillis(0);
        calendarSearch.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH)
                , calendarNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        return calendarSearch.getTimeInMillis();
    }
}
