/*
 * Stores and reads manual monitoring report records through MyBatis-Plus. save and update both run
 * validate and then copy the DTO onto a new entity. getById, page and monitorList convert entities
 * to DTOs and then fill in display names: the facility name from the facility service, filtered by
 * facility type, and the creator and managing department from the user service. getFacilityMap
 * returns null when no facility comes back, so every caller checks for null before setting
 * facility names.
 */
package com.valdanix.zhsw.gsfw.service.impl.manual;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.zhsw.gsfw.mapper.manual.ManualDataEntryReportMapper;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryReport;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryReportDTO;
import com.valdanix.zhsw.gsfw.service.api.manual.ManualDataEntryReportService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class ManualDataEntryReportServiceImpl extends ServiceImpl<ManualDataEntryReportMapper, ManualDataEntryReport> implements ManualDataEntryReportService {

    @Resource
    IJcssService jcssService;

    @Resource
    private IUmsService umsService;


    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean save(ManualDataEntryReportDTO dto) {
        // validate throws IllegalArgumentException through Assert, and rollbackFor =
        // Exception.class makes the transaction roll back on it.
        validate(dto);
        ManualDataEntryReport m = new ManualDataEntryReport();
        BeanUtils.copyProperties(dto, m);
        // This resolves to the inherited ServiceImpl.save(entity) overload, not to this method,
        // because the argument is the entity type.
        save(m);
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean update(ManualDataEntryReportDTO dto) {
        validate(dto);
        ManualDataEntryReport m = new ManualDataEntryReport();
        BeanUtils.copyProperties(dto, m);
        // Only the returned value differs from save: update returns the outcome of updateById.
        return updateById(m);
    }

    /**
     * 删除
     */
    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection is ignored instead of being passed to removeByIds.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public ManualDataEntryReportDTO getById(String id) {
        // The mapper's own getById query is used; a missing row gives null without any remote
        // lookups.
        ManualDataEntryReport m = baseMapper.getById(id);

        if(Objects.isNull(m)){
            return null;
        }
        ManualDataEntryReportDTO dto = getDto(m);
        // Facilities are fetched only for the record's own facility type, so a facility of another
        // type gets an empty name.
        Map<String, FacilityDTO> map = getFacilityMap(dto.getTenantId(), dto.getFacilityType());
        if (map != null) {
            dto.setFacilityName(map.get(dto.getFacilityId()) == null ? "" : map.get(dto.getFacilityId()).getName());
        }
        // Users are keyed by user id here, in page and in monitorList, as createUserId holds the
        // signed-in user id. Collectors.toMap throws if two users share a key.
        Map<String, UserStaffDetailDTO> userInfo = umsService.getusersbycondiction(dto.getTenantId()).stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, x -> x));
        dto.setCreateUserName(userInfo.get(dto.getCreateUserId()) == null ? "" : userInfo.get(dto.getCreateUserId()).getUserName());
        Map<String, DeptOrgDetailDTO> deptInfo = umsService.findOrgList(dto.getTenantId()).stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, x -> x));
        // The stored department wins; only when it is null does the creator's organisation name
        // fill in, for example creator u1 with org X gives X, while an unknown manageDept gives ""
        // with no fallback.
        if (dto.getManageDept() != null) {
            dto.setManageDeptName(deptInfo.get(dto.getManageDept()) == null ? "" : deptInfo.get(dto.getManageDept()).getName());
        }else {
            dto.setManageDeptName(userInfo.get(dto.getCreateUserId()) == null ? "" : userInfo.get(dto.getCreateUserId()).getOrgName());
        }
        return dto;
    }

    @Override
    public IPage<ManualDataEntryReportDTO> page(String userId, ManualDataEntryQueryDTO query) {
        // Missing sort settings default to "desc" and 1 before the mapper query uses them.
        query.setOrderString(query.getOrderString() ==null? "desc":query.getOrderString());
        query.setOrderType(query.getOrderType() ==null? 1:query.getOrderType());
        IPage<ManualDataEntryReportDTO> manualDataEntryReportPage = new Page<>();
        IPage<ManualDataEntryReport> page = baseMapper.page(new Page<>(query.getCurrent(), query.getSize()), query);
        // With no records a fresh Page is returned, so total and size come from Page defaults
        // rather than the query.
        if (CollUtil.isEmpty(page.getRecords())) {
            return manualDataEntryReportPage;
        }
        manualDataEntryReportPage.setTotal(page.getTotal());
        manualDataEntryReportPage.setPages(page.getPages());
        manualDataEntryReportPage.setSize(page.getSize());
        // The lookups below run once per page rather than per row, and each toMap call throws if
        // the service returns duplicate ids.
        manualDataEntryReportPage.setRecords(page.getRecords().stream().map(this::getDto).collect(Collectors.toList()));
        Map<String, FacilityDTO> map = getFacilityMap(query.getTenantId(), query.getFacilityType());
        Map<String, UserStaffDetailDTO> userInfo = umsService.getusersbycondiction(query.getTenantId()).stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, x -> x));
        Map<String, DeptOrgDetailDTO> deptInfo = umsService.findOrgList(query.getTenantId()).stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, x -> x));
        manualDataEntryReportPage.getRecords().forEach(l -> {
            if (map != null) {
                l.setFacilityName(map.get(l.getFacilityId()) == null ? "" : map.get(l.getFacilityId()).getName());
            }
            l.setCreateUserName(userInfo.get(l.getCreateUserId()) == null ? "" : userInfo.get(l.getCreateUserId()).getUserName());
            if (l.getManageDept() != null) {
                l.setManageDeptName(deptInfo.get(l.getManageDept()) == null ? "" : deptInfo.get(l.getManageDept()).getName());
            } else {
                l.setManageDeptName(userInfo.get(l.getCreateUserId()) == null ? "" : userInfo.get(l.getCreateUserId()).getOrgName());
            }
        });

        return manualDataEntryReportPage;
    }

    @Override
    public List<ManualDataEntryReportDTO> monitorList(ManualDataEntryQueryDTO query) {
        query.setOrderString(query.getOrderString() ==null? "desc":query.getOrderString());
        query.setOrderType(query.getOrderType() ==null? 1:query.getOrderType());
        // Unpaged list with the same default sort and the same name enrichment rules as page.
        List<ManualDataEntryReport> list = baseMapper.monitorList(query);
        List<ManualDataEntryReportDTO> dtos = list.stream().map(this::getDto).collect(Collectors.toList());
        Map<String, FacilityDTO> map = getFacilityMap(query.getTenantId(), query.getFacilityType());
        Map<String, UserStaffDetailDTO> userInfo = umsService.getusersbycondiction(query.getTenantId()).stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, x -> x));
        Map<String, DeptOrgDetailDTO> deptInfo = umsService.findOrgList(query.getTenantId()).stream().collect(Collectors.toMap(DeptOrgDetailDTO::getId, x -> x));
        dtos.forEach(l -> {
            if (map != null) {
                l.setFacilityName(map.get(l.getFacilityId()) == null ? "" : map.get(l.getFacilityId()).getName());
            }
            l.setCreateUserName(userInfo.get(l.getCreateUserId()) == null ? "" : userInfo.get(l.getCreateUserId()).getUserName());
            if (l.getManageDept() != null) {
                l.setManageDeptName(deptInfo.get(l.getManageDept()) == null ? "" : deptInfo.get(l.getManageDept()).getName());
            } else {
                l.setManageDeptName(userInfo.get(l.getCreateUserId()) == null ? "" : userInfo.get(l.getCreateUserId()).getOrgName());
            }
        });
        return dtos;
    }

    /**
     * Requires facility, report name and cloud file id to be non-empty and monitor time to be set;
     * the first failing check throws.
     */
    private void validate(ManualDataEntryReportDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getFacilityId()), "设施不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getReportName()), "报告单名称不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getCloudFileId()), "文件不能为空");
        Assert.isTrue(dto.getMonitorTime() != null, "监测时间不能为空");
    }

    /**
     * Shallow property copy by matching names.
     */
    private ManualDataEntryReportDTO getDto(ManualDataEntryReport m) {
        ManualDataEntryReportDTO dto = new ManualDataEntryReportDTO();
        BeanUtils.copyProperties(m, dto);
        return dto;
    }

    /**
     * 获取基础设施
     */
    private Map<String, FacilityDTO> getFacilityMap(String tenantId,String type) {
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setTypeCode(type);
        Collection<FacilityDTO> collection = jcssService.getList(tenantId, facilitySearchDTO);
        if (CollUtil.isEmpty(collection)) {
            log.error("没有发现基础设施");
            return null;
        }
        // Collectors.toMap throws IllegalStateException if two facilities share an id.
        return collection.stream().collect(Collectors.toMap(FacilityDTO::getId, x -> x));
    }

}
