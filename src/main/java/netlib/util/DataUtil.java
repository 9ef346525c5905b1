/*
 * Formats the current time as a two-digit month and two-digit day separated by a slash, using the
 * default locale and time zone.
 */
package netlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取现在的日期
 */
public class DataUtil {

    public static String getStringMMDDDateShort() {
        Date currentTime = new Date();
        // A new formatter is created on every call, so no instance is shared across threads.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
}
