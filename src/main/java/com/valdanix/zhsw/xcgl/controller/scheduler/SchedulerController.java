/*
 * Offers manual triggers for scheduled work: one endpoint removes patrol task configurations from
 * the Redis delayed queue, the other asks WorkDayService to rebuild its work-day schedule from a
 * given date. The flush only reads PatrolTaskConfig rows to rebuild queue entries and never
 * changes the stored configurations themselves.
 */
package com.valdanix.zhsw.xcgl.controller.scheduler;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigQueueDTO;
import com.valdanix.zhsw.xcgl.service.WorkDayService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueue;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueueListener;

import io.swagger.annotations.ApiOperation;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/scheduler")
@Tag(name = "手动触发")
public class SchedulerController {

    /**
     * Delayed queue whose entries flushQueueAndRedis removes, one per matching config.
     */
    @Autowired
    private RedisDelayedQueue queue;
    @Autowired
    private WorkDayService workDayService;
    @Autowired
    private PatrolTaskConfigService taskConfigService;


    /**
     * 移除缓存key
     */
    @Operation(summary = "手动清除配置缓存")
    @RequestMapping(value = "/flushQueueAndRedis", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<String> flushQueueAndRedis(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "配置ID集合") @RequestParam(required = false) Set<String> configIds) {
        // The in clause is added only when configIds is non-empty, so with null or an empty set
        // the query covers every config of the tenant; for example, calling with no configIds
        // flushes all of them.
        List<PatrolTaskConfig> configList = taskConfigService.list(Wrappers.lambdaQuery(PatrolTaskConfig.class).eq(PatrolTaskConfig::getTenantId, tenantId)
                .in(CollUtil.isNotEmpty(configIds), PatrolTaskConfig::getId, configIds)
        );
        if (CollUtil.isNotEmpty(configList))
            for (PatrolTaskConfig config : configList) {
                // The queue entry is rebuilt from the config's ID and its current next trigger
                // time, and a null next trigger time is passed on as is.
                TaskConfigQueueDTO t = new TaskConfigQueueDTO(config.getId(),config.getNextTriggerTime());
                // Removal targets the queue registered under RedisDelayedQueueListener.
                queue.removeQueueSeconds(t, RedisDelayedQueueListener.class);
            }
        // The same message is returned whether zero or many configs were found.
        return RestResultDTO.newSuccess("缓存清除完成");
    }

    /**
     * 获取节假日
     */
    @ApiOperation("手动拉取节假日")
    @RequestMapping(value = "holiday", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDto<Void> holiday(
            @Parameter(description = "往后计算15天") @RequestParam(required = true) @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // The date is required in yyyy-MM-dd form, and Spring rejects a missing or malformed value
        // before this call; this endpoint answers with the other RestResultDto type and no
        // payload.
        workDayService.workDaySchedule(date);
        return RestResultDto.newSuccess();
    }
}
