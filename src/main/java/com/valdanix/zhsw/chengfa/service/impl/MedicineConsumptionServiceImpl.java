/*
 * Keeps the medicine consumption rows of a production plan and fills read results with medicine
 * details. page and list fetch rows through the mapper, then getDto adds category name, code, name
 * and unit from the tenant's medicines loaded through MedicineManagementService. Writes follow the
 * target-consumption service: validated single save and update, plus a batch sync in which each
 * medicine may appear only once per plan.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.MedicineConsumptionMapper;
import com.valdanix.zhsw.chengfa.domain.MedicineConsumption;
import com.valdanix.zhsw.chengfa.dto.query.MedicineConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;
import com.valdanix.zhsw.chengfa.enums.MedicineCategoryEnum;
import com.valdanix.zhsw.chengfa.service.api.MedicineConsumptionService;
import com.valdanix.zhsw.chengfa.service.api.MedicineManagementService;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 药品消耗Service实现
 */
@Service
public class MedicineConsumptionServiceImpl extends ServiceImpl<MedicineConsumptionMapper,
		MedicineConsumption> implements
		MedicineConsumptionService {

	/**
	 * Source of the tenant's medicine records that supply names, codes, units and categories.
	 */
	@Resource
	private MedicineManagementService medicineManagementService;

	@Override
	public DataStoreDTO<MedicineConsumptionDTO> page(MedicineConsumptionQueryDTO query,
													 Pageable pageable) {
		DataStoreDTO<MedicineConsumptionDTO> dataStoreDTO = new DataStoreDTO<>();

		IPage<MedicineConsumptionDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
		dataStoreDTO.setTotal(page.getTotal());
		dataStoreDTO.setRows(page.getRecords());
		List<MedicineConsumptionDTO> records = page.getRecords();
		// An empty page returns at once, without loading the medicine list.
		if (CollUtil.isEmpty(records)){
			return dataStoreDTO;
		}
		// getDto changes the record objects in place, so the rows already set on dataStoreDTO
		// carry the filled fields.
		getDto(records,getMedicineMap(query));
		return dataStoreDTO;
	}

	/**
	 * Loads all medicines of the query's tenant, unsorted, keyed by id; toMap has no merge
	 * function here, so two medicines with one id make it throw IllegalStateException.
	 */
	private Map<String, MedicineManagementDTO> getMedicineMap(MedicineConsumptionQueryDTO query) {
		MedicineManagementQueryDTO queryDTO = new MedicineManagementQueryDTO();
		queryDTO.setTenantId(query.getTenantId());
		List<MedicineManagementDTO> list = medicineManagementService.list(queryDTO, null);
		return list.stream().collect(Collectors.toMap(BaseDTO::getId, Function.identity()));
	}

	/**
	 * Unlike page, this loads the medicine map even when no rows come back.
	 */
	@Override
	public List<MedicineConsumptionDTO> list(MedicineConsumptionQueryDTO query, Sort sort) {
		List<MedicineConsumptionDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
		getDto(records,getMedicineMap(query));
		return records;
	}

	@Override
	public String save(MedicineConsumptionDTO dto) {
		validate(dto);

		MedicineConsumption medicineManagement = new MedicineConsumption();
		BeanUtils.copyProperties(dto, medicineManagement);

		save(medicineManagement);
		return "\u4fdd\u5b58\u6210\u529f";
	}

	@Override
	public String update(MedicineConsumptionDTO dto) {
		validate(dto);

		MedicineConsumption medicineManagement = new MedicineConsumption();

		BeanUtils.copyProperties(dto, medicineManagement);

		updateById(medicineManagement);

		return "\u66f4\u65b0\u6210\u529f";
	}

	/**
	 * Each row first gets a category name from MedicineCategoryEnum by its own category. When its
	 * medicineId is in the map, code, name, unit, category and category name are overwritten from
	 * the medicine: a row with category 1 whose medicine has category 2 ends with category 2 and
	 * that medicine's category name. A row whose medicine is missing keeps only the enum name.
	 */
	void getDto(List<MedicineConsumptionDTO> dtoList, Map<String,MedicineManagementDTO> collect){
		for(MedicineConsumptionDTO medicineConsumption : dtoList){
			if (Objects.nonNull(medicineConsumption.getCategory())){
				medicineConsumption.setCategoryName(MedicineCategoryEnum.getMap().get(medicineConsumption.getCategory()));
			}
			if (collect.containsKey(medicineConsumption.getMedicineId())) {
				MedicineManagementDTO medicineConsumption1 = collect.get(medicineConsumption.getMedicineId());
				medicineConsumption.setMedicineCode(medicineConsumption1.getMedicineCode());
				medicineConsumption.setMedicineName(medicineConsumption1.getMedicineName());
				medicineConsumption.setMedicineUnit(medicineConsumption1.getUnit());
				medicineConsumption.setCategory(medicineConsumption1.getCategory());
				medicineConsumption.setCategoryName(medicineConsumption1.getCategoryName());
			}
		}
	}

	/**
	 * Same sync as the target-consumption batch, but uniqueness is per medicineId, and the loop
	 * tests the id before the delete flag.
	 */
	@Override
	public Boolean saveOrUpdateBatch(List<MedicineConsumptionDTO> medicineConsumptionDTOList, String tenantId, String productionPlanId) {

		if (CollUtil.isEmpty(medicineConsumptionDTOList)) {
			LambdaQueryWrapper<MedicineConsumption> queryWrapper = new LambdaQueryWrapper<>();
			queryWrapper.eq(MedicineConsumption::getTenantId, tenantId);
			queryWrapper.eq(MedicineConsumption::getProductionPlanId, productionPlanId);
			baseMapper.delete(queryWrapper);
			return true;
		}
		List<MedicineConsumptionDTO> list = medicineConsumptionDTOList
				.stream()
				.filter(t -> (!t.getNeedDeleted()))
				.toList();
		// Kept rows only: medicine ids A, B, A give 2 groups for 3 rows, so the assert throws
		// IllegalArgumentException before anything is written. A kept row with a null medicineId
		// makes groupingBy throw NullPointerException instead.
		Map<String, List<MedicineConsumptionDTO>> collect = list.stream().collect(Collectors.groupingBy(MedicineConsumptionDTO::getMedicineId));

		Assert.isTrue(list.size() == collect.size(), "\u836f\u54c1\u4e0d\u53ef\u91cd\u590d");

		// A new row marked for deletion is skipped; the delete only applies
		// to rows with an id.
		for (MedicineConsumptionDTO m : medicineConsumptionDTOList) {
			// Setting the plan id on every row lets validate in save and update pass when
			// productionPlanId is given.
			m.setProductionPlanId(productionPlanId);
			if (m.getId() == null) {
				if (!m.getNeedDeleted()) {
					// The tenant is set only on inserts; rows with an id are updated with whatever
					// tenant the DTO carries.
					m.setTenantId(tenantId);
					save(m);
				}
				continue;
			}
			if (m.getNeedDeleted()) {
				deleteById(m.getId());
				continue;
			}
			// update(m) validates again, copies the DTO onto a new entity and writes it by id.
			update(m);
		}
		return true;
	}

	@Override
	public void deleteById(String id) {
		removeById(id);
	}

	@Override
	public void deleteById(Collection<String> ids) {
		removeByIds(ids);
	}

	@Override
	public MedicineConsumptionDTO getById(String id) {
		return baseMapper.getById(id);
	}

	/**
	 * Both the plan id and the medicine id are required; a missing one makes Assert throw
	 * IllegalArgumentException with the given message.
	 */
	private void validate(MedicineConsumptionDTO dto) {
		Assert.isTrue(null != dto.getProductionPlanId(), "\u8ba1\u5212id\u4e0d\u53ef\u4e3a\u7a7a");
		Assert.isTrue(null != dto.getMedicineId(), "\u836f\u54c1id\u4e0d\u53ef\u4e3a\u7a7a");
	}
}
