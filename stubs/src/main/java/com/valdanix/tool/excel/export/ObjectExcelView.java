// Stand-in for the maker's Excel export tool's ObjectExcelView: a Spring MVC view writing report maps into an .xlsx template with POI.
package com.valdanix.tool.excel.export;

import com.valdanix.tool.excel.export.conf.ColMerge;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.document.AbstractXlsxView;

/**
 * Model: "excelUrl" the template (a Spring resource location; a blank workbook when absent),
 * "data" sheet name to report map, "colMerge" list of {@link ColMerge}, "fileName", "inheritStyle".
 * In each sheet (by name, else by position) the cells holding ${key} take the report's values; the
 * report's "data" rows (lists of cell values) are written from the row holding ${data}, else after
 * the last row, taking that row's cell styles when inheritStyle is true.
 */
@Component
public class ObjectExcelView extends AbstractXlsxView {

    private static final String DATA = "data";

    @Override
    protected Workbook createWorkbook(Map<String, Object> model, HttpServletRequest request) {
        Object url = model.get("excelUrl");
        if (url != null) {
            Resource resource = new DefaultResourceLoader().getResource(url.toString());
            if (resource.exists()) {
                try (InputStream in = resource.getInputStream()) {
                    return new XSSFWorkbook(in);
                } catch (Exception e) {
                    throw new IllegalStateException("Excel模板读取失败: " + url, e);
                }
            }
        }
        return new XSSFWorkbook();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void buildExcelDocument(Map<String, Object> model, Workbook workbook, HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {
        Map<String, Object> data = (Map<String, Object>) model.get(DATA);
        boolean inheritStyle = Boolean.TRUE.equals(model.get("inheritStyle"));
        List<ColMerge> merges = (List<ColMerge>) model.get("colMerge");
        int index = 0;
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Sheet sheet = workbook.getSheet(entry.getKey());
                if (sheet == null) {
                    sheet = index < workbook.getNumberOfSheets() ? workbook.getSheetAt(index)
                            : workbook.createSheet(WorkbookUtil.createSafeSheetName(entry.getKey()));
                }
                if (entry.getValue() instanceof Map) {
                    fill(sheet, (Map<String, Object>) entry.getValue(), inheritStyle);
                }
                if (merges != null) {
                    for (ColMerge merge : merges) {
                        merge(sheet, merge);
                    }
                }
                index++;
            }
        }
        Object fileName = model.get("fileName");
        String name = URLEncoder.encode(Objects.toString(fileName, "export.xlsx"), StandardCharsets.UTF_8.name()).replace("+", "%20");
        response.setHeader("Content-Disposition", "attachment;filename=" + name + ";filename*=UTF-8''" + name);
    }

    private void fill(Sheet sheet, Map<String, Object> report, boolean inheritStyle) {
        int dataRow = -1;
        boolean blank = sheet.getPhysicalNumberOfRows() == 0;
        for (Row row : sheet) {
            for (Cell cell : row) {
                if (cell.getCellType() != CellType.STRING || !cell.getStringCellValue().contains("${")) {
                    continue;
                }
                String text = cell.getStringCellValue();
                if (text.trim().equals("${" + DATA + "}")) {
                    dataRow = row.getRowNum();
                    cell.setBlank();
                    continue;
                }
                for (Map.Entry<String, Object> value : report.entrySet()) {
                    text = text.replace("${" + value.getKey() + "}", format(value.getValue()));
                }
                cell.setCellValue(text);
            }
        }
        if (blank && report.get("title") != null) {
            sheet.createRow(0).createCell(0).setCellValue(format(report.get("title")));
        }
        Object rows = report.get(DATA);
        if (!(rows instanceof Collection)) {
            return;
        }
        int start = dataRow >= 0 ? dataRow : sheet.getLastRowNum() + (sheet.getPhysicalNumberOfRows() == 0 ? 0 : 1);
        Row styleRow = sheet.getRow(start);
        int r = start;
        for (Object line : (Collection<?>) rows) {
            Row row = sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r);
            int c = 0;
            for (Object value : line instanceof Collection ? (Collection<?>) line : Collections.singletonList(line)) {
                Cell cell = row.getCell(c) == null ? row.createCell(c) : row.getCell(c);
                if (value instanceof Number) {
                    cell.setCellValue(((Number) value).doubleValue());
                } else {
                    cell.setCellValue(format(value));
                }
                if (inheritStyle && styleRow != null && styleRow.getCell(c) != null) {
                    CellStyle style = styleRow.getCell(c).getCellStyle();
                    cell.setCellStyle(style);
                }
                c++;
            }
            r++;
        }
    }

    /** Merges each run of equal, non-blank neighbouring cells of the column within the rows. */
    private void merge(Sheet sheet, ColMerge merge) {
        DataFormatter formatter = new DataFormatter();
        int last = Math.min(merge.getLastRow(), sheet.getLastRowNum());
        int runStart = -1;
        String runValue = null;
        for (int r = merge.getFirstRow(); r <= last + 1; r++) {
            String value = null;
            if (r <= last && sheet.getRow(r) != null && sheet.getRow(r).getCell(merge.getCol()) != null) {
                value = formatter.formatCellValue(sheet.getRow(r).getCell(merge.getCol()));
            }
            if (value != null && !value.isEmpty() && value.equals(runValue)) {
                continue;
            }
            if (runValue != null && r - 1 > runStart) {
                sheet.addMergedRegion(new CellRangeAddress(runStart, r - 1, merge.getCol(), merge.getCol()));
            }
            runStart = r;
            runValue = value == null || value.isEmpty() ? null : value;
        }
    }

    private static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value.toString();
    }
}
