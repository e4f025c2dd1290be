/*
 * Checks FindDaylightTime.findDaylightTime, which gives the UTC instants at which a zone's
 * daylight time begins and ends in a given year; both are null for a zone with no daylight time.
 */
package com.tuya.sdk.sigmesh.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.time.Instant;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DaylightTimeTest {

    private static long at(String instant) {
        return Instant.parse(instant).toEpochMilli();
    }

    @Test
    public void findsTheYearsDaylightTime() {
        FindDaylightTime.DaylightTime berlin = FindDaylightTime.findDaylightTime(2026, TimeZone.getTimeZone("Europe/Berlin"));
        assertEquals(at("2026-03-29T01:00:00Z"), (long) berlin.beginDaylightTime);
        assertEquals(at("2026-10-25T01:00:00Z"), (long) berlin.endDaylightTime);

        FindDaylightTime.DaylightTime shanghai = FindDaylightTime.findDaylightTime(2026, TimeZone.getTimeZone("Asia/Shanghai"));
        assertNull(shanghai.beginDaylightTime);
        assertNull(shanghai.endDaylightTime);
    }

    @Test
    public void daylightTimeAcrossTheTurnOfTheYear() {
        // The raw offset is one hour and daylight time runs from April 1 to March 1 at 02:00 wall
        // time, so begin is 02:00 at +1 (01:00Z) and end is 02:00 at +2 (00:00Z), with the end
        // falling before the begin in the year.
        TimeZone zone = new SimpleTimeZone(3600000, "X", Calendar.APRIL, 1, 0, 7200000,
                Calendar.MARCH, 1, 0, 7200000, 3600000);
        FindDaylightTime.DaylightTime time = FindDaylightTime.findDaylightTime(2026, zone);
        assertEquals(at("2026-04-01T01:00:00Z"), (long) time.beginDaylightTime);
        assertEquals(at("2026-03-01T00:00:00Z"), (long) time.endDaylightTime);
    }
}
