/*
 * Serves create, read, update, delete, paging and background spreadsheet export for safety
 * responsibility documents, each tied to a water company and a year. Paging and listing first
 * fetch the tenant's water companies from IZhswJcssV2Service; that step writes the company ids
 * into the query and returns an id-to-name map used to fill each row's company name, and an empty
 * map ends the call with an empty result. validate allows one document per company per year.
 * Export uses two steps: exportExcelNew saves an export log and queues exportAsync, which lists,
 * builds the file, writes it and marks the log finished.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.SafetyResponsibilityDocumentMapper;
import com.valdanix.zhsw.chengfa.domain.SafetyResponsibilityDocument;
import com.valdanix.zhsw.chengfa.dto.query.SafetyResponsibilityDocumentQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyResponsibilityDocumentDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.SafetyResponsibilityDocumentService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SafetyResponsibilityDocumentServiceImpl extends ServiceImpl<SafetyResponsibilityDocumentMapper, SafetyResponsibilityDocument> implements SafetyResponsibilityDocumentService {
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    @Resource
    private ExportLogMapper exportLogMapper;
    @Resource
    IFileSdkService fileSdkService;
    
    /**
     * Supplies the water company list that scopes and labels every page and list call.
     */
    @Resource
    private IZhswJcssV2Service zhswJcssV2Service;
    
    
    @Override
    public DataStoreDTO<SafetyResponsibilityDocumentDTO> page(SafetyResponsibilityDocumentQueryDTO query, Pageable pageable) {
        DataStoreDTO<SafetyResponsibilityDocumentDTO> dataStoreDTO = new DataStoreDTO<>();
        // Runs before the mapper query because it stores the allowed company ids on the query;
        // with no companies found the empty DataStoreDTO comes back without touching the mapper.
        Map<String, String> waterCompanyMap = getWaterCompanyMap(query);
        if (CollUtil.isEmpty(waterCompanyMap)) {
            return dataStoreDTO;
        }
        IPage<SafetyResponsibilityDocumentDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        getDto(page.getRecords(), waterCompanyMap);
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }
    
    private Map<String, String> getWaterCompanyMap(SafetyResponsibilityDocumentQueryDTO query) {
        WaterCompanySearchDTO waterCompanySearch = new WaterCompanySearchDTO();
        // Filters the company search by a fixed type id, and by a business type code match only
        // when the query has one.
        waterCompanySearch.setTypeId("0");
        if (StrUtil.isNotEmpty(query.getBusinessTypeCode())) {
            waterCompanySearch.setBusinessTypeCodeLike(query.getBusinessTypeCode());
        }
        // The tenant id for the lookup comes from the query itself.
        List<WaterCompanyVO> waterCompanyList = zhswJcssV2Service.waterCompanyList(query.getTenantId(), waterCompanySearch);
        
        Map<String, String> waterCompanyMap = new HashMap<>();
        
        if (CollUtil.isNotEmpty(waterCompanyList)) {
            // Company ids become map keys, so duplicate ids in the list make toMap throw
            // IllegalStateException; the same ids are joined with commas into waterCompanyIds,
            // e.g. companies c1 and c2 give c1,c2, replacing any value already on the query.
            waterCompanyMap = waterCompanyList.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName));
            query.setWaterCompanyIds(waterCompanyList.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        }
        // An empty company list yields an empty HashMap, which page and list treat as no data.
        return waterCompanyMap;
    }
    
    @Override
    public List<SafetyResponsibilityDocumentDTO> list(SafetyResponsibilityDocumentQueryDTO query, Sort sort) {
        Map<String, String> waterCompanyMap = getWaterCompanyMap(query);
        // Returns a new empty list rather than querying when no company is found.
        if (CollUtil.isEmpty(waterCompanyMap)) {
            return new ArrayList<>();
        }
        // Uses the paged mapper query with a sort-only page object; an empty result is returned as
        // it came.
        List<SafetyResponsibilityDocumentDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isEmpty(records)) {
            return records;
        }
        getDto(records, waterCompanyMap);
        return records;
    }
    
    
    /**
     * Sets each record's company name from the id-to-name map in place, leaving it null when the
     * record's company was not in the fetched list.
     */
    void getDto(List<SafetyResponsibilityDocumentDTO> records, Map<String, String> map) {
        for (SafetyResponsibilityDocumentDTO record : records) {
            record.setWaterCompanyName(map.get(record.getWaterCompanyId()));
        }
    }
    
    @Override
    public String save(SafetyResponsibilityDocumentDTO dto) {
        // validate also runs a count query, so a duplicate company and year stops the save before
        // the insert.
        validate(dto);
        SafetyResponsibilityDocument safetyResponsibilityDocument = new SafetyResponsibilityDocument();
        BeanUtils.copyProperties(dto, safetyResponsibilityDocument);
        // Resolves to the inherited entity save, an insert, not to this method.
        save(safetyResponsibilityDocument);
        return "保存成功";
        
    }
    
    @Override
    public String update(SafetyResponsibilityDocumentDTO dto) {
        validate(dto);
        SafetyResponsibilityDocument safetyResponsibilityDocument = new SafetyResponsibilityDocument();
        BeanUtils.copyProperties(dto, safetyResponsibilityDocument);
        // The row updated is picked by the id copied from the DTO; validate excludes that id from
        // its duplicate check.
        updateById(safetyResponsibilityDocument);
        return "更新成功";
    }
    
    @Override
    public void deleteById(String id) {
        // A null or empty id fails with IllegalArgumentException.
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        removeById(id);
    }
    
    @Override
    public SafetyResponsibilityDocumentDTO getById(String id) {
        // A missing row returns null; file ids are resolved only when fileIds is not blank.
        SafetyResponsibilityDocumentDTO byId = baseMapper.getById(id);
        if (byId != null && StrUtil.isNotBlank(byId.getFileIds())) {
            List<UploadFileDTO> files = new ArrayList<>();
            // Ids are looked up one at a time and unresolved ones are dropped, so the list may be
            // shorter than the id string.
            for (String s : byId.getFileIds().split(",")) {
                UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                if (Objects.nonNull(uploadFileDTO)) {
                    files.add(uploadFileDTO);
                }
            }
            byId.setFileList(files);
        }
        return byId;
    }
    
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, SafetyResponsibilityDocumentQueryDTO query, Sort sort) {
        // The same generated id is stored on the export log and returned to the caller.
        final String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // The default name applies to the log record only; exportAsync still gets the raw,
            // possibly empty, query file name.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "安全责任书" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // A failed log save is logged and rethrown, ending the export before any task is
            // queued.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        
        // Queues the job and returns at once; the lambda shares the query object, which list
        // inside the job will modify again through getWaterCompanyMap.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, exportLog, query.getFileName(), sort));
        return exportId;
    }
    
    
    private void exportAsync(SafetyResponsibilityDocumentQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // Goes through list, so the company lookup runs again on the pool thread and an empty
        // company list exports no rows.
        List<SafetyResponsibilityDocumentDTO> results = list(query, sort);
        
        byte[] bytes;
        // The response body from the export service is cast to the file's bytes.
        bytes =
                (byte[]) exportService.exportExcel(fileName, extension, query.getColumnJson(),
                        results, null, ExportTypeEnum.DATA.getKey()).getBody();
        
        
        try {
            // Write failures are logged and leave the log unfinished.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            // Null bytes leave the target file empty, yet the log is still marked finished below.
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
            
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        //处理日志
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        // The log row is loaded by the export's file id; a missing row throws on the pool thread,
        // after the file is already written.
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }
    
    
    /**
     * 校验
     *
     * @param dto 参数
     */
    private void validate(SafetyResponsibilityDocumentDTO dto) {
        // The three required fields are checked only for null, so empty strings pass.
        Assert.isTrue(null != dto.getWaterCompanyId(), "水司不可为空");
        Assert.isTrue(null != dto.getName(), "名称不可为空");
        Assert.isTrue(null != dto.getYear(), "年份不可为空");
        // Counts documents with the same year and company, excluding the document's own id when it
        // has one, so an update may keep its pair while a new document for company A and year Y
        // fails if one already exists.
        LambdaQueryWrapper<SafetyResponsibilityDocument> queryWrapper = new LambdaQueryWrapper();
        queryWrapper.eq(SafetyResponsibilityDocument::getYear, dto.getYear());
        queryWrapper.eq(SafetyResponsibilityDocument::getWaterCompanyId, dto.getWaterCompanyId());
        queryWrapper.ne(Objects.nonNull(dto.getId()), SafetyResponsibilityDocument::getId, dto.getId());
        Long count = baseMapper.selectCount(queryWrapper);
        Assert.isTrue(count == 0, "该年该水司已存在数据");
    }
    
}
