/*
 * Builds and reads hourly water-use records for large consumers, one row per district, facility
 * and hour. runJob lists the tenant's large consumers and looks up their facilities. It fills a
 * zero-valued hourly map for each consumer and overwrites the hours that have readings from the
 * devices bound to the facility. It then replaces the stored rows for the time window. list reads
 * those rows back by tenant, district and time range and copies them into view objects.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.impl;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumer;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDto;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMapper;
import com.valdanix.zhsw.psfw.service.partition.LargeConsumerService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerService;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 大用户用水信息表 服务实现类
 * </p>
 *
 */
@Service
public class WaterSuperpositionAnalysisLargeConsumerServiceImpl extends ServiceImpl<WaterSuperpositionAnalysisLargeConsumerMapper, WaterSuperpositionAnalysisLargeConsumer> implements IWaterSuperpositionAnalysisLargeConsumerService {

    /**
     * Source of the large-consumer records that runJob walks; only the tenant filter is set on the
     * query.
     */
    @Resource
    private LargeConsumerService largeConsumerService;

    /**
     * Supplies the hourly factor readings that getHourValue sums per time label.
     */
    @Resource
    private IFactorHistoryService factorHistoryService;

    /**
     * Resolves facility ids to facilities, whose bound devices decide which consumers get real
     * readings.
     */
    @Resource
    private IDeviceFacilityService deviceFacilityService;

    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * With useConverter false, the copier only copies properties whose names and types match on
     * both classes; the converter argument passed to copy is therefore null.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterSuperpositionAnalysisLargeConsumer.class, WaterSuperpositionAnalysisLargeConsumerVo.class, false);

    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterSuperpositionAnalysisLargeConsumerDto.class, WaterSuperpositionAnalysisLargeConsumer.class, false);

    /**
     * Returns a new empty list for null or empty input, so callers never receive null from the
     * list form.
     */
    private List<WaterSuperpositionAnalysisLargeConsumerVo> transferFromEntity(List<WaterSuperpositionAnalysisLargeConsumer> entities) {
        return CollectionUtils.isEmpty(entities) ?
                Lists.newArrayList() :
                entities.stream().map(entity -> {
                    WaterSuperpositionAnalysisLargeConsumerVo vo = new WaterSuperpositionAnalysisLargeConsumerVo();
                    ENTITY_TO_VO.copy(entity, vo, null);
                    return vo;
                }).collect(Collectors.toList());
    }

    /**
     * Null in gives null out; otherwise it wraps the entity in a one-element list and reuses the
     * list mapping.
     */
    private WaterSuperpositionAnalysisLargeConsumerVo transferFromEntity(WaterSuperpositionAnalysisLargeConsumer entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * Creates an entity when none is given; otherwise the DTO's matching properties overwrite the
     * fields of the entity passed in, and that same instance is returned.
     */
    private WaterSuperpositionAnalysisLargeConsumer transferToEntity(WaterSuperpositionAnalysisLargeConsumer entity, WaterSuperpositionAnalysisLargeConsumerDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterSuperpositionAnalysisLargeConsumer();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    @Override
    public List<WaterSuperpositionAnalysisLargeConsumerVo> list(WaterSuperpositionAnalysisQueryDto queryDTO) {
        // A blank or null tenant id fails here with IllegalArgumentException, before any query
        // runs.
        Assert.hasText(queryDTO.getTenantId(),"租户ID不能为空");
        QueryWrapper<WaterSuperpositionAnalysisLargeConsumer> queryWrapper = buildQuery(queryDTO);
        List<WaterSuperpositionAnalysisLargeConsumer> result = super.list(queryWrapper);
        return transferFromEntity(result);
    }

    /**
     * All conditions are joined with AND; only tenant is mandatory, and each other condition is
     * added only when its value is present. If both districtId and districtIdList are set, a row
     * must match both.
     */
    private QueryWrapper<WaterSuperpositionAnalysisLargeConsumer> buildQuery(WaterSuperpositionAnalysisQueryDto queryDto) {
        QueryWrapper<WaterSuperpositionAnalysisLargeConsumer> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(WaterSuperpositionAnalysisLargeConsumer::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()),WaterSuperpositionAnalysisLargeConsumer::getDistrictId, queryDto.getDistrictId())
                .ge(Objects.nonNull(queryDto.getStartTime()),WaterSuperpositionAnalysisLargeConsumer::getRecordDate, queryDto.getStartTime())
                .le(Objects.nonNull(queryDto.getEndTime()),WaterSuperpositionAnalysisLargeConsumer::getRecordDate, queryDto.getEndTime())
                .in(CollectionUtils.isNotEmpty(queryDto.getDistrictIdList()),WaterSuperpositionAnalysisLargeConsumer::getDistrictId, queryDto.getDistrictIdList());
        return queryWrapper;
    }

    /**
     * Rolls back on any Exception, so the delete and the insert below either both apply or neither
     * does.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void runJob(Date startTime, Date endTime, String tenantId) {
        // A null end time falls back to DateUtil.getEndOfDay(startTime), so a single start date
        // covers that day; startTime itself must not be null.
        endTime = Objects.isNull(endTime) ? DateUtil.getEndOfDay(startTime) : endTime;
        //1. 从台账获取大用户设备对应设施的信息
        LargeConsumerQueryDto largeConsumerQueryDto = new LargeConsumerQueryDto();
        largeConsumerQueryDto.setTenantId(tenantId);
        List<LargeConsumerVo> largeConsumerVos = largeConsumerService.list(largeConsumerQueryDto);
        // 2. 从监测平台获取标准设施信息
        DeviceFacilityEntityQueryDTO deviceFacilityQuery = new DeviceFacilityEntityQueryDTO();
        // Null and empty facility ids are dropped, and the set removes repeats before the remote
        // lookup.
        Set<String> facilityIds = largeConsumerVos.stream().map(LargeConsumerVo::getFacilityId).filter(CharSequenceUtil::isNotEmpty).collect(Collectors.toSet());
        deviceFacilityQuery.setIds(facilityIds);
        List<DeviceFacilityEntityVO> deviceFacilityList = deviceFacilityService.getDeviceFacilityList(tenantId, deviceFacilityQuery);
        // toMap needs unique facility ids; a repeated id in the returned list throws
        // IllegalStateException.
        Map<String, DeviceFacilityEntityVO> deviceFacilityMap = deviceFacilityList.stream().collect(Collectors.toMap(DeviceFacilityEntityVO::getId, Function.identity()));

        Map<String, WaterSuperpositionAnalysisLargeConsumer> analysisMap = Maps.newHashMap();
        // 模板：时间范围内每小时一个值，默认为0
        Map<String, Double> dataMapTemplate = Maps.newHashMap();
        Date endTimeTmp = endTime;
        // Steps one hour at a time with the end bound included. Start 08:00 and end 10:00 give the
        // keys 08:00, 09:00 and 10:00, each set to 0. A start later than the end gives an empty
        // template and no rows.
        for (Date startTimeTmp = startTime; startTimeTmp.compareTo(endTimeTmp) <= 0; startTimeTmp = cn.hutool.core.date.DateUtil.offsetHour(startTimeTmp, 1)) {
            dataMapTemplate.put(DateUtil.formatDate(startTimeTmp, "yyyy-MM-dd HH:mm:ss"),0D );
        }
        // Each consumer gets its own copy of the template, so one consumer's readings never leak
        // into another's hours.
        for (LargeConsumerVo largeConsumerVo : largeConsumerVos) {
            //3. 判断设施是否绑定了设备
            DeviceFacilityEntityVO vo = deviceFacilityMap.get(largeConsumerVo.getFacilityId());
            // 4. 查询绑定设备的因子历史数据
            Map<String, Double> dataMap = Maps.newHashMap(dataMapTemplate);
            // A consumer whose facility was not found, or has no bound-device list, keeps all
            // hours at 0 but still produces rows.
            if (Objects.nonNull(vo) && Objects.nonNull(vo.getBindDevices())) {
                Set<String> effectiveBindingId = vo.getBindDevices().stream().map(DeviceEntityBindingDTO::getDeviceId).collect(Collectors.toSet());
                //查询绑定设备的小时数据
                getHourValue(startTime, endTime, tenantId, effectiveBindingId, dataMap);
            }
            for(Map.Entry<String, Double> valueEntry :dataMap.entrySet()) {
                // The key pairs district, facility and the parsed hour. A second consumer with the
                // same district and facility reuses the entity and overwrites its values instead
                // of adding to them.
                String key = largeConsumerVo.getDistrictId() + "-" + largeConsumerVo.getFacilityId() + "-" + DateUtil.parseDate(valueEntry.getKey(), "yyyy-MM-dd HH:mm:ss");
                WaterSuperpositionAnalysisLargeConsumer analysisLargeConsumer = analysisMap.getOrDefault(key, new WaterSuperpositionAnalysisLargeConsumer());
                analysisLargeConsumer.setTenantId(tenantId);
                // The record date is parsed back from the hour key, so it carries the template's
                // second-precision timestamp.
                analysisLargeConsumer.setRecordDate(DateUtil.parseDate(valueEntry.getKey(), "yyyy-MM-dd HH:mm:ss"));
                analysisLargeConsumer.setDistrictId(largeConsumerVo.getDistrictId());
                analysisLargeConsumer.setFacilityId(largeConsumerVo.getFacilityId());
            
                // A blank user number puts the hour's volume in the no-charge column; otherwise it
                // goes to the charge column, and the other column is set to 0.
                if(StrUtil.isBlank(largeConsumerVo.getUserNumber())) {
                    analysisLargeConsumer.setLargeConsumerChargeWater(0D);
                    analysisLargeConsumer.setLargeConsumerNoChargeWater(valueEntry.getValue());
                } else {
                    analysisLargeConsumer.setLargeConsumerChargeWater(valueEntry.getValue());
                    analysisLargeConsumer.setLargeConsumerNoChargeWater(0D);
                }
                analysisMap.put(key, analysisLargeConsumer);
            }
        }
        // 首先删除当前已执行过的表格数据
        super.remove(new QueryWrapper<WaterSuperpositionAnalysisLargeConsumer>()
                .lambda()
                .eq(StrUtil.isNotBlank(tenantId), WaterSuperpositionAnalysisLargeConsumer::getTenantId, tenantId)
                .ge(WaterSuperpositionAnalysisLargeConsumer::getRecordDate, startTime)
                .le(WaterSuperpositionAnalysisLargeConsumer::getRecordDate, endTime));
        // Existing rows in the window are removed first, so rerunning the job for the same range
        // replaces the data instead of duplicating it. The delete and the insert run in one
        // transaction, so a failed insert also rolls back the delete.
        super.saveBatch(analysisMap.values());
    }

    /**
     * Fills dataMap in place; an empty device set returns before any remote call and leaves the
     * zeros.
     */
    private void getHourValue(Date startTime, Date endTime, String tenantId, Set<String> effectiveBindingId, Map<String, Double> dataMap) {
        if (CollectionUtils.isEmpty(effectiveBindingId)) {
            return;
        }
        MonitorFactorQuerySdkDTO wStateFmMonitorQuery = new MonitorFactorQuerySdkDTO();
        wStateFmMonitorQuery.setDeviceIds(effectiveBindingId);
        // Requests hourly readings of the W_FLOW_TOTAL monitor item for all bound devices in one
        // call.
        wStateFmMonitorQuery.setCollectFrequency(TimeTypeEnum.HOUR.name().toLowerCase());
        wStateFmMonitorQuery.setMonitorItemCode(MonitorItemCodeEnum.W_FLOW_TOTAL.getKey());
        // Readings with a blank time label or value are skipped. Readings from several devices
        // with the same label are summed, so 3.5 and 1.5 at 09:00 give 5.0. A value that is not
        // numeric throws NumberFormatException from parseDouble.
        List<FactorValueLiteSdkDTO> values = factorHistoryService.factorValues(tenantId, startTime, endTime, wStateFmMonitorQuery);
        //组装数据
        Map<String, Double> map = values.stream()
                .filter(v -> StrUtil.isNotBlank(v.getTimeDesc()) && StrUtil.isNotBlank(v.getValue()))
                .collect(Collectors.groupingBy(FactorValueLiteSdkDTO::getTimeDesc, Collectors.summingDouble(v -> Double.parseDouble(v.getValue()))));
        dataMap.putAll(map);
    }
}
