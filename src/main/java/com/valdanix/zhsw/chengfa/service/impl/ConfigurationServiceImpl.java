/*
 * Manages configuration records: queries go through the mapper's page method, and getDTO copies
 * each entity into a ConfigurationDTO, while save and update copy the DTO back into an entity
 * after validate has checked it. validate must run before each write, since it rejects a null code
 * or name and a repeated code with an IllegalArgumentException from Spring's Assert. Deletes and
 * lookups work by string id through the inherited MyBatis-Plus service methods.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.ConfigurationMapper;
import com.valdanix.zhsw.chengfa.domain.Configuration;
import com.valdanix.zhsw.chengfa.dto.query.ConfigurationQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ConfigurationDTO;
import com.valdanix.zhsw.chengfa.service.api.ConfigurationService;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 配置服务实现
 */
@Service
public class ConfigurationServiceImpl extends ServiceImpl<ConfigurationMapper, Configuration> implements ConfigurationService {

    @Override
    public DataStoreDTO<ConfigurationDTO> page(ConfigurationQueryDTO query, Pageable pageable) {
        DataStoreDTO<ConfigurationDTO> dataStoreDTO = new DataStoreDTO<>();

        // PageUtils converts the Spring Pageable into the page object the mapper expects, and the
        // query DTO carries the filters.
        IPage<Configuration> page = baseMapper.page(PageUtils.transferPage(pageable),query);
        // When the page holds no records, a fresh DTO is returned instead of the one built above,
        // so total and rows keep their defaults.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(this::getDTO).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<ConfigurationDTO> list(ConfigurationQueryDTO query, Sort sort) {
        // Reuses the paging mapper method with only the sort converted, and returns just its
        // records without a total.
        List<Configuration> list = baseMapper.page(PageUtils.transferSort(sort),query).getRecords();
        return list.stream().map(this::getDTO).collect(Collectors.toList());
    }

    private ConfigurationDTO getDTO(Configuration dto) {
        ConfigurationDTO configurationDTO = new ConfigurationDTO();
        // Copies the fields whose names and types match, and fields present on only one side stay
        // unset.
        BeanUtils.copyProperties(dto, configurationDTO);

        return configurationDTO;
    }

    @Override
    public String save(ConfigurationDTO dto) {
        validate(dto);
        Configuration configuration = new Configuration();
        BeanUtils.copyProperties(dto, configuration);
        // Calls the inherited single-entity save, not this String-returning overload, because the
        // argument is the entity type.
        this.save(configuration);
        return "保存成功";
    }

    @Override
    public String update(ConfigurationDTO dto) {
        validate(dto);
        Configuration configuration = new Configuration();
        BeanUtils.copyProperties(dto, configuration);
        // updateById finds the row by the id copied from the DTO.
        this.updateById(configuration);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection fails here before any delete is issued.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
    }

    @Override
    public ConfigurationDTO getById(String id) {
        Configuration configuration = baseMapper.selectById(id);
        // A missing id still yields an empty DTO.
        if (Objects.isNull(configuration)) {
            return new ConfigurationDTO();
        }
        return this.getDTO(configuration);
    }

    private void validate(ConfigurationDTO dto) {
        Assert.isTrue(Objects.nonNull(dto.getCode()), "编码不可为空");
        Assert.isTrue(Objects.nonNull(dto.getName()), "名称不可为空");
        // 如果是更新操作，则判断唯一时，需要排除这个对象
        LambdaQueryWrapper<Configuration> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Configuration::getCode, dto.getCode());
        // Example: updating id A with code X counts the rows with code X and an id other than A.
        // On save the id is null, so this condition is skipped and any row with code X counts.
        queryWrapper.ne(Objects.nonNull(dto.getId()), Configuration::getId, dto.getId());
        Long l = baseMapper.selectCount(queryWrapper);
        Assert.isTrue(l ==0, "编码不可重复");
    }
}
