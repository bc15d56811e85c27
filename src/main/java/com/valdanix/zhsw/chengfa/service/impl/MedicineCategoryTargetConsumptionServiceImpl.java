/*
 * Keeps the target medicine consumption rows of each medicine category for a production plan.
 * Paged and plain reads both go through the mapper's page query. Single save and update validate
 * the plan id, copy the DTO onto a new entity and write it. saveOrUpdateBatch syncs a plan's whole
 * set: an empty list clears the plan for the tenant, otherwise rows are inserted, updated or
 * deleted by id and needDeleted after a check that no category repeats.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.MedicineCategoryTargetConsumptionMapper;
import com.valdanix.zhsw.chengfa.domain.MedicineCategoryTargetConsumption;
import com.valdanix.zhsw.chengfa.dto.query.MedicineCategoryTargetConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineCategoryTargetConsumptionDTO;
import com.valdanix.zhsw.chengfa.service.api.MedicineCategoryTargetConsumptionService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 药品类别目标消耗Service实现
 */
@Service
public class MedicineCategoryTargetConsumptionServiceImpl extends ServiceImpl<MedicineCategoryTargetConsumptionMapper,
		MedicineCategoryTargetConsumption> implements
		MedicineCategoryTargetConsumptionService {

	/**
	 * Total and rows both come from the one IPage the mapper fills.
	 */
	@Override
	public DataStoreDTO<MedicineCategoryTargetConsumptionDTO> page(MedicineCategoryTargetConsumptionQueryDTO query,
																   Pageable pageable) {
		DataStoreDTO<MedicineCategoryTargetConsumptionDTO> dataStoreDTO = new DataStoreDTO<>();

		IPage<MedicineCategoryTargetConsumptionDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
		dataStoreDTO.setTotal(page.getTotal());
		dataStoreDTO.setRows(page.getRecords());

		return dataStoreDTO;
	}

	/**
	 * Uses the same mapper query as page, fed a page object built from the sort alone, and returns
	 * only its records.
	 */
	@Override
	public List<MedicineCategoryTargetConsumptionDTO> list(MedicineCategoryTargetConsumptionQueryDTO query, Sort sort) {
		return baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
	}

	@Override
	public String save(MedicineCategoryTargetConsumptionDTO dto) {
		validate(dto);

		MedicineCategoryTargetConsumption medicineManagement = new MedicineCategoryTargetConsumption();
		BeanUtils.copyProperties(dto, medicineManagement);

		// This is the inherited MyBatis-Plus save(entity) overload, not this method; any id the
		// insert assigns stays on the entity and is not copied back to dto.
		save(medicineManagement);
		return "\u4fdd\u5b58\u6210\u529f";
	}

	@Override
	public String update(MedicineCategoryTargetConsumptionDTO dto) {
		validate(dto);

		MedicineCategoryTargetConsumption medicineManagement = new MedicineCategoryTargetConsumption();

		BeanUtils.copyProperties(dto, medicineManagement);

		updateById(medicineManagement);

		return "\u66f4\u65b0\u6210\u529f";
	}

	/**
	 * Returns true whenever it finishes; failures surface as exceptions from Assert or from the
	 * writes.
	 */
	@Override
	public Boolean saveOrUpdateBatch(List<MedicineCategoryTargetConsumptionDTO> medicineCategoryTargetConsumptionDTOList, String tenantId, String productionPlanId) {

		// A null or empty list deletes every row of this tenant and plan, so sending nothing
		// clears the plan.
		if (CollUtil.isEmpty(medicineCategoryTargetConsumptionDTOList)) {
			LambdaQueryWrapper<MedicineCategoryTargetConsumption> queryWrapper = new LambdaQueryWrapper<>();
			queryWrapper.eq(MedicineCategoryTargetConsumption::getTenantId, tenantId);
			queryWrapper.eq(MedicineCategoryTargetConsumption::getProductionPlanId, productionPlanId);
			baseMapper.delete(queryWrapper);
			return true;
		}
		List<MedicineCategoryTargetConsumptionDTO> list = medicineCategoryTargetConsumptionDTOList
				.stream()
				.filter(t -> (!t.getNeedDeleted()))
				.toList();
		// Only kept rows are grouped, so a row marked for deletion may share a category with a
		// kept row. Categories 1, 2, 2 give 2 groups for 3 rows, and the assert throws
		// IllegalArgumentException before any write. A kept row with a null category makes
		// groupingBy throw NullPointerException.
		Map<Integer, List<MedicineCategoryTargetConsumptionDTO>> collect = list.stream().collect(Collectors.groupingBy(MedicineCategoryTargetConsumptionDTO::getMedicineCategory));

		Assert.isTrue(list.size() == collect.size(), "\u836f\u54c1\u7c7b\u578b\u4e0d\u53ef\u91cd\u590d");

		// Goes over the full list, deleted rows included. A new row (null id) marked for deletion
		// is discarded; only rows that already have an id are removed.
		for (MedicineCategoryTargetConsumptionDTO m : medicineCategoryTargetConsumptionDTOList) {
			// The plan id is set on every row first, so validate inside save and update sees it.
			m.setProductionPlanId(productionPlanId);
			if (m.getNeedDeleted()) {
				if (m.getId() != null) {
					deleteById(m.getId());
				}
				continue;
			}
			if (m.getId() == null) {
				// The tenant is set only on inserts; rows that already have an id are updated with
				// whatever tenant the DTO carries.
				m.setTenantId(tenantId);
				// save(m) and update(m) are the DTO overloads above, so each row is validated and
				// copied onto a fresh entity before it is written.
				save(m);
				continue;
			}
			update(m);
		}
		return true;
	}

	/**
	 * Both deleteById overloads pass straight to the inherited removeById and removeByIds.
	 */
	@Override
	public void deleteById(String id) {
		removeById(id);
	}

	@Override
	public void deleteById(Collection<String> ids) {
		removeByIds(ids);
	}

	/**
	 * Reads the DTO through the mapper's own getById query rather than the inherited entity
	 * lookup.
	 */
	@Override
	public MedicineCategoryTargetConsumptionDTO getById(String id) {
		return baseMapper.getById(id);
	}

	/**
	 * Only the plan id is required; when it is null, Assert throws IllegalArgumentException with
	 * the given message.
	 */
	private void validate(MedicineCategoryTargetConsumptionDTO dto) {
		Assert.isTrue(null != dto.getProductionPlanId(), "\u8ba1\u5212id\u4e0d\u53ef\u4e3a\u7a7a");
	}
}
