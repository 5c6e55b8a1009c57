/*
 * Formats the current date in the default time zone; Locale.US keeps the digits Western whatever
 * the device language.
 */
package com.bravavik.android.zh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final DateUtils instance = new DateUtils();

    /** Today's date, as yyyy-MM-dd. */
    public String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
