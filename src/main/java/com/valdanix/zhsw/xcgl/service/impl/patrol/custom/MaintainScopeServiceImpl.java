/*
 * Stores and queries maintenance scope records for a tenant through the MyBatis-Plus base mapper,
 * and turns them into DTOs or id/name options for drop-down lists. Reads go through buildQuery or
 * ad hoc lambda wrappers, and full records then pass through trans, which fills unit names from
 * the org service and business type names from the business type service. Deletion first checks
 * the year and week plan mappers so that no plan is left pointing at a removed scope. The
 * class-level transaction rolls back on any exception, including the assertion failures raised in
 * delete.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanWeekMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanYearMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainScopeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeek;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanYear;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainScope;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainScopeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainScopeSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainScopePermissionTypeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainScopeService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * (MaintainScope)-服务实现类
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class MaintainScopeServiceImpl extends ServiceImpl<MaintainScopeMapper, MaintainScope> implements MaintainScopeService {

    private static final Logger log = LoggerFactory.getLogger(MaintainScopeServiceImpl.class);
    @Autowired private UmsManagerService umsManagerService;
    @Autowired private PatrolBusinessTypeService patrolBusinessTypeService;
    /**
     * The two plan mappers are used only by delete, to count plans that still reference one of the
     * scope ids.
     */
    @Resource
    private MaintainPlanYearMapper maintainPlanYearMapper;
    @Resource
    private MaintainPlanWeekMapper maintainPlanWeekMapper;

    @Override
    public DataStoreDTO<MaintainScopeDTO> page(Pageable pageable, MaintainScopeSearchDTO search) {
        // Filters come from buildQuery; the total count and the current page's records are
        // returned together, and the records pass through trans so their unit and business type
        // names are filled in.
        QueryWrapper<MaintainScope> queryWrapper = buildQuery(search);
        Page<MaintainScope> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), trans(page.getRecords()));
    }

    @Override
    public MaintainScopeDTO get(String id) {
        MaintainScope entity = super.getById(id);
        // Wrapping the single entity reuses the list conversion; a missing id returns null.
        if (entity == null) {
            return null;
        }
        return trans(Lists.newArrayList(entity)).get(0);
    }

    @Override
    public void save(MaintainScopeDTO dto) {
        MaintainScope entity = new MaintainScope();
        BeanUtils.copyProperties(dto, entity);
        // Spring's copyProperties copies the properties whose names match, and the build time is
        // set afterwards, so any value carried on the DTO is replaced by the server clock.
        entity.setBuildTime(LocalDateTime.now());
        super.save(entity);
    }

    @Override
    public void update(MaintainScopeDTO dto) {
        MaintainScope entity = super.getById(dto.getId());
        // The entity is loaded first so that properties absent from the DTO keep their stored
        // values, but copyProperties also copies nulls, so a matching DTO field left null clears
        // that column on updateById.
        BeanUtils.copyProperties(dto, entity);
        super.updateById(entity);
    }

    @Override
    public void delete(Set<String> ids) {
        // Both counts must be zero, otherwise Assert throws IllegalArgumentException with the
        // message; because the checks run before removeByIds, nothing is removed when a plan still
        // refers to any of the ids.
        Assert.isTrue(maintainPlanYearMapper.selectCount(Wrappers.lambdaQuery(MaintainPlanYear.class).in(MaintainPlanYear::getScopeId, ids)) == 0, "存在绑定当前养护范围的计划，不可删除");
        Assert.isTrue(maintainPlanWeekMapper.selectCount(Wrappers.lambdaQuery(MaintainPlanWeek.class).in(MaintainPlanWeek::getScopeId, ids)) == 0, "存在绑定当前养护范围的计划，不可删除");
        super.removeByIds(ids);
    }

    @Override
    public List<SelectDTO> select(String tenantId,String userId,String systemCode,String permissionType) {
        QueryWrapper<MaintainScope> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, tenantId);

        // Permission filtering applies only when both userId and permissionType are given;
        // otherwise every scope of the tenant stays a candidate.
        if (StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(permissionType)) {
            MaintainScopePermissionTypeEnum permissionTypeEnum = MaintainScopePermissionTypeEnum.getEnumByKey(permissionType);
            Set<String> permissionDeptIds = Sets.newHashSet();
            Set<String> permissionDivisionIds = Sets.newHashSet();
            // getDataPermission fills the two sets passed in, and only the department ids are used
            // below.
            umsManagerService.getDataPermission(userId, permissionDeptIds, permissionDivisionIds);
            // If the key maps to no enum value or the user has no departments, no unit filter is
            // added at all.
            if (null != permissionTypeEnum && CollectionUtils.isNotEmpty(permissionDeptIds)) {
                if (MaintainScopePermissionTypeEnum.MAINTAIN_UNIT.equals(permissionTypeEnum)) {
                    queryWrapper.lambda().in(MaintainScope::getMaintainUnitId, permissionDeptIds);
                } else if (MaintainScopePermissionTypeEnum.MANAGE_UNIT.equals(permissionTypeEnum)) {
                    queryWrapper.lambda().in(MaintainScope::getManageUnitId, permissionDeptIds);
                } else {
                    // Any other permission type matches on either unit, so with departments {D1} a
                    // scope managed by D1 but maintained by D2 is still included.
                    queryWrapper.lambda().and(qw -> qw.in(MaintainScope::getManageUnitId, permissionDeptIds).or().in(MaintainScope::getMaintainUnitId, permissionDeptIds));
                }
            }
        }

        if (StringUtils.isNotEmpty(systemCode)) {
            // A system code with no business types returns an empty list at once, before an IN
            // clause over nothing would be built.
            Set<String> businessTypeIds = patrolBusinessTypeService.getBusinessTypeIdBySystemCode(tenantId, systemCode);
            if(CollectionUtils.isEmpty(businessTypeIds)){
                return Lists.newArrayList();
            }else {
                queryWrapper.lambda().in(MaintainScope::getBusinessTypeId, businessTypeIds);
            }
        }

        // An empty result gives a new empty list; otherwise each scope becomes an id/name option
        // in query order.
        List<MaintainScope> maintainScopes = baseMapper.selectList(queryWrapper);
        if (CollectionUtils.isEmpty(maintainScopes)){
            return Lists.newArrayList();
        }else {
            return maintainScopes.stream().map(scope -> new SelectDTO(scope.getId(), scope.getName())).collect(Collectors.toList());
        }
    }

    @Override
    public List<MaintainScope> listScopeByDate(String tenantId,LocalDate date) {
        QueryWrapper<MaintainScope> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(MaintainScope::getTenantId, tenantId);
        // A null date adds no bound, so every scope of the tenant is returned.
        if (null != date){
            // The bound is the first instant of the given day, so only scopes built before that
            // day starts are listed and those built later on the same day are excluded.
            queryWrapper.lambda().le(MaintainScope::getBuildTime,date.atTime(LocalTime.MIN));
        }
        List<MaintainScope> list = list(queryWrapper);
        return list;
    }

    @Override
    public Map<String, String> mapIdName(String tenantId) {
        List<MaintainScope> scopes = list(Wrappers.lambdaQuery(MaintainScope.class).eq(AbstractBaseModel::getTenantId, tenantId));
        if (CollectionUtils.isEmpty(scopes)){
            return Maps.newHashMap();
        }
        // Collectors.toMap throws IllegalStateException on a duplicate key and
        // NullPointerException on a null value, so each scope here needs a unique id and a
        // non-null name.
        return scopes.stream().collect(Collectors.toMap(MaintainScope::getId, MaintainScope::getName));
    }

    @Override
    public List<SelectDTO> maintainUnitSelect(String tenantId,String userId,String systemCode) {
        List<SelectDTO> result = Lists.newArrayList();
        Set<String> ids = Sets.newHashSet();
        // As in select, an empty business type list returns an empty result before the IN clause
        // is built.
        Set<String> businessTypeIds = patrolBusinessTypeService.getBusinessTypeIdBySystemCode(tenantId, systemCode);
        if (CollectionUtils.isEmpty(businessTypeIds)) {
            return result;
        }
        List<MaintainScope> scopes = baseMapper.selectList(Wrappers.lambdaQuery(MaintainScope.class)
                .in(MaintainScope::getBusinessTypeId, businessTypeIds));
        //查询用户权限
        Set<String> permissionDeptIds = org.apache.commons.compress.utils.Sets.newHashSet();
        Set<String> permissionDivisionIds = org.apache.commons.compress.utils.Sets.newHashSet();
        // getDataPermission fills the two sets in place; the option list below is built from the
        // scopes and the org names.
        umsManagerService.getDataPermission(userId, permissionDeptIds, permissionDivisionIds);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        // Units are deduplicated by id in first-seen order, so scopes maintained by A, B, A give
        // two options, A then B; a unit missing from orgMap gets a null label.
        for (MaintainScope scope : scopes) {
            if(!ids.contains(scope.getMaintainUnitId())){
                result.add(new SelectDTO(scope.getMaintainUnitId(),orgMap.get(scope.getMaintainUnitId())));
                ids.add(scope.getMaintainUnitId());
            }
        }
        return result;
    }

    private List<MaintainScopeDTO> trans(List<MaintainScope> records) {
        if (CollectionUtils.isEmpty(records)) {
            return Lists.newArrayList();
        }
        // The org map is fetched for the first record's tenant only, so all records are expected
        // to share one tenant, as the tenant-filtered queries in page and get provide.
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(records.get(0).getTenantId());
        Map<String, String> businessTypeMap = Maps.newHashMap();
        Set<String> businessIds = records.stream().map(MaintainScope::getBusinessTypeId).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
        // Business type names are looked up only when some scope has a non-empty type id; a scope
        // without one, or with an id the service does not return, keeps a null business type name.
        if (CollectionUtils.isNotEmpty(businessIds)) {
            businessTypeMap = patrolBusinessTypeService.idNameMap(businessIds);
        }
        List<MaintainScopeDTO> dtos = Lists.newArrayList();
        for (MaintainScope scope : records) {
            MaintainScopeDTO dto = new MaintainScopeDTO();
            BeanUtils.copyProperties(scope, dto);
            // Unit names come from the tenant's org map; an id not present in it leaves the name
            // null rather than failing.
            dto.setMaintainUnitName(orgMap.get(dto.getMaintainUnitId()));
            dto.setManageUnitName(orgMap.get(dto.getManageUnitId()));
            dto.setBusinessTypeName(businessTypeMap.get(dto.getBusinessTypeId()));
            dtos.add(dto);
        }
        return dtos;
    }

    private QueryWrapper<MaintainScope> buildQuery(MaintainScopeSearchDTO search) {
        QueryWrapper<MaintainScope> queryWrapper = new QueryWrapper<>();
        // Every condition below is ANDed onto this tenant filter; like matches names containing
        // the text, while nameEq requires an exact match on the name.
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, search.getTenantId());
        if (StringUtils.isNotEmpty(search.getName())) {
            queryWrapper.lambda().like(MaintainScope::getName, search.getName());
        }
        if (CollectionUtils.isNotEmpty(search.getMaintainUnitIds())) {
            queryWrapper.lambda().in(MaintainScope::getMaintainUnitId, search.getMaintainUnitIds());
        }
        if (CollectionUtils.isNotEmpty(search.getManageUnitIds())) {
            queryWrapper.lambda().in(MaintainScope::getManageUnitId, search.getManageUnitIds());
        }
        if (CollectionUtils.isNotEmpty(search.getBusinessTypeIds())) {
            queryWrapper.lambda().in(MaintainScope::getBusinessTypeId, search.getBusinessTypeIds());
        }
        if (StringUtils.isNotEmpty(search.getNameEq())) {
            queryWrapper.lambda().eq(MaintainScope::getName, search.getNameEq());
        }

        // Enable is checked for null rather than emptiness, so a false value still filters.
        if (ObjectUtil.isNotNull(search.getEnable())) {
            queryWrapper.lambda().eq(MaintainScope::getEnable, search.getEnable());
        }
        if (CollectionUtils.isNotEmpty(search.getBusinessTypeCodes())) {
            // Codes are resolved to ids within the same tenant; if businessTypeIds was also given,
            // both IN clauses apply and only scopes in the intersection of the two id sets are
            // returned.
            List<PatrolBusinessType> businessTypeList = patrolBusinessTypeService.list(Wrappers.lambdaQuery(PatrolBusinessType.class)
                    .eq(AbstractBaseModel::getTenantId, search.getTenantId())
                    .in(PatrolBusinessType::getCode, search.getBusinessTypeCodes()));
            Set<String> businessTypeIds = CollStreamUtil.toSet(businessTypeList, AbstractBaseModel::getId);
            // no matching type: filter on an id that never exists so nothing is returned
            queryWrapper.lambda().in(MaintainScope::getBusinessTypeId, CollUtil.defaultIfEmpty(businessTypeIds, Sets.newHashSet("-1")));
        }
        return queryWrapper;
    }

}
