package com.fentavik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the forms write them.
 */
public class DateUtil {

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** How long before now the time "y-M-d H:m:s" lies; negative when it is still to come. */
    public static long getMillisBeforeNow(String time) {
        try {
            return System.currentTimeMillis() - new SimpleDateFormat("y-M-d H:m:s").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
