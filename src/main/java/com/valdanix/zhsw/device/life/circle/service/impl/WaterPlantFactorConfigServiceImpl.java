/*
 * Keeps water plant factor configuration rows on top of MyBatis-Plus ServiceImpl, copying between
 * entities and DTOs with Spring BeanUtils in both directions. Reads go through the mapper's page
 * query, given either a real page or a sort-only one. getDTO copies each returned record into a
 * DTO. Every write except delete first runs validate. validate asks the mapper how many rows share
 * the code, type and tenant, and fails the call unless that count is zero.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.WaterPlantFactorConfigMapper;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantFactorConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantFactorConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantFactorConfigDTO;
import com.valdanix.zhsw.device.life.circle.service.api.WaterPlantFactorConfigService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 水厂因子配置表 服务实现类
 * </p>
 *
 */
@Service
public class WaterPlantFactorConfigServiceImpl extends ServiceImpl<WaterPlantFactorConfigMapper, WaterPlantFactorConfig> implements WaterPlantFactorConfigService {

	@Override
	public DataStoreDTO<WaterPlantFactorConfigDTO> page(WaterPlantFactorConfigQueryDTO model, Pageable pageable) {
		DataStoreDTO<WaterPlantFactorConfigDTO> dataStoreDTO = new DataStoreDTO<>();
		IPage<WaterPlantFactorConfig> page = baseMapper.page(PageUtils.transferPage(pageable), model);
		// A page with no records returns a fresh DataStoreDTO, so total and rows keep whatever
		// that class starts with rather than values from the page.
		if (CollUtil.isEmpty(page.getRecords())) {
			return new DataStoreDTO<>();
		}
		dataStoreDTO.setTotal(page.getTotal());
		dataStoreDTO.setRows(page.getRecords()
			.stream()
			.map(this::getDTO)
			.collect(Collectors.toList()));
		return dataStoreDTO;
	}

	/**
	 * A shallow property copy that fills only properties whose names and types match between the
	 * entity and the DTO.
	 */
	private WaterPlantFactorConfigDTO getDTO(WaterPlantFactorConfig dto) {
		WaterPlantFactorConfigDTO waterPlantFactorConfigDTO = new WaterPlantFactorConfigDTO();
		BeanUtils.copyProperties(dto, waterPlantFactorConfigDTO);
		return waterPlantFactorConfigDTO;
	}

	@Override
	public List<WaterPlantFactorConfigDTO> list(WaterPlantFactorConfigQueryDTO model, Sort sort) {
		// The unpaged list reuses the page query, with PageUtils.transferSort building the page
		// argument from the sort; an empty result maps to an empty list.
		List<WaterPlantFactorConfig> list = baseMapper.page(PageUtils.transferSort(sort), model)
			.getRecords();
		return list.stream().map(this::getDTO).collect(Collectors.toList());
	}

	@Override
	public String save(WaterPlantFactorConfigDTO dto) {
		// Validation runs before the copy, so a duplicate stops the call with
		// IllegalArgumentException before anything is written.
		this.validate(dto);
		WaterPlantFactorConfig waterPlantFactorConfig = new WaterPlantFactorConfig();
		BeanUtils.copyProperties(dto, waterPlantFactorConfig);
		// The entity argument selects the inherited ServiceImpl.save(T) overload, not this method.
		this.save(waterPlantFactorConfig);
		return "保存成功";
	}

	@Override
	public String saveList(List<WaterPlantFactorConfigDTO> dto) {
		// Every item is checked before any is saved, so one failing item aborts the whole batch
		// with nothing written.
		dto.forEach(this::validate);
		List<WaterPlantFactorConfig> waterPlantFactorConfigs = dto.stream().map(item -> {
			WaterPlantFactorConfig waterPlantFactorConfig = new WaterPlantFactorConfig();
			BeanUtils.copyProperties(item, waterPlantFactorConfig);
			return waterPlantFactorConfig;
		}).toList();
		// Items whose id matches a stored row are updated and the rest are inserted.
		this.saveOrUpdateBatch(waterPlantFactorConfigs);
		return "保存成功";
	}

	@Override
	public String update(WaterPlantFactorConfigDTO dto) {
		this.validate(dto);
		WaterPlantFactorConfig waterPlantFactorConfig = new WaterPlantFactorConfig();
		BeanUtils.copyProperties(dto, waterPlantFactorConfig);
		this.updateById(waterPlantFactorConfig);
		return "更新成功";
	}

	@Override
	public void deleteById(Collection<String> ids) {
		// A null or empty collection fails here with IllegalArgumentException before any delete is
		// issued.
		Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
		this.removeByIds(ids);
	}

	/**
	 * When no row has this id, null is returned.
	 */
	@Override
	public WaterPlantFactorConfigDTO getById(String id) {
		WaterPlantFactorConfig waterPlantFactorConfig = baseMapper.selectById(id);
		if (waterPlantFactorConfig == null) {
			return null;
		}
		return getDTO(waterPlantFactorConfig);
	}

	private void validate(WaterPlantFactorConfigDTO dto) {
		// The DTO's own id goes to the mapper along with code, type and tenant; any count other
		// than 0 makes Assert.isTrue throw IllegalArgumentException with the message shown.
		int count = baseMapper.getSameCount(dto.getCode(),dto.getType(),dto.getTenantId(),dto.getId());
		Assert.isTrue(count == 0, "相同编码相同类型的只能配置一次！");
	}
}
