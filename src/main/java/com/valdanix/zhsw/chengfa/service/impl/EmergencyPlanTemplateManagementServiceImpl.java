/*
 * Serves emergency plan template records with paging, listing, single fetch with attached files,
 * save, update, delete and background export. Unlike the plan service, paging and listing go
 * straight to the mapper with no company lookup. Save and update first require a non-null name
 * that no other row uses, checked by a count query, and then return fixed messages. Export saves a
 * log record at once and leaves building the file and marking the log finished to the thread pool.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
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
import com.valdanix.cloud.zhsw.chengfa.mapper.EmergencyPlanTemplateManagementMapper;
import com.valdanix.zhsw.chengfa.domain.EmergencyPlanTemplateManagement;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanTemplateManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanTemplateManagementDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.EmergencyPlanTemplateManagementService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class EmergencyPlanTemplateManagementServiceImpl extends ServiceImpl<EmergencyPlanTemplateManagementMapper, EmergencyPlanTemplateManagement> implements EmergencyPlanTemplateManagementService {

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

    @Override
    public DataStoreDTO<EmergencyPlanTemplateManagementDTO> page(EmergencyPlanTemplateManagementQueryDTO query, Pageable pageable) {
        DataStoreDTO<EmergencyPlanTemplateManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        // Total and rows come directly from the mapper page with no filtering or enrichment.
        IPage<EmergencyPlanTemplateManagementDTO> page = this.baseMapper.page(PageUtils.transferPage(pageable), query);
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    @Override
    public List<EmergencyPlanTemplateManagementDTO> list(EmergencyPlanTemplateManagementQueryDTO query, Sort sort) {
        // Only a sort is passed, so every matching row is returned at once.
        return this.baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
    }

    @Override
    public String save(EmergencyPlanTemplateManagementDTO dto) {
        validate(dto);
        EmergencyPlanTemplateManagement emergencyPlanTemplateManagement = new EmergencyPlanTemplateManagement();
        BeanUtils.copyProperties(dto, emergencyPlanTemplateManagement);
        // Calls the inherited entity save; its boolean result is not checked, and the fixed
        // message is returned.
        save(emergencyPlanTemplateManagement);
        return "保存成功";
    }

    @Override
    public String update(EmergencyPlanTemplateManagementDTO dto) {
        validate(dto);
        EmergencyPlanTemplateManagement emergencyPlanTemplateManagement = new EmergencyPlanTemplateManagement();
        BeanUtils.copyProperties(dto, emergencyPlanTemplateManagement);
        // The update result is not checked either; the row is chosen by the copied id.
        updateById(emergencyPlanTemplateManagement);
        return "更新成功";
    }

    @Override
    public void deleteById(String id) {
        // Spring's Assert throws on a null or empty id before any delete runs.
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        removeById(id);
    }

    @Override
    public EmergencyPlanTemplateManagementDTO getById(String id) {
        EmergencyPlanTemplateManagementDTO byId = baseMapper.getById(id);
        if (byId != null) {
            // Each comma-separated id is looked up on its own; ids with no file are skipped, and
            // blank fileIds leave fileList unset.
            if (StrUtil.isNotBlank(byId.getFileIds())) {
                List<UploadFileDTO> files = new ArrayList<>();
                for (String s : byId.getFileIds().split(",")) {
                    UploadFileDTO uploadFileDTO = fileSdkService.getFileInfoById(s);
                    if (Objects.nonNull(uploadFileDTO)) {
                        files.add(uploadFileDTO);
                    }
                }
                byId.setFileList(files);
            }
        }
        return byId;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, EmergencyPlanTemplateManagementQueryDTO query, Sort sort) {
        // The generated id serves as the log id and is returned to the caller before the export
        // has run.
        String exportId=IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            // 记录日志
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // Here too the log gets a fixed name when the query has none, but the async task below
            // receives the query's raw file name.
            dto.setFileName(StrUtil.isEmpty(query.getFileName())?"应急预案模版管理":query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！",e);
            throw new VortexException("导出失败");
        }
        // Stops the export if the log service returned null without throwing.
        Assert.notNull(exportLog, "导出失败");

        // 执行异步导出
        ExportLogDTO finalExportLog = exportLog;
        // The query and sort objects are used on the pool thread after this method has returned.
        threadPoolTaskExecutor.execute(()->{
            exportAsync(query, extension, finalExportLog,query.getFileName(), sort);
        });
        return exportId;
    }

    /**
     * Fetches all matching rows, builds the file bytes, and writes them to the log's empty file.
     * Null bytes leave that file empty. A write failure is logged and the method returns, so the
     * finish flag stays unset.
     */
    private void exportAsync(EmergencyPlanTemplateManagementQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort){
        List<EmergencyPlanTemplateManagementDTO> results = this.list(query,sort);
        byte[] bytes = exportService.exportExcel(fileName, extension,query.getColumnJson(),results,null, ExportTypeEnum.DATA.getKey()).getBody();
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败"+e.getMessage());
            return;
        }
        // The log is read again by the export's file id before its end time and finish flag are
        // saved.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    private void validate(EmergencyPlanTemplateManagementDTO dto){
        // Only null is rejected; an empty name still reaches the uniqueness query.
        Assert.isTrue(null != dto.getName(),"名称不可为空");
        LambdaQueryWrapper<EmergencyPlanTemplateManagement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(EmergencyPlanTemplateManagement::getName,dto.getName());
        // The id exclusion applies only when an id is present: an update skips its own row, and a
        // save counts every row with that name. Example: renaming row 5 to "A" while row 9 is
        // named "A" gives a count of 1 and throws.
        queryWrapper.ne(Objects.nonNull(dto.getId()), EmergencyPlanTemplateManagement::getId,dto.getId());
        Long l = baseMapper.selectCount(queryWrapper);
        Assert.isTrue(l.longValue()==0,"名称不可重复");
    }
}
