/*
 * Provides tenant-scoped listing, paging, lookup, saving, deletion, field-uniqueness checks and a
 * tree view for abnormal type groups, which nest through a parent ID. Reads build their filter in
 * buildQuery and turn entities into response DTOs through a shared BeanCopier. Writes run validate
 * or delValid first; these fail through Spring Assert, which throws IllegalArgumentException, so
 * the transaction rolls back before anything is written. The rules also depend on
 * PatrolAbnormalDetail counts taken from the detail service. loadTree reads all of a tenant's
 * groups in one query and builds the tree in memory.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolAbnormalTypeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalDetail;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalType;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalTypeSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalTypeSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolAbnormalTypeDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalDetailService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalTypeService;

import java.util.Collections;
import java.util.Comparator;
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
 * @Description 巡查检查异常分组服务实现
 */
@Service
public class PatrolAbnormalTypeServiceImpl extends ServiceImpl<PatrolAbnormalTypeMapper, PatrolAbnormalType> implements PatrolAbnormalTypeService {

    /**
     * Built once and reused. With no converter, only properties whose names and types match in
     * both classes are copied.
     */
    private static final BeanCopier ENTITY_TO_DTO = BeanCopier.create(PatrolAbnormalType.class, PatrolAbnormalTypeDTO.class, false);

    /**
     * Copies every matching property, null values included, so a null field in the request
     * overwrites the entity's value.
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(PatrolAbnormalTypeSaveUpdateDTO.class, PatrolAbnormalType.class, false);

    /**
     * Used only to read whether underscore-to-camel mapping is on, which decides how exist turns a
     * field name into a column.
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Autowired
    private PatrolAbnormalDetailService patrolAbnormalDetailService;

    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<PatrolAbnormalTypeDTO> page(Pageable pageable, PatrolAbnormalTypeSearchDTO searchDTO) {
        QueryWrapper<PatrolAbnormalType> queryWrapper = buildQuery(searchDTO);

        // The Spring Pageable becomes a MyBatis-Plus Page, and the page query fills in both the
        // total and the current records.
        Page<PatrolAbnormalType> page = PageUtils.transferPage(pageable);
        page = this.page(page, queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), transferFromEntity(page.getRecords()));
    }

    @Override
    @Transactional(readOnly = true)
    public List<PatrolAbnormalTypeDTO> list(Sort sort, PatrolAbnormalTypeSearchDTO searchDTO) {
        QueryWrapper<PatrolAbnormalType> queryWrapper = buildQuery(searchDTO);

        // The requested sort goes onto the wrapper because this query has no page object to carry
        // it.
        PageUtils.transferSort(queryWrapper, sort);
        List<PatrolAbnormalType> entities = this.list(queryWrapper);
        return transferFromEntity(entities);
    }

    @Override
    @Transactional(readOnly = true)
    public PatrolAbnormalTypeDTO get(String id) {
        // getEntityById asserts a non-blank ID and an existing row, so an unknown ID ends in
        // IllegalArgumentException rather than a null result.
        List<PatrolAbnormalTypeDTO> voList = transferFromEntity(Collections.singletonList(this.getEntityById(id)));
        return CollectionUtils.isEmpty(voList) ? null : voList.get(0);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(PatrolAbnormalTypeSaveUpdateDTO dto) {
        this.validate(dto);

        // Passing null makes transferToEntity start from a new entity; validation has already
        // rejected a duplicate code.
        this.save(transferToEntity(null, dto));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(PatrolAbnormalTypeSaveUpdateDTO dto) {
        this.validate(dto);

        // The stored row is loaded first and the DTO is laid over it, so entity fields the DTO
        // lacks keep their stored values.
        this.updateById(transferToEntity(this.getEntityById(dto.getId()), dto));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Set<String> ids) {
        // Removal happens only after every ID exists and none has child groups or details.
        this.delValid(ids);

        this.removeByIds(ids);
    }

    @Override
    @Transactional(readOnly = true)
    public Boolean exist(String tenantId, String id, String key, String value) {
        // Returns true when another row of the same tenant holds value in the column named by key.
        // For example, exist(t, "5", "code", "A1") counts rows with tenant t, ID other than 5 and
        // code 'A1'.
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(key, "字段名不能为空");

        // A blank value never counts as taken, so empty optional fields pass.
        if (StringUtils.isBlank(value)) {
            return false;
        }

        Configuration configuration = sqlSessionFactory.getConfiguration();
        boolean underCamel = configuration.isMapUnderscoreToCamelCase();

        QueryWrapper<PatrolAbnormalType> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(PatrolAbnormalType::getTenantId, tenantId);
        // Leaving out the record's own ID lets an update keep its current value.
        if (StringUtils.isNotBlank(id)) {
            queryWrapper.lambda().ne(PatrolAbnormalType::getId, id);
        }
        // The key is checked against table metadata before it is used as a raw column name.
        queryWrapper.eq(this.resolveColumn(key, underCamel), value);
        int count = (int) this.count(queryWrapper);
        return count >= 1;
    }

    /**
     * With mapping on, "orderIndex" becomes "order_index" and matches that column. With mapping
     * off, it fails the column check but matches the property, and that property's column is
     * returned. The key column is checked first, then each field in turn, column before property.
     * A key that matches nothing throws.
     */
    private String resolveColumn(String key, boolean underCamel) {
        String column = underCamel ? CharSequenceUtil.toUnderlineCase(key) : key;
        TableInfo tableInfo = TableInfoHelper.getTableInfo(PatrolAbnormalType.class);
        Assert.notNull(tableInfo, "找不到表信息");
        if (column.equalsIgnoreCase(tableInfo.getKeyColumn())) {
            return column;
        }
        for (TableFieldInfo fieldInfo : tableInfo.getFieldList()) {
            if (column.equalsIgnoreCase(fieldInfo.getColumn())) {
                return column;
            }
            if (key.equals(fieldInfo.getProperty())) {
                return fieldInfo.getColumn();
            }
        }
        throw new IllegalArgumentException("字段名无效");
    }

    @Override
    @Transactional(readOnly = true)
    public TreeDTO loadTree(String tenantId) {
        // 获取所有巡检检查异常项
        List<PatrolAbnormalType> list = this.list(Wrappers.lambdaQuery(PatrolAbnormalType.class)
                .eq(PatrolAbnormalType::getTenantId, tenantId));

        // 异常分组按上级ID分组，方便查找
        Map<String, List<PatrolAbnormalType>> patrolAbnormalTypeMapByParentId = CollStreamUtil.groupByKey(list, PatrolAbnormalType::getParentId);

        // 生成树
        TreeDTO root = new TreeDTO("-1", "所有分组", "Root");
        // The root key is "-1", so only groups whose parent ID is "-1" hang at the top, and groups
        // whose parent is not among the loaded rows never appear.
        this.generateTree(root, patrolAbnormalTypeMapByParentId);
        return root;
    }

    private void generateTree(TreeDTO node, Map<String, List<PatrolAbnormalType>> patrolAbnormalTypeMapByParentId) {
        // A node with no children gets an empty list, which ends the recursion. The sort below
        // reorders the map's own list in place.
        List<PatrolAbnormalType> patrolAbnormalTypes = patrolAbnormalTypeMapByParentId.getOrDefault(node.getKey(), Lists.newArrayList());
        // Sorts by orderIndex ascending with nulls last, then by name. For example, indexes 2,
        // null, 1 come out as 1, 2, null.
        CollUtil.sort(patrolAbnormalTypes, Comparator.comparing(PatrolAbnormalType::getOrderIndex, Comparator.nullsLast(Integer::compareTo)).thenComparing(PatrolAbnormalType::getName));
        for (PatrolAbnormalType patrolAbnormalType : patrolAbnormalTypes) {
            TreeDTO child = new TreeDTO(patrolAbnormalType.getId(), patrolAbnormalType.getName(), "AbnormalTypeGroup");
            // All entity properties go into the node's attributes alongside its key and title.
            child.setAttributes(BeanUtil.beanToMap(patrolAbnormalType));
            // 添加子节点
            node.getChildren().add(child);
            // 递归生成树
            this.generateTree(child, patrolAbnormalTypeMapByParentId);
        }
    }

    private QueryWrapper<PatrolAbnormalType> buildQuery(PatrolAbnormalTypeSearchDTO searchDTO) {
        QueryWrapper<PatrolAbnormalType> queryWrapper = Wrappers.query();
        // The tenant filter is always applied. Code and name are substring matches; parent ID and
        // the ID set are exact.
        queryWrapper.lambda().eq(PatrolAbnormalType::getTenantId, searchDTO.getTenantId());

        if (StrUtil.isNotBlank(searchDTO.getCode())) {
            queryWrapper.lambda().like(PatrolAbnormalType::getCode, searchDTO.getCode());
        }

        if (StrUtil.isNotBlank(searchDTO.getName())) {
            queryWrapper.lambda().like(PatrolAbnormalType::getName, searchDTO.getName());
        }

        if (StrUtil.isNotBlank(searchDTO.getParentId())) {
            queryWrapper.lambda().eq(PatrolAbnormalType::getParentId, searchDTO.getParentId());
        }

        if (CollUtil.isNotEmpty(searchDTO.getIds())) {
            queryWrapper.lambda().in(PatrolAbnormalType::getId, searchDTO.getIds());
        }
        return queryWrapper;
    }

    private List<PatrolAbnormalTypeDTO> transferFromEntity(List<PatrolAbnormalType> entities) {
        // Null or empty input yields a new empty list rather than null.
        if (CollectionUtils.isEmpty(entities)) {
            return Lists.newArrayList();
        }

        return entities.stream().map(this::transferFromEntity).collect(Collectors.toList());
    }

    private PatrolAbnormalTypeDTO transferFromEntity(PatrolAbnormalType entity) {
        // A null entity maps to null, without creating a DTO.
        if (Objects.isNull(entity)) {
            return null;
        }
        PatrolAbnormalTypeDTO vo = new PatrolAbnormalTypeDTO();
        ENTITY_TO_DTO.copy(entity, vo, null);
        return vo;
    }

    private PatrolAbnormalType transferToEntity(PatrolAbnormalType entity, PatrolAbnormalTypeSaveUpdateDTO dto) {
        if (Objects.isNull(entity)) {
            entity = new PatrolAbnormalType();
        }
        // Properties missing from the DTO keep the entity's values; matching ones are overwritten
        // even when null.
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    private PatrolAbnormalType getEntityById(String id) {
        Assert.hasText(id, "ID不能为空");

        PatrolAbnormalType entity = this.getById(id);
        Assert.notNull(entity, "找不到ID为" + id + "的记录");
        return entity;
    }

    /**
     * The code must be unique within the tenant, ignoring the record's own ID.
     */
    private void validate(PatrolAbnormalTypeSaveUpdateDTO dto) {
        // 校验编码是否存在
        Assert.isTrue(!this.exist(dto.getTenantId(), dto.getId(), "code", dto.getCode()), "编码已存在");
        // 校验上组下是否存在巡检异常明细
        if (StrUtil.isBlank(dto.getId())) {
            // Only for new groups (blank ID): a group cannot be created under a parent that
            // already has detail rows.
            int count = (int) patrolAbnormalDetailService.count(Wrappers.lambdaQuery(PatrolAbnormalDetail.class)
                    .eq(PatrolAbnormalDetail::getTenantId, dto.getTenantId())
                    .eq(PatrolAbnormalDetail::getAbnormalTypeId, dto.getParentId()));
            Assert.isTrue(count == 0, "上层组下存在检查异常明细");
        }
    }

    private void delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        List<PatrolAbnormalType> existList = this.listByIds(ids);
        // Because IDs come as a set, a size mismatch means some ID has no row. For example, {a, b}
        // with b missing loads one row, 2 ≠ 1, and the call fails.
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");

        // 存在子分组不能被删除
        int childCount = (int) this.count(Wrappers.lambdaQuery(PatrolAbnormalType.class)
                .in(PatrolAbnormalType::getParentId, ids));
        // Children of any listed ID count, so even a parent deleted together with its children in
        // one call is refused.
        Assert.isTrue(childCount == 0, "存在子分组，不允许删除");

        // 若已关联巡检异常明细则不允许删除
        int detailCount = (int) patrolAbnormalDetailService.count(Wrappers.lambdaQuery(PatrolAbnormalDetail.class)
                .in(PatrolAbnormalDetail::getAbnormalTypeId, ids));
        // Refuses deletion while any detail row still refers to one of these groups.
        Assert.isTrue(detailCount == 0, "存在检查异常明细，不允许删除");
    }

}
