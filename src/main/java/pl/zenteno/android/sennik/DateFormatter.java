package pl.zenteno.android.sennik;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the diary stores them: "yyyy-MM-dd", so text order is date order and a date's start
 * (a year, a month) finds it.
 */
public final class DateFormatter {

    public static String format(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
