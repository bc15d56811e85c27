/*
 * Builds and serves per-month large-consumer water totals from the stored day rows. runJob widens
 * the period to whole months and reads the tenant's day rows through the day service. It folds
 * rows that share a month, district and facility into one by summing charged and uncharged water.
 * It then deletes the stored month rows for that month span and batch inserts the folded rows in
 * one transaction. list reads month rows back through buildQuery, filtering by tenant and any
 * optional district and record-date bounds, and maps them to VOs with a cached BeanCopier.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonth;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDayVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonthDto;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonthVo;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.mapper.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonthMapper;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerMonthService;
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
public class WaterSuperpositionAnalysisLargeConsumerMonthServiceImpl
		extends ServiceImpl<WaterSuperpositionAnalysisLargeConsumerMonthMapper, WaterSuperpositionAnalysisLargeConsumerMonth>
		implements IWaterSuperpositionAnalysisLargeConsumerMonthService {

	/**
	 * Source of the day rows that runJob folds. Its list needs a tenant ID and filters on the day
	 * record date.
	 */
	@Resource
	private IWaterSuperpositionAnalysisLargeConsumerDayService waterSuperpositionAnalysisLargeConsumerDayService;

	/**
	 * Used only for the month-range delete in runJob; reads and the batch insert use the inherited
	 * ServiceImpl methods.
	 */
	@Resource
	private WaterSuperpositionAnalysisLargeConsumerMonthMapper waterSuperpositionAnalysisLargeConsumerMonthMapper;

	/**
	 * Created once per class. Without a converter, only same-named properties of the same type are
	 * copied.
	 */
	private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(WaterSuperpositionAnalysisLargeConsumerMonth.class, WaterSuperpositionAnalysisLargeConsumerMonthVo.class, false);
	private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(WaterSuperpositionAnalysisLargeConsumerMonthDto.class, WaterSuperpositionAnalysisLargeConsumerMonth.class, false);

	/**
	 * A null or empty entity list gives a new empty mutable list, never null.
	 */
	private List<WaterSuperpositionAnalysisLargeConsumerMonthVo> transferFromEntity(List<WaterSuperpositionAnalysisLargeConsumerMonth> entities) {
		return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream()
				.map(entity -> {
					WaterSuperpositionAnalysisLargeConsumerMonthVo vo = new WaterSuperpositionAnalysisLargeConsumerMonthVo();
					ENTITY_TO_VO.copy(entity, vo, null);
					return vo;
				})
				.collect(Collectors.toList());
	}

	/**
	 * Returns null for null input. Otherwise it maps a one-element list and returns its only
	 * element.
	 */
	private WaterSuperpositionAnalysisLargeConsumerMonthVo transferFromEntity(WaterSuperpositionAnalysisLargeConsumerMonth entity) {
		if (Objects.isNull(entity)) {
			return null;
		}
		return transferFromEntity(Lists.newArrayList(entity)).get(0);
	}

	/**
	 * Fills the given entity from the DTO, or a new one when it is null, and returns that
	 * instance.
	 */
	private WaterSuperpositionAnalysisLargeConsumerMonth transferToEntity(WaterSuperpositionAnalysisLargeConsumerMonth entity, WaterSuperpositionAnalysisLargeConsumerMonthDto dto) {
		if (Objects.isNull(entity)) {
			entity = new WaterSuperpositionAnalysisLargeConsumerMonth();
		}
		DTO_TO_ENTITY.copy(dto, entity, null);
		return entity;
	}

	@Override
	public List<WaterSuperpositionAnalysisLargeConsumerMonthVo> list(WaterSuperpositionAnalysisQueryDto queryDTO) {

		// Rejects a null, empty or blank tenant ID with IllegalArgumentException before the query
		// is built.
		Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
		QueryWrapper<WaterSuperpositionAnalysisLargeConsumerMonth> queryWrapper = buildQuery(queryDTO);
		List<WaterSuperpositionAnalysisLargeConsumerMonth> result = list(queryWrapper);
		return transferFromEntity(result);
	}

	private QueryWrapper<WaterSuperpositionAnalysisLargeConsumerMonth> buildQuery(WaterSuperpositionAnalysisQueryDto queryDto) {
		QueryWrapper<WaterSuperpositionAnalysisLargeConsumerMonth> queryWrapper = new QueryWrapper<>();
		// Only the tenant condition is unconditional. The others join with AND when set, so
		// districtId and districtIdList together select their intersection.
		queryWrapper.lambda()
				.eq(WaterSuperpositionAnalysisLargeConsumerMonth::getTenantId, queryDto.getTenantId())
				.eq(Objects.nonNull(queryDto.getDistrictId()), WaterSuperpositionAnalysisLargeConsumerMonth::getDistrictId, queryDto.getDistrictId())
				.ge(Objects.nonNull(queryDto.getStartTime()), WaterSuperpositionAnalysisLargeConsumerMonth::getRecordDate, queryDto.getStartTime())
				.le(Objects.nonNull(queryDto.getEndTime()), WaterSuperpositionAnalysisLargeConsumerMonth::getRecordDate, queryDto.getEndTime())
				.in(CollectionUtils.isNotEmpty(queryDto.getDistrictIdList()), WaterSuperpositionAnalysisLargeConsumerMonth::getDistrictId, queryDto.getDistrictIdList());
		return queryWrapper;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void runJob(Date startTime, Date endTime, String tenantId) {
		// Widening both ends to month boundaries means a job started mid-month rebuilds the whole
		// first and last month.
		startTime = DateUtil.getStartDayOfMonth(startTime);
		endTime = DateUtil.getEndDayOfMonth(endTime);
		WaterSuperpositionAnalysisQueryDto queryDto = new WaterSuperpositionAnalysisQueryDto();
		queryDto.setTenantId(tenantId);
		queryDto.setStartTime(DateUtil.formatDate(startTime));
		// Both bounds use the default-format overload here, unlike the day job, whose end bound
		// keeps seconds. They feed the day service's record-date filter.
		queryDto.setEndTime(DateUtil.formatDate(endTime));
		List<WaterSuperpositionAnalysisLargeConsumerDayVo> voList = this.waterSuperpositionAnalysisLargeConsumerDayService.list(queryDto);
		// The key joins the record date parsed with the yyyy-MM pattern to the district and
		// facility, so days that parse to the same month share a key. The merge sums their charged
		// and uncharged water into the first VO: three days with uncharged water 1, 2 and 4 become
		// one VO with 7.
		Map<String, WaterSuperpositionAnalysisLargeConsumerDayVo> voMap = voList.stream()
				.collect(Collectors.toMap(
						v -> DateUtil.parseDate(v.getRecordDate(), "yyyy-MM") + "-" + v.getDistrictId() + "-" + v.getFacilityId(),
						record -> record,
						(a, b) -> {
							a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
							a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
							return a;
						}
				));
		List<WaterSuperpositionAnalysisLargeConsumerMonth> insertList = Lists.newArrayList();
		// Insert order follows the map's undefined iteration order, not the month.
		for (Map.Entry<String, WaterSuperpositionAnalysisLargeConsumerDayVo> entry : voMap.entrySet()) {
			WaterSuperpositionAnalysisLargeConsumerMonth month = new WaterSuperpositionAnalysisLargeConsumerMonth();
			// Carries the summed water amounts and the other matching properties from the merged
			// day VO.
			BeanUtil.copyProperties(entry.getValue(), month);
			DefaultIdentifierGenerator generator = new DefaultIdentifierGenerator();
			//生成的有序的ID
			generator.nextId(month);
			// Turns the copied day-level record date into a year-month string by parsing and
			// reformatting it with the yyyy-MM pattern.
			month.setRecordDate(DateUtil.formatDate(DateUtil.parseDate(entry.getValue().getRecordDate(), "yyyy-MM"), "yyyy-MM"));
			insertList.add(month);
		}
		// The delete range uses the year-month strings of the widened bounds, so it matches the
		// months just rebuilt. As in the day job, the delete and the insert share the method's
		// transaction.
		WaterSuperpositionAnalysisQueryDto deleteDto = new WaterSuperpositionAnalysisQueryDto();
		deleteDto.setTenantId(tenantId);
		deleteDto.setRecordDateStart(DateUtil.formatDate(startTime, "yyyy-MM"));
		deleteDto.setRecordDateEnd(DateUtil.formatDate(endTime, "yyyy-MM"));
		this.waterSuperpositionAnalysisLargeConsumerMonthMapper.delete(deleteDto);
		super.saveBatch(insertList);
	}
}
