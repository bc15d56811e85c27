/*
 * For one tenant, reads the notice configs keyed by notice type and runs two parallel passes: type
 * 1 for approved work starts and type 2 for approved work ends. Each pass queries archived
 * drainage tasks whose start or end time falls between now and now plus the configured advance
 * minutes. It sends one UMS message per task to the configured users plus the members of the
 * configured roles. A Redis list per day and per pass records the task ids already notified, so
 * repeated runs on the same day skip them.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ljfljc.IdNameDTO;
import com.valdanix.cloud.sdk.api.dto.ums.third.ThirdMessageSendDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.lang.DateUtil;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskArchive;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskNoticeConfig;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskArchiveQueryDTO;
import com.valdanix.zhsw.psfw.mapper.drainagetask.DrainageTaskArchiveMapper;
import com.valdanix.zhsw.psfw.mapper.drainagetask.DrainageTaskNoticeConfigMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.IDrainageTaskNoticeConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 排水作业通知配置 服务实现类
 **/
@Service
public class DrainageTaskNoticeConfigServiceImpl extends ServiceImpl<DrainageTaskNoticeConfigMapper, DrainageTaskNoticeConfig> implements IDrainageTaskNoticeConfigService {

    /**
     * Used both to resolve role members into user ids and to send the messages.
     */
    @Resource
    private IUmsService umsService;
    /**
     * Source of the archived drainage tasks that are candidates for notification.
     */
    @Resource
    private DrainageTaskArchiveMapper drainageTaskArchiveMapper;
    /**
     * Holds the per-day lists of already-notified archive ids, one key for starts and one for
     * ends.
     */
    @Resource
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Throws whatever the mapper, Redis or UMS calls throw; the start pass runs first, so a
     * failure there also stops the end pass.
     */
    @Override
    public void sendNotice(String tenantId) throws Exception {
        // One instant is captured so that both passes use the same query window and the same Redis
        // day key.
        Date date = new Date();
        // Collectors.toMap throws IllegalStateException if the tenant has two configs with the
        // same notice type.
        Map<Integer, DrainageTaskNoticeConfig> configMap = super.lambdaQuery()
                .eq(DrainageTaskNoticeConfig::getTenantId, tenantId)
                .list().stream()
                .collect(Collectors.toMap(DrainageTaskNoticeConfig::getNoticeType, Function.identity()));
        // Type 1 is the start config; a missing type yields null, which the callee treats as
        // "nothing to do".
        sendWorkStartNotice(configMap.get(1), date);
        sendWorkEndNotice(configMap.get(2), date);
    }

    /**
     * 排水作业开始通知
     *
     * @param date
     */
    private void sendWorkStartNotice(DrainageTaskNoticeConfig taskStartConfig, Date date) throws Exception {
        // Skips when there is no config, when it is disabled (enable is 0) or when no advance
        // window is set.
        if (taskStartConfig == null || taskStartConfig.getEnable() == 0 || taskStartConfig.getAdvanceMinute() == null) {
            return;
        }
        DrainageTaskArchiveQueryDTO drainageTaskArchiveQueryDTO = new DrainageTaskArchiveQueryDTO();
        drainageTaskArchiveQueryDTO.setTenantId(taskStartConfig.getTenantId());
        // Both bounds are formatted to the minute, so with now at 08:00:45 and 30 advance minutes
        // the window passed to the mapper is 08:00 to 08:30 on the current date.
        drainageTaskArchiveQueryDTO.setRatifyWorkBeginTime_GE(DateUtil.format(date, "yyyy-MM-dd HH:mm"));
        drainageTaskArchiveQueryDTO.setRatifyWorkBeginTime_LE(DateUtil.format(DateUtil.addMinute(date, taskStartConfig.getAdvanceMinute()), "yyyy-MM-dd HH:mm"));
        // 查询需要通知的归档数据
        List<DrainageTaskArchive> drainageTaskArchiveList = drainageTaskArchiveMapper.getList(drainageTaskArchiveQueryDTO);
        if (CollectionUtils.isEmpty(drainageTaskArchiveList)) {
            return;
        }
        // 根据查询redis  判断需要本次需要发送通知数据,
        List<String> drainageTaskArchiveIds = stringRedisTemplate.opsForList().range(String.format("DRAINAGE_TASK_NOTICE_KEY:START:%s", DateUtil.format(date, "yyyy-MM-dd")), 0L, -1L);
        List<String> noticeDrainageTaskArchiveId = new ArrayList<>();
        for (DrainageTaskArchive drainageTaskArchive : drainageTaskArchiveList) {
            // Ids seen in an earlier run are skipped; the list lookup is linear in the number of
            // ids stored today.
            if (drainageTaskArchiveIds.contains(drainageTaskArchive.getId())) {
                continue;
            }
            ThirdMessageSendDTO thirdMessageSendDTO = new ThirdMessageSendDTO();
            thirdMessageSendDTO.setTenantId(drainageTaskArchive.getTenantId());
            thirdMessageSendDTO.setTypeCode("PSFW_PSZY");
            // The notice methods are comma-separated, so "a,b,a" yields the two platform types a
            // and b.
            Set<String> platformTypes = Arrays.stream(taskStartConfig.getNoticeMethods().split(",")).collect(Collectors.toSet());
            thirdMessageSendDTO.setPlatformTypes(platformTypes);
            thirdMessageSendDTO.setBusinessKey(drainageTaskArchive.getId());
            thirdMessageSendDTO.setTitle("排水作业提示");
            thirdMessageSendDTO.setContent(String.format("%s %s%s即将开始排水作业,本次作业持续时长%s小时",
                    drainageTaskArchive.getRatifyWorkDay(),
                    drainageTaskArchive.getRatifyWorkTimeBegin(),
                    drainageTaskArchive.getFacilityName(),
                    drainageTaskArchive.getRatifyWorkHours()));
            JSONObject extra = new JSONObject();
            extra.put("applyId", drainageTaskArchive.getApplyId());
            // The start and end messages both carry type 1 in the extra payload.
            extra.put("type", 1);
            thirdMessageSendDTO.setExtra(extra);
            // Receivers start empty, so a config with neither users nor roles sends the message
            // with an empty receiver set.
            Set<String> receiverIds = Sets.newHashSet();
            if (StringUtils.isNotBlank(taskStartConfig.getNoticeUserIds())) {
                // The user and role settings are stored as JSON arrays of id/name objects; only
                // the ids are kept.
                List<IdNameDTO> noticeUserList = JSONArray.parseArray(taskStartConfig.getNoticeUserIds(), IdNameDTO.class);
                receiverIds = noticeUserList.stream().map(IdNameDTO::getId).collect(Collectors.toSet());
            }
            if (StringUtils.isNotBlank(taskStartConfig.getNoticeRoleIds())) {
                List<IdNameDTO> noticeRoleList = JSONArray.parseArray(taskStartConfig.getNoticeRoleIds(), IdNameDTO.class);
                Set<String> roleIds = noticeRoleList.stream().map(IdNameDTO::getId).collect(Collectors.toSet());
                // Role members are looked up per archive using that archive's tenant, and they are
                // merged with the direct users, with duplicates dropped by the set.
                Set<String> userIds = umsService.listUserIdByRole(drainageTaskArchive.getTenantId(), roleIds, null);
                receiverIds.addAll(userIds);
            }
            thirdMessageSendDTO.setReceiverIds(receiverIds);
            // 发送到UMS
            umsService.sendThirdMessage(thirdMessageSendDTO);
            // An id is recorded only after its send returns; if a send throws, the method exits
            // before the Redis push, so tasks already sent in this run are not marked and will be
            // sent again on the next run.
            noticeDrainageTaskArchiveId.add(drainageTaskArchive.getId());
        }
        // 本次查询设计到的,存到redis,标识已发送消息
        if (CollectionUtils.isNotEmpty(noticeDrainageTaskArchiveId)) {
            // Only the ids newly sent in this run are appended, so the list grows across the runs
            // of a day.
            stringRedisTemplate.opsForList().rightPushAll(String.format("DRAINAGE_TASK_NOTICE_KEY:START:%s", DateUtil.format(date, "yyyy-MM-dd")), noticeDrainageTaskArchiveId);
            // Each push resets the time-to-live, so the key lives 24 hours after the last push of
            // that day.
            stringRedisTemplate.expire(String.format("DRAINAGE_TASK_NOTICE_KEY:START:%s", DateUtil.format(date, "yyyy-MM-dd")), 24 * 60 * 60, TimeUnit.SECONDS);
        }
    }

    /**
     * 排水作业结束通知
     *
     * @param date
     */
    private void sendWorkEndNotice(DrainageTaskNoticeConfig taskStartConfig, Date date) throws Exception {
        // Despite its name, taskStartConfig here is the type-2 end config passed from sendNotice;
        // the same skip rules apply.
        if (taskStartConfig == null || taskStartConfig.getEnable() == 0 || taskStartConfig.getAdvanceMinute() == null) {
            return;
        }
        DrainageTaskArchiveQueryDTO drainageTaskArchiveQueryDTO = new DrainageTaskArchiveQueryDTO();
        drainageTaskArchiveQueryDTO.setTenantId(taskStartConfig.getTenantId());
        // The end-time window works like the start pass: from now to now plus the advance minutes,
        // both at minute precision.
        drainageTaskArchiveQueryDTO.setRatifyWorkEndTime_GE(DateUtil.format(date, "yyyy-MM-dd HH:mm"));
        drainageTaskArchiveQueryDTO.setRatifyWorkEndTime_LE(DateUtil.format(DateUtil.addMinute(date, taskStartConfig.getAdvanceMinute()), "yyyy-MM-dd HH:mm"));
        // 查询需要通知的归档数据
        List<DrainageTaskArchive> drainageTaskArchiveList = drainageTaskArchiveMapper.getList(drainageTaskArchiveQueryDTO);
        if (CollectionUtils.isEmpty(drainageTaskArchiveList)) {
            return;
        }
        // 根据查询redis  判断需要本次需要发送通知数据,
        List<String> drainageTaskArchiveIds = stringRedisTemplate.opsForList().range(String.format("DRAINAGE_TASK_NOTICE_KEY:END:%s", DateUtil.format(date, "yyyy-MM-dd")), 0L, -1L);
        List<String> noticeDrainageTaskArchiveId = new ArrayList<>();
        for (DrainageTaskArchive drainageTaskArchive : drainageTaskArchiveList) {
            // Skips ids already notified for their end under today's date.
            if (drainageTaskArchiveIds.contains(drainageTaskArchive.getId())) {
                continue;
            }
            ThirdMessageSendDTO thirdMessageSendDTO = new ThirdMessageSendDTO();
            thirdMessageSendDTO.setTenantId(drainageTaskArchive.getTenantId());
            thirdMessageSendDTO.setTypeCode("PSFW_PSZY");
            // Platform types come from the end config's own comma-separated notice methods.
            Set<String> platformTypes = Arrays.stream(taskStartConfig.getNoticeMethods().split(",")).collect(Collectors.toSet());
            thirdMessageSendDTO.setPlatformTypes(platformTypes);
            thirdMessageSendDTO.setBusinessKey(drainageTaskArchive.getId());
            thirdMessageSendDTO.setTitle("排水作业提示");
            // The text uses the approved end time in place of the start time; the rest of the
            // message is built as in the start pass.
            thirdMessageSendDTO.setContent(String.format("%s %s%s即将结束排水作业,本次作业持续时长%s小时",
                    drainageTaskArchive.getRatifyWorkDay(),
                    drainageTaskArchive.getRatifyWorkTimeEnd(),
                    drainageTaskArchive.getFacilityName(),
                    drainageTaskArchive.getRatifyWorkHours()));
            JSONObject extra = new JSONObject();
            extra.put("applyId", drainageTaskArchive.getApplyId());
            extra.put("type", 1);
            thirdMessageSendDTO.setExtra(extra);
            // The receivers are resolved from the end config's users and roles, in the same order
            // as in the start pass.
            Set<String> receiverIds = Sets.newHashSet();
            if (StringUtils.isNotBlank(taskStartConfig.getNoticeUserIds())) {
                List<IdNameDTO> noticeUserList = JSONArray.parseArray(taskStartConfig.getNoticeUserIds(), IdNameDTO.class);
                receiverIds = noticeUserList.stream().map(IdNameDTO::getId).collect(Collectors.toSet());
            }
            if (StringUtils.isNotBlank(taskStartConfig.getNoticeRoleIds())) {
                List<IdNameDTO> noticeRoleList = JSONArray.parseArray(taskStartConfig.getNoticeRoleIds(), IdNameDTO.class);
                Set<String> roleIds = noticeRoleList.stream().map(IdNameDTO::getId).collect(Collectors.toSet());
                Set<String> userIds = umsService.listUserIdByRole(drainageTaskArchive.getTenantId(), roleIds, null);
                receiverIds.addAll(userIds);
            }
            thirdMessageSendDTO.setReceiverIds(receiverIds);
            // 发送到UMS
            umsService.sendThirdMessage(thirdMessageSendDTO);
            // The id is recorded only after a successful send, so the same failure rule as in the
            // start pass applies.
            noticeDrainageTaskArchiveId.add(drainageTaskArchive.getId());
        }
        // 本次查询设计到的,存到redis,标识已发送消息
        if (CollectionUtils.isNotEmpty(noticeDrainageTaskArchiveId)) {
            // The same append-then-expire sequence as in the start pass, applied to the END key.
            stringRedisTemplate.opsForList().rightPushAll(String.format("DRAINAGE_TASK_NOTICE_KEY:END:%s", DateUtil.format(date, "yyyy-MM-dd")), noticeDrainageTaskArchiveId);
            stringRedisTemplate.expire(String.format("DRAINAGE_TASK_NOTICE_KEY:END:%s", DateUtil.format(date, "yyyy-MM-dd")), 24 * 60 * 60, TimeUnit.SECONDS);
        }
    }
}
