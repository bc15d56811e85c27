/*
 * Turns hourly cumulative-flow readings into per-hour inflow and outflow figures for each district
 * and facility, and serves filtered reads of the stored rows. runJob loads the tenant's relation
 * records and groups them by district, facility and in/out flag. For each group it asks
 * getHourValue for hourly totals across the group's devices. Each hour's total goes into the in or
 * out column of an entity keyed by district, facility and hour, so both sides of one pair end up
 * in the same row. The tenant's rows in the time window are then deleted and the collected
 * entities inserted, all in one transaction that rolls back on any exception.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrict;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDto;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMapper;
import com.valdanix.zhsw.psfw.service.partition.WaterInAndOutRelationService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictService;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 水量叠加分析-分区级别 服务实现类
 * </p>
 */
@Service
public class WaterSuperpositionAnalysisDistrictServiceImpl extends ServiceImpl<WaterSuperpositionAnalysisDistrictMapper, WaterSuperpositionAnalysisDistrict> implements IWaterSuperpositionAnalysisDistrictService {

    /**
     * Provides the relation records that tie each district and facility to devices and carry the
     * in/out flag.
     */
    @Resource
    private WaterInAndOutRelationService waterInAndOutRelationService;
    /**
     * Provides hourly history of the cumulative-flow factor for a set of devices.
     */
    @Resource
    private IFactorHistoryService factorHistoryService;
    /**
     * entity转vo
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterSuperpositionAnalysisDistrict.class, WaterSuperpositionAnalysisDistrictVo.class, false);
    /**
     * dto转entity
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterSuperpositionAnalysisDistrictDto.class, WaterSuperpositionAnalysisDistrict.class, false);

    @Override
    public List<WaterSuperpositionAnalysisDistrictVo> list(WaterSuperpositionAnalysisQueryDto queryDTO) {
        // A null or blank tenant ID fails the assertion with IllegalArgumentException before any
        // query runs.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterSuperpositionAnalysisDistrict> queryWrapper = buildQuery(queryDTO);
        List<WaterSuperpositionAnalysisDistrict> result = this.list(queryWrapper);
        return transferFromEntity(result);
    }

    /**
     * Only the tenant filter is always applied; the other filters are added only when their value
     * is non-null or the list is non-empty, and both date bounds are inclusive.
     */
    private QueryWrapper<WaterSuperpositionAnalysisDistrict> buildQuery(WaterSuperpositionAnalysisQueryDto queryDto) {
        QueryWrapper<WaterSuperpositionAnalysisDistrict> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(WaterSuperpositionAnalysisDistrict::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()), WaterSuperpositionAnalysisDistrict::getDistrictId, queryDto.getDistrictId())
                .ge(Objects.nonNull(queryDto.getStartTime()), WaterSuperpositionAnalysisDistrict::getRecordDate, queryDto.getStartTime())
                .le(Objects.nonNull(queryDto.getEndTime()), WaterSuperpositionAnalysisDistrict::getRecordDate, queryDto.getEndTime())
                .in(CollectionUtils.isNotEmpty(queryDto.getDistrictIdList()), WaterSuperpositionAnalysisDistrict::getDistrictId, queryDto.getDistrictIdList())
        ;
        return queryWrapper;
    }

    /**
     * Returns a new empty list for null or empty input; the copier moves only properties whose
     * name and type match.
     */
    private List<WaterSuperpositionAnalysisDistrictVo> transferFromEntity(List<WaterSuperpositionAnalysisDistrict> entities) {
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream().map(entity -> {
            WaterSuperpositionAnalysisDistrictVo vo = new WaterSuperpositionAnalysisDistrictVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Null-safe single-entity variant built on the list conversion.
     */
    private WaterSuperpositionAnalysisDistrictVo transferFromEntity(WaterSuperpositionAnalysisDistrict entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * Writes the DTO into the given entity, or into a new one when it is null.
     */
    private WaterSuperpositionAnalysisDistrict transferToEntity(WaterSuperpositionAnalysisDistrict entity, WaterSuperpositionAnalysisDistrictDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterSuperpositionAnalysisDistrict();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void runJob(Date startTime, Date endTime, String tenantId) {
        // 1. 查询水量进入出去关联关系
        WaterInAndOutRelationQueryDto waterInAndOutRelationQueryDto = new WaterInAndOutRelationQueryDto();
        waterInAndOutRelationQueryDto.setTenantId(tenantId);
        List<WaterInAndOutRelationVo> waterInAndOutRelationVos = waterInAndOutRelationService.list(waterInAndOutRelationQueryDto);
        // 根据分区ID、设施ID、进入或出去进行分组
        Map<String, List<WaterInAndOutRelationVo>> waterInAndOutRelationMap = waterInAndOutRelationVos.stream().collect(Collectors.groupingBy(v -> v.getDistrictId() + "-" + v.getFacilityId() + "-" + v.getCompletedQuantity()));
        Map<String, WaterSuperpositionAnalysisDistrict> analysisMap = Maps.newHashMap();

        for (Map.Entry<String, List<WaterInAndOutRelationVo>> entry : waterInAndOutRelationMap.entrySet()) {
            // 取第一个就行
            WaterInAndOutRelationVo first = entry.getValue().get(0);
            Map<String, Double> hourValue = getHourValue(startTime, endTime, tenantId, entry);
            for (Map.Entry<String, Double> valueEntry : hourValue.entrySet()) {
                // This key leaves out the flag, so the inflow and outflow groups of the same
                // district, facility and hour land on one entity; getOrDefault creates a new
                // entity only for the first of them.
                String key = first.getDistrictId() + "-" + first.getFacilityId() + "-" + DateUtil.parseDate(valueEntry.getKey(), "yyyy-MM-dd HH:mm:ss");
                WaterSuperpositionAnalysisDistrict analysisDistrict = analysisMap.getOrDefault(key, new WaterSuperpositionAnalysisDistrict());
                analysisDistrict.setTenantId(tenantId);
                analysisDistrict.setRecordDate(DateUtil.parseDate(valueEntry.getKey(), "yyyy-MM-dd HH:mm:ss"));
                analysisDistrict.setDistrictId(first.getDistrictId());
                analysisDistrict.setFacilityId(first.getFacilityId());
                // A null hourly total is stored as 0.
                Double value = Objects.isNull(valueEntry.getValue()) ? 0 : valueEntry.getValue();
                // The flag chooses the column for the value. NO writes the value as inflow and the
                // other flag as outflow, and the opposite column is set to 0 if it has no value yet.
                if (YesNoEnum.NO.getKey().equals(first.getCompletedQuantity())) {
                    analysisDistrict.setDistrictWaterIn(value);
                    if (Objects.isNull(analysisDistrict.getDistrictWaterOut())) {
                        analysisDistrict.setDistrictWaterOut(0d);
                    }
                } else {
                    if (Objects.isNull(analysisDistrict.getDistrictWaterIn())) {
                        analysisDistrict.setDistrictWaterIn(0d);
                    }
                    analysisDistrict.setDistrictWaterOut(value);
                }
                // For example, if the inflow group yields 12 and the outflow group yields 7 for
                // one hour, the row ends with in 12 and out 7; if only the inflow group reports
                // that hour, out stays 0.
                analysisMap.put(key, analysisDistrict);

            }
        }
        // 删除时间范围内的数据
        super.remove(new QueryWrapper<WaterSuperpositionAnalysisDistrict>().lambda()
                .eq(WaterSuperpositionAnalysisDistrict::getTenantId, tenantId)
                .ge(WaterSuperpositionAnalysisDistrict::getRecordDate, startTime)
                .le(WaterSuperpositionAnalysisDistrict::getRecordDate, endTime));
        // The tenant's rows between startTime and endTime, both inclusive, have just been removed,
        // so a rerun over the same window replaces its rows instead of duplicating them; a failed
        // insert rolls that removal back.
        super.saveBatch(analysisMap.values());
    }

    /**
     * 按小时汇总设备累计流量，无设备或无数据时各小时补0
     */
    private Map<String, Double> getHourValue(Date startTime, Date endTime, String tenantId, Map.Entry<String, List<WaterInAndOutRelationVo>> entry) {
        // 2. 根据设备ID，查询这段时间的累计流量数据
        MonitorFactorQuerySdkDTO wvInTotalDataQuery = new MonitorFactorQuerySdkDTO();
        // Requests hourly data for the cumulative flow item; the frequency string is the enum name
        // in lower case.
        wvInTotalDataQuery.setCollectFrequency(TimeTypeEnum.HOUR.name().toLowerCase());
        wvInTotalDataQuery.setMonitorItemCode(MonitorItemCodeEnum.W_FLOW_TOTAL.getKey());
        // 进入量/出去量
        Set<String> deviceIds = entry.getValue().stream().map(WaterInAndOutRelationVo::getDeviceId).filter(Objects::nonNull).collect(Collectors.toSet());
        // Records with a null device ID are dropped, so a group whose records all lack a device
        // gets zeros here without any call to the history service.
        if (CollectionUtils.isEmpty(deviceIds)) {
            Map<String, Double> map = Maps.newHashMap();
            // Adds one zero entry per hour from startTime through endTime inclusive; for example,
            // a window from 00:00 to 02:00 gives three keys. Reassigning startTime moves only the
            // local reference, because offsetHour returns a new date. Keys use the same pattern
            // that runJob parses.
            while (startTime.compareTo(endTime) <= 0) {
                map.put(DateUtil.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"), 0D);
                startTime = cn.hutool.core.date.DateUtil.offsetHour(startTime, 1);
            }
            return map;
        }
        wvInTotalDataQuery.setDeviceIds(deviceIds);
        List<FactorValueLiteSdkDTO> values = factorHistoryService.factorValues(tenantId, startTime, endTime, wvInTotalDataQuery);
        if (CollectionUtils.isEmpty(values)) {
            Map<String, Double> map = Maps.newHashMap();
            // Gives the same zero-filled hours when the devices returned no readings.
            while (startTime.compareTo(endTime) <= 0) {
                map.put(DateUtil.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"), 0D);
                startTime = cn.hutool.core.date.DateUtil.offsetHour(startTime, 1);
            }
            return map;
        }
        // Readings with a blank time or value are skipped. The rest are summed per time label
        // across all devices in the group; for example, two devices reporting 3.5 and 2 for one
        // hour give 5.5. Hours without readings are missing here rather than zero. A non-numeric
        // value makes Double.parseDouble throw NumberFormatException, which aborts runJob and
        // rolls it back.
        return values.stream().filter(v -> StrUtil.isNotBlank(v.getTimeDesc()) && StrUtil.isNotBlank(v.getValue())).collect(Collectors.groupingBy(FactorValueLiteSdkDTO::getTimeDesc, Collectors.summingDouble(v -> Double.parseDouble(v.getValue()))));
    }

}
