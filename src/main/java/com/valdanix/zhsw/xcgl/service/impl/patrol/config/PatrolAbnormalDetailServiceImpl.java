/*
 * Provides tenant-scoped create, read, update and delete for patrol-check abnormal detail records
 * on MyBatis-Plus, returning DTOs that also carry the name of each record's abnormal type. Every
 * read goes through buildQuery, which turns a search DTO into a query wrapper; when type IDs are
 * given, it widens them to all descendant types by walking a parent-to-children map built from the
 * tenant's types. Save and update first pass through validate, which checks the chosen type, the
 * uniqueness of the code (through exist) and, on insert only, whether the chosen group still has
 * child groups. Conversion between entity and DTO uses two static BeanCopiers, and type names are
 * fetched in one batch per converted list.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolAbnormalDetailMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalDetail;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalType;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalDetailSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalDetailSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolAbnormalDetailDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalDetailService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalTypeService;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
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
 * <p>巡查检查异常明细表 服务实现类</p>
 *
 */
@Service
public class PatrolAbnormalDetailServiceImpl extends ServiceImpl<PatrolAbnormalDetailMapper, PatrolAbnormalDetail> implements PatrolAbnormalDetailService {

    /**
     * Built once and reused; with no converter, only properties that have the same name and type
     * on both sides are copied, so the type name is filled in separately.
     */
    private final static BeanCopier ENTITY_TO_DTO = BeanCopier.create(PatrolAbnormalDetail.class, PatrolAbnormalDetailDTO.class, false);
    private final static BeanCopier DTO_TO_ENTITY = BeanCopier.create(PatrolAbnormalDetailSaveUpdateDTO.class, PatrolAbnormalDetail.class, false);


    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Autowired
    private PatrolAbnormalTypeService patrolAbnormalTypeService;

    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<PatrolAbnormalDetailDTO> page(Pageable pageable, PatrolAbnormalDetailSearchDTO searchDTO) {
        // Filters are built first and then paged, so the total reported in DataStoreDTO counts
        // only the rows that match the filters.
        QueryWrapper<PatrolAbnormalDetail> queryWrapper = buildQuery(searchDTO);
        com.baomidou.mybatisplus.extension.plugins.pagination.Page<PatrolAbnormalDetail> page = PageUtils.transferPage(pageable);
        page = page(page, queryWrapper);

        return new DataStoreDTO<>(page.getTotal(), transferFromEntity(page.getRecords()));
    }

    @Override
    @Transactional(readOnly = true)
    public List<PatrolAbnormalDetailDTO> list(Sort sort, PatrolAbnormalDetailSearchDTO searchDTO) {
        QueryWrapper<PatrolAbnormalDetail> queryWrapper = buildQuery(searchDTO);
        // The sort is applied to the same wrapper after the filter conditions, so ordering covers
        // the filtered result only.
        PageUtils.transferSort(queryWrapper, sort);

        return transferFromEntity(list(queryWrapper));
    }

    @Override
    @Transactional(readOnly = true)
    public PatrolAbnormalDetailDTO get(String id) {
        // getEntityById asserts that the record exists, so an unknown id raises
        // IllegalArgumentException instead of reaching the conversion. The single entity is
        // wrapped in a list so that it reuses the batch conversion and its type-name lookup.
        var voList = transferFromEntity(Collections.singletonList(getEntityById(id)));
        return CollectionUtils.isEmpty(voList) ? null : voList.get(0);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void save(PatrolAbnormalDetailSaveUpdateDTO patrolAbnormalDetailSaveUpdateDTO) {
        validate(patrolAbnormalDetailSaveUpdateDTO);

        // Passing null makes transferToEntity create a fresh entity for the insert.
        save(transferToEntity(null, patrolAbnormalDetailSaveUpdateDTO));
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void update(PatrolAbnormalDetailSaveUpdateDTO patrolAbnormalDetailSaveUpdateDTO) {
        validate(patrolAbnormalDetailSaveUpdateDTO);

        // The stored row is loaded first and the DTO is copied over it; BeanCopier copies every
        // matching property, including nulls, so fields left empty in the DTO overwrite the stored
        // values.
        updateById(transferToEntity(getEntityById(patrolAbnormalDetailSaveUpdateDTO.getId()), patrolAbnormalDetailSaveUpdateDTO));
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(Set<String> ids) {
        // Every id must exist before any row is removed, so a stale id aborts the whole delete
        // inside the transaction.
        delValid(ids);

        removeByIds(ids);
    }

    @Transactional(readOnly = true)
    @Override
    public Boolean exist(String tenantId, String id, String key, String value) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(key, "字段名不能为空");

        if (StringUtils.isBlank(value)) {
            // A blank value never counts as a duplicate, so blank codes pass the uniqueness check.
            return false;
        }

        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();

        QueryWrapper<PatrolAbnormalDetail> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, tenantId);

        if (StringUtils.isNotBlank(id)) {
            queryWrapper.lambda().ne(AbstractBaseModel::getId, id);
        }

        // With underscore mapping enabled, a property name becomes its column, for example
        // "abnormalTypeId" becomes "abnormal_type_id"; otherwise key is used as given.
        String column = underCamel ? CharSequenceUtil.toUnderlineCase(key) : key;
        // The column goes into the query as a raw column name rather than a lambda, so it is first
        // matched against the mapped table columns.
        Assert.isTrue(isEntityColumn(column), "字段名不合法");

        queryWrapper.eq(column, value);
        int count = (int) count(queryWrapper);
        return count >= 1;
    }

    /**
     * Matches case-insensitively against the key column and then each mapped field column; it
     * returns false when MyBatis-Plus has no table metadata registered for the entity.
     */
    private boolean isEntityColumn(String column) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(PatrolAbnormalDetail.class);
        if (tableInfo == null) {
            return false;
        }
        if (column.equalsIgnoreCase(tableInfo.getKeyColumn())) {
            return true;
        }
        return tableInfo.getFieldList().stream().anyMatch(field -> column.equalsIgnoreCase(field.getColumn()));
    }

    private com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<PatrolAbnormalDetail> buildQuery(PatrolAbnormalDetailSearchDTO searchDTO) {
        QueryWrapper<PatrolAbnormalDetail> queryWrapper = Wrappers.query();
        // Tenant filtering is always applied; all the optional conditions below are ANDed onto it.
        queryWrapper.lambda().eq(PatrolAbnormalDetail::getTenantId, searchDTO.getTenantId());
        if (CollUtil.isNotEmpty(searchDTO.getAbnormalTypeIds())) {
            //获取该租户下所有检查异常分组
            List<PatrolAbnormalType> abnormalTypeList = patrolAbnormalTypeService.list(Wrappers.lambdaQuery(PatrolAbnormalType.class).eq(AbstractBaseModel::getTenantId, searchDTO.getTenantId()));

            //key父分组ID  value:所有子分组id
            Map<String, Set<String>> abnormalTypeMap = CollStreamUtil.groupBy(abnormalTypeList, PatrolAbnormalType::getParentId, Collectors.mapping(AbstractBaseModel::getId, Collectors.toSet()));

            // Example: types A (parent "-1"), B (parent A) and C (parent B); searching for [A]
            // yields {A, B, C}. The set also merges overlaps such as searching for both A and B.
            Set<String> abnormalTypeIds = Sets.newHashSet();

            for (String abnormalTypeId : searchDTO.getAbnormalTypeIds()) {
                this.getAbnormalTypeIdByParentId(abnormalTypeId, abnormalTypeMap, abnormalTypeIds);
            }

            // Both this expanded IN and the exact abnormalTypeIdSet IN below can apply together,
            // in which case a row must satisfy both.
            queryWrapper.lambda().in(PatrolAbnormalDetail::getAbnormalTypeId, abnormalTypeIds);
        }
        // 编码
        if (StrUtil.isNotBlank(searchDTO.getCode())) {
            // MyBatis-Plus like wraps the value in % on both sides, so code and name match as
            // substrings.
            queryWrapper.lambda().like(PatrolAbnormalDetail::getCode, searchDTO.getCode());
        }
        // 名称
        if (StrUtil.isNotBlank(searchDTO.getName())) {
            queryWrapper.lambda().like(PatrolAbnormalDetail::getName, searchDTO.getName());
        }
        if (CollUtil.isNotEmpty(searchDTO.getIds())) {
            queryWrapper.lambda().in(AbstractBaseModel::getId, searchDTO.getIds());
        }
        if (CollUtil.isNotEmpty(searchDTO.getAbnormalTypeIdSet())) {
            queryWrapper.lambda().in(PatrolAbnormalDetail::getAbnormalTypeId, searchDTO.getAbnormalTypeIdSet());
        }

        return queryWrapper;
    }

    /**
     * 获取该节点下所有子节点id
     *
     * @param abnormalTypeId  节点id
     * @param abnormalTypeMap key父分组ID  value:所有子分组id
     * @param abnormalTypeIds 所有id
     */
    private void getAbnormalTypeIdByParentId(String abnormalTypeId, Map<String, Set<String>> abnormalTypeMap, Set<String> abnormalTypeIds) {
        //加上自己
        abnormalTypeIds.add(abnormalTypeId);
        //获取子节点
        Set<String> childIds = abnormalTypeMap.getOrDefault(abnormalTypeId, null);
        // The tree is walked depth-first; leaf types have no map entry and end the recursion.
        if (CollUtil.isNotEmpty(childIds)) {
            for (String childId : childIds) {
                getAbnormalTypeIdByParentId(childId, abnormalTypeMap, abnormalTypeIds);
            }
        }
    }

    /**
     * Converts a batch by first loading all the referenced abnormal types in one query, then
     * mapping each entity against the resulting id-to-name map.
     */
    private List<PatrolAbnormalDetailDTO> transferFromEntity(List<PatrolAbnormalDetail> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return Lists.newArrayList();
        }

        // Only distinct type IDs are collected, so each type is loaded once no matter how many
        // details point to it.
        Set<String> abnormalTypeIds = CollStreamUtil.toSet(entities, PatrolAbnormalDetail::getAbnormalTypeId);
        Map<String, String> abnormalTypeMap;
        if (CollUtil.isNotEmpty(abnormalTypeIds)) {
            List<PatrolAbnormalType> patrolAbnormalTypes = patrolAbnormalTypeService.listByIds(abnormalTypeIds);
            // Types that are no longer found simply have no map entry, so those details end up
            // with a null type name.
            abnormalTypeMap = CollStreamUtil.toMap(patrolAbnormalTypes, AbstractBaseModel::getId, PatrolAbnormalType::getName);
        } else {
            abnormalTypeMap = Maps.newHashMap();
        }

        return entities.stream().map(entity -> transferFromEntity(entity, abnormalTypeMap)).collect(Collectors.toList());
    }

    private PatrolAbnormalDetailDTO transferFromEntity(PatrolAbnormalDetail entity, Map<String, String> abnormalTypeMap) {
        if (Objects.isNull(entity)) {
            return null;
        }

        PatrolAbnormalDetailDTO dto = new PatrolAbnormalDetailDTO();

        ENTITY_TO_DTO.copy(entity, dto, null);

        // 有父节点
        if (StrUtil.isNotBlank(entity.getAbnormalTypeId())) {
            // The name comes from the prefetched map; no query is made per entity.
            dto.setAbnormalTypeName(abnormalTypeMap.get(entity.getAbnormalTypeId()));
        }

        return dto;
    }

    private PatrolAbnormalDetail transferToEntity(PatrolAbnormalDetail entity, PatrolAbnormalDetailSaveUpdateDTO dto) {
        if (Objects.isNull(entity)) {
            entity = new PatrolAbnormalDetail();
        }

        // The DTO's matching properties are written onto the given entity, which is returned for
        // save or updateById.
        DTO_TO_ENTITY.copy(dto, entity, null);

        return entity;
    }

    private PatrolAbnormalDetail getEntityById(String id) {
        Assert.hasText(id, "ID不能为空");

        PatrolAbnormalDetail entity = getById(id);
        // The missing id is included in the message so the caller can tell which record was not
        // found.
        Assert.notNull(entity, "找不到ID为" + id + "的记录");

        return entity;
    }

    private void validate(PatrolAbnormalDetailSaveUpdateDTO dto) {
        //分组id  -1 不能在根节点添加巡查检查异常明细
        Assert.isTrue(!("-1").equals(dto.getAbnormalTypeId()), "不能在根节点增加检查异常明细");
        // The DTO's own id is passed so that on update the record does not count as a duplicate of
        // itself.
        Assert.isTrue(!this.exist(dto.getTenantId(), dto.getId(), "code", dto.getCode()), "编码已存在");
        //修改时不校验子节点
        if (StrUtil.isBlank(dto.getId())) {
            //上层组下是否存在其他分组
            int count = (int) patrolAbnormalTypeService.count(Wrappers.lambdaQuery(PatrolAbnormalType.class)
                    .eq(AbstractBaseModel::getTenantId, dto.getTenantId())
                    .eq(PatrolAbnormalType::getParentId, dto.getAbnormalTypeId()));
            // On insert, a group that still has child groups under the same tenant cannot take
            // details directly; only leaf groups are accepted.
            Assert.isTrue(count == 0, "上层组下存在其他分组");
        }


    }

    private void delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");

        var existList = listByIds(ids);
        // listByIds returns only existing rows, so any unknown id makes the sizes differ and fails
        // the check.
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
    }
}
