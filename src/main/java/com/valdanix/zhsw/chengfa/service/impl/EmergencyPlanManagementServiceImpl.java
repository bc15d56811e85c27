/*
 * Serves emergency plan records: paging and listing go through the mapper's page query, and each
 * row's water company name is then filled from a lookup built from the remote water company list.
 * Building that lookup also writes the company ids into the query object, so it runs before every
 * mapper call. Save and update validate the DTO and then copy it onto an entity. A single fetch
 * also loads that record's files. Export saves a log record right away, then leaves fetching, file
 * writing and marking the log finished to the thread pool; statistics counts the listed rows per
 * company.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.NameValueDTO;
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
import com.valdanix.cloud.zhsw.chengfa.mapper.EmergencyPlanManagementMapper;
import com.valdanix.zhsw.chengfa.domain.EmergencyPlanManagement;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanManagementDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.EmergencyPlanManagementService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class EmergencyPlanManagementServiceImpl extends ServiceImpl<EmergencyPlanManagementMapper, EmergencyPlanManagement> implements EmergencyPlanManagementService {

    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;

    @Resource
    private ExportLogMapper exportLogMapper;

    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;

    @Resource
    private IFileSdkService fileSdkService;

    @Override
    public DataStoreDTO<EmergencyPlanManagementDTO> page(EmergencyPlanManagementQueryDTO query, Pageable pageable) {
        DataStoreDTO<EmergencyPlanManagementDTO> dataStoreDTO = new DataStoreDTO<>();
        // This must run before the mapper call because it stores the comma-joined company ids on
        // the query; an empty lookup returns a DataStoreDTO with neither total nor rows set.
        Map<String, String> waterCompanyMap = getWaterCompanyMap(query);
        if (CollUtil.isEmpty(waterCompanyMap)) {
            return dataStoreDTO;
        }
        IPage<EmergencyPlanManagementDTO> page = this.baseMapper.page(PageUtils.transferPage(pageable), query);
        if(CollUtil.isEmpty(page.getRecords())){
            return dataStoreDTO;
        }
        // Names are set on the page's own record objects, so the rows put into the result already
        // carry them.
        getDto(page.getRecords(),waterCompanyMap);
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    @Override
    public List<EmergencyPlanManagementDTO> list(EmergencyPlanManagementQueryDTO query, Sort sort) {
        Map<String, String> waterCompanyMap = getWaterCompanyMap(query);
        if (CollUtil.isEmpty(waterCompanyMap)) {
            return new ArrayList<>();
        }
        // The same mapper page query is reused with only a sort, so every matching row comes back
        // in one list.
        List<EmergencyPlanManagementDTO> records = this.baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if(CollUtil.isEmpty(records)){
            return records;
        }
        getDto(records,waterCompanyMap);
        return records;
    }

    /**
     * 获取所有项目，并查询所有对象关联的项目名称
     */
    private Map<String, String> getWaterCompanyMap(EmergencyPlanManagementQueryDTO query) {
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        waterCompanySearchDTO.setTypeId("0");
        // The business type filter is sent as a "like" condition, and only when a code is given.
        if (StrUtil.isNotEmpty(query.getBusinessTypeCode())) {
            waterCompanySearchDTO.setBusinessTypeCodeLike(query.getBusinessTypeCode());
        }
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(query.getTenantId(), waterCompanySearchDTO);
        if (CollUtil.isNotEmpty(waterCompanyVOS)) {
            // Example: companies with ids "a" and "b" give "a,b". When the list is empty the query
            // keeps whatever ids it already had.
            query.setWaterCompanyIds(waterCompanyVOS.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        }
        // On a duplicate id the merge keeps the first name, so entries ("7","X") and ("7","Y") map
        // "7" to "X".
        return waterCompanyVOS.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName,(a,b)->a));
    }

    /**
     * Fills names in place; a record whose company id is missing from the map gets a null name.
     */
    void getDto(List<EmergencyPlanManagementDTO> records, Map<String, String> waterCompanyNameMap) {
        for (EmergencyPlanManagementDTO record : records) {
            record.setWaterCompanyName(waterCompanyNameMap.get(record.getWaterCompanyId()));
        }
    }

    /**
     * Example: fileIds "f1,f2" where only f1 is found gives a one-item list. Blank fileIds leave
     * fileList unset.
     */
    private void getFiles(EmergencyPlanManagementDTO record) {
        if (StrUtil.isNotBlank(record.getFileIds())) {
            List<UploadFileDTO> fileDTOList = Lists.newArrayList();
            String[] split = record.getFileIds().split(",");
            for (String s : split) {
                UploadFileDTO fileDTO = fileSdkService.getFileInfoById(s);
                if (null != fileDTO) {
                    fileDTOList.add(fileDTO);
                }
            }
            record.setFileList(fileDTOList);
        }
    }

    @Override
    public Boolean save(EmergencyPlanManagementDTO dto) {
        // Validation throws before anything is copied or written.
        validate(dto);
        EmergencyPlanManagement epm=new EmergencyPlanManagement();
        BeanUtils.copyProperties(dto,epm);
        // Resolves to the inherited entity save, not to this method, because the argument is the
        // entity type.
        return this.save(epm);
    }

    @Override
    public Boolean update(EmergencyPlanManagementDTO dto) {
        validate(dto);
        EmergencyPlanManagement epm=new EmergencyPlanManagement();
        BeanUtils.copyProperties(dto,epm);
        // The row to update is chosen by the id copied from the DTO.
        return this.updateById(epm);
    }

    @Override
    public void deleteByIds(Collection<String> ids) {
        this.removeByIds(ids);
    }

    @Override
    public EmergencyPlanManagementDTO getById(String id) {
        EmergencyPlanManagementDTO record = this.baseMapper.getById(id);
        // Files are looked up only when a record was found; otherwise null is returned.
        if (Objects.nonNull(record)) {
            getFiles(record);
        }
        return record;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, EmergencyPlanManagementQueryDTO query, Sort sort) {
        // The id is created up front so it can be both the log id and the value the caller gets
        // back at once.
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
            // The log falls back to a fixed name when the query has none, while the async export
            // below is passed the query's own file name.
            dto.setFileName(StrUtil.isEmpty(query.getFileName())?"应急预案管理":query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！",e);
            throw new VortexException("导出失败");
        }
        // Guards against the log service returning null without throwing.
        Assert.notNull(exportLog, "导出失败");

        // 执行异步导出
        ExportLogDTO finalExportLog = exportLog;
        // The task runs on a pool thread and this method returns without waiting. The same query
        // object is used there, and the list call on that thread writes company ids into it again.
        threadPoolTaskExecutor.execute(()->{
            exportAsync(query, extension, finalExportLog,query.getFileName(), sort);
        });
        return exportId;
    }

    @Override
    public List<NameValueDTO> statistics(EmergencyPlanManagementQueryDTO query) {
        List<NameValueDTO> records = Lists.newArrayList();
        // A null sort is passed, so rows are counted in the mapper's own order.
        List<EmergencyPlanManagementDTO> list = list(query, null);
        if(CollUtil.isEmpty(list)){
            return records;
        }
        // Rows whose company is not in the lookup have a null name and are dropped before
        // grouping. Example: three rows for company A and one for B give A "3" and B "1". Output
        // order follows groupingBy's hash map, so it is not fixed.
        Map<String, List<EmergencyPlanManagementDTO>> collect = list.stream().filter(t -> Objects.nonNull(t.getWaterCompanyName())).collect(Collectors.groupingBy(EmergencyPlanManagementDTO::getWaterCompanyId));
        for (List<EmergencyPlanManagementDTO> value : collect.values()) {
            NameValueDTO nameValueDTO = new NameValueDTO();
            // Every row in a group has the same company id, so the first row's name stands for the
            // group.
            nameValueDTO.setName(value.get(0).getWaterCompanyName());
            nameValueDTO.setValue(String.valueOf(value.size()));
            records.add(nameValueDTO);
        }
        return records;
    }

    /**
     * Lists rows with the caller's query and sort, has the export service build the file bytes
     * from the query's column JSON, writes them into the log's empty file, then marks the log
     * done.
     */
    private void exportAsync(EmergencyPlanManagementQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort){
        // Runs on a pool thread; a failure in the file write is logged, and the log is left
        // unfinished.
        List<EmergencyPlanManagementDTO> results = this.list(query,sort);
        byte[] bytes = exportService.exportExcel(fileName, extension,query.getColumnJson(),results,null,ExportTypeEnum.DATA.getKey()).getBody();
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            // Null bytes still leave an empty file in place, and the log is marked finished.
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败"+e.getMessage());
            return;
        }
        // The log record is looked up by the export's file id.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    private void validate(EmergencyPlanManagementDTO dto){
        // Each hutool notEmpty check throws on null or "", so a name, attachment ids and a company
        // id are all required. Whitespace-only values pass.
        cn.hutool.core.lang.Assert.notEmpty(dto.getName(),"名称不可为空");
        cn.hutool.core.lang.Assert.notEmpty(dto.getFileIds(),"附件不可为空");
        cn.hutool.core.lang.Assert.notEmpty(dto.getWaterCompanyId(),"项目不可为空");
    }
}
