/*
 * Manages patrol job object sets and their links to job objects, kept in a separate binding table.
 * Reads build a tenant-scoped query with buildQuery, then transferFromEntity batch-loads type
 * names, bindings and each bound job object's fromId to fill the response DTOs. Saves and updates
 * first check that the name is unique through exist, copy the DTO onto the entity, then replace
 * the set's bindings. Deletes check that every ID exists and that no plan or task object uses it,
 * then remove bindings before the sets, all in one rolled-back-on-error transaction.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectSetBindingMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectSetMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSetBinding;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectSetInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 巡检对象集管理
 */
@Service
public class PatrolJobObjectSetServiceImpl extends ServiceImpl<PatrolJobObjectSetMapper, PatrolJobObjectSet>
        implements PatrolJobObjectSetService {

    /**
     * Built once and reused; with no converter it copies only properties whose names and types
     * match on both classes.
     */
    private final static BeanCopier ENTITY_TO_VO = BeanCopier.create(PatrolJobObjectSet.class,
            PatrolJobObjectSetInfoDTO.class, false);

    private final static BeanCopier DTO_TO_ENTITY = BeanCopier.create(PatrolJobObjectSetSaveUpdateDTO.class,
            PatrolJobObjectSet.class, false);

    /**
     * Used only by exist, to read whether MyBatis maps underscore columns to camel-case fields.
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;

    @Autowired
    private PatrolJobObjectSetBindingMapper patrolJobObjectSetBindingMapper;

    @Autowired
    private PatrolTaskConfigObjectService patrolTaskConfigObjectService;

    @Autowired
    private PatrolTaskObjectService patrolTaskObjectService;

    @Autowired
    private PatrolJobObjectService patrolJobObjectService;

    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<PatrolJobObjectSetInfoDTO> page(Pageable pageable, PatrolJobObjectSetQueryDTO queryDTO) {
        QueryWrapper<PatrolJobObjectSet> queryWrapper = this.buildQuery(queryDTO);
        // The total comes from the whole filtered table, while only the current page's records are
        // converted.
        Page<PatrolJobObjectSet> page = PageUtils.transferPage(pageable);
        Page<PatrolJobObjectSet> result = this.page(page, queryWrapper);
        return new DataStoreDTO<>(result.getTotal(), this.transferFromEntity(result.getRecords()));
    }

    @Override
    @Transactional(readOnly = true)
    public List<PatrolJobObjectSetInfoDTO> list(Sort sort, PatrolJobObjectSetQueryDTO queryDTO) {
        QueryWrapper<PatrolJobObjectSet> queryWrapper = this.buildQuery(queryDTO);
        // Sorting is added to the wrapper here because a plain list call has no Page object to
        // carry it.
        PageUtils.transferSort(queryWrapper, sort);
        return this.transferFromEntity(this.list(queryWrapper));
    }

    @Override
    @Transactional(readOnly = true)
    public PatrolJobObjectSetInfoDTO get(String id) {
        // getEntityById throws IllegalArgumentException on a blank ID or a missing record, so an
        // unknown ID surfaces as an exception rather than a null result.
        List<PatrolJobObjectSetInfoDTO> voList = this.transferFromEntity(Collections.singletonList(this.getEntityById(id)));
        return CollUtil.isEmpty(voList) ? null : voList.get(0);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(PatrolJobObjectSetSaveUpdateDTO dto) {
        // 校验
        this.validate(dto);
        // 保存
        PatrolJobObjectSet entity = this.transferToEntity(null, dto);
        // The bindings below read entity.getId(), so this insert must run first to give the entity
        // its generated ID.
        this.save(entity);
        // 对象绑定
        this.saveOrUpdateBinds(dto.getTenantId(), entity.getId(), dto.getJobObjectIds());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(PatrolJobObjectSetSaveUpdateDTO dto) {
        // 校验
        this.validate(dto);
        // 更新
        this.updateById(this.transferToEntity(this.getEntityById(dto.getId()), dto));
        // 对象绑定
        this.saveOrUpdateBinds(dto.getTenantId(), dto.getId(), dto.getJobObjectIds());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Set<String> ids) {
        // 校验
        this.delValid(ids);
        // 删除对象绑定数据
        this.patrolJobObjectSetBindingMapper.delete(Wrappers.lambdaQuery(PatrolJobObjectSetBinding.class)
                .in(PatrolJobObjectSetBinding::getJobObjectSetId, ids));
        // 删除记录
        this.removeByIds(ids);
    }

    @Override
    @Transactional(readOnly = true)
    public Boolean exist(String tenantId, String id, String key, String value) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(key, "字段名不能为空");
        // 值为空默认不重复
        if (StringUtils.isBlank(value)) {
            return false;
        }
        // 驼峰命名转下划线命名
        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();
        QueryWrapper<PatrolJobObjectSet> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, tenantId);
        if (StringUtils.isNotBlank(id)) {
            queryWrapper.lambda().ne(AbstractBaseModel::getId, id);
        }
        // With camel-case mapping on, a key such as "bigTypeId" becomes "big_type_id"; otherwise
        // the key is used as the column name unchanged.
        String column = underCamel ? CharSequenceUtil.toUnderlineCase(key) : key;
        // Only a column mapped on the entity's table may reach the raw column condition below.
        Assert.isTrue(this.isTableColumn(column), "字段名不存在");
        queryWrapper.eq(column, value);
        int count = (int) this.count(queryWrapper);
        // Any matching row, even one, counts as a duplicate.
        return count >= 1;
    }

    /**
     * Compares case-insensitively, and returns false when the entity has no registered table
     * metadata.
     */
    private boolean isTableColumn(String column) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(PatrolJobObjectSet.class);
        if (tableInfo == null) {
            return false;
        }
        // MyBatis-Plus keeps the primary key out of getFieldList, so it is checked on its own.
        if (column.equalsIgnoreCase(tableInfo.getKeyColumn())) {
            return true;
        }
        return tableInfo.getFieldList().stream().anyMatch(field -> column.equalsIgnoreCase(field.getColumn()));
    }

    private QueryWrapper<PatrolJobObjectSet> buildQuery(PatrolJobObjectSetQueryDTO queryDTO) {
        QueryWrapper<PatrolJobObjectSet> queryWrapper = Wrappers.query();
        // The tenant condition is always added; each later filter is added only when its value is
        // non-empty or non-blank.
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, queryDTO.getTenantId());
        if (CollUtil.isNotEmpty(queryDTO.getIds())) {
            queryWrapper.lambda().in(AbstractBaseModel::getId, queryDTO.getIds());
        }
        if (StrUtil.isNotBlank(queryDTO.getName())) {
            // A LIKE condition, so a name matches anywhere inside the stored value.
            queryWrapper.lambda().like(PatrolJobObjectSet::getName, queryDTO.getName());
        }
        if (StrUtil.isNotBlank(queryDTO.getBigTypeId())) {
            queryWrapper.lambda().eq(PatrolJobObjectSet::getBigTypeId, queryDTO.getBigTypeId());
        }
        if (StrUtil.isNotBlank(queryDTO.getSmallTypeId())) {
            queryWrapper.lambda().eq(PatrolJobObjectSet::getSmallTypeId, queryDTO.getSmallTypeId());
        }
        return queryWrapper;
    }

    /**
     * Makes three batch lookups for the whole list instead of one per entity, and turns an empty
     * or null list into an empty list.
     */
    private List<PatrolJobObjectSetInfoDTO> transferFromEntity(List<PatrolJobObjectSet> entities) {
        if (CollUtil.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        // 基础数据
        String tenantId = entities.get(0).getTenantId();
        Set<String> ids = CollStreamUtil.toSet(entities, AbstractBaseModel::getId);

        // 类型名称集合
        Map<String, String> typeMap = this.patrolJobObjectTypeService.getNameMap(null, tenantId);
        // 组装绑定数据
        List<PatrolJobObjectSetBinding> bindings = this.patrolJobObjectSetBindingMapper.selectList(
                Wrappers.lambdaQuery(PatrolJobObjectSetBinding.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .in(PatrolJobObjectSetBinding::getJobObjectSetId, ids));
        Map<String, List<PatrolJobObjectSetBinding>> bindingMap = CollStreamUtil.groupByKey(
                bindings, PatrolJobObjectSetBinding::getJobObjectSetId);
        // 巡检对象-来源ID关系
        Set<String> jobObjectIds = CollStreamUtil.toSet(bindings, PatrolJobObjectSetBinding::getJobObjectId);
        // The lookup is skipped when there are no bindings, so no query is sent with an empty IN
        // list.
        List<PatrolJobObject> jobObjects = CollUtil.isEmpty(jobObjectIds) ? Lists.newArrayList()
                : this.patrolJobObjectService.list(Wrappers.lambdaQuery(PatrolJobObject.class)
                .eq(AbstractBaseModel::getTenantId, tenantId)
                .in(AbstractBaseModel::getId, jobObjectIds)
                .select(AbstractBaseModel::getId, PatrolJobObject::getFromId));
        // Maps each job object ID to its fromId, which is returned as a road ID.
        Map<String, String> roadMap = CollStreamUtil.toMap(jobObjects, AbstractBaseModel::getId,
                PatrolJobObject::getFromId);
        // 转化
        return entities.stream()
                .map(entity -> this.transferFromEntity(entity, typeMap, bindingMap, roadMap))
                .collect(Collectors.toList());
    }

    /**
     * Returns null for a null entity; type names stay null when a type ID is missing from typeMap.
     */
    private PatrolJobObjectSetInfoDTO transferFromEntity(PatrolJobObjectSet entity,
                                                         Map<String, String> typeMap,
                                                         Map<String, List<PatrolJobObjectSetBinding>> bindingMap,
                                                         Map<String, String> roadMap) {
        if (ObjectUtil.isNull(entity)) {
            return null;
        }
        PatrolJobObjectSetInfoDTO vo = new PatrolJobObjectSetInfoDTO();
        ENTITY_TO_VO.copy(entity, vo, null);
        vo.setBigTypeName(typeMap.get(entity.getBigTypeId()));
        vo.setSmallTypeName(typeMap.get(entity.getSmallTypeId()));
        // 对象绑定
        List<PatrolJobObjectSetBinding> bindings = bindingMap.getOrDefault(entity.getId(), Lists.newArrayList());
        vo.setJobObjectNum(bindings.size());
        vo.setJobObjectIds(CollStreamUtil.toSet(bindings, PatrolJobObjectSetBinding::getJobObjectId));
        if (CollUtil.isNotEmpty(vo.getJobObjectIds())) {
            // Road IDs are deduplicated, so bindings to o1 and o2 that share fromId r1 give
            // jobObjectNum 2 but roadIds {r1}; objects with no fromId are dropped.
            vo.setRoadIds(vo.getJobObjectIds().stream()
                    .filter(oId -> ObjectUtil.isNotNull(roadMap.get(oId)))
                    .map(roadMap::get)
                    .collect(Collectors.toSet()));
        }
        return vo;
    }

    private PatrolJobObjectSet transferToEntity(PatrolJobObjectSet entity, PatrolJobObjectSetSaveUpdateDTO dto) {
        // A null entity means a new record for save; update passes the loaded entity so fields the
        // DTO lacks keep their stored values.
        if (ObjectUtil.isNull(entity)) {
            entity = new PatrolJobObjectSet();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    private PatrolJobObjectSet getEntityById(String id) {
        Assert.hasText(id, "ID不能为空");
        PatrolJobObjectSet entity = this.getById(id);
        Assert.notNull(entity, "找不到ID为" + id + "的记录");
        return entity;
    }

    private void saveOrUpdateBinds(String tenantId, String jobObjectSetId, Set<String> jobObjectIds) {
        // 参数校验
        if (StrUtil.isBlank(jobObjectSetId) || CollUtil.isEmpty(jobObjectIds)) {
            return;
        }
        // 移除旧的数据
        this.patrolJobObjectSetBindingMapper.delete(Wrappers.lambdaQuery(PatrolJobObjectSetBinding.class)
                .eq(PatrolJobObjectSetBinding::getJobObjectSetId, jobObjectSetId));
        // 组装并保存绑定数据
        List<PatrolJobObjectSetBinding> bindings = jobObjectIds.stream()
                .map(jobObjectId -> {
                    PatrolJobObjectSetBinding binding = new PatrolJobObjectSetBinding();
                    binding.setTenantId(tenantId);
                    binding.setJobObjectSetId(jobObjectSetId);
                    binding.setJobObjectId(jobObjectId);
                    return binding;
                })
                .collect(Collectors.toList());
        // One insert runs per binding; a failure rolls back together with the caller's
        // transaction.
        bindings.forEach(this.patrolJobObjectSetBindingMapper::insert);
    }

    private void validate(PatrolJobObjectSetSaveUpdateDTO dto) {
        // On save the DTO ID is null, so no row is excluded; a blank name always passes because
        // exist returns false for blank values.
        Assert.isTrue(!this.exist(dto.getTenantId(), dto.getId(), "name", dto.getName()), "名称已存在");
    }

    private void delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        // 判断ID是否存在
        List<PatrolJobObjectSet> existList = this.listByIds(ids);
        // The input is a Set, so a count mismatch means some ID has no record: for {a, b} with
        // only a stored, 1 != 2 and the delete is rejected.
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
        // 是否有周期计划在使用
        int configObjectCount = (int) this.patrolTaskConfigObjectService.count(Wrappers
                .lambdaQuery(PatrolTaskConfigObject.class)
                .in(PatrolTaskConfigObject::getJobObjectSetId, ids));
        Assert.isTrue(configObjectCount == 0, "存在已使用对象集的周期计划，无法删除");
        // 是否有巡检任务在使用
        int taskObjectCount = (int) this.patrolTaskObjectService.count(Wrappers
                .lambdaQuery(PatrolTaskObject.class)
                .in(PatrolTaskObject::getJobObjectSetId, ids));
        Assert.isTrue(taskObjectCount == 0, "存在已使用对象集的巡检养护任务，无法删除");
    }
}
