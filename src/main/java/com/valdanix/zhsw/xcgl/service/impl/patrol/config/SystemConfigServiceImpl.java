/*
 * Stores and serves a per-tenant patrol configuration row made of JSON fields, enriched with staff
 * and organisation names from the user-management services. load reads the tenant's row, and
 * transferFromEntity rebuilds a response by passing the JSON fields, a staff id-to-name map and an
 * org id-to-name map to SystemConfigSaveUpdateDTO.getInstance, then copying the result.
 * saveOrUpdate validates the request and writes it through transferToEntity onto a fresh or
 * existing entity. getPeoplesByTenantId builds on load, while loadDeptOrgTree and loadStaffList
 * forward to umsService directly.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import java.util.stream.Collectors;
import java.util.Objects;
import java.util.Set;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.SystemConfigMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.SystemConfig;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.SystemConfigInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;

import java.util.List;
import java.util.Map;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import org.springframework.beans.factory.annotation.Autowired;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 系统配置 服务实现类
 * </p>
 */
@Service
public class SystemConfigServiceImpl extends ServiceImpl<SystemConfigMapper, SystemConfig> implements SystemConfigService {

    @Autowired
    private IUmsService umsService;
    @Autowired
    private UmsManagerService umsManagerService;


    @Override
    @Transactional(readOnly = true)
    public SystemConfigInfoDTO load(String tenantId) {
        // A tenant is expected to hold at most one config row. If there are several, only the
        // first row returned is used.
        List<SystemConfig> configList = this.list(Wrappers.lambdaQuery(SystemConfig.class)
                .eq(SystemConfig::getTenantId, tenantId));
        // No row gives null rather than an empty DTO, and getPeoplesByTenantId checks for that
        // null.
        if(CollUtil.isEmpty(configList)) {
            return null;
        }
        return transferFromEntity(configList.get(0));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdate(SystemConfigSaveUpdateDTO dto) {
        // Validation runs before any lookup, so invalid input never reaches the database.
        dto.validate();
        List<SystemConfig> attendanceConfigList = this.list(Wrappers.lambdaQuery(SystemConfig.class)
                .eq(SystemConfig::getTenantId, dto.getTenantId()));
        // Upsert keyed on tenant: insert when no row exists, otherwise overwrite the first row
        // found.
        if(CollUtil.isEmpty(attendanceConfigList)) {
            this.save(transferToEntity(null, dto));
        }else {
            // The existing entity keeps its id, so updateById overwrites that same row instead of
            // adding a second one.
            this.updateById(transferToEntity(attendanceConfigList.get(0), dto));
        }
    }

    private SystemConfigInfoDTO transferFromEntity(SystemConfig entity) {
        if(ObjectUtil.isNull(entity)) {
            return null;
        }
        // Duplicate staff ids keep the first name seen, and null names become empty strings. Each
        // load makes this staff lookup and the org lookup below.
        Map<String, String> staffMap = umsService.loadStaffsByFilter(entity.getTenantId()).stream()
                .collect(Collectors.toMap(CloudStaffDTO::getId, s -> StrUtil.nullToEmpty(s.getName()), (a, b) -> a));
        // emptyIfNull turns a null org map into an empty one before it reaches getInstance.
        SystemConfigSaveUpdateDTO saved = SystemConfigSaveUpdateDTO.getInstance(entity.getXjTargetJson(), entity.getXjTaskJson(),
                entity.getXjPeopleJson(), entity.getYhTargetJson(), entity.getYhTaskJson(), entity.getYhPeopleJson(),
                entity.getGlobalJson(), staffMap, cn.hutool.core.map.MapUtil.emptyIfNull(umsManagerService.orgIdNameMap(entity.getTenantId())));
        SystemConfigInfoDTO dto = BeanUtil.copyProperties(saved, SystemConfigInfoDTO.class);
        // getInstance is never given the tenant id, so it is set here from the entity.
        dto.setTenantId(entity.getTenantId());
        return dto;
    }

    /**
     * Pass null to get a new entity. All four JSON fields and the tenant id are overwritten from
     * the DTO, including with null values.
     */
    private SystemConfig transferToEntity(SystemConfig entity, SystemConfigSaveUpdateDTO dto) {
        if(ObjectUtil.isNull(entity)) {
            entity = new SystemConfig();
        }

        entity.setTenantId(dto.getTenantId());
        entity.setXjTargetJson(dto.getXjTargetJson());
        entity.setXjTaskJson(dto.getXjTaskJson());
        entity.setYhTargetJson(dto.getYhTargetJson());
        entity.setYhTaskJson(dto.getYhTaskJson());
        entity.setXjPeopleJson(dto.getXjPeopleJson());
        entity.setYhPeopleJson(dto.getYhPeopleJson());
        entity.setGlobalJson(dto.getGlobalJson());

        return entity;
    }

    @Override
    public Set<String> getTenantAll() {
        // Reads every config row and keeps only distinct, non-null tenant ids, so a tenant with
        // several rows appears once.
        return list().stream().map(SystemConfig::getTenantId).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    @Override
    public List<SystemConfigSaveUpdateDTO.SystemConfigPeopleDTO> getPeoplesByTenantId(String tenantId, String jobClass) {
        SystemConfigInfoDTO config = load(tenantId);
        if (ObjectUtil.isNull(config)) {
            return null;
        }
        // Any job class other than the XJ key, compared ignoring case, selects the YH list; for
        // example "xj" returns the XJ people, while null or "abc" returns the YH people.
        return StrUtil.equalsIgnoreCase(PatrolBusinessJobClassEnum.XJ.getKey(), jobClass) ? config.getXjPeoples() : config.getYhPeoples();
    }

    @Override
    public DeptOrgTreeDTO loadDeptOrgTree(String tenantId, String userId, String jobClass) {
        // The tree is loaded with the fixed argument "1", and jobClass plays no part in the call.
        return umsService.loadOrgTreeByPermission(tenantId, userId, "1");
    }

    @Override
    public List<Map<String, String>> loadStaffList(String tenantId, String deptId, String jobClass) {
        // A blank deptId keeps every staff member; otherwise only staff whose orgId equals deptId
        // are kept, so deptId "d1" drops a staff member in "d2".
        return umsService.loadStaffsByFilter(tenantId).stream()
                .filter(s -> StrUtil.isBlank(deptId) || StrUtil.equals(deptId, s.getOrgId()))
                .map(s -> {
                    // Each staff member becomes a map with the keys id, name and deptId. HashMap
                    // accepts null values, so missing fields stay null.
                    Map<String, String> staff = new java.util.HashMap<>();
                    staff.put("id", s.getId());
                    staff.put("name", s.getName());
                    staff.put("deptId", s.getOrgId());
                    return staff;
                }).collect(Collectors.toList());
    }
}
