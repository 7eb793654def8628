package com.jalvodor.common;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间辅助类
 */
public final class DateUtility {
    /**
     * 默认的日期时间格式
     */
    private static final String FMT_STANDARD =
        "yyyy-MM-dd HH:mm:ss";

    /**
     * Calendar.add carries into larger fields and clamps the day. Adding one month to the 31st
     * lands on the last day of the next month.
     */
    private static Date addField(Date now, int field, int count) {
        Calendar cal =  Calendar.getInstance();
        cal.setTime(now);
        cal.add(field, count);
        return (cal.getTime());
    }

    /**
     * 获取今天对应的日期
     * @return
     */
    public static Date getDate() {
        // Midnight is taken in the default time zone, not UTC.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (cal.getTime());
    }

    /**
     * 获取指定日期对应的日期
     * @param dt 日期
     * @return
     */
    public static Date getDate(Date dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (cal.getTime());
    }

    /**
     * 获取指定日期时间距离1970-01-01 00:00:00的秒数
     * @param tm 日期时间
     * @return 秒数
     */
    public static long getUnixTime(Date tm) {
        // Integer division truncates toward zero, so -1500 ms gives -1 s, not -2.
        return (tm.getTime() / 1000);
    }

    /**
     * 获取当前日期时间距离1970-01-01 00:00:00的秒数
     * @return 秒数
     */
    public static long getUnixTime() {
        return (new Date().getTime() / 1000);
    }

    /**
     * 获取距离1970-01-01 00:00:00指定秒数的日期时间
     * @param unix 秒数
     * @return 日期时间
     */
    public static Date getLocalTime(long unix) {
        // The seconds are multiplied by 1000 in long arithmetic. Values above about 9.2e15 seconds
        // overflow.
        return (new Date(unix * 1000));
    }

    /**
     * 获取指定日期时间距离1970-01-01 00:00:00的毫秒数
     * @param tm 日期时间
     * @return 毫秒数
     */
    public static long getMilliUnixTime(Date tm) {
        return (tm.getTime());
    }

    /**
     * 获取当前日期时间距离1970-01-01 00:00:00的毫秒数
     * @return 毫秒数
     */
    public static long getMilliUnixTime() {
        return (new Date().getTime());
    }

    /**
     * 获取距离1970-01-01 00:00:00指定毫秒数的日期时间
     * @param milliunix 毫秒数
     * @return 日期时间
     */
    public static Date getMilliLocalTime(long milliunix) {
        return (new Date(milliunix));
    }

    /**
     * 增加年份
     * @param now 当前日期时间
     * @param years 增加的年份
     * @return 增加后的日期时间
     */
    public static Date addYears(Date now, int years) {
        return (addField(now, Calendar.YEAR, years));
    }

    /**
     * 增加月份
     * @param now 当前日期时间
     * @param months 增加的月份
     * @return 增加后的日期时间
     */
    public static Date addMonths(Date now, int months) {
        return (addField(now, Calendar.MONTH, months));
    }

    /**
     * 增加天数
     * @param now 当前日期时间
     * @param days 增加的天数
     * @return 增加后的日期时间
     */
    public static Date addDays(Date now, int days) {
        return (addField(now, Calendar.DAY_OF_MONTH, days));
    }

    /**
     * 增加小时数
     * @param now 当前日期时间
     * @param hours 增加的小时数
     * @return 增加后的日期时间
     */
    public static Date addHours(Date now, int hours) {
        return (addField(now, Calendar.HOUR, hours));
    }

    /**
     * 增加分钟数
     * @param now 当前日期时间
     * @param minutes 增加的分钟数
     * @return 增加后的日期时间
     */
    public static Date addMinutes(Date now, int minutes) {
        return (addField(now, Calendar.MINUTE, minutes));
    }

    /**
     * 增加秒数
     * @param now 当前日期时间
     * @param seconds 增加的秒数
     * @return 增加后的日期时间
     */
    public static Date addSeconds(Date now, int seconds) {
        return (addField(now, Calendar.SECOND, seconds));
    }

    /**
     * 增加毫秒数
     * @param now 当前日期时间
     * @param milliseconds 增加的毫秒数
     * @return 增加后的日期时间
     */
    public static Date addMilliseconds(Date now, int milliseconds) {
        return (addField(now, Calendar.MILLISECOND, milliseconds));
    }

    /**
     * 增加时间间隔
     * @param now 当前日期时间
     * @param ts 时间间隔
     * @return 新的日期时间
     */
    public static Date addTimeSpan(Date now, TimeSpan ts) {
        if (ts == null) {
            throw new NullPointerException();
        }
        Calendar cal = Calendar.getInstance();
        // This adds raw milliseconds. Across a DST change, 24 hours can land on a different
        // wall-clock time than addDays(now, 1). A null now throws.
        cal.setTimeInMillis(now.getTime() + ts.totalMilliseconds());
        return (cal.getTime());
    }

    /**
     * 获取两个日期时间的差
     * @param dt1 第一个日期时间
     * @param dt2 第二个日期时间
     * @return 两个日期时间的差值
     */
    public static TimeSpan subtract(Date dt1, Date dt2) {
        if ((dt1 == null) || (dt2 == null)) {
            throw new NullPointerException();
        }
        // The span is positive when dt1 is later than dt2.
        return (TimeSpan.fromMilliseconds(dt1.getTime() - dt2.getTime()));
    }

    /**
     * 格式化日期时间
     * @param value 日期时间
     * @param format 格式化字符串
     * @return 格式化字符串
     */
    public static String format(Date value, String format) {
        // A new SimpleDateFormat is made on every call because instances are not thread-safe. A
        // null format falls back to the standard pattern.
        DateFormat sdf = new SimpleDateFormat(
            (format == null) ? FMT_STANDARD : format
        );
        return (sdf.format(value));
    }

    /**
     * 解析日期时间
     * @param value 格式化字符串
     * @param format 格式化字符串
     * @return 日期时间
     * @throws ParseException 不能解析格式化字符串时抛出
     */
    public static Date parse(String value, String format) throws ParseException {
        DateFormat sdf = new SimpleDateFormat(
            (format == null) ? FMT_STANDARD : format
        );
        // Non-lenient parsing rejects out-of-range fields, such as day 30 in February, instead of
        // rolling them over. Trailing text after a full match is still ignored.
        sdf.setLenient(false);
        return (sdf.parse(value));
    }

    /**
     * 解析日期时间
     * @param value 格式化字符串
     * @param format 格式化字符串
     * @param absence 没有解析到日期时间时，默认返回的日期时间
     * @return 日期时间
     */
    public static Date parse(String value, String format, Date absence) {
        // Any failure, including a null value, returns the given default.
        try {
            absence = parse(value, format);
        }
        catch (java.lang.Exception ex) {
            // Ignore
        }
        return (absence);
    }

    /**
     * 格式化日期时间
     * @param value 日期时间
     * @return 格式化字符串
     */
    public static String format(Date value) {
        return (format(value, FMT_STANDARD));
    }

    /**
     * 解析日期时间
     * @param value 格式化字符串
     * @return 日期时间
     * @throws ParseException 不能解析格式化字符串时抛出
     */
    public static Date parse(String value) throws ParseException {
        return (parse(value, FMT_STANDARD));
    }

    /**
     * 解析日期时间
     * @param value 格式化字符串
     * @param absence 没有解析到日期时间时，默认返回的日期时间
     * @return 日期时间
     */
    public static Date parse(String value, Date absence) {
        return (parse(value, FMT_STANDARD, absence));
    }

    /**
     * 格式化GMT日期时间
     * @param value 日期时间
     * @return 格式化字符串
     */
    public static String formatGmt(Date value) {
        // US symbols keep day and month names in English whatever the default locale is.
        DateFormat sdf = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss z",
            new DateFormatSymbols(Locale.US)
        );
        // Output is always shown in GMT, whatever the default time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return (sdf.format(value));
    }

    /**
     * 解析GMT日期时间
     * @param value 格式化字符串
     * @return 日期时间
     * @throws ParseException 不能解析格式化字符串时抛出
     */
    public static Date parseGmt(String value) throws ParseException {
        DateFormat sdf = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss z",
            new DateFormatSymbols(Locale.US)
        );
        sdf.setLenient(false);
        // Without the GMT zone, input whose zone text cannot be read would fall back to the
        // default zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return (sdf.parse(value));
    }

    /**
     * 解析GMT日期时间
     * @param value 格式化字符串
     * @param absence 没有解析到日期时间时，默认返回的日期时间
     * @return 日期时间
     */
    public static Date parseGmt(String value, Date absence) {
        // Any failure, including a null value, returns the given default.
        try {
            absence = parseGmt(value);
        }
        catch (java.lang.Exception ex) {
            // Ignore
        }
        return (absence);
    }
}
