/*
 * Serves create, read, update, delete, paging, counting and background spreadsheet export for
 * safety management system records on top of a MyBatis-Plus service. Paging and listing both run
 * the mapper's page query and then fill each row's type name from SafetyManagementSystemTypeEnum;
 * statistics and export build on list. Saves and updates pass validate first and copy the DTO into
 * a new entity. Export is split in two: exportExcelNew records an export log and returns its id at
 * once, while exportAsync, on the thread pool, builds the file, writes it and flags the log as
 * finished.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.SafetyManagementSystemMapper;
import com.valdanix.zhsw.chengfa.domain.SafetyManagementSystem;
import com.valdanix.zhsw.chengfa.dto.query.SafetyManagementSystemQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyManagementSystemDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyManagementSystemStDTO;
import com.valdanix.zhsw.chengfa.enums.SafetyManagementSystemTypeEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.SafetyManagementSystemService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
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
public class SafetyManagementSystemServiceImpl extends ServiceImpl<SafetyManagementSystemMapper, SafetyManagementSystem> implements SafetyManagementSystemService {
    
    /**
     * Runs exportAsync so the export request returns before the spreadsheet is built.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    /**
     * Reads and updates the export log row directly once the file has been written.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Resolves each comma-separated file id into file details in getById.
     */
    @Resource
    IFileSdkService fileSdkService;

    @Override
    public DataStoreDTO<SafetyManagementSystemDTO> page(SafetyManagementSystemQueryDTO query, Pageable pageable) {
        DataStoreDTO<SafetyManagementSystemDTO> dataStoreDTO = new DataStoreDTO<>();
        
        IPage<SafetyManagementSystemDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // When the page has no records the fresh DataStoreDTO is returned with total and rows
        // never set.
        if (CollUtil.isEmpty(page.getRecords())) {
            return dataStoreDTO;
        }
        // Type names are filled in place on the page's own records before they are handed out as
        // rows.
        getDto(page.getRecords());
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    
    }
    
    @Override
    public List<SafetyManagementSystemDTO> list(SafetyManagementSystemQueryDTO query, Sort sort) {
        // Reuses the paged mapper query with a sort-only page object instead of a page request; an
        // empty list is returned as it came.
        List<SafetyManagementSystemDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isEmpty(records)) {
            return records;
        }
        getDto(records);
        return records;
    }
    
    @Override
    public SafetyManagementSystemStDTO statistics(SafetyManagementSystemQueryDTO query) {
        SafetyManagementSystemStDTO safetyManagementSystemStDTO = new SafetyManagementSystemStDTO();
        // Counts are taken over the list with no sort; total is set before the empty check, so an
        // empty result still reports 0 while group and project stay unset.
        List<SafetyManagementSystemDTO> list = list(query, null);
        safetyManagementSystemStDTO.setTotal(list.size());
        if (CollUtil.isEmpty(list)) {
            return safetyManagementSystemStDTO;
        }
        // Rows are grouped by numeric type and counted, and a type with no rows reads as 0; for
        // types GROUP, GROUP, PROJECT this gives total 3, group 2, project 1, and rows of any
        // other type count only toward total.
        Map<Integer, Long> collect = list.stream().collect(Collectors.groupingBy(SafetyManagementSystemDTO::getType,
                Collectors.counting()));
        safetyManagementSystemStDTO.setGroup(collect.containsKey(SafetyManagementSystemTypeEnum.GROUP.getKey())?collect.get(SafetyManagementSystemTypeEnum.GROUP.getKey()).intValue():0);
        safetyManagementSystemStDTO.setProject(collect.containsKey(SafetyManagementSystemTypeEnum.PROJECT.getKey())?collect.get(SafetyManagementSystemTypeEnum.PROJECT.getKey()).intValue():0);
    
        return safetyManagementSystemStDTO;
    
    }
    
    /**
     * Sets each record's typeName from the enum's key-to-name map, leaving it null when the type
     * is not a key; the list is changed in place and nothing is returned.
     */
    void getDto(List<SafetyManagementSystemDTO> records) {
        LinkedHashMap<Integer, String> map = SafetyManagementSystemTypeEnum.getMap();
        for (SafetyManagementSystemDTO record : records) {
            record.setTypeName(map.get(record.getType()));
        }
    }
    
    @Override
    public String save(SafetyManagementSystemDTO dto) {
        // validate throws IllegalArgumentException before anything is written.
        validate(dto);
        SafetyManagementSystem safetyManagementSystem = new SafetyManagementSystem();
        BeanUtils.copyProperties(dto, safetyManagementSystem);
    
        // Resolves to the inherited entity save, an insert, not to this DTO method.
        save(safetyManagementSystem);
        return "保存成功";
    
    }
    
    @Override
    public String update(SafetyManagementSystemDTO dto) {
        validate(dto);
        SafetyManagementSystem safetyManagementSystem = new SafetyManagementSystem();
        BeanUtils.copyProperties(dto, safetyManagementSystem);
        // The entity is built fresh from the DTO, so the row to change is picked by the id copied
        // from it.
        updateById(safetyManagementSystem);
        return "更新成功";
    }
    
    @Override
    public void deleteById(String id) {
        // A null or empty id fails here with IllegalArgumentException; an id made only of spaces
        // passes.
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        removeById(id);
    }
    
    @Override
    public SafetyManagementSystemDTO getById(String id) {
        // A missing row returns null.
        SafetyManagementSystemDTO byId = baseMapper.getById(id);
    
        if (byId != null && StrUtil.isNotBlank(byId.getFileIds())) {
            List<UploadFileDTO> files = new ArrayList<>();
            // Each comma-separated id is looked up separately and ids the file service cannot
            // resolve are skipped, so for ids a,b with only a found the list holds one entry;
            // fileList stays unset when fileIds is blank.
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
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, SafetyManagementSystemQueryDTO query, Sort sort) {
        // Generated up front so the same id is saved on the export log and returned to the caller,
        // who can use it to follow the export.
        final String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // An empty requested file name falls back to the default name for the log record only;
            // the async job still receives the raw query value.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "安全管理制度" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // Any failure saving the log is logged and rethrown as VortexException, so no
            // background job starts.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        
        // The lambda captures the query and sort, and this method returns once the task is queued,
        // before any data is read.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, exportLog, query.getFileName(), sort));
        
        return exportId;
    }
    
    
    private void exportAsync(SafetyManagementSystemQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // Exports every row list returns for the query, with type names already filled.
        List<SafetyManagementSystemDTO> results = list(query, sort);
        
        byte[] bytes;
        // The export service's response body is taken as the file bytes.
        bytes =
                (byte[]) exportService.exportExcel(fileName, extension, query.getColumnJson(),
                        results, null, ExportTypeEnum.DATA.getKey()).getBody();
        
        
        try {
            // Writes into the file held by the export log DTO; null bytes leave that file empty
            // but still count as success.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
            
        } catch (IOException e) {
            // On a write error the method returns here, so the export log is never marked
            // finished.
            log.error("写入失败" + e.getMessage());
            return;
        }
        //处理日志
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        // The log row is found by the export's file id and stamped with an end time and finish
        // flag; a missing row throws on the pool thread.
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
    private void validate(SafetyManagementSystemDTO dto) {
        // Only null is rejected, so an empty name passes; the type must also be a key of the
        // enum's map, otherwise the same message is raised.
        Assert.isTrue(null != dto.getName(), "制度名称不可为空");
        Assert.isTrue(null != dto.getType() && SafetyManagementSystemTypeEnum.getMap().containsKey(dto.getType()), "制度类型不可为空");
    }
    
    
}
