// Stand-in for the maker's framework Excel export (over POI): rows written under the columns a column JSON names, sent as a file download.
package com.valdanix.cloud.vfs.lite.base.util;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public final class ExcelUtils {

    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private ExcelUtils() {
    }

    public static ResponseEntity<byte[]> exportExcel(String fileName, String extension, String title, String columnJson, List<?> rows) {
        return exportExcel(fileName, extension, title, columnJson, rows, false, null);
    }

    /**
     * One sheet: the title row (merged over the columns) when a title is given, the column titles,
     * then one row per element of rows (a bean, read by property path, or a Map). With hasSeqNo
     * column 0 holds the row's number from 1. The consumer may change the workbook before it is
     * written. extension "xls" gives an Excel 97 file, anything else xlsx.
     */
    public static ResponseEntity<byte[]> exportExcel(String fileName, String extension, String title, String columnJson,
                                                     List<?> rows, Boolean hasSeqNo, Consumer<Workbook> consumer) {
        List<ExcelColumnDTO> columns = columnJson == null ? Collections.emptyList() : JSON.parseArray(columnJson, ExcelColumnDTO.class);
        String ext = "xls".equalsIgnoreCase(extension) ? "xls" : "xlsx";
        boolean seqNo = Boolean.TRUE.equals(hasSeqNo);
        try (Workbook workbook = "xls".equals(ext) ? new HSSFWorkbook() : new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(fileName == null ? "Sheet1" : safeSheetName(fileName));
            CellStyle titleStyle = workbook.createCellStyle();
            Font bold = workbook.createFont();
            bold.setBold(true);
            titleStyle.setFont(bold);
            titleStyle.setAlignment(HorizontalAlignment.CENTER);
            int offset = seqNo ? 1 : 0;
            int rowNum = 0;
            if (title != null && !title.isEmpty()) {
                Row titleRow = sheet.createRow(rowNum++);
                Cell cell = titleRow.createCell(0);
                cell.setCellValue(title);
                cell.setCellStyle(titleStyle);
                int lastCol = Math.max(0, columns.size() + offset - 1);
                if (lastCol > 0) {
                    sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, lastCol));
                }
            }
            Row header = sheet.createRow(rowNum++);
            if (seqNo) {
                header.createCell(0).setCellValue("序号");
                header.getCell(0).setCellStyle(titleStyle);
            }
            for (int i = 0; i < columns.size(); i++) {
                Cell cell = header.createCell(i + offset);
                cell.setCellValue(columns.get(i).getTitle());
                cell.setCellStyle(titleStyle);
            }
            int firstDataRow = rowNum;
            if (rows != null) {
                for (int r = 0; r < rows.size(); r++) {
                    Row row = sheet.createRow(rowNum++);
                    if (seqNo) {
                        row.createCell(0).setCellValue(r + 1);
                    }
                    Object item = rows.get(r);
                    for (int i = 0; i < columns.size(); i++) {
                        write(row.createCell(i + offset), value(item, columns.get(i).getField()), columns.get(i).getFormat());
                    }
                }
            }
            for (int i = 0; i < columns.size(); i++) {
                List<String> constraints = columns.get(i).getConstraints();
                if (constraints != null && !constraints.isEmpty()) {
                    DataValidationHelper helper = sheet.getDataValidationHelper();
                    CellRangeAddressList range = new CellRangeAddressList(firstDataRow, Math.max(firstDataRow, rowNum - 1) + 1000, i + offset, i + offset);
                    sheet.addValidationData(helper.createValidation(helper.createExplicitListConstraint(constraints.toArray(new String[0])), range));
                }
                sheet.setColumnWidth(i + offset, Math.min(255, Math.max(10, width(columns.get(i).getTitle()) + 4)) * 256);
            }
            if (consumer != null) {
                consumer.accept(workbook);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
            String name = (fileName == null ? "export" : fileName) + "." + ext;
            headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + URLEncoder.encode(name, StandardCharsets.UTF_8.name()).replace("+", "%20"));
            return new ResponseEntity<>(out.toByteArray(), headers, HttpStatus.OK);
        } catch (IOException e) {
            throw new VortexException("导出失败", e);
        }
    }

    /** The value under the field: a Map key, or a bean property path such as "a.b"; null when absent. */
    private static Object value(Object item, String field) {
        if (item == null || field == null) {
            return null;
        }
        if (item instanceof Map) {
            return ((Map<?, ?>) item).get(field);
        }
        BeanWrapperImpl wrapper = new BeanWrapperImpl(item);
        try {
            return wrapper.isReadableProperty(field) ? wrapper.getPropertyValue(field) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void write(Cell cell, Object value, String format) {
        if (value == null) {
            return;
        }
        String pattern = format == null || format.isEmpty() ? null : format;
        if (value instanceof Number) {
            if (pattern != null) {
                cell.setCellValue(new DecimalFormat(pattern).format(value));
            } else {
                cell.setCellValue(((Number) value).doubleValue());
            }
        } else if (value instanceof Boolean) {
            cell.setCellValue((Boolean) value);
        } else if (value instanceof Date) {
            cell.setCellValue(DateTimeFormatter.ofPattern(pattern == null ? DEFAULT_DATE_FORMAT : pattern)
                    .withZone(ZoneId.systemDefault()).format(((Date) value).toInstant()));
        } else if (value instanceof TemporalAccessor) {
            if (pattern == null && value instanceof LocalDateTime) {
                pattern = DEFAULT_DATE_FORMAT;
            }
            cell.setCellValue(pattern == null ? value.toString().replace('T', ' ')
                    : DateTimeFormatter.ofPattern(pattern).format((TemporalAccessor) value));
        } else {
            cell.setCellValue(String.valueOf(value));
        }
    }

    private static int width(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0x7F ? 2 : 1;
        }
        return width;
    }

    /** A sheet name Excel accepts: at most 31 characters, none of \ / ? * [ ] :. */
    private static String safeSheetName(String name) {
        String safe = name.replaceAll("[\\\\/?*\\[\\]:]", "_");
        return safe.isEmpty() ? "Sheet1" : safe.length() > 31 ? safe.substring(0, 31) : safe;
    }
}
