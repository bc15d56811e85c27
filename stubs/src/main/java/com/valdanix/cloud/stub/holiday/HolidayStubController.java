// Stand-in for the holiday web API that xcgl's HolidayUtil calls (holiday.url + /jiejiari/index?key=..&type=3&date=start~end):
// one entry a date of the range in result.list (date, daycode, isnotwork), from stub_holiday (db/holiday.sql: holidays and
// adjusted workdays) and the weekday; daycode 0 workday, 1 holiday, 2 weekend, 3 adjusted workday.
package com.valdanix.cloud.stub.holiday;

import cn.hutool.core.util.StrUtil;

import java.sql.Date;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stub/holiday")
public class HolidayStubController {

    private final JdbcTemplate jdbc;

    public HolidayStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @GetMapping("/jiejiari/index")
    public Map<String, Object> index(@RequestParam(required = false) String key, @RequestParam String date) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (StrUtil.isBlank(key)) {
            answer.put("code", 230);
            answer.put("msg", "no key");
            return answer;
        }
        List<String> ends = StrUtil.split(date, '~');
        LocalDate start = LocalDate.parse(ends.get(0));
        LocalDate end = LocalDate.parse(ends.get(ends.size() - 1));
        Map<LocalDate, Integer> stored = new LinkedHashMap<>();
        jdbc.query("SELECT day, daycode FROM stub_holiday WHERE day BETWEEN ? AND ?",
                rs -> { stored.put(rs.getDate("day").toLocalDate(), rs.getInt("daycode")); }, Date.valueOf(start), Date.valueOf(end));
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
            int daycode = stored.getOrDefault(day, weekend ? 2 : 0);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("date", day.toString());
            entry.put("daycode", daycode);
            entry.put("isnotwork", daycode == 1 || daycode == 2 ? 1 : 0);
            list.add(entry);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        answer.put("code", 200);
        answer.put("msg", "success");
        answer.put("result", result);
        return answer;
    }
}
