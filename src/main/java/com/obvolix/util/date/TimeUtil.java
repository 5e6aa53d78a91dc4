/*
 * Converts between date strings and Date values with SimpleDateFormat in the default locale and
 * time zone, recognising several server formats and epoch timestamps. It also compares or
 * subtracts calendar days and formats second counts as durations. Each call builds its own
 * formatter and Calendar, so no formatter is shared between threads. Failures come back as null,
 * 0, an empty string or the input itself rather than as exceptions.
 */
package com.obvolix.util.date;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class TimeUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";
    /** 列表中显示的活动时间，精确到分 */
    public static final String dateFormat = "yyyy-MM-dd HH:mm";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** 服务端可能给出的时间格式，依次尝试 */
    private static final String[] PARSE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            dateFormatYMDHMS,
            "yyyy-MM-dd HH:mm",
            dateFormatYMD,
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd"
    };

    /**
     * 按格式解析，失败返回 null
     */
    public static Date getDateByFormat(String strDate, String format) {
        if (TextUtils.isEmpty(strDate)) {
            return null;
        }
        try {
            // This formatter is lenient and stops at the end of its pattern, so trailing text such
            // as a time after yyyy-MM-dd is ignored; parseDay relies on this.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(strDate.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按格式输出，date 为 null 时返回空串
     */
    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 服务端时间转 yyyy-MM-dd
     */
    public static String formatDates(String time) {
        return reformat(time, dateFormatYMD);
    }

    /**
     * 服务端时间转 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDatesSecond(String time) {
        return reformat(time, dateFormatYMDHMS);
    }

    /**
     * 服务端时间转 yyyy年MM月dd日
     */
    public static String formatDateChina(String time) {
        return reformat(time, dateFormatYMDofChinese);
    }

    /**
     * 比较两个日期（按天，yyyy-MM-dd，后面的时分秒忽略）。
     *
     * @return 1 开始日期晚于结束日期；2 同一天；3 开始日期早于结束日期；0 无法解析
     */
    public static int timeCompare(String startTime, String endTime) {
        Date start = parseDay(startTime);
        Date end = parseDay(endTime);
        if (start == null || end == null) {
            return 0;
        }
        // Both values are local midnights, so equal times mean the same day.
        if (end.getTime() < start.getTime()) {
            return 1;
        } else if (end.getTime() == start.getTime()) {
            return 2;
        }
        return 3;
    }

    /**
     * 两个日期（yyyy-MM-dd）相差的天数，end - start；同一天为 0，无法解析为 0
     */
    public static int getDateDays(String startTime, String endTime) {
        Date start = parseDay(startTime);
        Date end = parseDay(endTime);
        if (start == null || end == null) {
            return 0;
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        // 加上时区偏移后再除，避免夏令时造成的少一天
        long startMillis = s.getTimeInMillis() + s.get(Calendar.ZONE_OFFSET) + s.get(Calendar.DST_OFFSET);
        long endMillis = e.getTimeInMillis() + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET);
        // The offsets move each local midnight onto an exact multiple of DAY_MILLIS. Across a
        // daylight-saving change two midnights can be 23 hours apart, which plain division would
        // count as 0 days, while these day indices differ by 1.
        return (int) Math.floorDiv(endMillis, DAY_MILLIS) - (int) Math.floorDiv(startMillis, DAY_MILLIS);
    }

    /**
     * 今天之后第 days 天的日期，按 format 输出
     */
    public static String getNextDay(int days, String format) {
        Calendar calendar = Calendar.getInstance();
        // Negative days go backwards, and Calendar rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return getStringByFormat(calendar.getTime(), format);
    }

    /**
     * 当前时段：凌晨、上午、中午、下午、晚上（用于"上午好"之类的问候）
     */
    public static String getNoon(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 0-5, 6-10, 11-12, 13-17 and 18-23 map to the five periods in order.
        if (hour < 6) {
            return "凌晨";
        } else if (hour < 11) {
            return "上午";
        } else if (hour < 13) {
            return "中午";
        } else if (hour < 18) {
            return "下午";
        }
        return "晚上";
    }

    /**
     * 秒数换算为分钟数（不足一分钟按一分钟），调用处再接"分钟"
     */
    public static String secondToTime(long second) {
        if (second <= 0) {
            return "0";
        }
        // Rounds up: 60 gives 1, and 61 gives (61 + 59) / 60 = 2.
        return String.valueOf((second + 59) / 60);
    }

    public static String secondToTime(String second) {
        // Text such as "90.7" is truncated to 90 seconds; blank or unparsable text counts as 0.
        return secondToTime(parseSeconds(second));
    }

    /**
     * 秒数显示为时长：mm:ss，超过一小时为 HH:mm:ss
     */
    public static String getMinutes(int second) {
        if (second < 0) {
            second = 0;
        }
        // E.g. 3725 gives 1 h, 2 min, 5 s and "01:02:05", while 125 gives "02:05".
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, sec);
    }

    private static long parseSeconds(String second) {
        if (TextUtils.isEmpty(second)) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(second.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 只取到天 */
    private static Date parseDay(String time) {
        // The slash form is tried second, for values the dash form cannot read.
        Date date = getDateByFormat(time, dateFormatYMD);
        if (date == null) {
            date = getDateByFormat(time, "yyyy/MM/dd");
        }
        return date;
    }

    /**
     * 解析服务端时间（毫秒时间戳或常见日期格式），按 format 输出；
     * 无法解析时原样返回，null 返回空串
     */
    private static String reformat(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String value = time.trim();
        Date date = null;
        // Ten to thirteen digits are read as an epoch timestamp; only exactly ten digits are
        // treated as seconds, so 11 or 12 digits are taken as milliseconds.
        if (value.matches("\\d{10,13}")) {
            long millis = Long.parseLong(value);
            // 10 位为秒级时间戳
            date = new Date(value.length() == 10 ? millis * 1000 : millis);
        } else {
            // Formats run from most to least specific, and because parseExact must consume the
            // whole string, a shorter pattern cannot claim a longer value.
            for (String f : PARSE_FORMATS) {
                date = parseExact(value, f);
                if (date != null) {
                    break;
                }
            }
        }
        // An unparsed value is returned untrimmed, exactly as passed in.
        return date == null ? time : getStringByFormat(date, format);
    }

    /** 整串匹配格式才算成功，避免 "yyyy-MM-dd" 把带时分秒的串截断 */
    private static Date parseExact(String value, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        sdf.setLenient(false);
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        Date date = sdf.parse(value, pos);
        // pos.getIndex() is where parsing stopped; any text left over means the pattern matched
        // only a prefix.
        if (date == null || pos.getIndex() != value.length()) {
            return null;
        }
        return date;
    }
}
