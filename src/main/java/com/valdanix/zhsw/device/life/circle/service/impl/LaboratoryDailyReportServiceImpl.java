/*
 * Stores lab daily reports for a water plant together with each report's cell values, one value
 * per table position given by line and rowValue. Save and update first check that the tenant has
 * no other report for the same plant and monitor date. They then write the report row and insert
 * the submitted values with the report's id and tenant. Reads convert rows to DTOs that add the
 * plant name from the facility service, and getById also attaches the sorted values and the file
 * info. A Word table can be parsed into an unsaved DTO, and list export runs on a thread pool
 * while an export log tracks the file.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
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
import com.valdanix.cloud.zhsw.device.life.circle.mapper.LaboratoryDailyReportMapper;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReport;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReportValue;
import com.valdanix.zhsw.device.life.circle.dto.query.LaboratoryDailyReportQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.LaboratoryDailyReportDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.LaboratoryDailyReportValueDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.LaboratoryDailyReportExportColumnEnum;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.LaboratoryDailyReportService;
import com.valdanix.zhsw.device.life.circle.service.api.LaboratoryDailyReportValueService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * 化验日报：报表及其按行列保存的数值（LaboratoryDailyReportValue）
 */
@Slf4j
@Service
public class LaboratoryDailyReportServiceImpl extends ServiceImpl<LaboratoryDailyReportMapper, LaboratoryDailyReport> implements LaboratoryDailyReportService {

    @Resource
    private LaboratoryDailyReportValueService laboratoryDailyReportValueService;

    @Resource
    private IJcssService jcssService;

    @Resource
    private IFileSdkService fileSdkService;

    @Resource
    private ExportService exportService;

    @Resource
    private ExportLogService exportLogService;

    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * Runs exportAsync, so the export request returns before the file is written.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolExecutor;

    @Override
    public DataStoreDTO<LaboratoryDailyReportDTO> page(LaboratoryDailyReportQueryDTO query, Pageable pageable) {
        DataStoreDTO<LaboratoryDailyReportDTO> dataStoreDTO = new DataStoreDTO<>();
        // The total comes from the mapper's page query; each record then goes through getDTO,
        // which makes one facility lookup per row that has a plant.
        IPage<LaboratoryDailyReport> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(this::getDTO).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<LaboratoryDailyReportDTO> list(LaboratoryDailyReportQueryDTO query, Sort sort) {
        // Reuses the same mapper query with a page that transferSort builds from the sort alone,
        // and returns its records.
        return baseMapper.page(PageUtils.transferSort(sort), query).getRecords().stream().map(this::getDTO).collect(Collectors.toList());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(LaboratoryDailyReportDTO dto) {
        // Validation runs before anything is written, so a duplicate plant and date is rejected
        // with nothing stored.
        validate(dto);
        LaboratoryDailyReport report = new LaboratoryDailyReport();
        BeanUtils.copyProperties(dto, report);
        // The insert fills report's id, which becomes the reportId of the values saved next and
        // the return value. Because the method is transactional, a failure while saving the values
        // also rolls back the report.
        this.save(report);
        saveValues(report, dto.getValueList());
        return report.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String update(LaboratoryDailyReportDTO dto) {
        // An id is required so that validate leaves this report out of the duplicate check and
        // updateById knows which row to change.
        Assert.hasText(dto.getId(), "id不能为空");
        validate(dto);
        LaboratoryDailyReport report = new LaboratoryDailyReport();
        BeanUtils.copyProperties(dto, report);
        this.updateById(report);
        // updateByReportId is called for this report before the full submitted valueList is
        // inserted again; a failure in either step rolls back the whole update.
        laboratoryDailyReportValueService.updateByReportId(report.getId());
        saveValues(report, dto.getValueList());
        return report.getId();
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection fails with id为空 before anything is removed.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
        // Each removed id is passed to updateByReportId, the same call that update makes before
        // inserting values again.
        ids.forEach(laboratoryDailyReportValueService::updateByReportId);
    }

    @Override
    public LaboratoryDailyReportDTO getById(String id) {
        LaboratoryDailyReport report = baseMapper.selectById(id);
        // A missing id fails with an IllegalArgumentException carrying 化验日报不存在.
        Assert.notNull(report, "化验日报不存在");
        LaboratoryDailyReportDTO dto = getDTO(report);
        List<LaboratoryDailyReportValue> values = laboratoryDailyReportValueService.list(new LambdaQueryWrapper<LaboratoryDailyReportValue>()
                .eq(LaboratoryDailyReportValue::getReportId, id));
        // Values are ordered by line, then by rowValue, with nulls last at each level. For
        // example, cells at (1,0), (0,2) and (0,1) come back as (0,1), (0,2), (1,0).
        dto.setValueList(values.stream()
                .sorted(Comparator.comparing(LaboratoryDailyReportValue::getLine, Comparator.nullsLast(Integer::compareTo))
                        .thenComparing(LaboratoryDailyReportValue::getRowValue, Comparator.nullsLast(Integer::compareTo)))
                .map(v -> {
                    LaboratoryDailyReportValueDTO valueDTO = new LaboratoryDailyReportValueDTO();
                    BeanUtils.copyProperties(v, valueDTO);
                    return valueDTO;
                }).collect(Collectors.toList()));
        // File info is fetched only when a file id is set.
        if (StrUtil.isNotBlank(report.getFileId())) {
            dto.setFile(fileSdkService.getFileInfoById(report.getFileId()));
        }
        return dto;
    }

    /**
     * 列表导出（异步）：参数依控制器的调用顺序为租户、用户、扩展名、导出唯一键、文件名
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName,
                                 LaboratoryDailyReportQueryDTO query, HttpServletRequest request, HttpServletResponse response) {
        // The id is created up front so it serves both as the export log id and as the value
        // returned for tracking.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // A null or empty file name is replaced by the report export title in the log only;
            // exportAsync still receives the name as it was passed.
            dto.setFileName(StrUtil.isEmpty(fileName) ? ExportUniqueKeyEnum.LABORATORY_DAILY_REPORT.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // A failure while saving the log is logged and rethrown as VortexException, so no
            // background task starts.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        cn.hutool.core.lang.Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The task runs on the pool, and exportId is returned at once, before the file exists.
        // Errors inside the task never reach this caller.
        threadPoolExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName));
        return exportId;
    }

    private void exportAsync(LaboratoryDailyReportQueryDTO query, String extension, ExportLogDTO export, String fileName) {
        // Runs on a pool thread and loads rows through list with a null sort. It uses the column
        // JSON sent on the query, or the default from getExportColumnJson, and takes the
        // exporter's response body as the file bytes.
        List<LaboratoryDailyReportDTO> results = this.list(query, null);
        String columnJson = StrUtil.isBlank(query.getColumnJson()) ? getExportColumnJson() : query.getColumnJson();
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson, results, null, ExportTypeEnum.DATA.getKey()).getBody();
        // The bytes go into the log's prepared empty file, and a null body leaves that file empty.
        // A write error is only logged, so the log is still marked finished below.
        try (FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile())) {
            if (bytes != null) {
                fos.write(bytes);
            }
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
        }
        // The log row is looked up by the DTO's fileId. If no row is found, the Assert throws on
        // the pool thread and the log is never marked finished.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    @Override
    public String getExportColumnJson() {
        // Builds one column entry per constant in declaration order, copying the title, field and
        // required flag, and returns them as a JSON array.
        List<ExportExcelColumnDTO> columns = Lists.newArrayList();
        for (LaboratoryDailyReportExportColumnEnum value : LaboratoryDailyReportExportColumnEnum.values()) {
            ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
            columnDTO.setTitle(value.getTitle());
            columnDTO.setField(value.getField());
            columnDTO.setRequired(value.getRequired());
            columns.add(columnDTO);
        }
        return JSONUtil.toJsonStr(columns);
    }

    /**
     * 读取 Word 化验日报：第一个表格的每个非空单元格为一个值，line 为行号、rowValue 为列号（均从0起）
     */
    @Override
    public LaboratoryDailyReportDTO getWordData(MultipartFile files, LaboratoryDailyReportQueryDTO query) {
        // Nothing is saved; the result holds only the plant id from the query and the parsed
        // values.
        Assert.notNull(files, "文件不能为空");
        LaboratoryDailyReportDTO dto = new LaboratoryDailyReportDTO();
        dto.setWaterPlantId(query.getWaterPlantId());
        List<LaboratoryDailyReportValueDTO> values = Lists.newArrayList();
        try (InputStream is = files.getInputStream(); XWPFDocument document = new XWPFDocument(is)) {
            // Only the first table is read, and a document without tables fails before any cell is
            // parsed.
            Assert.isTrue(CollUtil.isNotEmpty(document.getTables()), "文件中没有表格");
            XWPFTable table = document.getTables().get(0);
            for (int line = 0; line < table.getRows().size(); line++) {
                XWPFTableRow row = table.getRow(line);
                for (int col = 0; col < row.getTableCells().size(); col++) {
                    String text = StrUtil.trim(row.getCell(col).getText());
                    if (StrUtil.isNotEmpty(text)) {
                        LaboratoryDailyReportValueDTO value = new LaboratoryDailyReportValueDTO();
                        value.setLine(line);
                        value.setRowValue(col);
                        value.setReportValue(text);
                        values.add(value);
                    }
                }
            }
        } catch (IOException e) {
            // IO errors from opening or parsing the file surface as VortexException with the cause
            // attached.
            throw new VortexException("读取word失败", e);
        }
        dto.setValueList(values);
        return dto;
    }

    private void validate(LaboratoryDailyReportDTO dto) {
        Assert.hasText(dto.getWaterPlantId(), "水厂不能为空");
        Assert.notNull(dto.getMonitorDate(), "监测日期不能为空");
        // Counts reports with the same tenant, plant and monitor date, leaving out the report's
        // own id only when one is given. When report A is updated, A itself is not counted, so the
        // update passes; a new report for a plant and date that A already holds counts 1 and
        // fails.
        long count = this.count(new LambdaQueryWrapper<LaboratoryDailyReport>()
                .eq(LaboratoryDailyReport::getTenantId, dto.getTenantId())
                .eq(LaboratoryDailyReport::getWaterPlantId, dto.getWaterPlantId())
                .eq(LaboratoryDailyReport::getMonitorDate, dto.getMonitorDate())
                .ne(StrUtil.isNotBlank(dto.getId()), LaboratoryDailyReport::getId, dto.getId()));
        Assert.isTrue(count == 0, "该水厂当日化验日报已存在");
    }

    private void saveValues(LaboratoryDailyReport report, List<LaboratoryDailyReportValueDTO> valueList) {
        // A null or empty list stores no values and is not treated as an error.
        if (CollUtil.isEmpty(valueList)) {
            return;
        }
        laboratoryDailyReportValueService.saveBatch(valueList.stream().map(v -> {
            LaboratoryDailyReportValue value = new LaboratoryDailyReportValue();
            BeanUtils.copyProperties(v, value);
            // The id is cleared so that each value is inserted as a new row, even when the DTO
            // carries one, such as values returned by getById. The reportId and tenantId always
            // come from the report.
            value.setId(null);
            value.setReportId(report.getId());
            value.setTenantId(report.getTenantId());
            return value;
        }).collect(Collectors.toList()));
    }

    private LaboratoryDailyReportDTO getDTO(LaboratoryDailyReport report) {
        LaboratoryDailyReportDTO dto = new LaboratoryDailyReportDTO();
        BeanUtils.copyProperties(report, dto);
        // lastUpdateTime is filled from updateTime through LocalDateTimeUtil.of, and only when
        // updateTime is set.
        if (Objects.nonNull(report.getUpdateTime())) {
            dto.setLastUpdateTime(cn.hutool.core.date.LocalDateTimeUtil.of(report.getUpdateTime()));
        }
        if (StrUtil.isNotBlank(report.getWaterPlantId())) {
            // One facility lookup per report resolves the plant name; a blank plant id or a null
            // result leaves the name unset.
            FacilityDTO plant = jcssService.get(report.getTenantId(), report.getWaterPlantId());
            if (Objects.nonNull(plant)) {
                dto.setWaterPlantName(plant.getName());
            }
        }
        return dto;
    }
}
