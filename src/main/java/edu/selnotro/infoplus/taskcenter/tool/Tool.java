/*
 * Static helpers for screen-based view sizes and for time text. Two methods scale a height from
 * the pixel width of an activity's default display. formatBetweenTime turns an epoch-seconds
 * timestamp into a localized "how long ago" string from string resources. The rest give the
 * current time or format a long value as date text. No state is kept between calls, and every
 * formatter is created anew on each call.
 */
package edu.selnotro.infoplus.taskcenter.tool;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import edu.selnotro.infoplus.taskcenter.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tool {
    public static final String TAG = "Tool";

    /**
     * Returns the current time in whole epoch seconds; integer division drops the milliseconds, so
     * 1700000000999 ms becomes 1700000000.
     */
    public static long getDate() {

        Date date = new Date();
        long second = date.getTime() / 1000;
        return second;
    }

    /**
     * Keeps a fixed 675:287 width-to-height ratio for the banner, rounded to the nearest pixel; a
     * 1080-pixel-wide display gives 1080 / 675 * 287 = 459.2, so 459.
     */
    public static int getBannerHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return Math.round(displayMetrics.widthPixels / 675f * 287);
    }

    /**
     * A quarter of the display width, truncated toward zero; a width of 1080 gives 270 and a width
     * of 1082 gives 270.
     */
    public static int getHomeTagHeight(Activity activity) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) (displayMetrics.widthPixels / 4.0);
    }

    // Describes how long ago the given time (in epoch seconds) was.
    public static String formatBetweenTime(Resources resources, long earlierSeconds) {
        if (earlierSeconds <= 0) {
            return "";
        }

        // The age is computed against the device clock at the moment of the call, so the same
        // timestamp yields different text as time passes.
        long currentSeconds = System.currentTimeMillis() / 1000;
        long tempSeconds = currentSeconds - earlierSeconds;

        // Days, the leftover hours and the leftover minutes are split from the same difference;
        // 7500 s gives 0 days, 2 hours and 5 minutes.
        long days = tempSeconds / (24 * 3600);
        long hours = tempSeconds % (24 * 3600) / 3600;
        long minutes = tempSeconds % 3600 / 60;

        // Only the largest non-zero unit is reported and the smaller ones are ignored, so 7500 s
        // reads as two hours and the 5 minutes are dropped.
        if (days == 0) {
            if (hours == 0) {
                if (minutes == 0) {
                    return resources.getString(R.string.time_just_now);
                } else {
                    if (minutes == 1) {
                        return resources.getString(R.string.time_in_one_minute);
                    } else {
                        return resources.getString(R.string.time_in_minutes, minutes);
                    }
                }
            } else {
                if (hours == 1) {
                    return resources.getString(R.string.time_in_one_hour);
                } else {
                    return resources.getString(R.string.time_in_hours, hours);
                }
            }
        } else {
            if (days == 1) {
                return resources.getString(R.string.time_in_one_day);
            } else {
                if (days < 7) {
                    return resources.getString(R.string.time_in_days, days);
                } else {
                    // Weeks, months and years are derived from whole days: a month counts as 4
                    // weeks (28 days) and a year as 12 such months (336 days). Forty days gives 5
                    // weeks and then 1 month, so it reads as one month.
                    long weeks = days / 7;
                    if (weeks == 1) {
                        return resources.getString(R.string.time_in_one_week);
                    } else {
                        if (weeks < 4) {
                            return resources.getString(R.string.time_in_weeks, weeks);
                        } else {
                            long months = weeks / 4;
                            if (months == 1) {
                                return resources.getString(R.string.time_in_one_month);
                            } else {
                                if (months < 12) {
                                    return resources.getString(R.string.time_in_months, months);
                                } else {
                                    long years = months / 12;
                                    if (years == 1) {
                                        return resources.getString(R.string.time_in_one_year);
                                    } else {
                                        return resources.getString(R.string.time_in_years, years);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats the current moment with the MEDIUM date and MEDIUM time styles of the default locale
     * and time zone.
     */
    public static String getNowDateTimeFormatM() {
        Date now = new Date();
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM).format(now);
    }

    /**
     * Same MEDIUM formatting as the no-argument version, but for the given value, which Date takes
     * as milliseconds since the epoch.
     */
    public static String getNowDateTimeFormatM(long time) {
        Date now = new Date(time);
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM).format(now);
    }

    /**
     * Zero or negative input gives an empty string. Any other value goes to Date unchanged and is
     * formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String getFormatDate(long second) {
        if (second <= 0) {
            return "";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(second);
        return format.format(date);
    }

    /**
     * Same guard and Date handling as getFormatDate, with the seconds left out of the pattern.
     */
    public static String getFormatDateM(long second) {
        if (second <= 0) {
            return "";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(second);
        return format.format(date);
    }

    /**
     * Same guard and Date handling as getFormatDate, keeping only the date part.
     */
    public static String getFormatDateS(long second) {
        if (second <= 0) {
            return "";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(second);
        return format.format(date);
    }

}
