/*
 * Every three minutes, re-derives the task state of each open patrol task record from its start,
 * end and deadline times. An open record is one whose state is not YWC or SPZ and which has a
 * deadline. Records are read in pages of 100 ordered by createTime, and each page goes through
 * transferStaffRelation first. Only records whose task state changed are written back. Entering
 * YCS pushes a reminder, and entering YJS triggers updateTaskObjectOver.
 */
package com.valdanix.zhsw.xcgl.scheduler.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.util.Arrays;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class TaskRecordInvalidJob {

    private static final Logger log = LoggerFactory.getLogger(TaskRecordInvalidJob.class);

    @Resource
    private PatrolTaskRecordService taskRecordService;
    @Autowired
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;

    private static final int PAGE_SIZE = 100;

    @XxlJob(value = "taskRecordInvalid", jobDesc = "巡查任务状态定时更新",
            jobCron = "0 0/3 * * * ?",
            // 每3分钟执行一次
            author = "devB",
            executorRouteStrategy = "FIRST",
            executorBlockStrategy = "SERIAL_EXECUTION",
            triggerStatus = "1")
    public ReturnT<String> taskRecordInvalid(String param) {
        log.error("-------------------------开始处理超时任务-----------------------------");
        long start = System.currentTimeMillis();
        LocalDateTime now = LocalDateTime.now();
        QueryWrapper<PatrolTaskRecord> queryWrapper = Wrappers.query();
        queryWrapper.lambda().notIn(PatrolTaskRecord::getState, Arrays.asList(
                TaskRecordStateEnum.YWC.getCode(),
                TaskRecordStateEnum.SPZ.getCode()))
                .isNotNull(PatrolTaskRecord::getDeadLine);
        int total = (int) taskRecordService.count(queryWrapper);
        // Ceiling division: 250 records give 2 full pages plus 50 left over, so 3 pages; 0 records
        // give 0 pages and the loop is skipped.
        int pageTotal = total % PAGE_SIZE == 0 ? total / PAGE_SIZE : total / PAGE_SIZE + 1;
        for (int i = 0; i < pageTotal; i++) {
            // Page index i is zero-based, as PageRequest expects. The filter is reused for every
            // page, and these updates touch only taskState and overState, so this job's own writes
            // do not shift rows between pages.
            Page<PatrolTaskRecord> taskRecordPage = taskRecordService.page(PageUtils.transferPage(PageRequest.of(i, PAGE_SIZE, Sort.by(Sort.Order.asc("createTime")))), queryWrapper);
            if (CollUtil.isNotEmpty(taskRecordPage.getRecords())) {
                taskRecordStaffRelationService.transferStaffRelation(taskRecordPage.getRecords());
                for (PatrolTaskRecord record : taskRecordPage.getRecords()) {
                    // If no branch below matches, taskState stays equal to this value and nothing
                    // is written.
                    Integer oriTaskState = record.getTaskState();
                    Integer taskState = record.getTaskState();
                    Boolean overState = record.getOverState();
                    log.error("{} - 记录任务状态时间：now={}, startTime={}, endTime={}, deadline={}, isPermanent={}, overState={}", record.getId(), now, record.getStartTime(), record.getEndTime(), record.getDeadLine(), record.getIsPermanent(), overState);
                    // Branches are tried in order and the first match wins. Take start 08:00, end
                    // 10:00 and deadline 12:00: at 07:00 the record is WKS, at 09:00 JXZ, at 11:00
                    // YCS with overState true, and at 13:00 YJS. A record that has started, has a
                    // start time but no end time, matches nothing until its deadline passes.
                    if ((ObjectUtil.isNull(record.getStartTime()) && ObjectUtil.isNull(record.getEndTime()))
                            || ObjectUtil.equals(record.getIsPermanent(), 1)) {
                        taskState = TaskStateEnum.JXZ.getCode();
                    } else if (ObjectUtil.isNotNull(record.getStartTime()) && record.getStartTime().isAfter(now)) {
                        // 未开始 情况1：任务未开始的时候，任务的开始时间设置的值在当前时间之后
                        taskState = TaskStateEnum.WKS.getCode();
                    } else if (ObjectUtil.isNotNull(record.getStartTime()) && ObjectUtil.isNotNull(record.getEndTime())
                            && !record.getStartTime().isAfter(now) && !record.getEndTime().isBefore(now)) {
                        // 进行中 情况1：任务未开始的时候，任务的开始时间设置的值在当前时间之前，且结束时间在当前时间之后，也就是任务已经开始，但还没有超过截至时间
                        taskState = TaskStateEnum.JXZ.getCode();
                    } else if (ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getDeadLine())
                            && record.getEndTime().isBefore(now) && !record.getDeadLine().isBefore(now)) {
                        // 已超时 情况1：任务未完成的时候，任务的结束时间在当前时间之前，但是截至时间设置的值在当前时间之后，也就是任务已经出事，但是还在允许的超时时间内
                        overState = Boolean.TRUE;
                        // overState is set true only here; other branches write the record's
                        // current value back unchanged.
                        taskState = TaskStateEnum.YCS.getCode();
                    } else if (ObjectUtil.isNotNull(record.getDeadLine()) && record.getDeadLine().isBefore(now)) {
                        // 已结束 情况1：任务未完成的时候，任务的允许超时时间设置的值在当前时间之前，说明任务不能再进行补录
                        taskState = TaskStateEnum.YJS.getCode();
                    }
                    // 状态与原状态不同的时候需要更新
                    if (!ObjectUtil.equals(oriTaskState, taskState)) {
                        // The state filter is repeated, so a record that reached YWC or SPZ after
                        // this page was read is not overwritten.
                        taskRecordService.update(Wrappers.lambdaUpdate(PatrolTaskRecord.class)
                                .set(PatrolTaskRecord::getTaskState, taskState)
                                .set(PatrolTaskRecord::getOverState, overState)
                                .eq(PatrolTaskRecord::getId, record.getId())
                                .notIn(PatrolTaskRecord::getState, Arrays.asList(
                                        TaskRecordStateEnum.YWC.getCode(),
                                        TaskRecordStateEnum.SPZ.getCode()))
                        );
                        // This block runs only on a change, so the message is sent once on
                        // entering YCS, not on every run while the record stays there.
                        if (ObjectUtil.equals(TaskStateEnum.YCS.getCode(), taskState)) {
                            // 进入超时状态时 推送消息
                            taskRecordService.pushMessage(record, "您有一条超时的" + PatrolTaskRecordEnum.getValueByCode(record.getType()) + ",请尽快处理。"
                                    , StrUtil.join("-", TaskStateEnum.YCS.getValue(), PatrolTaskRecordEnum.getValueByCode(record.getType())));
                        }
                        if (ObjectUtil.equals(TaskStateEnum.YJS.getCode(), taskState)) {
                            // 进入不可补录时 提交巡查任务 对象的 完成状态
                            taskRecordService.updateTaskObjectOver(Sets.newHashSet(record.getId()));
                        }
                    }
                }
            }
        }
        log.error("-------------------------结束处理超时任务,耗时{}ms.-----------------------------", DateUtil.spendMs(start));
        return ReturnT.SUCCESS;
    }

}
