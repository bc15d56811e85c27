/*
 * Pulls holidays for a 16-day window through the scheduler endpoint and checks what lands in
 * zhsw_work_day. Rows seeded into stub_holiday give one holiday and one adjusted working day. The
 * remaining days are stored as ordinary weekdays and weekends. The window starts on a random day
 * from 2200 onward and is cleared first, so runs do not see each other's rows. A second pull over
 * the same window must leave the row count unchanged.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** X25 holiday: the manual pull stores 16 days of the holiday web API (the stand-in's own holidays and the weekdays). */
class HolidayTest extends TaskTestBase {

    @Test
    void holidayPullStoresEachDayOfTheNextSixteen() {
        // floorMod keeps the offset in 0..89999 even when nanoTime is negative, so the start falls
        // within about 246 years (90000 / 365.25) of 2200-01-01.
        LocalDate start = LocalDate.of(2200, 1, 1).plusDays(Math.floorMod(System.nanoTime(), 90000L));
        // next() is strictly after the start, so both days land in start+1..start+7, inside the 16
        // days start..start+15.
        LocalDate holiday = start.with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
        LocalDate adjusted = start.with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        jdbc.update("delete from zhsw_work_day where date between ? and ?", Date.valueOf(start), Date.valueOf(start.plusDays(15)));
        // replace overwrites stub rows left on the same days by an earlier run; daycode 1 marks
        // the holiday and 3 the adjusted day.
        jdbc.update("replace into stub_holiday (day, daycode, name) values (?, 1, 'holiday'), (?, 3, 'adjusted')",
                Date.valueOf(holiday), Date.valueOf(adjusted));

        assertEquals(0, postJson("/api/scheduler/holiday?date=" + start, null).getIntValue("result"));
        Map<LocalDate, String> stored = new HashMap<>();
        jdbc.query("select date, is_work_day, daycode from zhsw_work_day where date between ? and ? and deleted = 0",
                rs -> { stored.put(rs.getDate("date").toLocalDate(), rs.getBoolean("is_work_day") + "/" + rs.getInt("daycode")); },
                Date.valueOf(start), Date.valueOf(start.plusDays(20)));
        // The query reads up to start+20 but expects 16 rows, so nothing is stored past start+15.
        assertEquals(16, stored.size(), stored.toString());
        assertEquals("false/1", stored.get(holiday));
        assertEquals("true/3", stored.get(adjusted));
        // The day after the adjusted Saturday is a Sunday, stored as a non-working day with
        // daycode 2.
        assertEquals("false/2", stored.get(adjusted.plusDays(1)));
        // The Thursday after the holiday is an ordinary working day, daycode 0.
        assertEquals("true/0", stored.get(holiday.plusDays(1)));

        // a second pull of the same days stores nothing twice
        assertEquals(0, postJson("/api/scheduler/holiday?date=" + start, null).getIntValue("result"));
        // This count has no deleted filter, so soft-deleted copies from the second pull would also
        // raise it above 16.
        assertEquals(16, jdbc.queryForObject("select count(*) from zhsw_work_day where date between ? and ?", Integer.class,
                Date.valueOf(start), Date.valueOf(start.plusDays(20))));
    }
}
