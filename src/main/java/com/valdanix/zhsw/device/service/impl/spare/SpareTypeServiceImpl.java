/*
 * Manages spare-part types through SpareTypeMapper on top of the MyBatis-Plus ServiceImpl base.
 * Add and update first check that the name is present and that the mapper's name count is zero.
 * Delete is refused while SparePartService still counts parts under any of the given type ids. The
 * read methods copy entities into SpareTypeDTO by matching property names, and they return null
 * rather than an empty result when nothing matches. idNameMap turns a set of type ids into an
 * id-to-name lookup.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.spare.SpareType;
import com.valdanix.zhsw.device.dto.query.spare.SpareTypeQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareTypeDTO;
import com.valdanix.zhsw.device.mapper.spare.SpareTypeMapper;
import com.valdanix.zhsw.device.service.api.spare.SparePartService;
import com.valdanix.zhsw.device.service.api.spare.SpareTypeService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SpareTypeServiceImpl extends ServiceImpl<SpareTypeMapper, SpareType> implements SpareTypeService {
    private static final Logger log = LoggerFactory.getLogger(SpareTypeServiceImpl.class);

    @Resource
    private SparePartService sparePartService;

    @Override
    public Boolean add(SpareTypeDTO param) {
        Assert.isTrue(StrUtil.isNotEmpty(param.getName()), "类型名称为空");
        // On add there is no record id yet, so null goes in the id slot. Any other type already
        // using the name makes the count non-zero and aborts the insert.
        Assert.isTrue(baseMapper.getCountByName(null, param.getName()) == 0, "类型名称重复");
        SpareType entity = new SpareType();
        // copyProperties copies every same-named readable/writable property, so the DTO's id and
        // other fields reach the entity as given.
        BeanUtils.copyProperties(param, entity);
        return save(entity);
    }

    @Override
    public Boolean deleteByIds(List<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        // One count covers all ids together, so a single referencing part blocks the whole batch.
        Integer existSpare = sparePartService.getCountByTypeId(ids);
        // A null count from the service is treated the same as zero.
        Assert.isTrue(existSpare == null || existSpare == 0, "存在关联的备品备件，无法删除");
        return removeByIds(ids);
    }

    @Override
    public Boolean updateInfo(SpareTypeDTO param) {
        Assert.isTrue(StrUtil.isNotEmpty(param.getId()), "id不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(param.getName()), "类型名称为空");
        // Unlike add, the record's own id is passed alongside the name for the duplicate check.
        Assert.isTrue(baseMapper.getCountByName(param.getId(), param.getName()) == 0, "备件名称重复");
        SpareType entity = new SpareType();
        BeanUtils.copyProperties(param, entity);
        return updateById(entity);
    }

    @Override
    public SpareTypeDTO getInfoById(String tenantId, String id) {
        Assert.isTrue(StrUtil.isNotEmpty(id), "id不能为空");
        SpareType entity = baseMapper.getInfoById(id);
        if (entity == null) {
            log.error("getInfoById查询详情信息为空,id={}", id);
            // A missing row yields null after logging, so callers must null-check instead of
            // expecting an exception.
            return null;
        }
        SpareTypeDTO dto = new SpareTypeDTO();
        BeanUtils.copyProperties(entity, dto);
        return dto;
    }

    @Override
    public List<SpareTypeDTO> listInfo(SpareTypeQueryDTO param) {
        List<SpareType> entities = baseMapper.listInfo(param);
        if (CollUtil.isEmpty(entities)) {
            log.error("listInfo查询列表信息为空");
            // No matches gives null, not an empty list.
            return null;
        }
        return getDTO(entities);
    }

    /**
     * Shared by listInfo and pageInfo; it assumes a non-null list, which both callers guarantee by
     * their emptiness checks.
     */
    private List<SpareTypeDTO> getDTO(List<SpareType> entities) {
        return entities.stream().map(e -> {
            SpareTypeDTO dto = new SpareTypeDTO();
            BeanUtils.copyProperties(e, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public DataStoreDTO<SpareTypeDTO> pageInfo(SpareTypeQueryDTO param) {
        // The row offset is current times size, e.g. current 2 and size 10 give start 20, and
        // current 0 gives 0.
        param.setStart(param.getCurrent() * param.getSize());
        List<SpareType> entities = baseMapper.pageInfo(param);
        if (CollUtil.isEmpty(entities)) {
            log.error("pageInfo分页查询信息为空");
            // An empty page returns null, and the count query is then skipped.
            return null;
        }
        DataStoreDTO<SpareTypeDTO> page = new DataStoreDTO<>();
        page.setRows(getDTO(entities));
        // The total comes from a separate count query with the same filter object, so it can
        // differ from the row list if data changes in between.
        page.setTotal(baseMapper.getCount(param));
        return page;
    }

    @Override
    public Map<String, String> idNameMap(Set<String> typeIds) {
        List<SpareType> types = baseMapper.idNameMap(typeIds);
        if (CollUtil.isEmpty(types)) {
            // No matching types gives null, not an empty map.
            return null;
        }
        Map<String, String> map = Maps.newHashMap();
        for (SpareType e : types) {
            // If two rows shared an id, the later row's name would overwrite the earlier one.
            map.put(e.getId(), e.getName());
        }
        return map;
    }
}
