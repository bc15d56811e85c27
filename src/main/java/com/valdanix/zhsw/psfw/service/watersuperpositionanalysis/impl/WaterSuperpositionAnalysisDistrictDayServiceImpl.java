/*
 * Keeps day-level district superposition rows. list requires a tenant id, turns the query DTO into
 * a lambda filter, and copies each matching entity into a VO. runJob widens the given range to
 * whole days and reads district-level VOs from the district service. It merges them per day,
 * district and facility, then turns each merged VO into an entity. Finally, in one transaction, it
 * deletes the tenant's stored rows for those days and batch-saves the new ones.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDay;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDayDto;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDayMapper;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictService;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 分区供水-叠加分析(day级) 服务实现类
 * </p>
 *
 */
@Service
public class WaterSuperpositionAnalysisDistrictDayServiceImpl extends ServiceImpl<WaterSuperpositionAnalysisDistrictDayMapper, WaterSuperpositionAnalysisDistrictDay> implements IWaterSuperpositionAnalysisDistrictDayService {

    /**
     * Source of runJob's input; its list output is aggregated here.
     */
    @Resource
    private IWaterSuperpositionAnalysisDistrictService waterSuperpositionAnalysisDistrictService;
    /**
     * Its delete takes a query DTO rather than a wrapper, so the rows removed are decided by that
     * mapper method.
     */
    @Resource
    private WaterSuperpositionAnalysisDistrictDayMapper waterSuperpositionAnalysisDistrictDayMapper;

    /**
     * Built once and reused. With no converter, only properties whose names and types match on
     * both classes are copied.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterSuperpositionAnalysisDistrictDay.class, WaterSuperpositionAnalysisDistrictDayVo.class, false);
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterSuperpositionAnalysisDistrictDayDto.class, WaterSuperpositionAnalysisDistrictDay.class, false);

    @Override
    public List<WaterSuperpositionAnalysisDistrictDayVo> list(WaterSuperpositionAnalysisQueryDto queryDTO) {
        // Assert.hasText throws IllegalArgumentException for a null, empty or blank tenant id.
        // This matters because buildQuery always adds the tenant condition.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        //构建查询条件
        QueryWrapper<WaterSuperpositionAnalysisDistrictDay> queryWrapper = buildQuery(queryDTO);

        //执行查询
        List<WaterSuperpositionAnalysisDistrictDay> result = this.list(queryWrapper);

        // An empty result comes back as a new empty list, not null.
        return transferFromEntity(result);
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back too. If saveBatch fails, the
     * earlier delete is undone and the old rows survive.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void runJob(Date startTime, Date endTime, String tenantId) {
        // The bounds are moved through DateUtil's day-start and day-end helpers. The same values
        // then feed both the source query and the delete range, so the two always cover the same
        // days.
        startTime = DateUtil.getStartOfDay(startTime);
        endTime = DateUtil.getEndOfDay(endTime);
        WaterSuperpositionAnalysisQueryDto q = new WaterSuperpositionAnalysisQueryDto();
        q.setTenantId(tenantId);
        q.setStartTime(DateUtil.formatDate(startTime));
        // The end bound is formatted with an explicit time of day, so it keeps its time rather
        // than only the date.
        q.setEndTime(DateUtil.formatDate(endTime, "yyyy-MM-dd HH:mm:ss"));
        List<WaterSuperpositionAnalysisDistrictVo> voList = waterSuperpositionAnalysisDistrictService.list(q);
        // 按 日期-分区-设施 汇总进出水量
        Map<String, WaterSuperpositionAnalysisDistrictVo> voMap = voList.stream()
                .collect(Collectors.toMap(
                        v -> DateUtil.formatDate(v.getRecordDate(), "yyyy-MM-dd") + "-" + v.getDistrictId() + "-" + v.getFacilityId(),
                        record -> record,
                        (a, b) -> {
                            // Merge for duplicate keys: the first VO is mutated and kept. For
                            // example, two records for the same day, district and facility with
                            // inflow 3 and 5 give one entry with inflow 8; outflow is summed the
                            // same way.
                            a.setDistrictWaterIn(a.getDistrictWaterIn() + b.getDistrictWaterIn());
                            a.setDistrictWaterOut(a.getDistrictWaterOut() + b.getDistrictWaterOut());
                            return a;
                        }
                ));
        List<WaterSuperpositionAnalysisDistrictDay> insertList = Lists.newArrayList();
        for (Map.Entry<String, WaterSuperpositionAnalysisDistrictVo> entry : voMap.entrySet()) {
            WaterSuperpositionAnalysisDistrictDay day = new WaterSuperpositionAnalysisDistrictDay();
            // Hutool copies the matching properties from the merged VO onto the new entity.
            BeanUtil.copyProperties(entry.getValue(), day);
            DefaultIdentifierGenerator generator = new DefaultIdentifierGenerator();
            generator.nextId(day);
            // The record date is set explicitly from DateUtil's formatted form of the VO's date,
            // replacing whatever the bean copy placed there.
            day.setRecordDate(DateUtil.formatDate(entry.getValue().getRecordDate()));
            insertList.add(day);
        }
        // The delete runs only after the new rows are fully built. It covers whole days from start
        // to end for this tenant, so rerunning a range replaces those days instead of duplicating
        // them.
        WaterSuperpositionAnalysisQueryDto deleteDto = new WaterSuperpositionAnalysisQueryDto();
        deleteDto.setTenantId(tenantId);
        deleteDto.setRecordDateStart(DateUtil.formatDate(startTime, "yyyy-MM-dd"));
        deleteDto.setRecordDateEnd(DateUtil.formatDate(endTime, "yyyy-MM-dd"));
        waterSuperpositionAnalysisDistrictDayMapper.delete(deleteDto);
        // If the source returned nothing, the delete still runs and the range is left empty.
        super.saveBatch(insertList);
    }

    /**
     * 构建查询条件
     *
     * @param queryDTO
     * @return
     */
    private QueryWrapper<WaterSuperpositionAnalysisDistrictDay> buildQuery(WaterSuperpositionAnalysisQueryDto queryDTO) {
        // The tenant condition is always applied. The district, date-range and district-list
        // conditions are added only when their values are present. All conditions are ANDed, so
        // setting districtId D1 with districtIdList [D2] matches no rows. startTime and endTime
        // are compared against recordDate exactly as they are given.
        QueryWrapper<WaterSuperpositionAnalysisDistrictDay> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(AbstractBaseModel::getTenantId, queryDTO.getTenantId())
                .eq(Objects.nonNull(queryDTO.getDistrictId()), WaterSuperpositionAnalysisDistrictDay::getDistrictId, queryDTO.getDistrictId())
                .ge(Objects.nonNull(queryDTO.getStartTime()), WaterSuperpositionAnalysisDistrictDay::getRecordDate, queryDTO.getStartTime())
                .le(Objects.nonNull(queryDTO.getEndTime()), WaterSuperpositionAnalysisDistrictDay::getRecordDate, queryDTO.getEndTime())
                .in(CollectionUtils.isNotEmpty(queryDTO.getDistrictIdList()), WaterSuperpositionAnalysisDistrictDay::getDistrictId, queryDTO.getDistrictIdList());
        return queryWrapper;
    }

    /**
     * 实体到VO的转换
     *
     * @param entities
     * @return
     */
    private List<WaterSuperpositionAnalysisDistrictDayVo> transferFromEntity(List<WaterSuperpositionAnalysisDistrictDay> entities) {
        // A null or empty list gives a new empty list. Otherwise each entity is copied into a
        // fresh VO, keeping the input order.
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList():
                entities.stream().map(entity -> {
                    WaterSuperpositionAnalysisDistrictDayVo vo = new WaterSuperpositionAnalysisDistrictDayVo();
                    ENTITY_TO_VO.copy(entity, vo, null);
                    return vo;
                }).collect(Collectors.toList());
    }

    private WaterSuperpositionAnalysisDistrictDayVo transferFromEntity(WaterSuperpositionAnalysisDistrictDay entity) {
        // A null entity gives null; any other entity goes through the list version, and the one
        // result is returned.
        return Objects.isNull(entity) ? null : transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    private WaterSuperpositionAnalysisDistrictDay transferToEntity(WaterSuperpositionAnalysisDistrictDay entity, WaterSuperpositionAnalysisDistrictDayDto dto) {
        // With no target entity, a fresh one is created. Otherwise the DTO's matching properties
        // are written over the given entity.
        if (Objects.isNull(entity)) {
            entity = new WaterSuperpositionAnalysisDistrictDay();
        }
        // BeanCopier writes every matching property, including nulls. A null in the DTO therefore
        // clears that field on the entity.
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

}
