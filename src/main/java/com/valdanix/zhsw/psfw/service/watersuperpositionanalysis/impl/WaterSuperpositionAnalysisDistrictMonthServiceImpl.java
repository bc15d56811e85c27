/*
 * Rolls daily district water-balance rows up into monthly rows, and serves filtered reads of the
 * stored monthly rows. runJob widens the requested range to whole months and pulls the daily rows
 * through the day service. It merges those rows by month, district and facility, summing inflow
 * and outflow. It then replaces the tenant's monthly rows for that month range inside one
 * transaction. list builds a tenant-scoped query from the optional filters and copies each entity
 * into a view object with a shared BeanCopier.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonth;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonthDto;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonthVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonthMapper;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictMonthService;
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

@Service
public class WaterSuperpositionAnalysisDistrictMonthServiceImpl extends ServiceImpl<WaterSuperpositionAnalysisDistrictMonthMapper, WaterSuperpositionAnalysisDistrictMonth> implements IWaterSuperpositionAnalysisDistrictMonthService {

    @Resource
    private IWaterSuperpositionAnalysisDistrictDayService waterSuperpositionAnalysisDistrictDayService;
    @Resource
    private WaterSuperpositionAnalysisDistrictMonthMapper waterSuperpositionAnalysisDistrictMonthMapper;
    /**
     * entity转vo
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterSuperpositionAnalysisDistrictMonth.class, WaterSuperpositionAnalysisDistrictMonthVo.class, false);
    /**
     * dto转entity
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterSuperpositionAnalysisDistrictMonthDto.class, WaterSuperpositionAnalysisDistrictMonth.class, false);

    @Override
    public List<WaterSuperpositionAnalysisDistrictMonthVo> list(WaterSuperpositionAnalysisQueryDto queryDTO) {
        // A null, empty or whitespace-only tenant ID makes Assert.hasText throw
        // IllegalArgumentException before any query runs, so a read can never span tenants.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterSuperpositionAnalysisDistrictMonth> queryWrapper = buildQuery(queryDTO);
        List<WaterSuperpositionAnalysisDistrictMonth> result = this.list(queryWrapper);
        return transferFromEntity(result);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void runJob(Date startTime, Date endTime, String tenantId) {
        // 1. 时间整理
        startTime = DateUtil.getStartDayOfMonth(startTime);
        // Both ends are widened to month boundaries so a run that starts mid-month still sees
        // every day of that month; without this, the delete and reinsert below would replace a
        // month's row with a partial sum.
        endTime = DateUtil.getEndDayOfMonth(endTime);
        WaterSuperpositionAnalysisQueryDto queryDto = new WaterSuperpositionAnalysisQueryDto();
        queryDto.setTenantId(tenantId);
        queryDto.setStartTime(DateUtil.formatDate(startTime));
        queryDto.setEndTime(DateUtil.formatDate(endTime));
        // 从天取月的数据
        List<WaterSuperpositionAnalysisDistrictDayVo> voList = waterSuperpositionAnalysisDistrictDayService.list(queryDto);
        // 设施ID、分区ID、时间聚合
        Map<String, WaterSuperpositionAnalysisDistrictDayVo> voMap = voList.stream().collect(Collectors.toMap(
                v -> DateUtil.parseDate(v.getRecordDate(), "yyyy-MM") + "-" + v.getDistrictId() + "-" + v.getFacilityId(),
                record -> record,
                (a, b) -> {
                    // Merge for duplicate keys: the first day row seen for a month, district and
                    // facility becomes the accumulator and is changed in place. For example, three
                    // days with inflow 4, 6 and 5 end as one row with inflow 15, and outflow is
                    // summed the same way. Every other field keeps the first row's value.
                    a.setDistrictWaterIn(a.getDistrictWaterIn() + b.getDistrictWaterIn());
                    a.setDistrictWaterOut(a.getDistrictWaterOut() + b.getDistrictWaterOut());
                    return a;
                })
        );
        List<WaterSuperpositionAnalysisDistrictMonth> insertList = Lists.newArrayList();
        for (Map.Entry<String, WaterSuperpositionAnalysisDistrictDayVo> entry : voMap.entrySet()) {
            WaterSuperpositionAnalysisDistrictMonth month = new WaterSuperpositionAnalysisDistrictMonth();
            // Properties are copied by name from the merged day row, so the monthly entity takes
            // that row's tenant, district, facility and summed in and out values.
            BeanUtil.copyProperties(entry.getValue(), month);
            DefaultIdentifierGenerator generator = new DefaultIdentifierGenerator();
            generator.nextId(month);
            // The copied record date is still the first day's value; parsing it and reformatting
            // it with the same pattern reduces it to the year-month form.
            month.setRecordDate(DateUtil.formatDate(DateUtil.parseDate(entry.getValue().getRecordDate(), "yyyy-MM"), "yyyy-MM"));
            insertList.add(month);
        }
        // 需要删除该日期范围内的数据
        WaterSuperpositionAnalysisQueryDto deleteDto = new WaterSuperpositionAnalysisQueryDto();
        deleteDto.setTenantId(tenantId);
        deleteDto.setRecordDateStart(DateUtil.formatDate(startTime, "yyyy-MM"));
        deleteDto.setRecordDateEnd(DateUtil.formatDate(endTime, "yyyy-MM"));
        // The tenant's monthly rows in the widened month range are removed before the insert, so a
        // rerun replaces them rather than duplicating them. Because runJob rolls back on any
        // exception, a failed insert also undoes this delete.
        waterSuperpositionAnalysisDistrictMonthMapper.delete(deleteDto);
        // 批量插入记录
        super.saveBatch(insertList);
    }


    /**
     * Only the tenant condition is always applied. District and the start and end bounds apply
     * only when non-null, and the district list only when non-empty, so an otherwise empty query
     * returns every monthly row of the tenant; both bounds are inclusive.
     */
    private QueryWrapper<WaterSuperpositionAnalysisDistrictMonth> buildQuery(WaterSuperpositionAnalysisQueryDto queryDto) {
        QueryWrapper<WaterSuperpositionAnalysisDistrictMonth> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(WaterSuperpositionAnalysisDistrictMonth::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()), WaterSuperpositionAnalysisDistrictMonth::getDistrictId, queryDto.getDistrictId())
                .ge(Objects.nonNull(queryDto.getStartTime()), WaterSuperpositionAnalysisDistrictMonth::getRecordDate, queryDto.getStartTime())
                .le(Objects.nonNull(queryDto.getEndTime()), WaterSuperpositionAnalysisDistrictMonth::getRecordDate, queryDto.getEndTime())
                .in(CollectionUtils.isNotEmpty(queryDto.getDistrictIdList()), WaterSuperpositionAnalysisDistrictMonth::getDistrictId, queryDto.getDistrictIdList())
        ;
        return queryWrapper;
    }

    /**
     * Returns a new empty list for null or empty input; the copier was built without a converter,
     * so it copies only properties whose name and type match.
     */
    private List<WaterSuperpositionAnalysisDistrictMonthVo> transferFromEntity(List<WaterSuperpositionAnalysisDistrictMonth> entities) {
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream().map(entity -> {
            WaterSuperpositionAnalysisDistrictMonthVo vo = new WaterSuperpositionAnalysisDistrictMonthVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Null-safe single-entity variant that reuses the list conversion and takes its only element.
     */
    private WaterSuperpositionAnalysisDistrictMonthVo transferFromEntity(WaterSuperpositionAnalysisDistrictMonth entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * Fills the given entity, or a new one when it is null, from the DTO; matching properties are
     * overwritten, null values included.
     */
    private WaterSuperpositionAnalysisDistrictMonth transferToEntity(WaterSuperpositionAnalysisDistrictMonth entity, WaterSuperpositionAnalysisDistrictMonthDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterSuperpositionAnalysisDistrictMonth();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }


}
