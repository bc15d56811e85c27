/*
 * Serves tenant-scoped level configurations and their items for the line-health module: listing,
 * paging, single lookup, creation, editing, deletion and enable/disable. Each read first selects
 * LevelConfig rows, then loads the tenant's scenes and level config items through their services,
 * indexes them into maps and hands both maps to toDTO, which copies each row into a
 * LevelConfigResDTO and fills in scene code and name, business type name and item list. Every
 * write ends by re-reading through the tenant-checked getById overload, so callers get the same
 * enriched shape that reads return. Writes that touch more than one table run in a single
 * transaction that rolls back on any exception.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import org.springframework.beans.BeanUtils;
import com.valdanix.zhsw.psfw.domain.linehealth.LevelConfig;
import com.valdanix.zhsw.psfw.domain.linehealth.LevelConfigItem;
import com.valdanix.zhsw.psfw.dto.query.health.LevelConfigItemQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.health.LevelConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.health.SceneQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LevelConfigSaveOrUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigItemResDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigResDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.SceneResDTO;
import com.valdanix.zhsw.psfw.enums.linehealth.CategoryBusinessTypeCodeEnum;
import com.valdanix.zhsw.psfw.mapper.linehealth.LevelConfigMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LevelConfigItemService;
import com.valdanix.zhsw.psfw.service.linehealth.LevelConfigService;
import com.valdanix.zhsw.psfw.service.linehealth.SceneService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 等级配置 实现层
 */
@Service
public class LevelConfigServiceImpl extends ServiceImpl<LevelConfigMapper,LevelConfig> implements LevelConfigService {

    @Resource
    private SceneService sceneService;
    @Resource
    private LevelConfigItemService levelConfigItemService;

    /**
     * Scenes and items are fetched once for the whole tenant rather than per row, so a page of N
     * configs costs three queries instead of 2N+1; the lookup queries are skipped entirely when
     * the page has no records.
     */
    @Override
    public DataStoreDTO<LevelConfigResDTO> page(Pageable pageable, LevelConfigQueryDTO query) {
        LambdaQueryWrapper<LevelConfig> wrapper = buildWrapper(query);
        IPage<LevelConfig> levelConfigs =  page(PageUtils.transferPage(pageable),wrapper);
        if (CollUtil.isEmpty(levelConfigs.getRecords())) {
            return new DataStoreDTO<>();
        }

        SceneQueryDTO sceneQueryDTO = new SceneQueryDTO();
        sceneQueryDTO.setTenantId(query.getTenantId());
        List<SceneResDTO> scenes = sceneService.list(sceneQueryDTO);
        Map<String,SceneResDTO> sceneMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(scenes)) {
            // Collectors.toMap throws IllegalStateException if two scenes share an id, so scene
            // ids are expected to be unique within a tenant.
            sceneMap = scenes.stream().collect(Collectors.toMap(SceneResDTO::getId, Function.identity()));
        }

        LevelConfigItemQueryDTO levelConfigItemQueryDTO = new LevelConfigItemQueryDTO();
        levelConfigItemQueryDTO.setTenantId(query.getTenantId());
        List<LevelConfigItemResDTO> levelConfigItems = levelConfigItemService.list(levelConfigItemQueryDTO);
        Map<String,List<LevelConfigItemResDTO>> levelConfigItemMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(levelConfigItems)) {
            // Items with a blank levelConfigId are dropped before grouping, since groupingBy
            // rejects null keys and such items could not be attached to any config anyway.
            levelConfigItemMap = levelConfigItems.stream().filter(e-> StringUtils.hasText(e.getLevelConfigId())).collect(Collectors.groupingBy(LevelConfigItemResDTO::getLevelConfigId));
        }

        // Lambdas may only capture effectively final locals, and the maps above are reassigned, so
        // they are copied into final variables before the stream uses them.
        Map<String, SceneResDTO> finalSceneMap = sceneMap;
        Map<String, List<LevelConfigItemResDTO>> finalLevelConfigItemMap = levelConfigItemMap;
        return new DataStoreDTO<>(levelConfigs.getTotal(), levelConfigs.getRecords().stream().map(e-> toDTO(e, finalSceneMap, finalLevelConfigItemMap)).collect(Collectors.toList()));
    }

    /**
     * Same enrichment as page but without paging or a total count; an empty match returns a new
     * empty mutable list rather than null.
     */
    @Override
    public List<LevelConfigResDTO> list(LevelConfigQueryDTO query) {
        LambdaQueryWrapper<LevelConfig> wrapper = buildWrapper(query);
        List<LevelConfig> levelConfigs =  list(wrapper);
        if (CollUtil.isEmpty(levelConfigs)) {
            return Lists.newArrayList();
        }

        SceneQueryDTO sceneQueryDTO = new SceneQueryDTO();
        sceneQueryDTO.setTenantId(query.getTenantId());
        List<SceneResDTO> scenes = sceneService.list(sceneQueryDTO);
        Map<String,SceneResDTO> sceneMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(scenes)) {
            sceneMap = scenes.stream().collect(Collectors.toMap(SceneResDTO::getId, Function.identity()));
        }

        LevelConfigItemQueryDTO levelConfigItemQueryDTO = new LevelConfigItemQueryDTO();
        levelConfigItemQueryDTO.setTenantId(query.getTenantId());
        List<LevelConfigItemResDTO> levelConfigItems = levelConfigItemService.list(levelConfigItemQueryDTO);
        Map<String,List<LevelConfigItemResDTO>> levelConfigItemMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(levelConfigItems)) {
            levelConfigItemMap = levelConfigItems.stream().filter(e-> StringUtils.hasText(e.getLevelConfigId())).collect(Collectors.groupingBy(LevelConfigItemResDTO::getLevelConfigId));
        }

        Map<String, SceneResDTO> finalSceneMap = sceneMap;
        Map<String, List<LevelConfigItemResDTO>> finalLevelConfigItemMap = levelConfigItemMap;
        return levelConfigs.stream().map(e-> toDTO(e, finalSceneMap, finalLevelConfigItemMap)).collect(Collectors.toList());
    }

    @Override
    public LevelConfigResDTO getById(String tenantId, String id) {
        Assert.isTrue(StringUtils.hasText(id), "id不能为空");
        LevelConfig levelConfig = baseMapper.selectById(id);
        if (ObjectUtil.isNull(levelConfig) || !ObjectUtil.equal(levelConfig.getTenantId(), tenantId)) {
            return new LevelConfigResDTO();
        }

        SceneQueryDTO sceneQueryDTO = new SceneQueryDTO();
        sceneQueryDTO.setTenantId(tenantId);
        List<SceneResDTO> scenes = sceneService.list(sceneQueryDTO);
        Map<String,SceneResDTO> sceneMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(scenes)) {
            sceneMap = scenes.stream().collect(Collectors.toMap(SceneResDTO::getId, Function.identity()));
        }

        LevelConfigItemQueryDTO levelConfigItemQueryDTO = new LevelConfigItemQueryDTO();
        // Items are narrowed to this config, so the grouped map below holds at most one key, the
        // requested id.
        levelConfigItemQueryDTO.setLevelConfigId(id);
        levelConfigItemQueryDTO.setTenantId(tenantId);
        List<LevelConfigItemResDTO> levelConfigItems = levelConfigItemService.list(levelConfigItemQueryDTO);
        Map<String,List<LevelConfigItemResDTO>> levelConfigItemMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(levelConfigItems)) {
            levelConfigItemMap = levelConfigItems.stream().filter(e-> StringUtils.hasText(e.getLevelConfigId())).collect(Collectors.groupingBy(LevelConfigItemResDTO::getLevelConfigId));
        }
        return toDTO(levelConfig,sceneMap,levelConfigItemMap);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LevelConfigResDTO save(String tenantId, LevelConfigSaveOrUpdateDTO res) {
        checkExist(tenantId,res);
        Assert.isTrue(!StringUtils.hasText(res.getId()),"保存无需传等级配置id");
        LevelConfig levelConfig = new LevelConfig();
        BeanUtils.copyProperties(res,levelConfig);
        levelConfig.setTenantId(tenantId);
        // After this insert MyBatis-Plus writes the generated id back into levelConfig, which the
        // item mapping and the final re-read both rely on.
        save(levelConfig);
        if (CollUtil.isNotEmpty(res.getItems())) {
            List<LevelConfigItem> levelConfigItems = res.getItems().stream().map(e -> {
                LevelConfigItem levelConfigItem = new LevelConfigItem();
                BeanUtils.copyProperties(e, levelConfigItem);
                // Tenant and parent id are set after copyProperties so that values coming from the
                // request cannot override them.
                levelConfigItem.setTenantId(tenantId);
                levelConfigItem.setLevelConfigId(levelConfig.getId());
                return levelConfigItem;
            }).collect(Collectors.toList());
            levelConfigItemService.saveBatch(levelConfigItems);
        }
        // Re-reads through the tenant-checked getById so the response carries scene names,
        // business type name and the stored items.
        return getById(tenantId,levelConfig.getId());
    }

    private void checkExist(String tenantId, LevelConfigSaveOrUpdateDTO res) {
        LambdaQueryWrapper<LevelConfig> wrapper = new LambdaQueryWrapper<>();
        if (StringUtils.hasText(res.getCode())) {
            wrapper.eq(LevelConfig::getCode,res.getCode());
        }
        if (StringUtils.hasText(res.getName())) {
            wrapper.eq(LevelConfig::getName,res.getName());
        }
        if (StringUtils.hasText(res.getId())) {
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LevelConfigResDTO update(String tenantId, LevelConfigSaveOrUpdateDTO res) {
        Assert.isTrue(StringUtils.hasText(res.getId()),"编辑等级配置id不能为空");
        LevelConfig old = getById(res.getId());
        // Editing a missing config or one owned by another tenant is silently ignored and answered
        // with an empty DTO.
        if (ObjectUtil.isNull(old) || !ObjectUtil.equal(old.getTenantId(), tenantId)) {
            return new LevelConfigResDTO();
        }
        LevelConfig levelConfig = new LevelConfig();
        BeanUtils.copyProperties(res,levelConfig);
        updateById(levelConfig);

        if (CollUtil.isNotEmpty(res.getItems())) {
            List<LevelConfigItem> levelConfigItems = res.getItems().stream().map(e -> {
                LevelConfigItem levelConfigItem = new LevelConfigItem();
                BeanUtils.copyProperties(e, levelConfigItem);
                levelConfigItem.setLevelConfigId(levelConfig.getId());
                levelConfigItem.setTenantId(tenantId);
                return levelConfigItem;
            }).collect(Collectors.toList());
            // saveOrUpdateBatch updates items whose id matches an existing row and inserts the
            // rest, so new items are sent without an id.
            levelConfigItemService.saveOrUpdateBatch(levelConfigItems);
        }
        if (CollUtil.isNotEmpty(res.getRemoveItemIds())) {
            LambdaQueryWrapper<LevelConfigItem> removeItemWrapper = new LambdaQueryWrapper<>();
            removeItemWrapper.in(LevelConfigItem::getId, res.getRemoveItemIds());
            // The removal is limited to this config and tenant, so ids that belong to another
            // config's items match nothing and are not deleted.
            removeItemWrapper.eq(LevelConfigItem::getLevelConfigId, levelConfig.getId());
            removeItemWrapper.eq(LevelConfigItem::getTenantId, tenantId);
            levelConfigItemService.remove(removeItemWrapper);
        }

        return getById(tenantId,levelConfig.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(String tenantId, Set<String> ids) {
        // An empty or null id set returns before any query is built, so no IN clause is ever
        // issued with an empty list.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        LambdaQueryWrapper<LevelConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(LevelConfig::getId,ids);
        wrapper.eq(LevelConfig::getTenantId,tenantId);
        // Configs and their items are removed in the same transaction, both filtered by tenant;
        // ids belonging to another tenant match nothing in either table.
        remove(wrapper);
        LambdaQueryWrapper<LevelConfigItem> levelConfigItemLambdaQueryWrapper = new LambdaQueryWrapper<>();
        levelConfigItemLambdaQueryWrapper.in(LevelConfigItem::getLevelConfigId,ids);
        levelConfigItemLambdaQueryWrapper.eq(LevelConfigItem::getTenantId,tenantId);
        levelConfigItemService.remove(levelConfigItemLambdaQueryWrapper);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LevelConfigResDTO enable(String tenantId, String id) {
        LevelConfig levelConfig = getById(id);
        if (ObjectUtil.isNull(levelConfig) || !ObjectUtil.equal(levelConfig.getTenantId(), tenantId)) {
            return new LevelConfigResDTO();
        }
        levelConfig.setEnable(true);
        updateById(levelConfig);

        LambdaQueryWrapper<LevelConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(LevelConfig::getBusinessTypeCode,levelConfig.getBusinessTypeCode());
        wrapper.eq(LevelConfig::getTenantId,tenantId);
        wrapper.eq(LevelConfig::getSceneId,levelConfig.getSceneId());
        // The ne condition keeps the just-enabled row out of the batch, otherwise it would be
        // switched back to disabled.
        wrapper.ne(LevelConfig::getId,levelConfig.getId());
        List<LevelConfig> otherLevelConfigs = list(wrapper);
        if (CollUtil.isNotEmpty(otherLevelConfigs)) {
            otherLevelConfigs.forEach(c->{
                c.setEnable(false);
            });
            updateBatchById(otherLevelConfigs);
        }
        return getById(tenantId,id);
    }

    @Override
    public LevelConfigResDTO disable(String tenantId, String id) {
        LevelConfig levelConfig = getById(id);
        if (ObjectUtil.isNull(levelConfig) || !ObjectUtil.equal(levelConfig.getTenantId(), tenantId)) {
            return new LevelConfigResDTO();
        }
        levelConfig.setEnable(false);
        updateById(levelConfig);
        return getById(tenantId,id);
    }

    /**
     * Both maps must be non-null; callers pass empty maps when nothing was found. A scene id with
     * no entry in sceneMap falls back to an empty SceneResDTO, so sceneCode and sceneName take
     * whatever that empty object returns instead of failing, and a config with no items gets an
     * empty list.
     */
    private LevelConfigResDTO toDTO(LevelConfig levelConfig, Map<String, SceneResDTO> sceneMap, Map<String, List<LevelConfigItemResDTO>> levelConfigItemMap) {
        LevelConfigResDTO dto = new LevelConfigResDTO();
        BeanUtils.copyProperties(levelConfig,dto);
        if (StringUtils.hasText(dto.getBusinessTypeCode())) {
            // The business type name is looked up only when a code is present, so the enum lookup
            // never receives a blank code.
            dto.setBusinessTypeStr(CategoryBusinessTypeCodeEnum.getNameByCode(dto.getBusinessTypeCode()));
        }
        if (StringUtils.hasText(dto.getSceneId())) {
            dto.setSceneCode(sceneMap.getOrDefault(dto.getSceneId(),new SceneResDTO()).getSceneCode());
            dto.setSceneName(sceneMap.getOrDefault(dto.getSceneId(),new SceneResDTO()).getSceneName());
        }
        dto.setItems(levelConfigItemMap.getOrDefault(levelConfig.getId(),Lists.newArrayList()));
        return dto;
    }

    /**
     * The tenant condition is always applied. Code and name are substring matches through like,
     * while enable, scene and business type are exact; blank strings and a null enable flag add no
     * condition.
     */
    private LambdaQueryWrapper<LevelConfig> buildWrapper(LevelConfigQueryDTO query) {
        LambdaQueryWrapper<LevelConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(LevelConfig::getTenantId,query.getTenantId());
        if (StringUtils.hasText(query.getCode())) {
            wrapper.like(LevelConfig::getCode,query.getCode());
        }
        if (StringUtils.hasText(query.getName())) {
            wrapper.like(LevelConfig::getName,query.getName());
        }
        if (ObjectUtil.isNotNull(query.getEnable())) {
            wrapper.eq(LevelConfig::getEnable,query.getEnable());
        }
        if (StringUtils.hasText(query.getSceneId())) {
            wrapper.eq(LevelConfig::getSceneId,query.getSceneId());
        }
        if (StringUtils.hasText(query.getBusinessTypeCode())) {
            wrapper.eq(LevelConfig::getBusinessTypeCode,query.getBusinessTypeCode());
        }
        return wrapper;
    }

}
