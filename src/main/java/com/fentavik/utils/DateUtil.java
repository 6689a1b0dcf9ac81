package com.fentavik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the forms show them.
 */
public class DateUtil {

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
