/*
 * Declares work-calendar operations: syncing calendar data from a start date, adding working days
 * to a time, and checking holidays.
 */
package com.valdanix.zhsw.xcgl.service;

import java.time.LocalDate;
import java.time.LocalDateTime;

public interface WorkDayService {
    /**
    *    同步工作日历数据
    */
    void workDaySchedule(LocalDate startDate);
    /**
     *  根据截止时间和基础时间 , 基础天数计算 得到 最后时间
     * @param endTime
     *
     * */
    LocalDateTime addWorkDay(LocalDateTime endTime,Integer days);

    Boolean isHoliday(LocalDate date);
}
