/*
 * Date helpers built on SimpleDateFormat, Calendar and java.time: formatting a Date, dates a
 * number of days or months from now, parsing yyyy-MM-dd text, and counting the days between two
 * such texts. They use the device's current time and default time zone where a clock is involved.
 */
package com.jalbedor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期字符串工具
 */
public class StringUtil {

    public static String getStringByFormat(Date date, String format) {
        // The pattern is whatever the caller passes; a bad pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 今天起第days天的日期
     */
    public static Date getEndDayDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day; a negative count moves back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 今天起第months个月的日期
     */
    public static Date getEndMonthDate(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day, so adding a month to the 31st of a month lands on the last day
        // of a shorter month.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * yyyy-MM-dd 转日期
     */
    public static Date getDateByFormatString(String date) {
        try {
            // A failed parse returns null, so callers must check before use; the default lenient
            // parser also accepts out-of-range parts and rolls them over.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 两个 yyyy-MM-dd 日期相差的天数（end - start）
     */
    public static int getGapCount(String start, String end) {
        // LocalDate.parse needs strict ISO yyyy-MM-dd and throws otherwise; the result is end
        // minus start, so a start one day after the end gives -1.
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end));
    }
}
