/*
 * Exports a list of records, either beans or maps, to a one-sheet Excel file in the background.
 * exportExcel saves an export log through ExportLogService, queues exportAsync on the injected
 * thread pool and returns the export id at once, before any file is written. exportAsync checks
 * the columns, picks the xls or xlsx format and calls export, which fills the log's empty file and
 * returns its file id for finishExport. Cell text comes from getFieldValueByName, which reads a
 * map key or a reflected field (found by getFieldByName, searching superclasses) and formats date
 * and time types as strings.
 */
package com.valdanix.zhsw.xcgl.service.util;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class ExcelUtil {

    private static final Logger log = LoggerFactory.getLogger(ExcelUtil.class);

    @Autowired
    private ExportLogService exportLogService;

    /**
     * Runs each exportAsync task, so exceptions thrown there stay in the worker thread and never
     * reach the caller of exportExcel.
     */
    @Resource
    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * 单个Sheet
     * @param results
     * @param tenantId
     * @param userId
     * @param uniqueKey
     * @param fileName
     * @param extension
     * @param columnList
     * @return
     */
    public String exportExcel(List<?> results, String tenantId, String userId, String uniqueKey, String fileName, String extension, List<ExcelColumnDTO> columnList) {
        // The id is made before the log is saved, so the returned value is the same id the log
        // record was stored under and can be used to look it up.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // A null or empty file name falls back to "data".
            dto.setFileName(StringUtils.isEmpty(fileName) ? "data" : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败！");
        }
        // Spring's Assert throws IllegalArgumentException if the service returned null, again
        // before anything is queued.
        Assert.notNull(exportLog, "后台导出失败！");
        // The lambda can only capture effectively final locals, and exportLog is reassigned inside
        // the try above.
        final ExportLogDTO finalExportLog = exportLog;
        threadPoolExecutor.execute(() -> exportAsync(results, tenantId, extension, columnList, finalExportLog));
        return exportId;
    }

    /**
     * 单个Sheet
     *
     * @param results
     * @param tenantId
     * @param extension
     * @param columnList
     * @param exportLog
     */
    public void exportAsync(List<?> results, String tenantId, String extension, List<ExcelColumnDTO> columnList, ExportLogDTO exportLog) {
        // These checks run in the worker thread and sit outside the try below, so a blank title or
        // field ends the task with an exception and finishExport is not called.
        for (ExcelColumnDTO column : columnList) {
            Assert.hasText(column.getTitle(), "数据列标题不能为空");
            Assert.hasText(column.getField(), "数据列字段不能为空");
        }
        // Anything other than xls or xlsx, ignoring case and including null, becomes "xls"; for
        // example "csv" produces an HSSFWorkbook.
        if (!StringUtils.equalsIgnoreCase(extension, "xls") && !StringUtils.equalsIgnoreCase(extension, "xlsx")) {
            extension = "xls";
        }
        // xls gives the binary HSSF format and xlsx gives XSSF; try-with-resources closes the
        // workbook again after export has closed it.
        try (Workbook workbook = StringUtils.equalsIgnoreCase(extension, "xls") ? new HSSFWorkbook() : new XSSFWorkbook()) {
            String fileId = export(results, columnList, exportLog, workbook);
            // Reached only when export returns normally; on any failure the error is only logged
            // and the export is not marked finished.
            exportLogService.finishExport(fileId);
        } catch (Exception e) {
            log.error("export导出错误:{}",e);
        }
    }

    /**
     * Needs exportLog to supply both the target file and the file id; the returned id is taken
     * unchanged from the log, not produced by writing.
     */
    public static String export(List<?> results, List<ExcelColumnDTO> columnList, ExportLogDTO exportLog, Workbook workbook) throws Exception {
        final File emptyFile = exportLog.getEmptyFile();
        String fileId = exportLog.getFileId();
        FileOutputStream stream = new FileOutputStream(emptyFile);
        Sheet sheet = workbook.createSheet();
        // Style for the header row and the sequence-number cells: thin black borders on all four
        // sides and centered text.
        CellStyle style = workbook.createCellStyle();
        Row row;
        Cell cell;
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(HorizontalAlignment.CENTER);
        // Style for data cells: the same borders with a fresh default font and no alignment set.
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        // Row 0 is the header: column 0 holds the sequence title and column titles start at 1,
        // shifted by one.
        row = sheet.createRow(0);
        Cell seqNoTitleCell = row.createCell(0);
        seqNoTitleCell.setCellValue("序号");
        seqNoTitleCell.setCellStyle(style);
        for (int i = 0; i < columnList.size(); i++) {
            cell = row.createCell(i + 1);
            cell.setCellValue(columnList.get(i).getTitle());
            cell.setCellStyle(style);
        }
        ExcelColumnDTO columnDto;
        for (int index = 0; index < results.size(); index++) {
            // Data rows sit one below their list index and the sequence number is 1-based; the
            // third record (index 2) goes to row 3 with number 3.
            row = sheet.createRow(index + 1);
            Cell seqNoContentCell = row.createCell(0);
            seqNoContentCell.setCellValue(index + 1);
            seqNoContentCell.setCellStyle(style);
            Object vo = results.get(index);
            for (int i = 0; i < columnList.size(); i++) {
                columnDto = columnList.get(i);
                String field = columnDto.getField();
                Object value = getFieldValueByName(field, vo);
                cell = row.createCell(i + 1);
                cell.setCellStyle(cellStyle);
                // A null value leaves a styled empty cell; any other value is written as its
                // string form, so numbers end up as text cells.
                if (!Objects.isNull(value)) {
                    cell.setCellValue(Objects.toString(value, null));
                }
            }
        }
        // data columns start at index 1, after the sequence number column
        for (int i = 0; i < columnList.size(); i++) {
            // Auto-size each data column, then widen it by 1.7 in integer arithmetic; an auto
            // width of 5120 becomes 5120*17/10 = 8704. The cap of 255*256 is Excel's maximum width
            // of 255 characters in 1/256-character units. Column 0 is not resized.
            sheet.autoSizeColumn(i + 1);
            int columnWidth = sheet.getColumnWidth(i + 1) *17/10;
            if(columnWidth > 255*256){
                columnWidth = 255*256;
            }
            sheet.setColumnWidth(i + 1,columnWidth);
        }
        // The stream and the workbook are closed only after a successful write.
        workbook.write(stream);
        stream.close();
        workbook.close();
        return fileId;
    }

    /**
     * The object must not be null, because its class is read first. For a map, a missing key
     * yields null; for a bean, an unknown field throws, which aborts the whole export.
     */
    public static Object getFieldValueByName(String fieldName, Object object) throws Exception {
        Object value;
        // Never assigned afterwards, so each date branch below always uses its default pattern.
        String fieldFormat = "";
        if (Map.class.isAssignableFrom(object.getClass())) {
            value = ((Map) object).get(fieldName);
        } else {
            Field field = getFieldByName(fieldName, object.getClass());
            if (field == null) {
                throw new Exception(object.getClass().getSimpleName() + "类不存在字段名" + fieldName);
            }
            // Allows private fields to be read.
            field.setAccessible(true);
            value = field.get(object);
        }
        // java.util.Date goes through Joda DateTime with a date-only pattern, so its time part is
        // dropped; values of types not listed below are returned unchanged.
        if (value instanceof Date) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd";
            }
            value = new DateTime(value).toString(fieldFormat);
        } else if (value instanceof LocalDateTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd HH:mm:ss";
            }
            value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalDateTime) value);
        } else if (value instanceof LocalDate) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd";
            }
            value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalDate) value);
        } else if (value instanceof LocalTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "HH:mm:ss";
            }
            value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalTime) value);
        } else if (value instanceof DateTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd HH:mm:ss";
            }
            value = ((DateTime) value).toString(fieldFormat);
        } else if (value instanceof org.joda.time.LocalDateTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd HH:mm:ss";
            }
            value = ((org.joda.time.LocalDateTime) value).toString(fieldFormat);
        } else if (value instanceof org.joda.time.LocalDate) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd";
            }
            value = ((org.joda.time.LocalDate) value).toString(fieldFormat);
        } else if (value instanceof org.joda.time.LocalTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "HH:mm:ss";
            }
            value = ((org.joda.time.LocalTime) value).toString(fieldFormat);
        }
        return value;
    }

    /**
     * Checks the class's own declared fields first and then recurses up the hierarchy, so a
     * subclass field hides a superclass field of the same name; returns null when no class in the
     * chain has it.
     */
    public static Field getFieldByName(String fieldName, Class<?> clazz) {
        Field[] selfFields = clazz.getDeclaredFields();
        for (Field field : selfFields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        Class<?> superclass = clazz.getSuperclass();
        // Stops before Object, and also when there is no superclass, for example for interfaces.
        if (superclass != null && superclass != Object.class) {
            return getFieldByName(fieldName, superclass);
        }
        return null;
    }
}
