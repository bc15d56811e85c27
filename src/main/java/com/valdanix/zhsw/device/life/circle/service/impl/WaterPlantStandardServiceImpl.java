/*
 * Manages water plant standards and their extend rows, adding display names from two other
 * services. page and list load every sewage plant and water supply plant facility of the tenant
 * through jcssService and every staff member through umsManagerService, and key both by id. getDTO
 * then fills in the plant name, updater name and last update time for each record. simpleList
 * skips the name lookups and attaches extend rows grouped by standard id; getById fetches the
 * plant and the updater one at a time and attaches extend rows grouped by name. save and update
 * validate first, write the standard, and then hand the DTO to saveExtend, which stamps the
 * standard's id and tenant on its extend rows.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.WaterPlantStandardMapper;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandard;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandardExtend;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantStandardExtendDTO;
import com.valdanix.zhsw.device.life.circle.manager.UmsManagerService;
import com.valdanix.zhsw.device.life.circle.service.api.WaterPlantStandardExtendService;
import com.valdanix.zhsw.device.life.circle.service.api.WaterPlantStandardService;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 业务实现类：水厂标准
 * </p>
 *
 */
@Service
public class WaterPlantStandardServiceImpl extends ServiceImpl<WaterPlantStandardMapper, WaterPlantStandard> implements WaterPlantStandardService {

	/**
	 * Source of plant names, queried in bulk by type code and singly by tenant and id.
	 */
	@Resource
	private IJcssService jcssService;
	/**
	 * Source of updater names, listed per tenant or fetched by tenant and user id.
	 */
	@Resource
	private UmsManagerService umsManagerService;
	/**
	 * Extend rows are read and written through this service rather than through a mapper here.
	 */
	@Resource
	private WaterPlantStandardExtendService waterPlantStandardExtendService;

	@Override
	public DataStoreDTO<WaterPlantStandardDTO> page(WaterPlantStandardQueryDTO model, Pageable pageable) {
		DataStoreDTO<WaterPlantStandardDTO> dataStoreDTO = new DataStoreDTO<>();
		IPage<WaterPlantStandard> page = baseMapper.page(PageUtils.transferPage(pageable), model);
		// Returning here skips both outside lookups when the page is empty.
		if (CollUtil.isEmpty(page.getRecords())) {
			return new DataStoreDTO<>();
		}
		// The set holds the two enum names in lower case, so getFacilityList makes one jcssService
		// call per type, two in total.
		List<FacilityDTO> sewagePlantList = getFacilityList(model.getTenantId(),
			new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
				FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
		Map<String, FacilityDTO> facilityMap = new HashMap<>();
		if (CollUtil.isNotEmpty(sewagePlantList)) {
			// Collectors.toMap throws IllegalStateException if two facilities share an id.
			facilityMap = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
		}
		// Copied into an effectively final variable so the lambda below can capture it, since the
		// map variable above is reassigned.
		Map<String, FacilityDTO> finalFacilityMap = facilityMap;
		List<UserStaffDetailDTO> userStaffDetailList = umsManagerService.usersByTenantId(model.getTenantId());
		Map<String, UserStaffDetailDTO> userStaffDetailMap = new HashMap<>();
		if (CollUtil.isNotEmpty(userStaffDetailList)) {
			// Keyed by staff id so that getDTO can match a record's updateUserId with a single map
			// lookup.
			userStaffDetailMap = userStaffDetailList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
		}
		Map<String, UserStaffDetailDTO> finalUserStaffDetailMap = userStaffDetailMap;
		dataStoreDTO.setTotal(page.getTotal());
		dataStoreDTO.setRows(page.getRecords()
			.stream()
			.map(entity -> getDTO(entity, finalFacilityMap, finalUserStaffDetailMap))
			.collect(Collectors.toList()));
		return dataStoreDTO;
	}

	private WaterPlantStandardDTO getDTO(WaterPlantStandard dto, Map<String, FacilityDTO> facilityMap, Map<String, UserStaffDetailDTO> userStaffDetailMap) {
		WaterPlantStandardDTO waterPlantStandardDTO = new WaterPlantStandardDTO();
		BeanUtils.copyProperties(dto, waterPlantStandardDTO);
		// Names are filled only on a match; a plant id or updater id missing from the maps leaves
		// the name as the property copy set it.
		if (facilityMap.containsKey(waterPlantStandardDTO.getWaterPlantId())) {
			waterPlantStandardDTO.setWaterPlantName(facilityMap.get(waterPlantStandardDTO.getWaterPlantId()).getName());
		}
		if (userStaffDetailMap.containsKey(waterPlantStandardDTO.getUpdateUserId())) {
			waterPlantStandardDTO.setUpdateUserName(userStaffDetailMap.get(waterPlantStandardDTO.getUpdateUserId()).getStaffName());
		}
		// The entity's update time is converted to a LocalDateTime for the DTO's lastUpdateTime.
		waterPlantStandardDTO.setLastUpdateTime(DateUtil.toLocalDateTime(dto.getUpdateTime()));
		return waterPlantStandardDTO;
	}

	/**
	 * Results for each type are appended in the set's iteration order, and an empty set gives an
	 * empty list without calling jcssService.
	 */
	private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
		List<FacilityDTO> list = new ArrayList<>();
		typeCode.forEach(type -> {
			FacilitySearchDTO search = new FacilitySearchDTO();
			search.setTypeCode(type);
			list.addAll(jcssService.getList(tenantId, search));
		});
		return list;
	}

	@Override
	public List<WaterPlantStandardDTO> list(WaterPlantStandardQueryDTO model, Sort sort) {
		// Unlike in page, the lookups run before the query, so they are made even when no record
		// matches.
		List<FacilityDTO> sewagePlantList = getFacilityList(model.getTenantId(),
			new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
				FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
		Map<String, FacilityDTO> facilityMap = new HashMap<>();
		if (CollUtil.isNotEmpty(sewagePlantList)) {
			facilityMap = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
		}
		Map<String, FacilityDTO> finalFacilityMap = facilityMap;
		List<UserStaffDetailDTO> userStaffDetailList = umsManagerService.usersByTenantId(model.getTenantId());
		Map<String, UserStaffDetailDTO> userStaffDetailMap = new HashMap<>();
		if (CollUtil.isNotEmpty(userStaffDetailList)) {
			userStaffDetailMap = userStaffDetailList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
		}
		Map<String, UserStaffDetailDTO> finalUserStaffDetailMap = userStaffDetailMap;
		List<WaterPlantStandard> list = baseMapper.page(PageUtils.transferSort(sort), model)
			.getRecords();
		return list.stream().map(entity -> getDTO(entity, finalFacilityMap, finalUserStaffDetailMap)).collect(Collectors.toList());
	}

	@Override
	public List<WaterPlantStandardDTO> simpleList(WaterPlantStandardQueryDTO model, Sort sort) {
		// Only the standard's own properties are copied; no plant or updater names are looked up
		// here.
		List<WaterPlantStandard> list = baseMapper.page(PageUtils.transferSort(sort), model).getRecords();
		if (CollUtil.isEmpty(list)) {
			return new ArrayList<>();
		}
		List<WaterPlantStandardDTO> simpleList = list.stream().map(entity -> {
			WaterPlantStandardDTO dto = new WaterPlantStandardDTO();
			BeanUtils.copyProperties(entity, dto);
			return dto;
		}).toList();
		// Loads every extend row of the tenant in one query instead of one query per standard.
		LambdaQueryWrapper<WaterPlantStandardExtend> wrapper = new LambdaQueryWrapper<>();
		wrapper.eq(AbstractBaseModel::getTenantId, model.getTenantId());
		List<WaterPlantStandardExtend> extendList = waterPlantStandardExtendService.list(wrapper);
		if (CollUtil.isEmpty(extendList)) {
			return simpleList;
		}
		List<WaterPlantStandardExtendDTO> extendDTOList = extendList.stream().map(extend -> {
			WaterPlantStandardExtendDTO dto = new WaterPlantStandardExtendDTO();
			BeanUtils.copyProperties(extend, dto);
			return dto;
		}).toList();
		// Example: extend rows with standard ids A, A and B give {A: two rows, B: one row}, so
		// standard A gets two extends and a standard C gets none.
		Map<String, List<WaterPlantStandardExtendDTO>> map = extendDTOList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getStandardId));
		for (WaterPlantStandardDTO standard : simpleList) {
			// Standards with no extend rows keep whatever extendList the property copy left them.
			if (map.containsKey(standard.getId())) {
				standard.setExtendList(map.get(standard.getId()));
			}
		}
		return simpleList;
	}

	@Override
	public String save(WaterPlantStandardDTO dto) {
		this.validate(dto);
		WaterPlantStandard waterPlantStandard = new WaterPlantStandard();
		BeanUtils.copyProperties(dto, waterPlantStandard);
		this.save(waterPlantStandard);
		// The id is read back from the entity after the insert so that saveExtend can stamp it as
		// standardId on each extend row.
		dto.setId(waterPlantStandard.getId());
		saveExtend(dto, false);
		return "保存成功";
	}

	@Override
	public String update(WaterPlantStandardDTO dto) {
		this.validate(dto);
		WaterPlantStandard waterPlantStandard = new WaterPlantStandard();
		BeanUtils.copyProperties(dto, waterPlantStandard);
		this.updateById(waterPlantStandard);
		// Passing true makes saveExtend call updateByWaterPlantId with this standard's id before
		// it writes the new extend rows.
		saveExtend(dto, true);
		return "更新成功";
	}

	/**
	 * isUpdate is a boxed Boolean that is unboxed in the test, and dto.getId() must already be
	 * set, because it is written onto every extend row.
	 */
	private void saveExtend(WaterPlantStandardDTO dto, Boolean isUpdate) {
		if (isUpdate) {
			waterPlantStandardExtendService.updateByWaterPlantId(dto.getId());
		}
		if (CollUtil.isNotEmpty(dto.getExtendList())) {
			// The standard id is set on the DTO items themselves, so the caller's list changes
			// too, and the copy below carries the id into each entity.
			dto.getExtendList().forEach(item -> item.setStandardId(dto.getId()));
			List<WaterPlantStandardExtend> list = dto.getExtendList().stream().map(item -> {
				WaterPlantStandardExtend waterPlantStandardExtend = new WaterPlantStandardExtend();
				BeanUtils.copyProperties(item, waterPlantStandardExtend);
				// The tenant comes from the standard and overrides any tenant copied from the
				// item.
				waterPlantStandardExtend.setTenantId(dto.getTenantId());
				return waterPlantStandardExtend;
			}).toList();
			// Extend entities whose id matches a stored row are updated and the others are
			// inserted.
			waterPlantStandardExtendService.saveOrUpdateBatch(list);
		}
	}

	@Override
	public void deleteById(Collection<String> ids) {
		// A null or empty collection is rejected with IllegalArgumentException before any delete.
		Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
		this.removeByIds(ids);
	}

	@Override
	public WaterPlantStandardDTO getById(String id) {
		// A missing id gives null.
		WaterPlantStandard waterPlantStandard = baseMapper.selectById(id);
		if (waterPlantStandard == null) {
			return null;
		}
		WaterPlantStandardDTO waterPlantStandardDTO = new WaterPlantStandardDTO();
		BeanUtils.copyProperties(waterPlantStandard, waterPlantStandardDTO);
		// Single lookups by tenant and id take the place of the bulk maps used by page, and a null
		// result leaves the name unset.
		FacilityDTO facility = jcssService.get(waterPlantStandard.getTenantId(), waterPlantStandard.getWaterPlantId());
		if (Objects.nonNull(facility)) {
			waterPlantStandardDTO.setWaterPlantName(facility.getName());
		}
		UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(waterPlantStandard.getTenantId(), waterPlantStandard.getUpdateUserId());
		if (Objects.nonNull(userStaffDetailDTO)) {
			waterPlantStandardDTO.setUpdateUserName(userStaffDetailDTO.getStaffName());
		}
		LambdaQueryWrapper<WaterPlantStandardExtend> lambdaQueryWrapper = new LambdaQueryWrapper<>();
		// Extends are selected by standard id alone.
		lambdaQueryWrapper.eq(WaterPlantStandardExtend::getStandardId, waterPlantStandard.getId());
		List<WaterPlantStandardExtend> list = waterPlantStandardExtendService.list(lambdaQueryWrapper);
		if (CollUtil.isNotEmpty(list)) {
			List<WaterPlantStandardExtendDTO> waterPlantStandardExtendList = list.stream().map(extend -> {
				WaterPlantStandardExtendDTO waterPlantStandardExtendDTO = new WaterPlantStandardExtendDTO();
				BeanUtils.copyProperties(extend, waterPlantStandardExtendDTO);
				return waterPlantStandardExtendDTO;
			}).toList();
			waterPlantStandardDTO.setExtendList(waterPlantStandardExtendList);
			// Example: extends named x, x and y give extendMap {x: two entries, y: one entry},
			// while extendList keeps all three.
			waterPlantStandardDTO.setExtendMap(waterPlantStandardExtendList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getName)));
		}
		return waterPlantStandardDTO;
	}

	@Override
	public WaterPlantStandardDTO getByWaterPlantId(String waterPlantId) {
		LambdaQueryWrapper<WaterPlantStandard> lambdaQueryWrapper = new LambdaQueryWrapper<>();
		lambdaQueryWrapper.eq(WaterPlantStandard::getWaterPlantId, waterPlantId);
		// The text is appended to the SQL as it is, so at most one standard comes back even if
		// several share the plant id.
		lambdaQueryWrapper.last("limit 1");
		WaterPlantStandard waterPlantStandard = baseMapper.selectOne(lambdaQueryWrapper);
		if (Objects.isNull(waterPlantStandard)) {
			return null;
		}
		// Reloads by id so that the result gets the same names and extends that getById adds.
		return getById(waterPlantStandard.getId());
	}

	private void validate(WaterPlantStandardDTO dto) {
		// The caller's userId is copied into updateUserId before the entity copy, so both save and
		// update store it on the row.
		dto.setUpdateUserId(dto.getUserId());
		// The DTO's own id goes to the mapper with plant and tenant; any count other than 0 makes
		// Assert.isTrue throw IllegalArgumentException with the message shown.
		int count = baseMapper.getSameCount(dto.getWaterPlantId(), dto.getTenantId(), dto.getId());
		Assert.isTrue(count == 0, "相同水厂不可重复配置标准！");
	}
}
