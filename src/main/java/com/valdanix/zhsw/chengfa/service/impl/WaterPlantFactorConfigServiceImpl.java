/*
 * Manages factor configuration records: paged and sorted listing, single and batch save, update,
 * delete and lookup, with entities and DTOs mapped by plain property copy. save, saveList and
 * update each run validate first. It asks the mapper how many other records share the code, type
 * and tenant and rejects any match. saveList also rejects duplicates inside the submitted batch
 * before writing it with saveOrUpdateBatch.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.WaterPlantFactorConfigMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantFactorConfig;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantFactorConfigQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantFactorConfigDTO;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantFactorConfigService;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Title: WaterPlantFactorConfigServiceImpl
 */
@Service
public class WaterPlantFactorConfigServiceImpl extends ServiceImpl<WaterPlantFactorConfigMapper, WaterPlantFactorConfig> implements WaterPlantFactorConfigService {

    /**
     * An empty result returns a fresh DataStoreDTO instead of the one built above; both carry
     * nothing.
     */
    @Override
    public DataStoreDTO<WaterPlantFactorConfigDTO> page(WaterPlantFactorConfigQueryDTO query, Pageable pageable) {
        DataStoreDTO<WaterPlantFactorConfigDTO> dataStoreDTO = new DataStoreDTO<>();
        IPage<WaterPlantFactorConfig> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(this::getDTO).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    private WaterPlantFactorConfigDTO getDTO(WaterPlantFactorConfig dto) {
        WaterPlantFactorConfigDTO waterPlantFactorConfigDTO = new WaterPlantFactorConfigDTO();
        BeanUtils.copyProperties(dto, waterPlantFactorConfigDTO);
        return waterPlantFactorConfigDTO;
    }

    @Override
    public List<WaterPlantFactorConfigDTO> list(WaterPlantFactorConfigQueryDTO query, Sort sort) {
        // Paging by sort alone returns every matching row; no match gives an empty list.
        List<WaterPlantFactorConfig> list = baseMapper.page(PageUtils.transferSort(sort),query).getRecords();
        return list.stream().map(this::getDTO).collect(Collectors.toList());
    }

    @Override
    public String save(WaterPlantFactorConfigDTO dto) {
        validate(dto);
        WaterPlantFactorConfig waterPlantFactorConfig = new WaterPlantFactorConfig();
        BeanUtils.copyProperties(dto, waterPlantFactorConfig);
        save(waterPlantFactorConfig);
        // Returns a fixed success message, not the new record's id.
        return "保存成功";
    }

    @Override
    public String saveList(List<WaterPlantFactorConfigDTO> dto) {
        // Each item is first checked against stored records, with its own id passed so a row being
        // resaved can be excluded.
        dto.forEach(this::validate);
        // Items are then compared with each other on code, type and tenant. Two items with the
        // same code and type in one tenant give 1 distinct key for 2 items and fail. Arrays.asList
        // compares by value, and null parts compare equal.
        Assert.isTrue(dto.stream().map(item -> Arrays.asList(item.getCode(), item.getType(), item.getTenantId()))
                .distinct().count() == dto.size(), "相同编码相同类型的只能配置一次！");
        List<WaterPlantFactorConfig> waterPlantFactorConfigs = dto.stream().map(item -> {
            WaterPlantFactorConfig waterPlantFactorConfig = new WaterPlantFactorConfig();
            BeanUtils.copyProperties(item, waterPlantFactorConfig);
            return waterPlantFactorConfig;
        }).toList();
        // MyBatis-Plus saveOrUpdateBatch decides per item between insert and update by its id.
        saveOrUpdateBatch(waterPlantFactorConfigs);
        return "保存成功";
    }

    @Override
    public String update(WaterPlantFactorConfigDTO dto) {
        // Builds a fresh entity from the DTO instead of loading the stored one; the DTO's id alone
        // decides which row updateById targets.
        validate(dto);
        WaterPlantFactorConfig waterPlantFactorConfig = new WaterPlantFactorConfig();
        BeanUtils.copyProperties(dto, waterPlantFactorConfig);
        updateById(waterPlantFactorConfig);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty id collection is rejected before any delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public WaterPlantFactorConfigDTO getById(String id) {
        WaterPlantFactorConfig waterPlantFactorConfig = baseMapper.selectById(id);
        // A missing record gives null rather than an error.
        if (waterPlantFactorConfig == null) {
            return null;
        }
        return getDTO(waterPlantFactorConfig);
    }

    /**
     * Passing the DTO's id lets the mapper leave the record itself out of the count on update.
     */
    private void validate(WaterPlantFactorConfigDTO dto){
        int count = baseMapper.getSameCount(dto.getCode(),dto.getType(), dto.getTenantId(), dto.getId());
        Assert.isTrue(count == 0, "相同编码相同类型的只能配置一次！");
    }
}
