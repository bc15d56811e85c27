/*
 * Runs a nightly Spring-scheduled job that asks InspectCalendarService to generate inspection task
 * records for the following day and logs how long that took.
 */
package com.valdanix.zhsw.xcgl.controller.inspect;

import com.valdanix.zhsw.xcgl.service.inspect.InspectCalendarService;

import java.time.LocalDate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 巡检任务相关定时任务
 */
@Component
public class InspectJobTask {

    private static final Logger log = LoggerFactory.getLogger(InspectJobTask.class);

    @Autowired
    private InspectCalendarService inspectCalendarService;

    /**
     * 生成巡检任务 --定时器
     */
    @Scheduled(cron = "0 40 23 * * ?")
    public void execute() {
        // The cron above fires at 23:40:00 daily; elapsed time is wall-clock milliseconds around
        // the service call.
        long start = System.currentTimeMillis();
        log.error("生成巡检任务 == 开始");
        // The date is read at run time, so a 23:40 run targets the next calendar day.
        inspectCalendarService.generateTaskRecord(LocalDate.now().plusDays(1));
        log.error("生成巡检任务 == 结束");
        long end = System.currentTimeMillis();
        // For example, a start of 1000 and an end of 3500 log a cost of 2500 ms.
        long cost = end -start;
        log.error("生成巡检任务："+cost);
    }


}
