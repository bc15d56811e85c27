/*
 * Manages lab daily reports for water plants. It offers paged and plain queries with plant names
 * filled in from the facility service, and create and update operations that allow one report per
 * plant and monitor date and save the value rows in the same transaction. It also handles
 * deletion, a background Excel export tracked by an export log, and import of values from the
 * first table of a Word form. Report headers live in this mapper's table and values in
 * LaboratoryDailyReportValueService, linked by reportId; save, update and delete touch both.
 * Export returns an id at once while a pool thread writes the file and then flags the log
 * finished.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.chengfa.mapper.LaboratoryDailyReportMapper;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReport;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReportValue;
import com.valdanix.zhsw.chengfa.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.chengfa.dto.query.LaboratoryDailyReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.LaboratoryDailyReportDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.LaboratoryDailyReportValueDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.LaboratoryDailyReportService;
import com.valdanix.zhsw.chengfa.service.api.LaboratoryDailyReportValueService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.alibaba.fastjson.JSON;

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
 * 化验日报表: a plant's lab report of one day, its values kept by their place in the Word form (line =
 * table row, rowValue = table column), which is also their place in the Excel template.
 */
@Slf4j
@Service
public class LaboratoryDailyReportServiceImpl extends ServiceImpl<LaboratoryDailyReportMapper, LaboratoryDailyReport>
        implements LaboratoryDailyReportService {

    /** the Word form's heading rows and label columns come before the values */
    private static final int FIRST_VALUE_LINE = 2;
    /**
     * Stored line and rowValue are absolute table indices, so the first possible value sits at (2,
     * 3), not at (0, 0).
     */
    private static final int FIRST_VALUE_COLUMN = 3;

    /**
     * Store of the per-cell value rows, linked to a report through reportId.
     */
    @Resource
    private LaboratoryDailyReportValueService laboratoryDailyReportValueService;

    /**
     * Facility lookup that toDTO uses for the plant name, one call per converted report.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Runs exportAsync off the request thread.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    @Resource
    private ExportLogService exportLogService;

    /**
     * Used directly by exportAsync to mark the saved log finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * Turns the listed reports and a column JSON into Excel bytes.
     */
    @Resource
    private ExportService exportService;

    /**
     * Converts the Spring Pageable into a MyBatis-Plus page, filters with wrapper and maps each
     * record through toDTO, so a page of n rows that have plant ids costs n facility lookups.
     */
    @Override
    public DataStoreDTO<LaboratoryDailyReportDTO> page(LaboratoryDailyReportQueryDTO queryDTO, Pageable pageable) {
        IPage<LaboratoryDailyReport> page = baseMapper.selectPage(PageUtils.transferPage(pageable), wrapper(queryDTO));
        DataStoreDTO<LaboratoryDailyReportDTO> dataStoreDTO = new DataStoreDTO<>();
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(this::toDTO).toList());
        return dataStoreDTO;
    }

    /**
     * Same filters as page but unpaged; rows come in wrapper's order, newest monitorDate first.
     */
    @Override
    public List<LaboratoryDailyReportDTO> list(LaboratoryDailyReportQueryDTO queryDTO, Sort sort) {
        return baseMapper.selectList(wrapper(queryDTO)).stream().map(this::toDTO).toList();
    }

    /**
     * Each filter applies only when its text is non-blank, and the date bounds are inclusive ISO
     * yyyy-MM-dd dates. The ternaries are needed because the value argument is evaluated even when
     * the condition is false, and parsing a blank string would throw. Malformed non-blank text
     * still throws DateTimeParseException.
     */
    private LambdaQueryWrapper<LaboratoryDailyReport> wrapper(LaboratoryDailyReportQueryDTO query) {
        return new LambdaQueryWrapper<LaboratoryDailyReport>()
                .eq(StrUtil.isNotBlank(query.getTenantId()), LaboratoryDailyReport::getTenantId, query.getTenantId())
                .eq(StrUtil.isNotBlank(query.getWaterPlantId()), LaboratoryDailyReport::getWaterPlantId, query.getWaterPlantId())
                .ge(StrUtil.isNotBlank(query.getStartTime()), LaboratoryDailyReport::getMonitorDate,
                        StrUtil.isNotBlank(query.getStartTime()) ? LocalDate.parse(query.getStartTime()) : null)
                .le(StrUtil.isNotBlank(query.getEndTime()), LaboratoryDailyReport::getMonitorDate,
                        StrUtil.isNotBlank(query.getEndTime()) ? LocalDate.parse(query.getEndTime()) : null)
                .orderByDesc(LaboratoryDailyReport::getMonitorDate);
    }

    /**
     * Copies same-named properties, then sets waterPlantName from the facility only when the
     * report has a plant id and the lookup returns a facility; otherwise the name stays as copied.
     */
    private LaboratoryDailyReportDTO toDTO(LaboratoryDailyReport report) {
        LaboratoryDailyReportDTO dto = new LaboratoryDailyReportDTO();
        BeanUtils.copyProperties(report, dto);
        if (StrUtil.isNotBlank(report.getWaterPlantId())) {
            FacilityDTO plant = iJcssService.get(report.getTenantId(), report.getWaterPlantId());
            if (Objects.nonNull(plant)) {
                dto.setWaterPlantName(plant.getName());
            }
        }
        return dto;
    }

    /**
     * Validates, inserts the header with its id cleared so the insert assigns a fresh one, then
     * inserts the values under that id. Any exception rolls back both the header and the values.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String save(LaboratoryDailyReportDTO dto) {
        validate(dto);
        LaboratoryDailyReport report = new LaboratoryDailyReport();
        BeanUtils.copyProperties(dto, report);
        report.setId(null);
        save(report);
        saveValues(report.getId(), dto.getValueList());
        return report.getId();
    }

    /**
     * Requires an id and checks the plant/date rule with this report left out. It then updates the
     * header, runs updateByReportId on the report id and inserts the submitted values as new rows,
     * all in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String update(LaboratoryDailyReportDTO dto) {
        Assert.hasText(dto.getId(), "id不能为空");
        validate(dto);
        LaboratoryDailyReport report = new LaboratoryDailyReport();
        BeanUtils.copyProperties(dto, report);
        updateById(report);
        laboratoryDailyReportValueService.updateByReportId(report.getId());
        saveValues(report.getId(), dto.getValueList());
        return report.getId();
    }

    /**
     * A null or empty list inserts nothing. Each row has its id cleared and its reportId forced to
     * the owner, so ids carried in the DTOs never choose the target row.
     */
    private void saveValues(String reportId, List<LaboratoryDailyReportValueDTO> values) {
        if (CollUtil.isEmpty(values)) {
            return;
        }
        List<LaboratoryDailyReportValue> rows = values.stream().map(v -> {
            LaboratoryDailyReportValue value = new LaboratoryDailyReportValue();
            BeanUtils.copyProperties(v, value);
            value.setId(null);
            value.setReportId(reportId);
            return value;
        }).toList();
        laboratoryDailyReportValueService.saveBatch(rows);
    }

    /** one report a plant a day */
    private void validate(LaboratoryDailyReportDTO dto) {
        Assert.hasText(dto.getWaterPlantId(), "水厂不能为空");
        Assert.notNull(dto.getMonitorDate(), "监测日期不能为空");
        // Counts other reports for the same plant and date, leaving out the dto's own id when it
        // is non-blank. Example: plant P has report 7 on day D; updating report 7 counts 0 and
        // passes, while saving a new report for P on D counts 1 and throws
        // IllegalArgumentException.
        long same = baseMapper.selectCount(new LambdaQueryWrapper<LaboratoryDailyReport>()
                .eq(LaboratoryDailyReport::getWaterPlantId, dto.getWaterPlantId())
                .eq(LaboratoryDailyReport::getMonitorDate, dto.getMonitorDate())
                .ne(StrUtil.isNotBlank(dto.getId()), LaboratoryDailyReport::getId, dto.getId()));
        Assert.isTrue(same == 0, "该水厂当日化验日报表已存在");
    }

    /**
     * Needs at least one id; removes the headers, then calls updateByReportId for each id, all in
     * one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Collection<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
        ids.forEach(laboratoryDailyReportValueService::updateByReportId);
    }

    @Override
    public LaboratoryDailyReportDTO getById(String id) {
        // An unknown id returns null without querying any values.
        LaboratoryDailyReport report = baseMapper.selectById(id);
        if (Objects.isNull(report)) {
            return null;
        }
        LaboratoryDailyReportDTO dto = toDTO(report);
        // Values are sorted by line, then rowValue, which is the row-major order of the Word table
        // as getWordData produced them.
        dto.setValueList(laboratoryDailyReportValueService.list(new LambdaQueryWrapper<LaboratoryDailyReportValue>()
                        .eq(LaboratoryDailyReportValue::getReportId, id)
                        .orderByAsc(LaboratoryDailyReportValue::getLine, LaboratoryDailyReportValue::getRowValue))
                .stream().map(v -> {
                    LaboratoryDailyReportValueDTO valueDTO = new LaboratoryDailyReportValueDTO();
                    BeanUtils.copyProperties(v, valueDTO);
                    return valueDTO;
                }).toList());
        return dto;
    }

    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName,
                                 LaboratoryDailyReportQueryDTO queryDTO, HttpServletRequest request, HttpServletResponse response) {
        // The id is made here so that the same value keys the log row and is returned to the
        // caller.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        // Any failure while saving the log becomes a VortexException with its cause logged, and no
        // export is queued.
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            dto.setFileName(StrUtil.isEmpty(fileName) ? "化验日报表" : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        // A blank columnJson in the query falls back to the six default columns from
        // getExportColumnJson.
        String columnJson = StrUtil.isBlank(queryDTO.getColumnJson()) ? getExportColumnJson() : queryDTO.getColumnJson();
        // The caller gets exportId back before the file exists. exportLog is assigned only once,
        // which is what lets the lambda capture it.
        threadPoolTaskExecutor.execute(() -> exportAsync(queryDTO, extension, exportLog, fileName, columnJson));
        return exportId;
    }

    private void exportAsync(LaboratoryDailyReportQueryDTO queryDTO, String extension, ExportLogDTO export, String fileName,
                             String columnJson) {
        // Runs on the pool thread and builds the same filtered, unpaged list as list.
        List<LaboratoryDailyReportDTO> results = list(queryDTO, null);
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson, results, null,
                Integer.valueOf(ExportTypeEnum.DATA.getKey())).getBody();
        // Writes into the file the saved log provides; null bytes leave it empty, and the log is
        // still marked finished. On an IOException the method logs and returns before the log
        // update.
        try (FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile())) {
            if (Objects.nonNull(bytes)) {
                fos.write(bytes);
            }
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
            return;
        }
        // The log row is found again by the export's fileId and then flagged finished with an end
        // time.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    @Override
    public String getExportColumnJson() {
        // Default columns, none of them required, serialized as a JSON array of title/field pairs.
        List<ExportExcelColumnDTO> columns = new ArrayList<>();
        String[][] fields = {{"水厂名称", "waterPlantName"}, {"监测日期", "monitorDate"}, {"镜检", "microscopicExamination"},
                {"备注", "remark"}, {"记录人", "recordUserName"}, {"复核人", "reviewUserName"}};
        for (String[] field : fields) {
            ExportExcelColumnDTO column = new ExportExcelColumnDTO();
            column.setTitle(field[0]);
            column.setField(field[1]);
            column.setRequired(false);
            columns.add(column);
        }
        return JSON.toJSONString(columns);
    }

    /**
     * Reads the first table of the Word form: row 0 and 1 are headings, columns 0 to 2 the category,
     * subcategory and indicator of a row, and each further cell a value at (row, column).
     */
    @Override
    public LaboratoryDailyReportDTO getWordData(MultipartFile file, LaboratoryDailyReportQueryDTO dto) {
        LaboratoryDailyReportDTO result = new LaboratoryDailyReportDTO();
        List<LaboratoryDailyReportValueDTO> values = new ArrayList<>();
        try (InputStream is = file.getInputStream(); XWPFDocument document = new XWPFDocument(is)) {
            // A document without tables fails with IllegalArgumentException, which the IOException
            // handler below does not catch; only the first table is read.
            Assert.isTrue(CollUtil.isNotEmpty(document.getTables()), "文件中没有化验表格");
            XWPFTable table = document.getTables().get(0);
            List<XWPFTableRow> rows = table.getRows();
            for (int line = FIRST_VALUE_LINE; line < rows.size(); line++) {
                XWPFTableRow row = rows.get(line);
                int cells = row.getTableCells().size();
                // Rows shorter than three cells leave the missing labels null instead of failing.
                String category = cells > 0 ? row.getCell(0).getText().trim() : null;
                String subcategory = cells > 1 ? row.getCell(1).getText().trim() : null;
                String indicator = cells > 2 ? row.getCell(2).getText().trim() : null;
                for (int column = FIRST_VALUE_COLUMN; column < cells; column++) {
                    String text = row.getCell(column).getText().trim();
                    if (StrUtil.isBlank(text)) {
                        continue;
                    }
                    LaboratoryDailyReportValueDTO value = new LaboratoryDailyReportValueDTO();
                    value.setCategory(category);
                    value.setSubcategory(subcategory);
                    value.setIndicator(indicator);
                    value.setReportValue(text);
                    value.setLine(line);
                    value.setRowValue(column);
                    values.add(value);
                }
            }
        } catch (IOException e) {
            // An unreadable file surfaces as a VortexException.
            throw new VortexException("读取word失败");
        }
        // Only tenantId and the values are set; plant, date and the other header fields stay empty
        // on the returned DTO.
        result.setTenantId(dto.getTenantId());
        result.setValueList(values);
        return result;
    }
}
