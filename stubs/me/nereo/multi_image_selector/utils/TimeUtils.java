// Stand-in for the multi-image-selector library (me.nereo.multi_image_selector): its date formatter.
package me.nereo.multi_image_selector.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Formats a time in milliseconds as yyyy-MM-dd. */
    public static String timeFormat(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
