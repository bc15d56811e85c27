/*
 * Manages annual key tasks on a MyBatis-Plus service base. Paging and listing first narrow the
 * query to the water companies visible to the user through the common service. Each result then
 * gets its company name from a separate tenant-wide company lookup and its type name from the task
 * type enum. Save and update check the required fields and copy the DTO into an entity. Export
 * first writes an export log record on the calling thread. It then runs the full list query and
 * Excel build on the thread pool, writes the bytes into the log's file, and marks the log
 * finished.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.base.AbstractBaseDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.AnnualKeyTasksMapper;
import com.valdanix.zhsw.chengfa.domain.AnnualKeyTasks;
import com.valdanix.zhsw.chengfa.dto.query.AnnualKeyTasksQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualKeyTasksDTO;
import com.valdanix.zhsw.chengfa.enums.AnnualKeyTasksTypeEnum;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.AnnualKeyTasksService;
import com.valdanix.zhsw.chengfa.service.api.CommonService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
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
public class AnnualKeyTasksServiceImpl extends ServiceImpl<AnnualKeyTasksMapper, AnnualKeyTasks> implements AnnualKeyTasksService {

    /**
     * Runs exportAsync off the request thread, so exportExcelNew can return before the file is
     * written.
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
    private IZhswJcssV2Service iZhswJcssV2Service;

    @Resource
    private CommonService commonService;

    @Override
    public DataStoreDTO<AnnualKeyTasksDTO> page(AnnualKeyTasksQueryDTO query, Pageable pageable) {
        DataStoreDTO<AnnualKeyTasksDTO> dataStoreDTO = new DataStoreDTO<>();
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), null);
        // When the user sees no water company, no query runs and a default DataStoreDTO with no
        // rows is returned.
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return dataStoreDTO;
        }
        // Overwrites any ids the caller set with the visible company ids joined by commas, e.g.
        // ids "a" and "b" become "a,b".
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        IPage<AnnualKeyTasksDTO> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isNotEmpty(page.getRecords())) {
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(query.getTenantId(), waterCompanySearchDTO);
            // Collectors.toMap throws IllegalStateException if two companies share an id, and
            // NullPointerException if a company name is null.
            Map<String, String> collect = waterCompanyVOS.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName));
            for (AnnualKeyTasksDTO record : page.getRecords()) {
                getDto(record, collect);
            }
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords());
        return dataStoreDTO;
    }

    @Override
    public List<AnnualKeyTasksDTO> list(AnnualKeyTasksQueryDTO query, Sort sort) {
        List<WaterCompanyVO> waterCompanyFacility = commonService.getWaterCompanyList(query.getTenantId(), query.getUserId(), null);
        if (CollUtil.isEmpty(waterCompanyFacility)) {
            return Lists.newArrayList();
        }
        query.setWaterCompanyIds(waterCompanyFacility.stream().map(AbstractBaseDTO::getId).collect(Collectors.joining(",")));
        // Reuses the mapper's paged query with a page object built only from the sort, and takes
        // its records as the list.
        List<AnnualKeyTasksDTO> records = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        if (CollUtil.isNotEmpty(records)) {
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(query.getTenantId(), waterCompanySearchDTO);
            Map<String, String> collect = waterCompanyVOS.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName));
            for (AnnualKeyTasksDTO record : records) {
                getDto(record, collect);
            }
        }
        return records;
    }

    @Override
    public String save(AnnualKeyTasksDTO dto) {
        validate(dto);
        AnnualKeyTasks annualKeyTasks = new AnnualKeyTasks();
        BeanUtils.copyProperties(dto, annualKeyTasks);
        // Calls the MyBatis-Plus save(T) overload, not this method, because the argument is the
        // entity type.
        this.save(annualKeyTasks);
        // Returns a fixed message, not the new record's id.
        return "保存成功";
    }

    @Override
    public String update(AnnualKeyTasksDTO dto) {
        this.validate(dto);
        AnnualKeyTasks annualKeyTasks = new AnnualKeyTasks();
        BeanUtils.copyProperties(dto, annualKeyTasks);
        this.updateById(annualKeyTasks);
        return "更新成功";
    }

    /**
     * Fills names in place; a company id missing from the map or a type missing from the enum map
     * leaves that name null.
     */
    void getDto(AnnualKeyTasksDTO annualKeyTasks, Map<String, String> collect) {
        if (Objects.nonNull(annualKeyTasks.getWaterCompanyId())) {
            annualKeyTasks.setWaterCompanyName(collect.get(annualKeyTasks.getWaterCompanyId()));
        }
        if (Objects.nonNull(annualKeyTasks.getType())) {
            annualKeyTasks.setTypeName(AnnualKeyTasksTypeEnum.getMap().get(annualKeyTasks.getType()));
        }
    }

    @Override
    public void deleteById(Collection<String> ids) {
        this.removeByIds(ids);
    }

    @Override
    public AnnualKeyTasksDTO getById(String id, String tenantId) {
        // The record is fetched by id alone; tenantId is used only for the company name lookup.
        AnnualKeyTasksDTO byId = baseMapper.getById(id);
        if (Objects.nonNull(byId)) {
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
            Map<String, String> collect = waterCompanyVOS.stream().collect(Collectors.toMap(AbstractBaseDTO::getId, WaterCompanyVO::getName));
            getDto(byId, collect);

        }
        return byId;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, AnnualKeyTasksQueryDTO query, Sort sort) {
        // The id is made first so the log record and the returned value carry the same id.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // Uses a default name when the query has none; exportAsync is passed
            // query.getFileName() as given.
            dto.setFileName(StrUtil.isEmpty(query.getFileName()) ? "年度重点工作" : query.getFileName());
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // Ensures a log record exists before the background job is scheduled.
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The caller gets the id at once; the log's finish flag becomes true only when the
        // background job completes.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, query.getFileName(), sort));
        return exportId;
    }

    private void exportAsync(AnnualKeyTasksQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<AnnualKeyTasksDTO> results = list(query, sort);
        // Exports every row that list() returns for the query, using the query's column JSON to
        // drive the columns.
        byte[] bytes = exportService.exportExcel(fileName, extension, query.getColumnJson(), results, null, ExportTypeEnum.DATA.getKey()).getBody();
        // 写入临时文件
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            // A null body still leaves the log's file created, with zero bytes.
            if (bytes != null) {
                fos.write(bytes);
            }
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            // On a write failure the job stops here, so the log record is never marked finished.
            return;
        }
        // The log row is read back by the file id from the saved log before the end time is set.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");

        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Only the water company id and the year are required; other fields are not checked.
     */
    private void validate(AnnualKeyTasksDTO dto) {
        Assert.isTrue(null != dto.getWaterCompanyId(), "水司id不可为空");
        Assert.isTrue(null != dto.getYear(), "年份不可为空");
    }
}
