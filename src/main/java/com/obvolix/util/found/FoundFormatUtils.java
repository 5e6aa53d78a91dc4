/*
 * Turns raw numbers and dates into display strings: relative ages, durations in unit or clock
 * form, and large counts shortened with ten-thousand, hundred-million, k or w suffixes. Unit
 * labels come from string resources through StringUtils. getLastReadTime validates a date string
 * and hands it to format, which picks a unit from elapsed milliseconds using the to* divisions.
 * getVideoTimeByUrl reads a remote video's duration with MediaMetadataRetriever and renders it
 * through formatVideoTime.
 */
package com.obvolix.util.found;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.obvolix.R;
import com.obvolix.util.logger.Logger;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 格式化工具类
 */
public class FoundFormatUtils {

    private static final long ONE_SECOND_AGO = 1000L;
    private static final long ONE_MINUTE_AGO = ONE_SECOND_AGO * 60L;
    private static final long ONE_HOUR_AGO = ONE_MINUTE_AGO * 60L;
    private static final long ONE_DAY = ONE_HOUR_AGO * 24L;
    private static final long ONE_WEEK = ONE_DAY * 7L;
    /**
     * Suffix strings are resolved once, when the class is first loaded, and stay fixed after that.
     */
    private static final String ONE_SECOND_AGO_STRING = StringUtils.getString(R.string.time_seconds_before);
    private static final String ONE_MINUTE_AGO_STRING = StringUtils.getString(R.string.time_min_before);
    private static final String ONE_HOUR_AGO_STRING = StringUtils.getString(R.string.time_hour_before);
    private static final String ONE_DAY_AGO_STRING = StringUtils.getString(R.string.time_day_before);
    private static final String ONE_MONTH_AGO_STRING = StringUtils.getString(R.string.time_month_before);
    private static final String ONE_YEAR_AGO_STRING = StringUtils.getString(R.string.time_year_before);

    private static long toSeconds(long date) {
        return date / 1000L;
    }
    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }
    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }
    private static long toDays(long date) {
        return toHours(date) / 24L;
    }
    /**
     * Uses fixed 30-day months, so toYears below counts 360-day years.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }
    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

    public static String format(Date date) {
        long now = TimeUtils.getNowMills();
        // A date in the future gives a negative difference, which falls into the first branch.
        long ms = (now - date.getTime());
        Logger.d(ms);
        Logger.d(TimeUtils.millis2String(now));
        Logger.d(TimeUtils.date2String(date));
        Logger.d("-=-" + date.toString());

        if (ms < ONE_MINUTE_AGO) {
            long sec = toSeconds(ms);
            return StringUtils.getString(R.string.time_just_now);
        }

        // 小于1H
        if (ms < ONE_HOUR_AGO - ONE_MINUTE_AGO) {
            long min = toMinutes(ms);
            return (min > 0 ? min : 1) + ONE_MINUTE_AGO_STRING;
        }

        // 小于1D
        if (ms < ONE_DAY) {
            long hour = toHours(ms);
            return (hour > 0 ? hour : 1) + ONE_HOUR_AGO_STRING;
        }

        // 小于1M
        if (ms < ONE_DAY * 30) {
            long day = toDays(ms);
            return (day > 0 ? day : 1) + ONE_DAY_AGO_STRING;
        }

        // 小于1Y
        if (ms < ONE_DAY * 12 * 28) {
            long month = toMonths(ms);
            return (month > 0 ? month : 1) + ONE_MONTH_AGO_STRING;
        }

        // 大于1Y
        long year = toYears(ms);
        return (year > 0 ? year : 1) + ONE_YEAR_AGO_STRING;
    }

    /**
     * 格式化时间
     *
     * @param mills 毫秒数
     * @return 时间字符串
     */
    public static String formatTime(long mills) {
        // Hours are not wrapped, and zero parts are skipped. For example, 3,725,000 ms gives 1, 2
        // and 5 each followed by its unit, 3,600,000 gives only the hour part, and under one
        // second gives an empty string.
        long second = mills / 1000;
        long minute = second / 60;
        long hour = minute / 60;

        second = second % 60;
        minute = minute % 60;

        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append(StringUtils.getString(R.string.time_hour));
        }
        if (minute > 0) {
            builder.append(minute).append(StringUtils.getString(R.string.time_min));
        }

        if (second > 0) {
            builder.append(second).append(StringUtils.getString(R.string.time_seconds));
        }
        return builder.toString();
    }

    /**
     * 格式化时间精确到分
     *
     * @param mills 毫秒数
     * @return 字符串
     */
    public static String formatTimeMinute(long mills) {
        long second = mills / 1000;
        // Minutes are not wrapped at 60, and seconds appear only when there is no whole minute.
        // For example, 125,000 ms gives 2 minutes, 45,000 gives 45 seconds, and under one second
        // gives an empty string.
        long minute = second / 60;
        second = second % 60;

        StringBuilder builder = new StringBuilder();
        if (minute > 0) {
            builder.append(minute).append(StringUtils.getString(R.string.time_min));
        }
        if (minute <= 0 && second > 0) {
            builder.append(second).append(StringUtils.getString(R.string.time_seconds));
        }
        return builder.toString();
    }

    /**
     * 格式化时间为视频能接受的字符串
     * 00:00、00:00:00
     *
     * @param mills 毫秒数
     * @return 时间字符串
     */
    public static String formatVideoTime(long mills) {
        long second = mills / 1000;
        // Zero, negative and sub-second values all show 00:00. Hours are not wrapped; e.g.
        // 3,725,000 ms gives 01:02:05 and 90,000 gives 01:30.
        if (second <= 0) {
            return "00:00";
        } else if (second < 60) {
            return String.format(Locale.getDefault(), "00:%02d", second % 60);
        } else if (second < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
        }
    }

    private static String formatPeople(double people) {
        // FLOOR keeps one truncated decimal and the .0 strip removes a zero tenth, so 12.38
        // becomes 12.3 and 15.04 becomes 15.
        DecimalFormat df = new DecimalFormat("#,###.0");
        df.setRoundingMode(RoundingMode.FLOOR);
        String format = df.format(people);
        if (!TextUtils.isEmpty(format) && format.contains(".0")) {
            return format.replace(".0", "");
        }
        return format;
    }

    /**
     * 按照 万/亿开头 格式化
     *
     * @param people 数量
     * @return somethings 万|亿
     */
    public static StringBuilder formatPeopleCount(long people) {
        StringBuilder builder = new StringBuilder();
        // Below 10,000 the exact number is shown. Above it, e.g. 123,456 becomes 12.3456, printed
        // as 12.3 followed by the ten-thousand suffix.
        if (people < 10000) {
            builder.append(people);
        } else if (people < 100000000) {
            builder
                    .append(formatPeople(people / 10000.0))
                    .append(StringUtils.getString(R.string.money_ten_thousand));
        } else {
            builder
                    .append(formatPeople(people / 100000000.0))
                    .append(StringUtils.getString(R.string.money_hundred_million));
        }
        return builder;
    }

    /**
     * 计数格式化
     *
     * @param people 人数
     * @return 人数字符串
     */
    public static StringBuilder formatPeopleCountUnit(long people) {
        StringBuilder builder = new StringBuilder();
        // Millions and up are divided by 10,000 with a w suffix, so 1,500 gives 1.5k and 2,500,000
        // gives 250w.
        if (people < 1000) {
            builder.append(people);
        } else if (people < 1000000) {
            builder
                    .append(formatPeople(people / 1000.0))
                    .append("k");
        } else {
            builder
                    .append(formatPeople(people / 10000.0))
                    .append("w");
        }
        return builder;
    }

    /**
     * 格式化最后阅读时间为相对时间
     *
     * @param lastReadTime 最后阅读时间
     * @return 时间字符串
     */
    public static String getLastReadTime(String lastReadTime) {
        if (TextUtils.isEmpty(lastReadTime)) {
            return "";
        }

        // 验证日期合法性
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            //noinspection ResultOfMethodCallIgnored
            dateFormat.parse(lastReadTime);
            Date date = TimeUtils.string2Date(lastReadTime);
            return FoundFormatUtils.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return StringUtils.getString(R.string.unknown);
        }

    }

    /**
     * 素材获取视频时间
     *
     * @param videoUrl 地址
     * @return 视频时长
     * @throws IOException IO异常
     */
    public static String getVideoTimeByUrl(String videoUrl) throws IOException {
        // Calling setDataSource with a URL and headers fetches the remote media on the calling
        // thread, so this call blocks until the metadata is read or an error occurs.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = "";
        try {
            HashMap<String, String> header = new HashMap<>();
            header.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
            retriever.setDataSource(videoUrl, header);

            // 持续时间
            String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // 宽
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // 高
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Any failure is caught and leaves the empty result, including missing duration
            // metadata that makes parseLong throw. The release in finally frees the retriever in
            // every case.
            duration = FoundFormatUtils.formatVideoTime(Long.parseLong(durationValue));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return duration;
    }
}
