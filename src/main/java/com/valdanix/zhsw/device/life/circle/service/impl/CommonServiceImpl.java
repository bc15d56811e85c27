/*
 * Resolves which plant facilities and departments a user or a plant maps to, by combining the data
 * permission service, the facility service, the organization service and the device entity
 * service. getSewagePlantIds and deptIds return comma-joined id strings, with "-1" marking that
 * nothing was found. getSewagePlant and getDeviceIdsBySewagePlantId build on those strings by
 * splitting them again. deptIdList is the list form of the department lookup, but it answers null
 * where deptIds would give "-1".
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.zhsw.device.life.circle.manager.DataPermissionService;
import com.valdanix.zhsw.device.life.circle.manager.UmsManagerService;
import com.valdanix.zhsw.device.life.circle.service.api.CommonService;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class CommonServiceImpl implements CommonService {
    @Resource
    private DataPermissionService permissionUtils;

    @Resource
    private IJcssService jcssService;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Override
    public String getSewagePlantIds(String tenantId, String userId) {
        // The empty set is passed to setPermissionDeptIds and then joined into the manage unit
        // filter, so only the ids that call adds take part. If it adds none, the filter is an
        // empty string.
        Set<String> permissionDeptIds = new HashSet<>();
        permissionUtils.setPermissionDeptIds(userId, permissionDeptIds);
        FacilitySearchDTO f = new FacilitySearchDTO();
        f.setTypeCode(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue());
        f.setManageUnitIds(String.join(",", permissionDeptIds));
        // Copied into a new ArrayList so the water supply plant results can be appended to it.
        List<FacilityDTO> sewagePlantList = new ArrayList<>(jcssService.getList(tenantId, f));
        // The same search object is reused with only the type code changed, so both searches share
        // the manage unit filter. The joined ids therefore cover water supply plants as well as
        // sewage plants.
        f.setTypeCode(FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue());
        sewagePlantList.addAll(jcssService.getList(tenantId, f));
        if (CollUtil.isEmpty(sewagePlantList)) {
            log.error("没有发现污水厂检查数据来源");
            // "-1" marks an empty result, and getSewagePlant checks for it.
            return "-1";
        } else {
            // Example: facilities with ids a and b give "a,b".
            return sewagePlantList.stream().map(FacilityDTO::getId).collect(Collectors.joining(","));
        }
    }

    /**
     * 获取设施的数据权限
     */
    @Override
    public List<String> deptIdList(String tenantId, String sewagePlantId) {
        // Every early exit returns null: no plant id, no facility found, or no departments under
        // the facility's manage unit.
        if (Objects.isNull(sewagePlantId)) {
            return null;
        }
        FacilityDTO f = jcssService.get(tenantId, sewagePlantId);
        if (Objects.isNull(f)) {
            return null;
        }
        String manageUnitId = f.getManageUnitId();
        List<DeptOrgDetailDTO> list = umsManagerService.getDeptList(tenantId, manageUnitId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.stream().map(DeptOrgDetailDTO::getId).collect(Collectors.toList());
    }

    @Override
    public String deptIds(String tenantId, String sewagePlantId) {
        if (Objects.isNull(sewagePlantId)) {
            return null;
        }
        FacilityDTO f = jcssService.get(tenantId, sewagePlantId);
        if (Objects.isNull(f)) {
            log.error("没有发现此污水厂检查数据来源");
            // Unlike deptIdList, a missing facility or an empty department list gives "-1" here,
            // and only a null plant id gives null.
            return "-1";
        }
        String manageUnitId = f.getManageUnitId();
        List<DeptOrgDetailDTO> list = umsManagerService.getDeptList(tenantId, manageUnitId);
        if (CollUtil.isEmpty(list)) {
            log.error("没有绑定组织机构权限，从后台绑定");
            return "-1";
        }
        return list.stream().map(DeptOrgDetailDTO::getId).collect(Collectors.joining(","));
    }

    @Override
    public List<FacilityDTO> getSewagePlant(String tenantId, String userId) {
        String ids = getSewagePlantIds(tenantId, userId);
        // "-1" means no permitted plants, and that case is answered with an empty list instead of
        // a search.
        if (Objects.isNull(ids) || ids.equals("-1")) {
            return new ArrayList<>();
        }
        FacilitySearchDTO f = new FacilitySearchDTO();
        // The id set comes from both plant types, but the search also carries the sewage plant
        // type code.
        f.setTypeCode(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue());
        f.setIds(new HashSet<>(Arrays.asList(ids.split(","))));
        Collection<FacilityDTO> list = jcssService.getList(tenantId, f);
        return new ArrayList<>(list);
    }

    @Override
    public List<DeviceEntityVO> getDeviceIdsBySewagePlantId(String tenantId, String sewagePlantId, Set<String> deviceTypeIds) {
        String depts = deptIds(tenantId, sewagePlantId);
        DeviceEntityQueryDTO d = new DeviceEntityQueryDTO();
        // depts is null only when sewagePlantId is null, and then the device query has no manage
        // unit filter. A "-1" result becomes the single filter value "-1".
        if (Objects.nonNull(depts)) {
            d.setManageUnitIds(new HashSet<>(Arrays.asList(depts.split(","))));
        }
        // A null deviceTypeIds leaves the device type filter unset.
        if (Objects.nonNull(deviceTypeIds)) {
            d.setDeviceTypeIds(deviceTypeIds);
        }
        return deviceEntityService.getDeviceList(tenantId, d);
    }
}
