/*
 * Builds and serves per-day large-consumer water totals. runJob reads the tenant's raw
 * large-consumer records for a period from the large-consumer service. It folds records that share
 * a day, district and facility into one row by summing charged and uncharged water, then replaces
 * that period's stored day rows with the folded ones. list reads stored day rows back through
 * buildQuery, which filters by tenant and by any optional district and record-date bounds in the
 * query DTO, and maps them to VOs with a cached BeanCopier. The month service in this document
 * reads these day rows, so its job depends on this one having run for the same period.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDay;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDayDto;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDayMapper;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerService;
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
public class WaterSuperpositionAnalysisLargeConsumerDayServiceImpl
		extends ServiceImpl<WaterSuperpositionAnalysisLargeConsumerDayMapper, WaterSuperpositionAnalysisLargeConsumerDay>
		implements IWaterSuperpositionAnalysisLargeConsumerDayService {

	/**
	 * Source of the raw records that runJob folds into day rows.
	 */
	@Resource
	private IWaterSuperpositionAnalysisLargeConsumerService waterSuperpositionAnalysisLargeConsumerService;

	/**
	 * Used only for the range delete in runJob; reads and the batch insert go through the
	 * inherited ServiceImpl methods.
	 */
	@Resource
	private WaterSuperpositionAnalysisLargeConsumerDayMapper waterSuperpositionAnalysisLargeConsumerDayMapper;

	/**
	 * Built once per class. With the converter flag false, only properties whose names and types
	 * match are copied; all others keep their defaults.
	 */
	private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterSuperpositionAnalysisLargeConsumerDay.class, WaterSuperpositionAnalysisLargeConsumerDayVo.class, false);
	private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterSuperpositionAnalysisLargeConsumerDayDto.class, WaterSuperpositionAnalysisLargeConsumerDay.class, false);

	/**
	 * Maps each entity to a new VO. A null or empty input yields a new empty mutable list, not
	 * null.
	 */
	private List<WaterSuperpositionAnalysisLargeConsumerDayVo> transferFromEntity(List<WaterSuperpositionAnalysisLargeConsumerDay> entities) {
		return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream()
				.map(entity -> {
					WaterSuperpositionAnalysisLargeConsumerDayVo vo = new WaterSuperpositionAnalysisLargeConsumerDayVo();
					ENTITY_TO_VO.copy(entity, vo, null);
					return vo;
				})
				.collect(Collectors.toList());
	}

	/**
	 * Returns null for null input. Otherwise it maps a one-element list and returns its only
	 * element.
	 */
	private WaterSuperpositionAnalysisLargeConsumerDayVo transferFromEntity(WaterSuperpositionAnalysisLargeConsumerDay entity) {
		if (Objects.isNull(entity)) {
			return null;
		}
		return transferFromEntity(Lists.newArrayList(entity)).get(0);
	}

	/**
	 * Copies DTO properties onto the given entity, creating one when it is null, and returns the
	 * instance it filled.
	 */
	private WaterSuperpositionAnalysisLargeConsumerDay transferToEntity(WaterSuperpositionAnalysisLargeConsumerDay entity, WaterSuperpositionAnalysisLargeConsumerDayDto dto) {
		if (Objects.isNull(entity)) {
			entity = new WaterSuperpositionAnalysisLargeConsumerDay();
		}
		DTO_TO_ENTITY.copy(dto, entity, null);
		return entity;
	}

	@Override
	public List<WaterSuperpositionAnalysisLargeConsumerDayVo> list(WaterSuperpositionAnalysisQueryDto queryDTO) {

		// Throws IllegalArgumentException before any query when the tenant ID is null, empty or
		// blank, so results are always tenant-scoped.
		Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
		QueryWrapper<WaterSuperpositionAnalysisLargeConsumerDay> queryWrapper = buildQuery(queryDTO);
		List<WaterSuperpositionAnalysisLargeConsumerDay> result = list(queryWrapper);
		return transferFromEntity(result);
	}

	private QueryWrapper<WaterSuperpositionAnalysisLargeConsumerDay> buildQuery(WaterSuperpositionAnalysisQueryDto queryDto) {
		QueryWrapper<WaterSuperpositionAnalysisLargeConsumerDay> queryWrapper = new QueryWrapper<>();
		// Tenant equality is always applied. Each other condition is added only when its value is
		// present, and all are joined with AND, so setting both districtId and districtIdList
		// narrows to their intersection. With no optional values, every row of the tenant matches.
		queryWrapper.lambda()
				.eq(WaterSuperpositionAnalysisLargeConsumerDay::getTenantId, queryDto.getTenantId())
				.eq(Objects.nonNull(queryDto.getDistrictId()), WaterSuperpositionAnalysisLargeConsumerDay::getDistrictId, queryDto.getDistrictId())
				.ge(Objects.nonNull(queryDto.getStartTime()), WaterSuperpositionAnalysisLargeConsumerDay::getRecordDate, queryDto.getStartTime())
				.le(Objects.nonNull(queryDto.getEndTime()), WaterSuperpositionAnalysisLargeConsumerDay::getRecordDate, queryDto.getEndTime())
				.in(CollectionUtils.isNotEmpty(queryDto.getDistrictIdList()), WaterSuperpositionAnalysisLargeConsumerDay::getDistrictId, queryDto.getDistrictIdList());
		return queryWrapper;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void runJob(Date startTime, Date endTime, String tenantId) {
		// Widening to whole days means a call with mid-day times still covers complete days at
		// both ends.
		startTime = DateUtil.getStartOfDay(startTime);
		endTime = DateUtil.getEndOfDay(endTime);
		WaterSuperpositionAnalysisQueryDto queryDto = new WaterSuperpositionAnalysisQueryDto();
		queryDto.setTenantId(tenantId);
		queryDto.setStartTime(DateUtil.formatDate(startTime));
		// The end bound keeps seconds, so the end-of-day time reaches the upstream filter. The
		// start bound uses the default-format overload of DateUtil.formatDate.
		queryDto.setEndTime(DateUtil.formatDate(endTime, "yyyy-MM-dd HH:mm:ss"));
		List<WaterSuperpositionAnalysisLargeConsumerVo> voList = this.waterSuperpositionAnalysisLargeConsumerService.list(queryDto);
		// Records with the same day, district and facility collapse onto one key. The merge adds
		// b's charged and uncharged water into a and keeps a, so two records with charged water 3
		// and 5 become one VO with 8. The merge changes the first VO returned by the upstream list
		// in place.
		Map<String, WaterSuperpositionAnalysisLargeConsumerVo> voMap = voList.stream()
				.collect(Collectors.toMap(
						v -> DateUtil.formatDate(v.getRecordDate(), "yyyy-MM-dd") + "-" + v.getDistrictId() + "-" + v.getFacilityId(),
						record -> record,
						(a, b) -> {
							a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
							a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
							return a;
						}
				));
		List<WaterSuperpositionAnalysisLargeConsumerDay> insertList = Lists.newArrayList();
		// Map iteration order is not defined, so insert order does not follow the date.
		for (Map.Entry<String, WaterSuperpositionAnalysisLargeConsumerVo> entry : voMap.entrySet()) {
			WaterSuperpositionAnalysisLargeConsumerDay day = new WaterSuperpositionAnalysisLargeConsumerDay();
			// Copies matching properties from the merged VO, including the summed water amounts,
			// onto the new row.
			BeanUtil.copyProperties(entry.getValue(), day);
			DefaultIdentifierGenerator generator = new DefaultIdentifierGenerator();
			//生成的有序的ID
			generator.nextId(day);
			// Replaces the copied record date with the string from the default-format overload.
			day.setRecordDate(DateUtil.formatDate(entry.getValue().getRecordDate()));
			insertList.add(day);
		}
		// Existing day rows for the tenant and date range are deleted first, then the rebuilt rows
		// are inserted. Rerunning the job therefore replaces the period instead of duplicating it.
		// The two steps run in one transaction, so a failed insert also rolls back the delete.
		WaterSuperpositionAnalysisQueryDto deleteDto = new WaterSuperpositionAnalysisQueryDto();
		deleteDto.setTenantId(tenantId);
		// Delete bounds are day strings built from the widened start and end, so they match the
		// span the job just rebuilt.
		deleteDto.setRecordDateStart(DateUtil.formatDate(startTime, "yyyy-MM-dd"));
		deleteDto.setRecordDateEnd(DateUtil.formatDate(endTime, "yyyy-MM-dd"));
		this.waterSuperpositionAnalysisLargeConsumerDayMapper.delete(deleteDto);
		super.saveBatch(insertList);
	}
}
