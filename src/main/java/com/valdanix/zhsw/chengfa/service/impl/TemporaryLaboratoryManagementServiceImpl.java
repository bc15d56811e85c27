/*
 * Serves temporary laboratory test records through paged and full listing, single lookup, save,
 * update, batch delete and background Excel export. Every read path loads entities through the
 * mapper and turns each into a DTO in getDTO. That step fills the tester's staff name from the
 * tenant's user list, and the water company and water works names from the company-facility tree
 * supplied by CommonService. Save and update first validate the DTO, then derive the owning water
 * company from the works id before writing. Export stores a log entry synchronously, then reuses
 * list on a pool thread and writes the workbook into the log's file.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.TemporaryLaboratoryManagementMapper;
import com.valdanix.zhsw.chengfa.domain.TemporaryLaboratoryManagement;
import com.valdanix.zhsw.chengfa.dto.query.TemporaryLaboratoryManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.TemporaryLaboratoryManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.TemporaryLaboratoryManagementService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class TemporaryLaboratoryManagementServiceImpl extends ServiceImpl<TemporaryLaboratoryManagementMapper, TemporaryLaboratoryManagement> implements TemporaryLaboratoryManagementService {

    @Resource
    IFileSdkService fileSdkService;

    @Resource
    UmsManagerService umsManagerService;

    /**
     * Runs exportAsync off the request thread, so exportExcelNew can return the export id before
     * the file exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    @Resource
    private ExportLogService exportLogService;

    @Resource
    private ExportService exportService;

    @Resource
    private ExportLogMapper exportLogMapper;

    @Resource
    private CommonService commonService;

    @Resource
    private IJcssService iJcssService;


    /**
     * Builds a staff-id lookup and, when no works filter is given, defaults it to the plants
     * visible to the querying user before running the paged query. On an empty page it returns a
     * fresh DataStoreDTO with neither total nor rows set. Otherwise the total comes from the
     * mapper page, and each record passes through getDTO with one company-facility list fetched
     * for the business type.
     */
    @Override
    public DataStoreDTO<TemporaryLaboratoryManagementDTO> page(TemporaryLaboratoryManagementQueryDTO queryDTO, Pageable pageable) {
        DataStoreDTO<TemporaryLaboratoryManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        List<UserStaffDetailDTO> list = umsManagerService.usersByTenantId(queryDTO.getTenantId());
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(list)) {
            // Collectors.toMap throws IllegalStateException if two staff entries share an id; a
            // null or empty user list leaves the map empty, so no tester names get filled.
            map = list.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        if (Objects.isNull(queryDTO.getWaterWorkId())) {
            // This writes into the caller's query object, so the defaulted plant ids remain on
            // queryDTO after the call returns.
            queryDTO.setWaterWorkId(commonService.getSewagePlantIds(queryDTO.getTenantId(), queryDTO.getUserId()));
        }
        IPage<TemporaryLaboratoryManagement> page = baseMapper.page(PageUtils.transferPage(pageable), queryDTO);
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        // The lambda below needs an effectively final reference, and map may be reassigned above.
        Map<String, UserStaffDetailDTO> finalMap = map;
        List<WaterCompanyFacility> companyFacilities = commonService.getWaterCompanyFacility(queryDTO.getTenantId(), null, queryDTO.getBusinessTypeCode());
        dataStoreDTO.setRows(page.getRecords().stream().map(record -> getDTO(record, finalMap, companyFacilities)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Same staff lookup, works defaulting and enrichment as page, but it returns the records as a
     * plain list and passes the mapper a page built from sort instead of from a Pageable.
     * exportAsync uses it to gather the rows for the export.
     */
    @Override
    public List<TemporaryLaboratoryManagementDTO> list(TemporaryLaboratoryManagementQueryDTO queryDTO, Sort sort) {
        List<UserStaffDetailDTO> userStaffDetailDTOList = umsManagerService.usersByTenantId(queryDTO.getTenantId());
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(userStaffDetailDTOList)) {
            map = userStaffDetailDTOList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        if (Objects.isNull(queryDTO.getWaterWorkId())) {
            queryDTO.setWaterWorkId(commonService.getSewagePlantIds(queryDTO.getTenantId(), queryDTO.getUserId()));
        }
        List<TemporaryLaboratoryManagement> list = baseMapper.page(PageUtils.transferSort(sort), queryDTO).getRecords();
        Map<String, UserStaffDetailDTO> finalMap = map;
        List<WaterCompanyFacility> companyFacilities = commonService.getWaterCompanyFacility(queryDTO.getTenantId(), null, queryDTO.getBusinessTypeCode());
        return list.stream().map(record -> getDTO(record, finalMap, companyFacilities)).collect(Collectors.toList());
    }

    /**
     * Copies entity fields onto a new DTO, then fills display names. The water company is the
     * first facility group whose company id equals the record's waterCompanyId, and that group's
     * facility list supplies the works name. When no group matches but a works id is set, the name
     * is fetched from the facility service, which makes one remote call for each such record.
     */
    private TemporaryLaboratoryManagementDTO getDTO(TemporaryLaboratoryManagement dto, Map<String, UserStaffDetailDTO> map, List<WaterCompanyFacility> companyFacilities) {
        TemporaryLaboratoryManagementDTO temporaryLaboratoryManagementDTO = new TemporaryLaboratoryManagementDTO();
        BeanUtils.copyProperties(dto, temporaryLaboratoryManagementDTO);
        // A tester missing from the tenant's staff leaves the name unset rather than failing.
        if (map.containsKey(dto.getSimpleUserId())) {
            temporaryLaboratoryManagementDTO.setSimpleUserName(map.get(temporaryLaboratoryManagementDTO.getSimpleUserId()).getStaffName());
        }
        List<WaterCompanyFacility> list = companyFacilities.stream().filter(companyFacility ->
                Objects.nonNull(companyFacility.getWaterCompany()) && companyFacility.getWaterCompany().getId().equals(temporaryLaboratoryManagementDTO.getWaterCompanyId())).toList();
        if (CollUtil.isNotEmpty(list)) {
            WaterCompanyFacility waterCompanyFacility = list.get(0);
            temporaryLaboratoryManagementDTO.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
            List<FacilityDTO> facilityList = waterCompanyFacility.getFacilityList();
            Map<String, FacilityDTO> facilityMap = new HashMap<>();
            if (CollUtil.isNotEmpty(facilityList)) {
                // Duplicate facility ids within one company would make toMap throw.
                facilityMap = facilityList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
            }
            if (facilityMap.containsKey(temporaryLaboratoryManagementDTO.getWaterWorkId())) {
                temporaryLaboratoryManagementDTO.setWaterWorkName(facilityMap.get(temporaryLaboratoryManagementDTO.getWaterWorkId()).getName());
            }
        } else if (Objects.nonNull(temporaryLaboratoryManagementDTO.getWaterWorkId())) {
            // Reached when no company group matches the record; the works is looked up directly by
            // tenant and id.
            FacilityDTO facilityDTO = iJcssService.get(temporaryLaboratoryManagementDTO.getTenantId(), temporaryLaboratoryManagementDTO.getWaterWorkId());
            if (Objects.nonNull(facilityDTO)) {
                temporaryLaboratoryManagementDTO.setWaterWorkName(facilityDTO.getName());
            }
        }
        return temporaryLaboratoryManagementDTO;
    }

    /**
     * Validates, copies the DTO onto a new entity, derives waterCompanyId from the works id, then
     * inserts. The returned string is a fixed success message, not the new id.
     */
    @Override
    public String save(TemporaryLaboratoryManagementDTO dto) {
        this.validate(dto);
        TemporaryLaboratoryManagement temporaryLaboratoryManagement = new TemporaryLaboratoryManagement();
        BeanUtils.copyProperties(dto, temporaryLaboratoryManagement);
        getCompanyId(temporaryLaboratoryManagement);
        // Resolves to the inherited ServiceImpl.save for the entity type, not to this DTO
        // overload.
        save(temporaryLaboratoryManagement);
        return "保存成功";
    }

    /**
     * Walks the tenant's company-facility groups in order and sets waterCompanyId from the first
     * group whose facility ids include the record's works id. If none matches, the waterCompanyId
     * copied from the DTO is kept unchanged, which may be null.
     */
    private void getCompanyId(TemporaryLaboratoryManagement temporaryLaboratoryManagement) {
        List<WaterCompanyFacility> companyFacilities = commonService.getWaterCompanyFacility(temporaryLaboratoryManagement.getTenantId(), null, null);
        for (WaterCompanyFacility companyFacility : companyFacilities) {
            if (CollUtil.isNotEmpty(companyFacility.getFacilityList())) {
                List<String> list = companyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
                if (list.contains(temporaryLaboratoryManagement.getWaterWorkId())) {
                    temporaryLaboratoryManagement.setWaterCompanyId(companyFacility.getWaterCompany().getId());
                    break;
                }
            }
        }
    }

    /**
     * Same validation and company resolution as save, then updateById, so the DTO must carry the
     * id of an existing row.
     */
    @Override
    public String update(TemporaryLaboratoryManagementDTO dto) {
        this.validate(dto);
        TemporaryLaboratoryManagement temporaryLaboratoryManagement = new TemporaryLaboratoryManagement();
        BeanUtils.copyProperties(dto, temporaryLaboratoryManagement);
        getCompanyId(temporaryLaboratoryManagement);
        updateById(temporaryLaboratoryManagement);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty id collection fails with IllegalArgumentException before anything is
        // removed.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    /**
     * Returns null when no row has this id. Otherwise it enriches the record like the list paths,
     * but against the full company-facility list with no business-type filter. checkReports is
     * read as comma-separated file ids: for "a,b" the file service is asked for a and then b, and
     * only the files it finds go into files.
     */
    @Override
    public TemporaryLaboratoryManagementDTO getById(String id) {
        TemporaryLaboratoryManagement temporaryLaboratoryManagement = baseMapper.selectById(id);
        if (Objects.isNull(temporaryLaboratoryManagement)) {
            return null;
        }
        List<UserStaffDetailDTO> list = umsManagerService.usersByTenantId(temporaryLaboratoryManagement.getTenantId());
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(list)) {
            map = list.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        List<WaterCompanyFacility> companyFacilities = commonService.getWaterCompanyFacility(temporaryLaboratoryManagement.getTenantId(), null, null);
        TemporaryLaboratoryManagementDTO temporaryLaboratoryManagementDTO = getDTO(temporaryLaboratoryManagement, map, companyFacilities);
        if (Objects.nonNull(temporaryLaboratoryManagementDTO.getCheckReports()) && StringUtils.isNotBlank(temporaryLaboratoryManagementDTO.getCheckReports())) {
            List<UploadFileDTO> files = new ArrayList<>();
            for (String s : temporaryLaboratoryManagementDTO.getCheckReports().split(",")) {
                UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                if (Objects.nonNull(uploadFileDTO)) {
                    files.add(uploadFileDTO);
                }
            }
            temporaryLaboratoryManagementDTO.setFiles(files);
        }
        return temporaryLaboratoryManagementDTO;
    }

    /**
     * Generates the export id and stores a log entry that carries the file name, with a fixed
     * default name when the query has none. It returns the id at once while the workbook is built
     * on the thread pool. Any failure while saving the log is logged and rethrown as
     * VortexException, so no background task starts.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, TemporaryLaboratoryManagementQueryDTO queryDTO, Sort sort) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            dto.setFileName(StrUtil.isEmpty(queryDTO.getFileName()) ? "临时化验管理" : queryDTO.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The query object and sort are shared with the pool thread, where list may still write
        // defaulted plant ids into queryDTO.
        threadPoolTaskExecutor.execute(() -> exportAsync(queryDTO, extension, finalExportLog, queryDTO.getFileName(), sort));
        return exportId;
    }

    /**
     * Fetches the rows through list and renders them as a data export using the column layout in
     * columnJson. It writes the bytes into the log's pre-created empty file, then marks the log
     * finished with an end time. If the write throws IOException it logs and returns, so the log
     * stays unfinished.
     */
    private void exportAsync(TemporaryLaboratoryManagementQueryDTO queryDTO, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<TemporaryLaboratoryManagementDTO> results = list(queryDTO, sort);
        byte[] bytes = exportService.exportExcel(fileName, extension, queryDTO.getColumnJson(), results, null, Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            // A null body still leaves the file in place, just empty.
            if (Objects.nonNull(bytes)) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        // The log row is looked up by the export DTO's file id and is updated only after the file
        // write succeeded.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Only the works id and the report string are required, and each failed Assert throws
     * IllegalArgumentException with its message. An empty checkReports string passes this check.
     */
    private void validate(TemporaryLaboratoryManagementDTO dto) {
        Assert.isTrue(Objects.nonNull(dto.getWaterWorkId()), "所属水厂不可为空");
        Assert.isTrue(Objects.nonNull(dto.getCheckReports()), "检测报告不可为空");
    }
}
