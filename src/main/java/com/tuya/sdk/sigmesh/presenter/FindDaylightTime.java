/*
 * Finds, for one year and time zone, the first instant in daylight time and the instant just after
 * the last one, using only TimeZone.inDaylightTime probes. findDaylightTime first needs one known
 * point on the opposite side of the year's boundary state. It gets that point from the recursive
 * findSummerTime or findNonSummerTime, which store their hit in this object's fields. It then
 * binary-searches each side with findFirstSummerTime and findLastSummerTime down to one
 * millisecond. Both fields of the returned DaylightTime stay null when the zone has no daylight
 * time or when no daylight point is found.
 */
package com.tuya.sdk.sigmesh.presenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FindDaylightTime {

    /**
     * -1 means no probe hit yet; findDaylightTime tests for -1 after the search.
     */
    long summerTimeMillis = -1;
    long nonSummerTimeMillis = -1;

    /**
     * 获取某一时区，某一年夏令时开始和结束
     */
    public static DaylightTime findDaylightTime(int year, TimeZone timeZone) {
        // Year bounds come from the default Calendar zone, not timeZone, and maxDate is the first
        // millisecond of the next year.
        long minDate = getYearBeginMillis(year);
        long maxDate = getYearBeginMillis(year + 1);

        DaylightTime daylightTime = new DaylightTime();

        if (!timeZone.useDaylightTime()) {
            return daylightTime;
        }

        // Both year ends are in daylight time, as in southern zones. Daylight time then ends early
        // in the year and starts again late, so begin comes out later than end.
        if (timeZone.inDaylightTime(new Date(minDate)) && timeZone.inDaylightTime(new Date(maxDate))) {
            //夏时令的开始时间在上一年，结束时间在下一年

            //先尝试找非夏令时时间
            FindDaylightTime findDaylightTime = new FindDaylightTime();
            findDaylightTime.findNonSummerTime(timeZone, minDate, maxDate);
            if (findDaylightTime.nonSummerTimeMillis == -1) {
                // No standard-time point was found, so the whole year is treated as daylight time,
                // with end one millisecond past maxDate.
                daylightTime.beginDaylightTime = minDate;
                daylightTime.endDaylightTime = 1 + maxDate;
                return daylightTime;
            }

            long lastSummerTimeMillis = findLastSummerTime(timeZone, minDate, findDaylightTime.nonSummerTimeMillis);
            long firstSummerTimeMillis = findFirstSummerTime(timeZone, findDaylightTime.nonSummerTimeMillis, maxDate);
            daylightTime.beginDaylightTime = firstSummerTimeMillis;
            // The stored end is exclusive: one millisecond after the last daylight instant.
            daylightTime.endDaylightTime = 1 + lastSummerTimeMillis;
        } else {

            FindDaylightTime findDaylightTime = new FindDaylightTime();
            findDaylightTime.findSummerTime(timeZone, minDate, maxDate);
            if (findDaylightTime.summerTimeMillis == -1) {
                return daylightTime;
            }

            // Searches between the year start, assumed outside daylight time, and the hit, which
            // is inside it.
            long firstSummerTimeMillis = findFirstSummerTime(timeZone, minDate, findDaylightTime.summerTimeMillis);
            long lastSummerTimeMillis = findLastSummerTime(timeZone, findDaylightTime.summerTimeMillis, maxDate);
            daylightTime.beginDaylightTime = firstSummerTimeMillis;
            daylightTime.endDaylightTime = 1 + lastSummerTimeMillis;
        }
        return daylightTime;
    }

    private static long getYearBeginMillis(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * 获取最早的夏令时时间
     */
    private static long findFirstSummerTime(TimeZone timeZone, long minDate, long maxDate) {

        // Keeps maxDate inside daylight time and minDate outside it, and stops when they are one
        // millisecond apart.
        while (1 + minDate < maxDate) {
            long middleDate = minDate + (maxDate - minDate) / 2;
            if (timeZone.inDaylightTime(new Date(middleDate))) {
                maxDate = middleDate;
            } else {
                minDate = middleDate;
            }
        }

        if (timeZone.inDaylightTime(new Date(minDate))) {
            return minDate;
        } else if (timeZone.inDaylightTime(new Date(maxDate))) {
            return maxDate;
        }

        // -1 when neither end is in daylight time, meaning the bracket did not hold.
        return -1;
    }

    /**
     * 获取最晚的夏令时时间
     */
    private static long findLastSummerTime(TimeZone timeZone, long minDate, long maxDate) {

        // Mirror of the first search: minDate stays inside daylight time and maxDate outside it.
        while (1 + minDate < maxDate) {
            long middleDate = minDate + (maxDate - minDate) / 2;

            if (timeZone.inDaylightTime(new Date(middleDate))) {
                minDate = middleDate;
            } else {
                maxDate = middleDate;
            }
        }

        if (timeZone.inDaylightTime(new Date(maxDate))) {
            return maxDate;
        } else if (timeZone.inDaylightTime(new Date(minDate))) {
            return minDate;
        }

        return -1;
    }


    private void findSummerTime(TimeZone timeZone, long minDate, long maxDate) {
        if (minDate >= maxDate) {
            return;
        }

        // Probes the midpoint. On a miss it recurses left, then right, and a hit in the right half
        // overwrites one from the left.
        long middleTime = minDate + (maxDate - minDate) / 2;
        if (timeZone.inDaylightTime(new Date(middleTime))) {
            this.summerTimeMillis = middleTime;
            return;
        }

        findSummerTime(timeZone, minDate, middleTime);
        // The right half starts 4 weeks (2,419,200,000 ms) past the midpoint, so that span is not
        // probed.
        findSummerTime(timeZone, middleTime + 4L * 7 * 24 * 3600 * 1000, maxDate);
    }

    private void findNonSummerTime(TimeZone timeZone, long minDate, long maxDate) {
        if (minDate >= maxDate) {
            return;
        }

        long middleTime = minDate + (maxDate - minDate) / 2;
        if (!timeZone.inDaylightTime(new Date(middleTime))) {
            this.nonSummerTimeMillis = middleTime;
            return;
        }

        findNonSummerTime(timeZone, minDate, middleTime);
        findNonSummerTime(timeZone, middleTime + 4L * 7 * 24 * 3600 * 1000, maxDate);
    }

    /**
     * 夏令时的开始时间和结束时间
     */
    public static class DaylightTime {
        //夏令时开始时间点，单位ms
        public Long beginDaylightTime;
        //夏令时结束时间点，单位ms
        public Long endDaylightTime;

        @Override
        public String toString() {
            return "DaylightTime{" +
                    "beginDaylightTime=" + beginDaylightTime + " = " + timeToString(beginDaylightTime) +
                    ", endDaylightTime=" + endDaylightTime + " = " + timeToString(endDaylightTime) +
                    '}';
        }

        public String timeToString(Long time) {
            if (time == null) {
                return "";
            }


            // Formats in the default zone, whatever zone was searched.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
        }
    }
}
