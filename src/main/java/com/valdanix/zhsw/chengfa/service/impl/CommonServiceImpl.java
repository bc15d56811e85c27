/*
 * Works out which sewage plants, water companies, departments and devices a tenant's user may see,
 * by joining the user's permitted department ids from DataPermissionService with facility,
 * company, device and organisation lookups. Several methods return comma-joined id strings, where
 * "-1" marks no match and null marks a missing plant id; getSewagePlant and
 * getDeviceIdsBySewagePlantId split those strings on commas to build the next query. Department
 * subtrees come from UmsManagerService.getDeptList, so a plant's or company's unit id expands to
 * every unit below it plus the unit itself. A null userId in the water company lookups skips the
 * permission filter entirely.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.zhsw.chengfa.dto.response.basic.DeptUserTreeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.manager.DataPermissionService;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class CommonServiceImpl implements CommonService {
    /**
     * Each caller passes in a new empty set and reads it back after the call, so the permitted
     * department ids arrive only through what is added to that set.
     */
    @Resource
    private DataPermissionService permissionUtils;
    @Resource
    private IJcssService jcssService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private IDeviceEntityService deviceEntityService;
    @Resource
    private IZhswJcssV2Service zhswJcssV2Service;

    @Override
    public String getSewagePlantIds(String tenantId, String userId) {

        // 获取用户部门数据权限
        Set<String> permissionDeptIds = new HashSet<>();
        // This overload takes only the user id, while the other methods also pass the tenant id.
        permissionUtils.setPermissionDeptIds(userId, permissionDeptIds);

        // 污水厂
        FacilitySearchDTO f = new FacilitySearchDTO();
        // The same search object is reused for the water plant query below; only the type code
        // changes, so both queries share this manage unit filter.
        f.setTypeCode(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue());
        // An empty permission set is not checked for here, so the filter is an empty string rather
        // than an early return.
        f.setManageUnitIds(String.join(",", permissionDeptIds));
        // The result is copied into a mutable list so that the water supply plants can be appended
        // to it.
        List<FacilityDTO> sewagePlantList = new ArrayList<>(jcssService.getList(tenantId, f));

        // 水厂
        f.setTypeCode(FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue());
        // Water supply plants are appended to the sewage plants, so the returned id string covers
        // both facility types.
        sewagePlantList.addAll(jcssService.getList(tenantId, f));


        if (CollUtil.isEmpty(sewagePlantList)) {
            log.error("没有发现污水厂检查数据来源");
            // "-1" stands in for "no plants", and getSewagePlant tests for exactly this string.
            return "-1";
        }

        // For example, sewage plants a and b plus water plant c give "a,b,c".
        return sewagePlantList.stream().map(FacilityDTO::getId).collect(Collectors.joining(","));
    }

    @Override
    public String getWaterCompanyIds(String tenantId, String userId) {


        WaterCompanySearchDTO waterCompanySearch = new WaterCompanySearchDTO();
        // Type id "0" is set for every company search in this class; getWaterCompanyList sets it
        // the same way.
        waterCompanySearch.setTypeId("0");
        // 不传userId，就是超级用户
        if (Objects.nonNull(userId)) {
            // 获取用户部门数据权限
            Set<String> permissionDeptIds = new HashSet<>();
            // This three-argument overload passes the tenant id too, unlike the call in
            // getSewagePlantIds.
            permissionUtils.setPermissionDeptIds(tenantId, userId, permissionDeptIds);

            // An empty permission set returns "-1" instead of searching with no department filter,
            // which would match all companies.
            if (CollUtil.isEmpty(permissionDeptIds)) {
                log.error("没有数据权限");
                return "-1";
            }

            waterCompanySearch.setDeptIdList(new ArrayList<>(permissionDeptIds));
        }
        // With a null userId no department list is set, so the search returns every type "0"
        // company of the tenant.
        List<WaterCompanyVO> waterCompanyList = zhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearch);

        // An empty company list gives an empty string, not "-1".
        return waterCompanyList.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(","));
    }

    @Override
    public List<String> deptIdList(String tenantId, String sewagePlantId) {
        // Unlike deptIds, every failed step here gives null rather than "-1".
        if (Objects.isNull(sewagePlantId)) {
            return null;
        }
        // The plant's manage unit becomes the root of the department subtree returned below.
        FacilityDTO f = jcssService.get(tenantId, sewagePlantId);
        if (Objects.isNull(f)) {
            return null;
        }
        // 责任单位id
        String manageUnitId = f.getManageUnitId();
        // 获取改组织下的部门信息
        List<DeptOrgDetailDTO> list = umsManagerService.getDeptList(tenantId, manageUnitId);
        // getDeptList gives an empty list when the unit id is null or not a known department, so
        // such a plant yields null.
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        // Ids keep getDeptList's order: for unit U with children A and B, and A's child A1, the
        // result is [A, B, A1, U].
        return list.stream().map(DeptOrgDetailDTO::getId).collect(Collectors.toList());
    }

    @Override
    public String deptIds(String tenantId, String sewagePlantId) {
        // A null here is what makes getDeviceIdsBySewagePlantId leave its unit filter off.
        if (Objects.isNull(sewagePlantId)) {
            return null;
        }
        FacilityDTO f = jcssService.get(tenantId, sewagePlantId);
        // A plant id that finds no facility is logged and reported as "-1", the same marker used
        // when it has no departments.
        if (Objects.isNull(f)) {
            log.error("没有发现此污水厂检查数据来源");
            return "-1";
        }
        // 责任单位id
        String manageUnitId = f.getManageUnitId();
        // 获取改组织下的部门信息
        List<DeptOrgDetailDTO> list = umsManagerService.getDeptList(tenantId, manageUnitId);
        if (CollUtil.isEmpty(list)) {
            log.error("没有绑定组织机构权限，从后台绑定");
            return "-1";
        }
        // Same order as deptIdList, joined: the example subtree gives "A,B,A1,U".
        return list.stream().map(DeptOrgDetailDTO::getId).collect(Collectors.joining(","));
    }

    @Override
    public List<FacilityDTO> getSewagePlant(String tenantId, String userId) {
        String ids = getSewagePlantIds(tenantId, userId);
        // A "-1" result means no plants were found, which becomes an empty list instead of a
        // search by that id.
        if (Objects.isNull(ids) || ids.equals("-1")) {
            return new ArrayList<>();
        }
        FacilitySearchDTO f = new FacilitySearchDTO();
        f.setTypeCode(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue());

        // Splitting on commas rebuilds the id set, e.g. "a,b,c" becomes {a, b, c}; the search also
        // carries the sewage plant type code.
        f.setIds(new HashSet<>(Arrays.asList(ids.split(","))));
        Collection<FacilityDTO> list = jcssService.getList(tenantId, f);
        return new ArrayList<>(list);

    }

    @Override
    public List<DeviceEntityVO> getDeviceIdsBySewagePlantId(String tenantId, String sewagePlantId, Set<String> deviceTypeIds) {

        // A "-1" result still becomes a one-element filter {"-1"}, so devices only match when a
        // unit has that id; only a null result leaves the unit filter off.
        String depts = deptIds(tenantId, sewagePlantId);

        DeviceEntityQueryDTO d = new DeviceEntityQueryDTO();

        // depts is null only when sewagePlantId is null; otherwise it is a joined id list or "-1".
        if (Objects.nonNull(depts)) {
            d.setManageUnitIds(new HashSet<>(Arrays.asList(depts.split(","))));
        }
        // A null deviceTypeIds leaves the device type filter off.
        if (Objects.nonNull(deviceTypeIds)) {
            d.setDeviceTypeIds(deviceTypeIds);
        }

        return deviceEntityService.getDeviceList(tenantId, d);


    }

    @Override
    public List<WaterCompanyVO> getWaterCompanyList(String tenantId, String userId, String businessTypeCode) {
        WaterCompanySearchDTO waterCompanySearch = new WaterCompanySearchDTO();
        waterCompanySearch.setTypeId("0");
        // 不传userId，就是超级用户
        if (Objects.nonNull(userId)) {
            // 获取用户部门数据权限
            Set<String> permissionDeptIds = new HashSet<>();
            permissionUtils.setPermissionDeptIds(tenantId, userId, permissionDeptIds);
            // Unlike getWaterCompanyIds, a user without permitted departments gets an empty list
            // instead of "-1".
            if (CollUtil.isEmpty(permissionDeptIds)) {
                log.error("没有发现用户水司权限");
                return new ArrayList<>();
            }
            waterCompanySearch.setDeptIdList(new ArrayList<>(permissionDeptIds));
        }

        // A null or blank code leaves the business type filter off.
        if (StrUtil.isNotBlank(businessTypeCode)) {
            waterCompanySearch.setBusinessTypeCodeLike(businessTypeCode);
        }
        return zhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearch);
    }

    @Override
    public List<FacilityDTO> getFacilityList(String tenantId, String userId, List<WaterCompanyVO> waterCompanyIds) {
        if (CollUtil.isEmpty(waterCompanyIds)) {
            log.error("没有发现水司对象");
            return new ArrayList<>();
        }
        // Each company's department id is expanded to its whole subtree; a company whose
        // department is unknown adds nothing.
        List<String> waterCompanyDeptIds = waterCompanyIds.stream().map(WaterCompanyVO::getDeptId).toList();
        List<DeptOrgDetailDTO> deptOrgDetailList = new ArrayList<>();
        waterCompanyDeptIds.forEach(deptId -> {
            // One lookup per company; duplicate department ids across companies stay in the list.
            List<DeptOrgDetailDTO> list = umsManagerService.getDeptList(tenantId, deptId);
            deptOrgDetailList.addAll(list);
        });
        List<String> deptIds = deptOrgDetailList.stream().map(DeptOrgDetailDTO::getId).toList();
        if (CollUtil.isEmpty(deptIds)) {
            log.error("没有发现子部门");
            return new ArrayList<>();
        }
        FacilitySearchDTO f = new FacilitySearchDTO();
        f.setTypeCode(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue());
        // The units go to the search as one comma-joined string, the same form getSewagePlantIds
        // uses.
        f.setManageUnitIds(String.join(",", deptIds));
        return new ArrayList<>(jcssService.getList(tenantId, f));
    }

    @Override
    public List<WaterCompanyFacility> getWaterCompanyFacility(String tenantId, String userId, String businessTypeCode) {
        List<WaterCompanyFacility> waterCompanyFacilityList = new ArrayList<>();
        // Permission and business type filtering come from getWaterCompanyList, including its skip
        // of the permission check for a null userId.
        List<WaterCompanyVO> waterCompanyVOList = getWaterCompanyList(tenantId, userId, businessTypeCode);
        if (CollUtil.isEmpty(waterCompanyVOList)) {
            return waterCompanyFacilityList;
        }
        FacilitySearchDTO f = new FacilitySearchDTO();
        f.setTypeCode(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue());
        // All sewage plants are loaded once and filtered in memory for each company, which avoids
        // one facility query per company.
        List<FacilityDTO> facilityDTOList = new ArrayList<>(jcssService.getList(tenantId, f));
        // Each company needs its own getDeptList call, and each call reloads the tenant's whole
        // organisation list.
        waterCompanyVOList.forEach(l -> {
            WaterCompanyFacility waterCompanyFacility = new WaterCompanyFacility();
            waterCompanyFacility.setWaterCompany(l);
            List<DeptOrgDetailDTO> list = umsManagerService.getDeptList(tenantId, l.getDeptId());
            List<String> deptIds = list.stream().map(DeptOrgDetailDTO::getId).toList();
            // A company with an empty department subtree is left out of the result, while one with
            // departments but no matching plants is kept with an empty facility list.
            if (CollUtil.isNotEmpty(deptIds)) {
                // For example, plants with manage units A1 and X and a company subtree [A, B, A1,
                // U] leave only the A1 plant.
                waterCompanyFacility.setFacilityList(facilityDTOList.stream().filter(deptId -> deptIds.contains(deptId.getManageUnitId())).collect(Collectors.toList()));
                waterCompanyFacilityList.add(waterCompanyFacility);
            }
        });
        return waterCompanyFacilityList;
    }

    @Override
    public List<DeptUserTreeDTO> getDeptUserTree(String tenantId, String userId) {
        // 获取用户部门数据权限
        Set<String> permissionDeptIds = new HashSet<>();
        permissionUtils.setPermissionDeptIds(tenantId, userId, permissionDeptIds);
        // List.of() is immutable, so callers cannot add to the empty result.
        if (CollUtil.isEmpty(permissionDeptIds)) {
            return List.of();
        }
        // 获取对应租户的部门
        List<DeptOrgDetailDTO> deptList = umsManagerService.orgsByTenantId(tenantId);
        // 根据权限过滤部门
        deptList = deptList.stream()
                .filter(a -> permissionDeptIds.contains(a.getId()))
                .toList();

        if (CollUtil.isEmpty(deptList)) {
            return List.of();
        }

        // 获取对应租户的用户
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(tenantId);
        // Starts empty, so when the tenant has no users every department is returned without
        // users.
        Map<String, List<UserStaffDetailDTO>> userMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userList)) {
            // 有的用户配的是orgId，有的用户配的是departmentId，优先按orgId分组
            userMap = userList.stream()
                    .filter(user -> user.getOrgId() != null || user.getDepartmentId() != null)
                    .collect(Collectors.groupingBy(user -> user.getOrgId() != null ?
                            String.valueOf(user.getOrgId()) : String.valueOf(user.getDepartmentId())));
        }
        // Users grouped under a department outside the permitted list are never attached to any
        // node.
        List<DeptUserTreeDTO> list = new ArrayList<>();
        // The effectively final copy is needed for the lambda, since userMap is reassigned above.
        Map<String, List<UserStaffDetailDTO>> finalUserMap = userMap;
        deptList.forEach(l -> {
            DeptUserTreeDTO deptUserTreeDTO = new DeptUserTreeDTO();
            deptUserTreeDTO.setDeptId(l.getId());
            deptUserTreeDTO.setDeptName(l.getName());
            // A department without users leaves its users field unset rather than set to an empty
            // list.
            if (finalUserMap.containsKey(l.getId())){
                deptUserTreeDTO.setUsers(finalUserMap.get(l.getId()));
            }
            list.add(deptUserTreeDTO);
        });
        return list;
    }
}
