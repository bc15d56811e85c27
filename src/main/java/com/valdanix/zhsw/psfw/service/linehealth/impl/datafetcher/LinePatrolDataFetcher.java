/*
 * Supplies pipe patrol figures to line health scoring from in-memory snapshots that init refreshes
 * at startup and on a schedule. init pulls seven-day patrol counts and open work order counts per
 * tenant and line from IXcglService, each tenant's device list, and patrol records per
 * time-configured rule plus an unbounded "all" set. getValue answers each scoring item from these
 * maps without calling out, so its answers are only as fresh as the last init run and are zero or
 * empty before the first one. patrolCount relies on despatchVo to credit facility patrol records
 * to a bound device within its binding period.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcyj.util.DoubleUtils;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.manager.DeviceManagerService;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemRuleService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemService;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolLatestTimeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolLatestTimeDTO;
import com.valdanix.zhsw.xcgl.ui.xcgl.IXcglService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class LinePatrolDataFetcher implements ILineHealthDataFetcher {

    @Resource
    private IXcglService iXcglService;

    @Resource
    private IUmsService umsService;

    @Resource
    private LineHealthModelItemService modelItemService;

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private LineHealthModelItemRuleService lineHealthModelItemRuleService;

    @Resource
    private DeviceManagerService deviceManagerService;

    // 待办工单数map
    Map<String, Map<String, Long>> patrolRecordOrderMap = new HashMap<>(8);
    // 巡查记录数map
    Map<String, Map<String, Long>> patrolRecordLineMap = new HashMap<>(8);

    /**
     * Tenant id to a map from rule id, or the key "all", to patrol records; rule keys hold records
     * from that rule's day window, and "all" holds the unbounded query used as the fallback by
     * completeRate and patrolCount.
     */
    Map<String, Map<String, List<PatrolLatestTimeDTO>>> patrolMap = new HashMap<>(8);

    /**
     * Tenant id to that tenant's device list, read by patrolCount to decide whether a line is a
     * device.
     */
    Map<String, List<DeviceEntityVO>> deviceMap = new HashMap<>(8);

    /**
     * Runs once when the program is ready (it asks xcgl over HTTP, which answers only then) and then
     * every 10 minutes. Each map is replaced or overwritten, never
     * cleared, so a tenant that disappears keeps its last values.
     */
    @EventListener(ApplicationReadyEvent.class)
    @Scheduled(cron = "0 0/10 * * * ?")
    public void init() {
        List<PatrolRecordLineStatisticDTO> patrolRecordLine = getPatrolRecordLine();
        if (CollUtil.isNotEmpty(patrolRecordLine)) {
            // Builds tenant id to (line code to count); Collectors.toMap throws
            // IllegalStateException if one tenant has two rows with the same line code, which
            // aborts this run. An empty response keeps the previous map.
            patrolRecordLineMap = patrolRecordLine.stream().collect(
                    Collectors.groupingBy(PatrolRecordLineStatisticDTO::getTenantId,
                            Collectors.toMap(PatrolRecordLineStatisticDTO::getLineCode, PatrolRecordLineStatisticDTO::getCount)));
        }

        List<PatrolRecordLineStatisticDTO> patrolRecordOrder = getLinePatrolRecordWorkOrder();
        if (CollUtil.isNotEmpty(patrolRecordOrder)) {
            patrolRecordOrderMap = patrolRecordOrder.stream().collect(
                    Collectors.groupingBy(PatrolRecordLineStatisticDTO::getTenantId,
                            Collectors.toMap(PatrolRecordLineStatisticDTO::getLineCode, PatrolRecordLineStatisticDTO::getCount)));
        }

        // Returning here when no tenants come back leaves deviceMap and patrolMap as they were.
        List<TenantDTO> allTenant = umsService.getAllTenant();
        if (CollUtil.isEmpty(allTenant)) {
            return;
        }

        for (TenantDTO tenantDTO : allTenant) {
            Map<String, List<PatrolLatestTimeDTO>> modelXyInitMap = new HashMap<>(16);

            DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
            // Devices are filtered by the type ids deviceManagerService returns for this tenant.
            deviceEntityQueryDTO.setDeviceTypeIds(deviceManagerService.getDeviceIdsExclude(tenantDTO.getTenantId()));
            List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(tenantDTO.getTenantId(), deviceEntityQueryDTO);
            deviceMap.put(tenantDTO.getTenantId(), devices);

            //LineHealth 指标可能按照时效获取巡查准点率，开启时效则根据时效获取巡查准点率
            LambdaQueryWrapper<LineHealthModelItem> modelItemLambdaQueryWrapper = new LambdaQueryWrapper<>();
            modelItemLambdaQueryWrapper.eq(LineHealthModelItem::getTenantId, tenantDTO.getTenantId());
            // Only items with time config switched on get their own windowed records; all others
            // are answered from "all".
            modelItemLambdaQueryWrapper.eq(LineHealthModelItem::getIsTimeConfig, true);
            List<LineHealthModelItem> modelItems = modelItemService.list(modelItemLambdaQueryWrapper);
            // One query object serves all items of the tenant; its start and end are overwritten
            // before each call.
            PatrolLatestTimeQueryDTO patrolLatestTimeQueryDTO = new PatrolLatestTimeQueryDTO();

            if (CollUtil.isNotEmpty(modelItems)) {

                for (LineHealthModelItem modelItem : modelItems) {
                    Integer beforeDay = modelItem.getBeforeDay();

                    // The window runs from midnight beforeDay days ago to midnight today, so
                    // today's patrols fall outside it; with beforeDay 7 it covers the seven full
                    // days before today.
                    patrolLatestTimeQueryDTO.setStartTime(LocalDateTime.now().minusDays(beforeDay).format(DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00")));
                    patrolLatestTimeQueryDTO.setEndTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00")));
                    List<PatrolLatestTimeDTO> xcData = iXcglService.statisticLatestTime(tenantDTO.getTenantId(), patrolLatestTimeQueryDTO);

                    LambdaQueryWrapper<LineHealthModelItemRule> lineHealthModelItemRuleLambdaQueryWrapper = new LambdaQueryWrapper<>();
                    lineHealthModelItemRuleLambdaQueryWrapper.eq(LineHealthModelItemRule::getItemId, modelItem.getId());
                    // Only rules whose item code equals the PIPE_PATROL name get an entry.
                    lineHealthModelItemRuleLambdaQueryWrapper.eq(LineHealthModelItemRule::getItemCode, this.getType().name());
                    List<LineHealthModelItemRule> modelItemRules = lineHealthModelItemRuleService.list(lineHealthModelItemRuleLambdaQueryWrapper);
                    if (CollUtil.isEmpty(modelItemRules)) {
                        continue;
                    }

                    for (LineHealthModelItemRule modelItemRule : modelItemRules) {
                        // Every rule of the item points at the same record list, keyed by rule id,
                        // which is the value getValue later receives as ruleId.
                        modelXyInitMap.put(modelItemRule.getId(), xcData);
                    }
                }
            }

            // 默认获取全部时间的 数据，方便存在默认值，覆盖或找默认值
            modelXyInitMap.put("all", iXcglService.statisticLatestTime(tenantDTO.getTenantId(), new PatrolLatestTimeQueryDTO()));

            // The tenant's whole inner map is replaced, so rules removed since the last run drop
            // out.
            patrolMap.put(tenantDTO.getTenantId(), modelXyInitMap);

        }

    }


    /**
     * Collects the records that count for the given devices: those on the device itself, plus
     * facility records whose task start lies inside both the binding period and the optional
     * startTime to endTime range. Bounds are inclusive and a null bound leaves only the binding
     * limit; binding day 1 to day 30 with startTime day 10 and no endTime takes facility records
     * from day 10 through day 30. Records with blank object ids are dropped, and empty input gives
     * an empty list.
     */
    private List<PatrolLatestTimeDTO> despatchVo(List<PatrolLatestTimeDTO> allDeviceData, List<DeviceEntityVO> devices, Date startTime, Date endTime) {
        List<PatrolLatestTimeDTO> result = Lists.newArrayList();
        if (CollUtil.isEmpty(allDeviceData)) {
            return result;
        }

        Map<String, List<PatrolLatestTimeDTO>> objRecordMap = allDeviceData.stream()
                .filter(e -> StringUtils.hasText(e.getObjectId()))
                .collect(Collectors.groupingBy(PatrolLatestTimeDTO::getObjectId));
        for (DeviceEntityVO device : devices) {
            Date bindStartTime = device.getStartTime();
            Date bindEndTime = device.getEndTime();
            // 设施和设备都有巡查
            if (objRecordMap.containsKey(device.getId())) {
                result.addAll(objRecordMap.get(device.getId()));
            }


            // 仅设施有巡查 （需判断设备绑定时间）
            if (bindStartTime != null && bindEndTime != null
                    && StringUtils.hasText(device.getFacilityId())
                    && objRecordMap.containsKey(device.getFacilityId())) {
                Date intersectionStartTime = null;
                Date intersectionEndTime = null;
                intersectionStartTime = (startTime != null ? (startTime.after(bindStartTime) ? startTime : bindStartTime) : bindStartTime);
                intersectionEndTime = (endTime != null ? (endTime.before(bindEndTime) ? endTime : bindEndTime) : bindEndTime);
                List<PatrolLatestTimeDTO> facilityPatrolData = objRecordMap.get(device.getFacilityId());

                //截取时间范围内的巡查
                for (PatrolLatestTimeDTO dto : facilityPatrolData) {
                    // Records with no task start time are skipped.
                    if (dto.getTaskStartTime() != null
                            && !dto.getTaskStartTime().before(intersectionStartTime)
                            && !dto.getTaskStartTime().after(intersectionEndTime)) {
                        result.add(dto);
                    }
                }
            }
        }

        return result;
    }


    /**
     * 获取七日巡查情况统计
     */
    List<PatrolRecordLineStatisticDTO> getPatrolRecordLine() {
        // Passes null as the tenant and the range from getNeverSevenStartTime to the current
        // moment, both as strings.
        return iXcglService.getPatrolRecordLine(null, getNeverSevenStartTime().toString(), new DateTime().toString());
    }

    /**
     * 获取未完成的工单
     */
    List<PatrolRecordLineStatisticDTO> getLinePatrolRecordWorkOrder() {
        return iXcglService.getLinePatrolRecordWorkOrder(null, getNeverSevenStartTime().toString(), new DateTime().toString());
    }

    /**
     * Midnight of the day seven days before today; run on day 10 of a month it gives day 3 at
     * 00:00:00, with Calendar handling month boundaries.
     */
    public static DateTime getNeverSevenStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return DateUtil.beginOfDay(calendar.getTime());

    }

    /**
     * End of the sixth day after getNeverSevenStartTime, so the span covers the seven days before
     * today and stops at the end of yesterday.
     */
    public static DateTime getNeverSevenEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getNeverSevenStartTime());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return DateUtil.endOfDay(calendar.getTime());
    }

    @Override
    public LineHealthDataSourceEnum getType() {
        return LineHealthDataSourceEnum.PIPE_PATROL;
    }

    /**
     * Unknown item names give null. For the two count items, a tenant in the snapshot gets its
     * line's count, or 0 when the line code is absent, while a tenant missing from the snapshot
     * breaks out of the switch to the final 0L.
     */
    @Override
    public List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, String item, String ruleId) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        switch (itemType) {
            case OUTSTANDING_WORK_ORDER: {
                if (Objects.nonNull(this.patrolRecordOrderMap) && this.patrolRecordOrderMap.containsKey(lineHealthNewDTO.getTenantId())) {

                    Map<String, Long> lineOrderMap = this.patrolRecordOrderMap.get(lineHealthNewDTO.getTenantId());

                    Long lineOrderSum = lineOrderMap.getOrDefault(lineHealthNewDTO.getCode(), 0L);

                    return Collections.singletonList(lineOrderSum);
                }
            }
            break;
            case INSPECTION_IN_RECENT_7_DAYS: {
                if (Objects.nonNull(this.patrolRecordLineMap) && this.patrolRecordLineMap.containsKey(lineHealthNewDTO.getTenantId())) {

                    Map<String, Long> linePatrolRecordMap = this.patrolRecordLineMap.get(lineHealthNewDTO.getTenantId());

                    Long linePatrolSum = linePatrolRecordMap.getOrDefault(lineHealthNewDTO.getCode(), 0L);

                    return Collections.singletonList(linePatrolSum);
                }
            }
            break;
            // ruleId selects the windowed records stored for that rule by init, otherwise the
            // "all" set.
            case TASK_ORDER_COMPLETION_RATE:
                return completeRate(lineHealthNewDTO, ruleId);
            case PATROL_COUNT: {
                return patrolCount(lineHealthNewDTO, ruleId);
            }
            default:
                return null;
        }
        return Collections.singletonList(0L);
    }

    /**
     * Returns the percentage of this line's facility records whose overState is 1, passed to
     * DoubleUtils.fixNumber with 2; one such record out of four gives 25.0. No tenant snapshot
     * gives 0, and no records, or none on this facility, give 100.
     */
    private List<Object> completeRate(LineHealthNewDTO lineHealthNewDTO, String itemId) {
        Map<String, List<PatrolLatestTimeDTO>> patroDataMap = this.patrolMap.get(lineHealthNewDTO.getTenantId());
        if (CollUtil.isEmpty(patroDataMap)) {
            return Lists.newArrayList(0);
        }

        // getOrDefault falls back to "all" only when the key is absent; a rule mapped to a null
        // list takes the no-data branch below.
        List<PatrolLatestTimeDTO> patrolData = patroDataMap.getOrDefault(itemId, patroDataMap.get("all"));

        long overCount = 0L;
        if (CollUtil.isNotEmpty(patrolData)) {
            // Records are matched on the line's facility id, not on its own id.
            patrolData = patrolData.stream().filter(e -> lineHealthNewDTO.getFacilityId().equals(e.getObjectId())).collect(Collectors.toList());
            if (CollUtil.isEmpty(patrolData)) {
                return Collections.singletonList(100);
            }
            overCount = patrolData.stream()
                    .filter(e -> null != e.getOverState() && e.getOverState() == 1).count();
        } else {
            // 无巡查数据时与无匹配数据一致
            return Collections.singletonList(100);
        }
        return Collections.singletonList(DoubleUtils.fixNumber(overCount * 100.0 / patrolData.size(), 2));
    }

    /**
     * If the line's id is one of the tenant's devices, despatchVo counts records on the device
     * plus facility records within its binding period, with no extra time range; otherwise only
     * records whose object id equals the line id are counted. The first path returns an Integer,
     * the second a Long.
     */
    private List<Object> patrolCount(LineHealthNewDTO lineHealthNewDTO, String itemId) {
        List<DeviceEntityVO> devices = this.deviceMap.getOrDefault(lineHealthNewDTO.getTenantId(), Lists.newArrayList());
        Map<String, List<PatrolLatestTimeDTO>> patroDataMap = this.patrolMap.get(lineHealthNewDTO.getTenantId());
        if (CollUtil.isEmpty(patroDataMap)) {
            return Lists.newArrayList(0);
        }

        List<PatrolLatestTimeDTO> patrolData = patroDataMap.getOrDefault(itemId, patroDataMap.get("all"));

        if (CollUtil.isNotEmpty(devices) && devices.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.toSet()).contains(lineHealthNewDTO.getId())) {

            patrolData = despatchVo(patrolData, devices.stream().filter(e -> e.getId().equals(lineHealthNewDTO.getId())).collect(Collectors.toList()), null, null);


            return Collections.singletonList(patrolData.size());
        }
        return Collections.singletonList(patrolData.stream().filter(e -> lineHealthNewDTO.getId().equals(e.getObjectId())).count());

    }

    @Override
    public Map<String, Object> getConstants(String item) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        switch (itemType) {
            default:
                return ILineHealthDataFetcher.super.getConstants(item);
        }
    }
}
