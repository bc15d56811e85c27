/*
 * Keeps a table of dates flagged as work days or holidays, filled from HolidayUtil, and answers
 * calendar questions from it. workDaySchedule stores the coming fifteen days; addWorkDay and
 * isHoliday only read the table, so their answers depend on earlier scheduling runs.
 */
package com.valdanix.zhsw.xcgl.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.WorkDayMapper;
import com.valdanix.zhsw.xcgl.domain.base.WorkDay;
import com.valdanix.zhsw.xcgl.dto.HolidayDTO;
import com.valdanix.zhsw.xcgl.service.WorkDayService;
import com.valdanix.zhsw.xcgl.util.HolidayUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 工作日 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class WorkDayServiceImpl implements WorkDayService {

    @Autowired
    private WorkDayMapper workDayMapper;

    @Override
    public void workDaySchedule(LocalDate startDate) {
        if (Objects.isNull(startDate)) {
            // A null start means the look-ahead begins today.
            startDate = LocalDate.now();
        }

        // Dates already stored from the start onward are collected so that a rerun over an
        // overlapping window skips them.
        List<WorkDay> workDays = workDayMapper.selectList(Wrappers.lambdaQuery(WorkDay.class).ge(WorkDay::getDate, startDate));
        Set<LocalDate> existDates = workDays.stream().map(WorkDay::getDate).collect(Collectors.toSet());

        LocalDate endDate = startDate.plusDays(15);

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        String startDateStr = formatter.format(startDate);
        String endDateStr = formatter.format(endDate);

        // 获取节假日信息
        List<HolidayDTO> holidayList = HolidayUtil.judgeWorkDay(startDateStr, endDateStr);

        holidayList.stream().forEach(h -> {
            String date = h.getDate();
            LocalDate localDate = LocalDate.parse(date);
            if (!existDates.contains(localDate)) {
                // 保存
                WorkDay workDay = new WorkDay();
                workDay.setDate(localDate);
                // A zero isnotwork marks a working day; any other value stores a holiday. Because
                // of the class-level transaction, an exception on any insert rolls back every row
                // added by this call.
                workDay.setIsWorkDay(h.getIsnotwork() == 0);
                workDay.setDaycode(h.getDaycode());
                workDayMapper.insert(workDay);
            }
        });
    }

    @Override
    public LocalDateTime addWorkDay(LocalDateTime localDateTime, Integer days) {
        List<WorkDay> workDays = workDayMapper.selectList(Wrappers.lambdaQuery(WorkDay.class));
        // A date with no stored row counts as a working day here.
        List<LocalDate> holidayList = workDays.stream().filter(w -> !w.getIsWorkDay()).map(WorkDay::getDate).collect(Collectors.toList());
        // Each step moves at least one day and skips holidays, keeping the time of day. Example:
        // days = 2 from day D with D+1 a holiday gives D+2, then D+3. Zero or negative days
        // returns the input unchanged.
        for (int i = 0; i < days; i++) {
            boolean workDayFlag = true;
            while (workDayFlag) {
                localDateTime = localDateTime.plusDays(1);
                LocalDate localDate = localDateTime.toLocalDate();
                if (!holidayList.contains(localDate)) {
                    workDayFlag = false;
                }
            }
        }
        return localDateTime;
    }

    @Override
    public Boolean isHoliday(LocalDate date) {
        // Only a stored row flagged non-working gives true; a date missing from the table gives
        // false.
        long count = workDayMapper.selectCount(Wrappers.lambdaQuery(WorkDay.class).eq(WorkDay::getDate, date).eq(WorkDay::getIsWorkDay, false)).intValue();
        return count > 0;
    }
}
