/*
 * Serves the create, read, update, delete, list and Excel export operations for security personnel
 * structure records, each record tying a structure type, a managing department, a safety role and
 * comma-separated user and file ids. page and list share one pipeline: they restrict the query to
 * the tenant's water companies, turn name searches into id lists, apply the caller's department
 * permissions and run the mapper query. Each row then goes through getDTO, which resolves the
 * role, department, company, user and file names. exportList groups those rows into one export row
 * per structure type and department. exportExcelNew records an export log, returns its id at once
 * and builds the file on the thread pool.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.SecurityPersonnelStructureMapper;
import com.valdanix.zhsw.chengfa.domain.SecurityPersonnelStructure;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.SecurityPersonnelStructureQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.SecurityPersonnelStructureDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.SecurityPersonnelStructureExpertDTO;
import com.valdanix.zhsw.chengfa.enums.basic.SecurityPersonnelStructureExportColumnEnum;
import com.valdanix.zhsw.chengfa.manager.DataPermissionService;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.SecurityPersonnelStructureService;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class SecurityPersonnelStructureServiceImpl extends ServiceImpl<SecurityPersonnelStructureMapper, SecurityPersonnelStructure> implements SecurityPersonnelStructureService {

    @Resource
    private IUmsService umsService;

    /**
     * Supplies the tenant's departments and users; page, list and getById each turn them into
     * id-keyed maps for name lookups.
     */
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Runs exportAsync in the background, so exportExcelNew returns before the spreadsheet exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    @Resource
    private ExportLogService exportLogService;

    @Resource
    private ExportService exportService;

    /**
     * Used only by exportAsync, to mark the export log finished after the file is written.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * getDTO calls it once for each file id on each row, so a page with many attachments makes
     * many remote calls.
     */
    @Resource
    private IFileSdkService fileSdkService;

    @Resource
    private CommonService commonService;

    /**
     * Its setPermissionDeptIds fills a set passed in by the caller with the department ids the
     * given user may manage, rather than returning one.
     */
    @Resource
    private DataPermissionService permissionUtils;

    /**
     * Returns one page of rows with their names resolved. The page holds only what the mapper
     * returned, and the sort by department name is applied after the fetch, within that page only.
     */
    @Override
    public DataStoreDTO<SecurityPersonnelStructureDTO> page(SecurityPersonnelStructureQueryDTO query, Pageable pageable) {
        DataStoreDTO<SecurityPersonnelStructureDTO> dataStoreDTO = new DataStoreDTO<>();
        // Only water companies of the requested business type count, and if there are none the
        // method returns an empty result before calling any other service.
        List<WaterCompanyVO> waterCompanyList = commonService.getWaterCompanyList(query.getTenantId(), null, query.getBusinessTypeCode());
        if(CollUtil.isEmpty(waterCompanyList)){
            return dataStoreDTO;
        }
        // The mapper receives the company ids as one comma-joined string, for example "c1,c2".
        query.setWaterCompanyIds(String.join(",", waterCompanyList.stream().map(AbstractBaseDTO::getId).toList()));
        //获取部门信息
        List<DeptOrgDetailDTO> deptList = umsManagerService.orgsByTenantId(query.getTenantId());
        Map<String,DeptOrgDetailDTO> deptMap = new HashMap<>();
        if(CollUtil.isNotEmpty(deptList)) {
            // toMap here has no merge function, so duplicate department ids from the service would
            // throw IllegalStateException; the user map below has the same rule.
            deptMap = deptList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, t -> t));
        }
        //获取用户信息
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String,UserStaffDetailDTO> userMap = new HashMap<>();
        if(CollUtil.isNotEmpty(userList)) {
            userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, t -> t));
        }
        // 筛选管理部门
        if(Objects.nonNull(query.getManagementName())){
            Set<String> permissionDeptIds = new HashSet<>();
            permissionUtils.setPermissionDeptIds(query.getTenantId(),query.getUserId(), permissionDeptIds);
            // Matching is a case-sensitive substring test. For example, "Water" matches "North
            // Water Dept" only if that department's id is also in the permission set.
            List<DeptOrgDetailDTO> deptfilterList = deptList.stream().filter(a -> a.getName().contains(query.getManagementName()) && permissionDeptIds.contains(a.getId())).toList();
            if(CollUtil.isNotEmpty(deptfilterList)){
                String deptStr = deptfilterList.stream().map(DeptOrgDetailDTO::getId).collect(Collectors.joining(","));
                query.setManagementIds(deptStr);
            } else {
                // When nothing matches, the method passes "-1" instead of leaving the field null,
                // so the permission step below does not replace an empty search with every
                // permitted department.
                query.setManagementIds("-1");
            }
        }
        // 筛选负责人
        if(Objects.nonNull(query.getSafeUserName())){
            // The user search has no permission check. It matches staff names by substring across
            // the whole tenant.
            List<UserStaffDetailDTO> userfilterList = userList.stream().filter(a -> a.getStaffName().contains(query.getSafeUserName())).toList();
            if(CollUtil.isNotEmpty(userfilterList)){
                String userStr = userfilterList.stream().map(UserStaffDetailDTO::getId).collect(Collectors.joining(","));
                query.setSafeUserIds(userStr);
            }else {
                query.setSafeUserIds("-1");
            }
        }
        // 组织机构权限筛选
        if(Objects.isNull(query.getManagementIds())){
            Set<String> permissionDeptIds = new HashSet<>();
            //获取用户管理的部门
            permissionUtils.setPermissionDeptIds(query.getTenantId(),query.getUserId(), permissionDeptIds);
            if(CollUtil.isNotEmpty(permissionDeptIds)){
                query.setManagementIds(String.join(",", permissionDeptIds));
            }else {
                query.setManagementIds("-1");
            }
        }

        IPage<SecurityPersonnelStructure> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // A page with no records returns a fresh result, so the total stays unset rather than
        // being 0.
        if(CollUtil.isEmpty(page.getRecords())){
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        //拿到参数列表
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(),"params_security_role");
        // Role names come from the tenant's "params_security_role" parameters, keyed by parameter
        // code. When two entries share a code, the first one is kept.
        Map<String,ParamSettingDTO> paramMap = params.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode,t -> t,(x1,x2)->x1));

        //填充用户和部门名称
        Map<String, DeptOrgDetailDTO> finalDeptMap = deptMap;
        Map<String, UserStaffDetailDTO> finalUserMap = userMap;
        Map<String,WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if(CollUtil.isNotEmpty(waterCompanyList)){
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId,t->t,(x1,x2)->x1));
        }

        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        dataStoreDTO.setRows(page.getRecords().stream().map(a -> getDTO(a,paramMap,finalDeptMap,finalUserMap,finalWaterCompanyMap)).collect(Collectors.toList()));
        // Descending case-insensitive order. Because reversed() also flips nullsLast, rows with no
        // department name come first: for "b", "A" and null the order is null, b, A.
        dataStoreDTO.getRows().sort(Comparator.comparing(SecurityPersonnelStructureDTO::getManagementName, Comparator.nullsLast(String::compareToIgnoreCase)).reversed());
        return dataStoreDTO;
    }

    /**
     * Repeats page's filtering and name resolution without paging. exportList uses it to gather
     * every matching row.
     */
    @Override
    public List<SecurityPersonnelStructureDTO> list(SecurityPersonnelStructureQueryDTO query, Sort sort) {
        List<WaterCompanyVO> waterCompanyList = commonService.getWaterCompanyList(query.getTenantId(), null, query.getBusinessTypeCode());
        if (CollUtil.isEmpty(waterCompanyList)) {
            return new ArrayList<>();
        }
        query.setWaterCompanyIds(String.join(",", waterCompanyList.stream().map(AbstractBaseDTO::getId).toList()));
        //获取部门信息
        List<DeptOrgDetailDTO> deptList = umsManagerService.orgsByTenantId(query.getTenantId());
        Map<String,DeptOrgDetailDTO> deptMap = new HashMap<>();
        if(CollUtil.isNotEmpty(deptList)) {
            deptMap = deptList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, t -> t));
        }
        //获取用户信息
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String,UserStaffDetailDTO> userMap = new HashMap<>();
        if(CollUtil.isNotEmpty(userList)) {
            userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, t -> t));
        }
        // 筛选管理部门id
        if(Objects.nonNull(query.getManagementName())){
            Set<String> permissionDeptIds = new HashSet<>();
            permissionUtils.setPermissionDeptIds(query.getTenantId(),query.getUserId(), permissionDeptIds);
            List<DeptOrgDetailDTO> deptfilterList = deptList.stream().filter(a -> a.getName().contains(query.getManagementName()) && permissionDeptIds.contains(a.getId())).toList();
            if(CollUtil.isNotEmpty(deptfilterList)){
                String deptStr = deptfilterList.stream().map(DeptOrgDetailDTO::getId).collect(Collectors.joining(","));
                query.setManagementIds(deptStr);
            } else {
                query.setManagementIds("-1");
            }
        }
        // 筛选负责人
        if(Objects.nonNull(query.getSafeUserName())){
            List<UserStaffDetailDTO> userfilterList = userList.stream().filter(a -> a.getStaffName().contains(query.getSafeUserName())).toList();
            if(CollUtil.isNotEmpty(userfilterList)){
                String userStr = userfilterList.stream().map(UserStaffDetailDTO::getId).collect(Collectors.joining(","));
                query.setSafeUserIds(userStr);
            }else {
                query.setSafeUserIds("-1");
            }
        }
        // 组织机构权限筛选
        if(Objects.isNull(query.getManagementIds())){
            Set<String> permissionDeptIds = new HashSet<>();
            //获取用户管理的部门
            permissionUtils.setPermissionDeptIds(query.getTenantId(),query.getUserId(), permissionDeptIds);
            if(CollUtil.isNotEmpty(permissionDeptIds)){
                query.setManagementIds(String.join(",", permissionDeptIds));
            }else {
                query.setManagementIds("-1");
            }
        }
        // Uses the same paging mapper query, with a page object built from the Sort alone, and
        // reads its records.
        List<SecurityPersonnelStructure> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        //拿到参数列表
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(),"params_security_role");
        Map<String,ParamSettingDTO> paramMap = params.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode,t -> t,(x1,x2)->x1));

        //填充用户和部门名称
        Map<String, DeptOrgDetailDTO> finalDeptMap = deptMap;
        Map<String, UserStaffDetailDTO> finalUserMap = userMap;

        Map<String,WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if(CollUtil.isNotEmpty(waterCompanyList)){
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId,t->t,(x1,x2)->x1));
        }

        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        // Each row is resolved through getDTO one at a time, and its file ids are looked up one
        // call each, so export time grows with the number of attachments.
        List<SecurityPersonnelStructureDTO> structureDTOList = list.stream().map(a -> getDTO(a, paramMap, finalDeptMap, finalUserMap, finalWaterCompanyMap)).collect(Collectors.toList());

        // Sort by managementName in descending order
        structureDTOList.sort(Comparator.comparing(SecurityPersonnelStructureDTO::getManagementName,
                Comparator.nullsLast(String::compareToIgnoreCase)).reversed());

        return structureDTOList;
    }

    /**
     * Builds one export row for each pair of structure type and department id. Rows whose DTOs
     * differ only in department or company name still fall into the same group, because GroupKey
     * compares only those two fields.
     */
    @Override
    public List<SecurityPersonnelStructureExpertDTO> exportList(SecurityPersonnelStructureQueryDTO query, Sort sort) {
        List<SecurityPersonnelStructureDTO> list = list(query, sort);
        return list.stream()
                // 使用复合键（type + managementId）分组
                .collect(Collectors.groupingBy(
                        dto -> new GroupKey(dto.getType(), dto.getManagementId(),dto.getManagementName(),dto.getWaterCompanyName())
                ))
                .entrySet().stream()
                .map(entry -> convertGroupToExpertDTO(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    // 自定义分组键（type + managementId）
    private static class GroupKey {
        private final String type;
        private final String managementId;
        private final String managementName;
        private final String waterCompanyName;

        public GroupKey(String type, String managementId,String managementName,String waterCompanyName) {
            this.type = type;
            this.managementId = managementId;
            this.managementName = managementName;
            this.waterCompanyName = waterCompanyName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GroupKey groupKey = (GroupKey) o;
            // Both type and managementId must be non-null, because equals and hashCode dereference
            // them. validate requires both before any save or update.
            return type.equals(groupKey.type) && managementId.equals(groupKey.managementId);
        }

        @Override
        public int hashCode() {
            return 31 * type.hashCode() + managementId.hashCode();
        }
    }

    // 将一个分组的数据转换为 SecurityPersonnelStructureExpertDTO
    private SecurityPersonnelStructureExpertDTO convertGroupToExpertDTO(
            GroupKey key,
            List<SecurityPersonnelStructureDTO> groupList) {

        SecurityPersonnelStructureExpertDTO expertDTO = new SecurityPersonnelStructureExpertDTO();
        // 设置 type 和 managementId
        expertDTO.setType(key.type);
        expertDTO.setManagementId(key.managementId);
        expertDTO.setManagementName(key.managementName);
        expertDTO.setWaterCompanyName(key.waterCompanyName);
        // If the group has a water company name, that name replaces the department name in the
        // management column.
        if(Objects.nonNull(expertDTO.getWaterCompanyName())){
            expertDTO.setManagementName(expertDTO.getWaterCompanyName());
        }

        // 设置原始数据列表
        expertDTO.setSecurityPersonnelStructure(groupList);

        // 按 safeRole 分组，收集对应的 safeUserNames
        Map<Integer, String> roleToNamesMap = groupList.stream()
                .filter(dto -> dto.getSafeRole() != null && dto.getSafeUserNames() != null)
                .collect(Collectors.groupingBy(
                        SecurityPersonnelStructureDTO::getSafeRole,
                        Collectors.mapping(
                                SecurityPersonnelStructureDTO::getSafeUserNames,
                                Collectors.joining(",") // 使用逗号连接姓名
                        )
                ));

        // 将结果填充到对应字段
        roleToNamesMap.forEach((role, names) -> {
            // Only role codes 1 to 4 fill a column. Any other code is left out of these columns,
            // although its rows stay in the attached row list.
            switch (role) {
                case 1:
                    expertDTO.setPersonInCharge(names);
                    break;
                case 2:
                    expertDTO.setFullTimeSafetyOfficer(names);
                    break;
                case 3:
                    expertDTO.setPartTimeSafetyOfficer(names);
                    break;
                case 4:
                    expertDTO.setHeadOfSafetyManagementDepartment(names);
                    break;
            }
        });

        // 合并所有文件信息到 files 列表
        List<UploadFileDTO> allFiles = groupList.stream()
                .filter(dto -> dto.getFiles() != null && !dto.getFiles().isEmpty())
                .flatMap(dto -> dto.getFiles().stream())
                .collect(Collectors.toList());

        // 如果文件列表存在，设置到 DTO 中
        if (!allFiles.isEmpty()) {
            expertDTO.setFiles(allFiles);
        }

        return expertDTO;
    }

    /**
     * Copies the entity's same-named properties into a DTO, then adds display names from the
     * lookup maps. An id missing from a map leaves its name field unset, so no lookup miss throws.
     */
    private SecurityPersonnelStructureDTO getDTO(SecurityPersonnelStructure dto, Map<String,ParamSettingDTO> paramMap, Map<String,DeptOrgDetailDTO> deptMap, Map<String,UserStaffDetailDTO> userMap,Map<String,WaterCompanyVO>  waterCompanyMap) {
        SecurityPersonnelStructureDTO securityPersonnelStructureDTO = new SecurityPersonnelStructureDTO();
        BeanUtils.copyProperties(dto,securityPersonnelStructureDTO);
        // safeRole must be non-null, because it is converted to a string to match the parameter
        // codes.
        if(paramMap.containsKey(securityPersonnelStructureDTO.getSafeRole().toString())){
            securityPersonnelStructureDTO.setSafeRoleName(paramMap.get(securityPersonnelStructureDTO.getSafeRole().toString()).getParmName());
        }
        if(deptMap.containsKey(securityPersonnelStructureDTO.getManagementId())){
            securityPersonnelStructureDTO.setManagementName(deptMap.get(securityPersonnelStructureDTO.getManagementId()).getName());
        }
        if(Objects.nonNull(securityPersonnelStructureDTO.getWaterCompanyId()) && waterCompanyMap.containsKey(securityPersonnelStructureDTO.getWaterCompanyId())){
            securityPersonnelStructureDTO.setWaterCompanyName(waterCompanyMap.get(securityPersonnelStructureDTO.getWaterCompanyId()).getName());
        }
        // User ids are split on commas and unknown ids are dropped. For example, "u1,u2,u9" with
        // u9 unknown gives "Ann,Bob", and safeUserNames stays null if no id resolves.
        if(Objects.nonNull(securityPersonnelStructureDTO.getSafeUserIds())){
            List<String> names = new ArrayList<>();
            for (String s : securityPersonnelStructureDTO.getSafeUserIds().split(",")) {
                if(userMap.containsKey(s)){
                    names.add(userMap.get(s).getStaffName());
                }
            }
            if(CollUtil.isNotEmpty(names)){
                securityPersonnelStructureDTO.setSafeUserNames(String.join(",", names));
            }
        }
        // Each file id is fetched separately and ids that return null are skipped. Unlike the user
        // names, files is set even when the list ends up empty.
        if(Objects.nonNull(securityPersonnelStructureDTO.getFileIds())){
            List<UploadFileDTO> files = new ArrayList<>();
            for (String s : securityPersonnelStructureDTO.getFileIds().split(",")) {
                UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                if(Objects.nonNull(uploadFileDTO)){
                    files.add(uploadFileDTO);
                }
            }
            securityPersonnelStructureDTO.setFiles(files);
        }
        return securityPersonnelStructureDTO;
    }

    /**
     * Checks the required fields, copies the DTO's same-named properties into a new entity and
     * inserts it through the inherited save. The returned text is a fixed message.
     */
    @Override
    public String save(SecurityPersonnelStructureDTO dto) {
        validate(dto);
        SecurityPersonnelStructure securityPersonnelStructure = new SecurityPersonnelStructure();
        BeanUtils.copyProperties(dto,securityPersonnelStructure);
        this.save(securityPersonnelStructure);
        return "保存成功";
    }

    /**
     * Goes through the same validation as save, then updates by the id copied from the DTO.
     */
    @Override
    public String update(SecurityPersonnelStructureDTO dto) {
        validate(dto);
        SecurityPersonnelStructure securityPersonnelStructure = new SecurityPersonnelStructure();
        BeanUtils.copyProperties(dto,securityPersonnelStructure);
        this.updateById(securityPersonnelStructure);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // An empty or null id collection fails the assertion with IllegalArgumentException before
        // any delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
    }

    /**
     * Loads one record and resolves its names the same way page does, using the record's own
     * tenant. The record must exist, since its tenant id is read straight away.
     */
    @Override
    public SecurityPersonnelStructureDTO getById(String id) {
        SecurityPersonnelStructure securityPersonnelStructure = baseMapper.selectById(id);
        //拿到参数列表
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(securityPersonnelStructure.getTenantId(),"params_security_role");

        List<DeptOrgDetailDTO> deptList = umsManagerService.orgsByTenantId(securityPersonnelStructure.getTenantId());
        Map<String,DeptOrgDetailDTO> deptMap = new HashMap<>();
        if(CollUtil.isNotEmpty(deptList)){
            deptMap = deptList.stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, t -> t));
        }
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(securityPersonnelStructure.getTenantId());
        Map<String,UserStaffDetailDTO> userMap = new HashMap<>();
        if(CollUtil.isNotEmpty(userList)){
            userMap = userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, t -> t));
        }
        Map<String,ParamSettingDTO> paramMap = params.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode,t->t,(x1,x2)->x1));

        //拿到所有公司信息
        List<WaterCompanyVO> waterCompanyList = commonService.getWaterCompanyList(securityPersonnelStructure.getTenantId(), null,null);
        Map<String,WaterCompanyVO> waterCompanyMap = new HashMap<>();
        if(CollUtil.isNotEmpty(waterCompanyList)){
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId,t->t,(x1,x2)->x1));
        }

        Map<String, WaterCompanyVO> finalWaterCompanyMap = waterCompanyMap;
        return getDTO(securityPersonnelStructure,paramMap,deptMap,userMap, finalWaterCompanyMap);
    }

    /**
     * Builds the export column definition as a JSON array, with one entry per enum constant in
     * declaration order. exportAsync passes it to the Excel export service.
     */
    @Override
    public String getExportColumnJson() {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        for (SecurityPersonnelStructureExportColumnEnum value : SecurityPersonnelStructureExportColumnEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            columnDTO.setSimpleValue(value.getSimpleValue());
            excelColumnDTOList.add(columnDTO);
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Saves the export log synchronously and hands the work to the thread pool. The returned id is
     * the one given to the log, so the caller can track it before the file is ready.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, SecurityPersonnelStructureQueryDTO query, Sort sort) {
        String exportId = IdWorker.getIdStr();
        //后台导出
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // When no file name is given, the log uses the title of the enum's DEVICE_LIFE_CIRCLE
            // constant as the name.
            dto.setFileName(StringUtils.isEmpty(fileName)? ExportUniqueKeyEnum.DEVICE_LIFE_CIRCLE.getTitle():fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog,"导出失败");
        // The lambda needs an effectively final variable, and exportLog is reassigned inside the
        // try block.
        ExportLogDTO finalExportLog = exportLog;
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName, sort));

        return exportId;
    }

    /**
     * Runs on a pool thread. It rebuilds the grouped rows, renders the spreadsheet, writes it to
     * the log's prepared file and then marks the log finished.
     */
    private void exportAsync(SecurityPersonnelStructureQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<SecurityPersonnelStructureExpertDTO> results = exportList(query, sort);
        // Export rows are ordered by structure type, descending in natural String order.
        results.sort(Comparator.comparing(SecurityPersonnelStructureExpertDTO::getType, Comparator.reverseOrder()));
        String columnJson = getExportColumnJson();
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson, results, null, null).getBody();
        // If writing fails, the method logs and returns before the log update, so the export log
        // is never marked finished.
        try {
            //写入导出文件
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();

        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        // The log row is looked up by the export log's file id, and its end time and finish flag
        // are set only after the file has been written.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog,"未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * save and update both require these five fields to be non-null. The fields may still be empty
     * strings.
     */
    private void validate(SecurityPersonnelStructureDTO dto) {
        Assert.isTrue(Objects.nonNull(dto.getType()), "架构不可为空");
        Assert.isTrue(Objects.nonNull(dto.getManagementId()), "部门id不可为空");
        Assert.isTrue(Objects.nonNull(dto.getSafeRole()), "安全角色不可为空");
        Assert.isTrue(Objects.nonNull(dto.getSafeUserIds()), "安全人员不可为空");
        Assert.isTrue(Objects.nonNull(dto.getFileIds()), "附件不可为空");
    }
}
