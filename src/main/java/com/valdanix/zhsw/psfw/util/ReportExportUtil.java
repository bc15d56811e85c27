/*
 * Builds single-sheet .xls reports with Apache POI and returns them as a downloadable byte array
 * in a Spring response. Each public export adds a 序号 column at the front of the caller's column
 * list. It then lays out rows in a fixed order: one merged title row per fileNames entry, an empty
 * row, a unit/date row, the column header row, and one row per dto starting at fileNames.size() +
 * 3. shaoxingExport and exportGroup also add a signature footer row right after the data. Cell
 * text comes from ReportTemp.transfer for every column index above zero, the variants differ in
 * which cells they merge afterwards, and fillResponse then serializes and closes the workbook.
 */
package com.valdanix.zhsw.psfw.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.joda.time.LocalDate;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

/**
 * 导出工具类
 */
@Slf4j
public class ReportExportUtil {

    /**
     * Plain export: nothing is merged and transfer receives a null dynamic column type.
     */
    public static <T extends ReportTemp> ResponseEntity<byte[]> export(List<String> columns, List<String> fileNames, List<T> dtos, String unitName) {
        return ReportExportUtil.export(columns, fileNames, dtos, unitName, false, null);
    }

    /**
     * Same layout as the six-argument export, except that the last data row's 序号 cell reads 合计
     * instead of a number and a signature footer follows the data; needAdd merges the first cells
     * of that totals row.
     */
    public static <T extends ReportTemp> ResponseEntity<byte[]> shaoxingExport(List<String> columns, List<String> fileNames, List<T> dtos, String unitName, Boolean needAdd, Integer dynamicColumnType) {
        // Mutates the caller's list, so a list reused for a second call gains a second 序号 column.
        columns.add(0, "序号");
        // Index of the last column, which setHead and setFoot use to split their rows into
        // sections.
        int colSize = columns.size() - 1;
        List<String> headInfos = Lists.newArrayList("编制单位：", "制表日期:" + LocalDate.now().toString("yyyy年MM月dd日"));
        List<String> footInfos = Lists.newArrayList("制表人:", "审核人:", "分管领导：");

        HSSFWorkbook workbook = new HSSFWorkbook();
        // POI rejects '/' in sheet names, so it is replaced with '_'.
        HSSFSheet sheet = workbook.createSheet(fileNames.get(0).replace("/", "_"));
        // Column 0 keeps the default width; the others get 5000 units of 1/256 character, about 19
        // characters.
        for (int i = 1; i < columns.size(); i++) {
            sheet.setColumnWidth(i, 5000);
        }

        // Default row height is in twips: 15 * 30 = 450, i.e. 22.5 points.
        sheet.setDefaultRowHeight((short) (15 * 30));
        setTitle(columns, fileNames, workbook, sheet);

        setHead(fileNames, unitName, headInfos, workbook, sheet, colSize);
        setHeadInfo(columns, fileNames, workbook, sheet);


        HSSFCellStyle contentCellStyle = getContentCellStyle(workbook);
        for (int i = 1; i <= dtos.size(); i++) {
            // Data rows start at fileNames.size() + 3; with two titles, dto 1 lands on row 5. The
            // short cast means indexes must stay below 32768 or they wrap negative.
            Row dataRow = sheet.createRow((short) (i + fileNames.size() + 2));
            ReportTemp dto = dtos.get(i - 1);
            for (int j = 0; j < columns.size(); j++) {
                Cell cell = dataRow.createCell(j);
                // Column 0 gets the 1-based position; other columns come from transfer with an
                // index that counts the 序号 column, so the first caller column is index 1.
                String value =  (j == 0) ? String.valueOf(i) : dto.transfer(j, dynamicColumnType);
                // The last dto is treated as the totals row.
                if (j == 0 && i == dtos.size()){
                    value = "合计";
                }
                cell.setCellValue(value);
                cell.setCellStyle(contentCellStyle);
            }
        }
        if (needAdd) {
            // Row dtos.size() + fileNames.size() + 2 is the last (合计) data row; columns 0-1 are
            // merged, or 0-2 when dynamicColumnType is 1, and a null type takes the two-column
            // case.
            CellRangeAddress footRegion1 = new CellRangeAddress(dtos.size() + fileNames.size() + 2, dtos.size() + fileNames.size() + 2, 0, (1 + ((ObjectUtils.isNotEmpty(dynamicColumnType) && dynamicColumnType == 1) == true ? 1 : 0)));
            sheet.addMergedRegion(footRegion1);
        }

        // The footer goes on the row right after the last data row.
        setFoot(fileNames, dtos, footInfos, workbook, sheet, colSize);
        return fillResponse(fileNames, workbook);
    }

    /**
     * Writes header and data rows with no footer; with needAdd, column 1 cells that share the same
     * text are merged afterwards.
     */
    public static <T extends ReportTemp> ResponseEntity<byte[]> export(List<String> columns, List<String> fileNames, List<T> dtos, String unitName, Boolean needAdd, Integer dynamicColumnType) {
        columns.add(0, "序号");
        int colSize = columns.size() - 1;
        List<String> headInfos = Lists.newArrayList("编制单位：", "制表日期:" + LocalDate.now().toString("yyyy年MM月dd日"));

        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(fileNames.get(0).replace("/", "_"));
        for (int i = 1; i < columns.size(); i++) {
            sheet.setColumnWidth(i, 5000);
        }

        sheet.setDefaultRowHeight((short) (15 * 30));
        setTitle(columns, fileNames, workbook, sheet);

        setHead(fileNames, unitName, headInfos, workbook, sheet, colSize);
        setHeadInfo(columns, fileNames, workbook, sheet);


        HSSFCellStyle contentCellStyle = getContentCellStyle(workbook);
        // Maps each column-1 text to the sheet rows it appears on, in ascending order.
        Map<String, List<Integer>> mergeMap = Maps.newHashMap();
        for (int i = 1; i <= dtos.size(); i++) {
            Row dataRow = sheet.createRow((short) (i + fileNames.size() + 2));
            ReportTemp dto = dtos.get(i - 1);
            for (int j = 0; j < columns.size(); j++) {
                Cell cell = dataRow.createCell(j);
                String value =  (j == 0) ? String.valueOf(i) : dto.transfer(j, dynamicColumnType);
                cell.setCellValue(value);
                cell.setCellStyle(contentCellStyle);
                // Only column 1 is grouped, and the key is the exact cell text, so differing
                // whitespace yields separate groups.
                if (j == 1 && needAdd) {
                    if (mergeMap.containsKey(value)) {
                        List<Integer> valueList = mergeMap.get(value);
                        valueList.add((i + fileNames.size() + 2));
                        mergeMap.put(value, valueList);
                    } else {
                        List<Integer> valueList = Lists.newArrayList(i + fileNames.size() + 2);
                        mergeMap.put(value, valueList);
                    }
                }
            }
        }
        if (needAdd) {
            mergeMap.forEach((colValue, mergeIndexList) -> {
                if (mergeIndexList.size() > 1) {
                    // The region spans from the first to the last row recorded for that text, e.g.
                    // rows 5, 6 and 7 become one merged column-1 cell.
                    CellRangeAddress footRegion1 = new CellRangeAddress(mergeIndexList.get(0), mergeIndexList.get(mergeIndexList.size() - 1), 1, 1);
                    sheet.addMergedRegion(footRegion1);
                }
            });
        }
        return fillResponse(fileNames, workbook);
    }


    /**
     * Writes rows like export, then merges runs of equal adjacent values in each fillColumns
     * column. Each allFillColumns column is merged over the whole data block, and the column's
     * integer total is written into its top cell.
     */
    public static <T extends ReportTemp> ResponseEntity<byte[]> exportGroup(List<String> columns, List<String> fileNames, List<Integer> fillColumns, List<Integer> allFillColumns, List<T> dtos, String unitName) {
        columns.add(0, "序号");
        int colSize = columns.size() - 1;
        List<String> headInfos = Lists.newArrayList("编制单位：", "制表日期:" + LocalDate.now().toString("yyyy-MM-dd"));
        List<String> footInfos = Lists.newArrayList("制表人:", "审核人:", "分管领导：");

        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(fileNames.get(0));
        for (int i = 1; i < columns.size(); i++) {
            sheet.setColumnWidth(i, 5000);
        }

        sheet.setDefaultRowHeight((short) (15 * 30));
        setTitle(columns, fileNames, workbook, sheet);

        setHead(fileNames, unitName, headInfos, workbook, sheet, colSize);
        // The footer must exist before the merge pass below: that pass reads the row just after
        // the last data row as a sentinel, and getRow returns null for a row never created.
        setFoot(fileNames, dtos, footInfos, workbook, sheet, colSize);
        setHeadInfo(columns, fileNames, workbook, sheet);


        HSSFCellStyle contentCellStyle = getContentCellStyle(workbook);
        for (int i = 1; i <= dtos.size(); i++) {
            Row dataRow = sheet.createRow((short) (i + fileNames.size() + 2));
            ReportTemp dto = dtos.get(i - 1);
            for (int j = 0; j < columns.size(); j++) {
                Cell cell = dataRow.createCell(j);
                String value =  (j == 0) ? String.valueOf(i) : dto.transfer(j, null);
                cell.setCellValue(value);
                cell.setCellStyle(contentCellStyle);
            }
        }

        for(int j = 0;j < columns.size();j++) {
            if (fillColumns.contains(j)) {
                // Group counter written into column 0 when j is 1, so 序号 then numbers groups
                // rather than rows.
                int index = 1;//序号
                // start and end bound the open run of equal values, beginning at the first data
                // row.
                int start = fileNames.size() + 3;
                int end = fileNames.size() + 3;
                // i runs one past the last dto so that the footer row is compared too, which
                // closes the final run. Trace with one title, data rows 4-6 holding A, A, B and
                // footer row 7: at row 6, rows 4-5 merge and row 4 gets 序号 1; at row 7 the B run
                // is a single row, so row 6 only gets 序号 2.
                for (int i = 2; i <= dtos.size() + 1; i++) {
                    Row thisRow = sheet.getRow((short) (i + fileNames.size() + 2));
                    Row lastRow = sheet.getRow((short) (i + fileNames.size() + 1));
                    // The footer has cells only at its section starts, so a missing cell reads as
                    // empty text.
                    String thisValue = null == thisRow.getCell(j) ? "" : thisRow.getCell(j).getStringCellValue();
                    String lastValue = lastRow.getCell(j).getStringCellValue();
                    if (!thisValue.equals(lastValue)) {
                        // A run is merged only when it covers at least two rows; single-row runs
                        // leave start and end equal.
                        if (start != end) {
                            CellRangeAddress footRegion1 = new CellRangeAddress(start, end, j, j);
                            sheet.addMergedRegion(footRegion1);
                            // Grouping on column 1 also merges the 序号 cells beside the run.
                            if (j == 1) {
                                CellRangeAddress footRegion2 = new CellRangeAddress(start, end, j - 1, j - 1);
                                sheet.addMergedRegion(footRegion2);
                            }
                        }
                        if (j == 1) {
                            sheet.getRow(start).getCell(0).setCellValue(index);
                            index++;
                        }
                        // A value change opens a new run at the current row.
                        start = i + fileNames.size() + 2;
                    }
                    // end always moves to the current row, so it marks the last row of the open
                    // run.
                    end = i + fileNames.size() + 2;
                }
            }
            if (allFillColumns.contains(j)) {
                int start = fileNames.size() + 3;
                // end is the last data row; with one dto, start equals end and nothing is merged.
                int end = fileNames.size() + 2 + dtos.size();
                if (start != end){
                    CellRangeAddress footRegion1 = new CellRangeAddress(start, end, j, j);
                    sheet.addMergedRegion(footRegion1);
                }

                Integer sum = 0;
                for (ReportTemp dto : dtos) {
                    String data = dto.transfer(j, null);
                    // Each dto must return an integer string for this column; anything else throws
                    // NumberFormatException out of the export.
                    sum = sum + Integer.parseInt(data);
                }
                // The total replaces the text of the first data row, which is the visible cell of
                // the merged region.
                sheet.getRow((short) (fileNames.size() + 3)).getCell(j).setCellValue(sum);
            }
        }
        return fillResponse(fileNames, workbook);
    }

    /**
     * Serializes the finished workbook to bytes and wraps them in a 200 response with download
     * headers; the workbook is closed here whatever the outcome.
     */
    private static ResponseEntity<byte[]> fillResponse(List<String> fileNames, HSSFWorkbook workbook) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            workbook.write(byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();

            // Non-blank titles joined by '-' form the name, e.g. ["月报", "", "a/b"] gives 月报-a_b
            // before the .xls suffix and URL encoding.
            String fileName = fileNames.stream().filter(StringUtils::isNotBlank).collect(Collectors.joining("-")).replace("/", "_");
            fileName = URLEncoder.encode(fileName + ".xls", "UTF-8");
            HttpHeaders httpHeaders = new org.springframework.http.HttpHeaders();
            httpHeaders.add("Content-Type", "application/x-msdownload");
            httpHeaders.add("Accept-Charset", StandardCharsets.UTF_8.name());
            // filename* carries the percent-encoded UTF-8 name, so non-ASCII titles survive in the
            // download.
            httpHeaders.add("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            return ResponseEntity.ok()
                    .headers(httpHeaders)
                    .body(bytes);
        } catch (Exception exception) {
            // Any write or encoding failure surfaces as an IllegalArgumentException with a fixed
            // message.
            throw new IllegalArgumentException("导出失败");
        } finally {
            // Close failures are only logged, so they never replace the response or the exception
            // above.
            try {
                workbook.close();
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
                log.error("流关闭失败", e);
            }
        }
    }

    /**
     * Writes the column header row at fileNames.size() + 2 with a grey fill and bold 9pt text.
     */
    private static void setHeadInfo(List<String> columns, List<String> fileNames, HSSFWorkbook workbook, Sheet sheet) {
        HSSFCellStyle tableHeadCellStyle = getTableHeadCellStyle(workbook, "宋体", 9);
        // The cast applies only to size(); the sum is an int.
        Row columnRow = sheet.createRow((short) fileNames.size() + 2);
        for (int i = 0; i < columns.size(); i++) {
            Cell cell = columnRow.createCell(i);
            cell.setCellValue(columns.get(i));
            cell.setCellStyle(tableHeadCellStyle);
        }
    }

    /**
     * Writes one title row per fileNames entry, each merged across every column; the first is 15pt
     * and the rest are 12pt.
     */
    private static void setTitle(List<String> columns, List<String> fileNames, HSSFWorkbook workbook, Sheet sheet) {
        HSSFCellStyle titleCellStyle = getTitleCellStyle(workbook, "SimSun", 15);
        for (int i = 0; i < fileNames.size(); i++) {
            CellRangeAddress region = new CellRangeAddress(i, i, 0, columns.size() - 1);
            sheet.addMergedRegion(region);

            Row titleRow = sheet.createRow((short) i);
            Cell titleCell = titleRow.createCell(0);
            titleCell.setCellValue(fileNames.get(i));
            titleCell.setCellStyle(titleCellStyle);

            if (i != 0) {
                // A new style is created for each subtitle row, replacing the 15pt one set just
                // above.
                titleCell.setCellStyle(getTitleCellStyle(workbook, "SimSun", 12));
            }
        }
    }

    /**
     * Splits the footer row into three sections of width k = colSize / footInfos.size():
     * left-aligned, centered and right-aligned. Only entries 0-2 of footInfos are placed, so it
     * needs at least three. With colSize 7 and three entries, k = 2 and the sections are columns
     * 0-2, 3-4 and 5-7.
     */
    private static <T> void setFoot(List<String> fileNames, List<T> dtos, List<String> footInfos, HSSFWorkbook workbook, Sheet sheet, int colSize) {
        HSSFCellStyle leftFootCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.LEFT);
        // The row just past the last data row.
        int i = fileNames.size() + dtos.size() + 3;
        Row footRow = sheet.createRow((short) i);

        CellRangeAddress footRegion1 = new CellRangeAddress(i, i, 0, colSize / footInfos.size());
        sheet.addMergedRegion(footRegion1);
        Cell footCell = footRow.createCell(0);
        footCell.setCellValue(footInfos.get(0));
        footCell.setCellStyle(leftFootCellStyle);

        HSSFCellStyle centerFootCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.CENTER);
        // 只居中1个单元格，不需要合并
        if (colSize / footInfos.size() + 1 != (colSize / footInfos.size()) * 2) {
            // The middle section spans k+1 to 2k; when k is 1 that is a single cell, so the check
            // above skips the merge.
            CellRangeAddress footRegion2 = new CellRangeAddress(i, i, colSize / footInfos.size() + 1, (colSize / footInfos.size()) * 2);
            sheet.addMergedRegion(footRegion2);
        }
        Cell footCell2 = footRow.createCell(colSize / footInfos.size() + 1);
        footCell2.setCellValue(footInfos.get(1));
        footCell2.setCellStyle(centerFootCellStyle);

        HSSFCellStyle rightFootCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.RIGHT);

        // The right section spans 2k+1 to colSize.
        CellRangeAddress footRegion3 = new CellRangeAddress(i, i, (colSize / footInfos.size()) * 2 + 1, colSize);
        // 只居中1个单元格，不需要合并
        if (colSize / footInfos.size() * 2 + 1 != colSize) {
            // Skipped when the section is a single column, e.g. colSize 3 gives k = 1 and a lone
            // column 3.
            sheet.addMergedRegion(footRegion3);
        }
        Cell footCell3 = footRow.createCell((colSize / footInfos.size()) * 2 + 1);
        footCell3.setCellValue(footInfos.get(2));
        footCell3.setCellStyle(rightFootCellStyle);
    }

    /**
     * Writes the unit and date row at fileNames.size() + 1 in two halves: the unit left-aligned
     * over columns 0 to colSize/2, the date right-aligned over the rest. For example, colSize 7
     * gives columns 0-3 and 4-7.
     */
    private static void setHead(List<String> fileNames, String unitName, List<String> headInfos, HSSFWorkbook workbook, Sheet sheet, int colSize) {
        HSSFCellStyle leftHeadCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.LEFT);
        Row headRow = sheet.createRow((short) fileNames.size() + 1);
        CellRangeAddress region1 = new CellRangeAddress(fileNames.size() + 1, fileNames.size() + 1, 0, colSize / headInfos.size());
        sheet.addMergedRegion(region1);
        Cell headCell = headRow.createCell(0);
        // unitName is concatenated directly, so a null unitName prints as "null".
        headCell.setCellValue(headInfos.get(0) + unitName);
        headCell.setCellStyle(leftHeadCellStyle);


        HSSFCellStyle rightHeadCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.RIGHT);
        CellRangeAddress region2 = new CellRangeAddress(fileNames.size() + 1, fileNames.size() + 1, colSize / headInfos.size() + 1, colSize);
        sheet.addMergedRegion(region2);
        Cell headCell2 = headRow.createCell(colSize / headInfos.size() + 1);
        headCell2.setCellValue(headInfos.get(1));
        headCell2.setCellStyle(rightHeadCellStyle);
    }

    /**
     * Centered 9pt 宋体 style; it is created once per export and reused for every data cell.
     */
    private static HSSFCellStyle getContentCellStyle(HSSFWorkbook workbook) {
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        Font ztFont = workbook.createFont();
        ztFont.setFontHeightInPoints((short) 9);
        ztFont.setFontName("宋体");
        cellStyle.setFont(ztFont);
        return cellStyle;
    }

    /**
     * Non-bold style for the head and foot rows, with the horizontal alignment chosen by the
     * caller.
     */
    private static HSSFCellStyle getHeadCellStyle(HSSFWorkbook workbook, String fontName, int size, HorizontalAlignment leftOrRight) {
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        //设置字体格式
        cellStyle.setAlignment(leftOrRight);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        Font ztFont = workbook.createFont();
        ztFont.setFontHeightInPoints((short) size);
        ztFont.setFontName(fontName);
        ztFont.setBold(false);
        cellStyle.setFont(ztFont);

        return cellStyle;
    }

    private static HSSFCellStyle getTableHeadCellStyle(HSSFWorkbook workbook, String fontName, int size) {
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        //设置字体格式
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font ztFont = workbook.createFont();
        ztFont.setFontHeightInPoints((short) size);
        ztFont.setFontName(fontName);
        ztFont.setBold(true);
        cellStyle.setFont(ztFont);
        return cellStyle;
    }

    private static HSSFCellStyle getTitleCellStyle(HSSFWorkbook workbook, String fontName, int size) {
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        //设置字体格式
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        Font ztFont = workbook.createFont();
        ztFont.setFontHeightInPoints((short) size);
        ztFont.setFontName(fontName);
        ztFont.setBold(true);
        cellStyle.setFont(ztFont);
        return cellStyle;
    }


    /**
     * Same rows as export, with transfer receiving dynamicColumnSize. Adjacent equal values in
     * fillColumns columns are merged, then columns 1-4 of the last data row are merged; no footer
     * is written.
     */
    public static <T extends ReportTemp> ResponseEntity<byte[]> exportCaseGroup(List<String> columns, List<String> fileNames, List<Integer> fillColumns, List<T> dtos, String unitName, Integer dynamicColumnSize) {
        columns.add(0, "序号");
        int colSize = columns.size() - 1;
        List<String> headInfos = Lists.newArrayList("编制单位：", "制表日期:" + LocalDate.now().toString("yyyy-MM-dd"));

        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(fileNames.get(0));
        for (int i = 1; i < columns.size(); i++) {
            // Columns 1-4 get 5000 units and every later column gets 2000.
            if (i < 5) {
                sheet.setColumnWidth(i, 5000);
            } else {
                sheet.setColumnWidth(i, 2000);
            }
        }
        sheet.setDefaultRowHeight((short) (15 * 30));
        setTitle(columns, fileNames, workbook, sheet);

        setHead(fileNames, unitName, headInfos, workbook, sheet, colSize);
        setHeadInfo(columns, fileNames, workbook, sheet);


        HSSFCellStyle contentCellStyle = getContentCellStyle(workbook);
        for (int i = 1; i <= dtos.size(); i++) {
            Row dataRow = sheet.createRow((short) (i + fileNames.size() + 2));
            ReportTemp dto = dtos.get(i - 1);
            for (int j = 0; j < columns.size(); j++) {
                Cell cell = dataRow.createCell(j);
                String value =  (j == 0) ? String.valueOf(i) : dto.transfer(j, dynamicColumnSize);
                cell.setCellValue(value);
                cell.setCellStyle(contentCellStyle);
            }
        }

        for(int j = 0;j < columns.size();j++) {
            if (fillColumns.contains(j)) {
                int index = 1;//序号
                int start = fileNames.size() + 3;
                int end = fileNames.size() + 4;
                // i stops at the last dto and there is no footer row, so a merge happens only when
                // a value change is found inside the data rows.
                for (int i = 2; i <= dtos.size(); i++) {
                    Row thisRow = sheet.getRow((short) (i + fileNames.size() + 2));
                    Row lastRow = sheet.getRow((short) (i + fileNames.size() + 1));
                    String thisValue = null == thisRow.getCell(j) ? "" : thisRow.getCell(j).getStringCellValue();
                    String lastValue = lastRow.getCell(j).getStringCellValue();
                    if (!thisValue.equals(lastValue)) {
                        if (start != end) {
                            CellRangeAddress footRegion1 = new CellRangeAddress(start, end, j, j);
                            sheet.addMergedRegion(footRegion1);
                        }
                        if (j == 1) {
                            index++;
                        }
                        start = i + fileNames.size() + 2;
                    }
                    end = i + fileNames.size() + 2;
                }
            }
        }

        // fileNames.size() + dtos.size() + 2 is the last data row; its columns 1-4 become one
        // cell.
        CellRangeAddress totalCellRange = new CellRangeAddress(fileNames.size() + dtos.size() + 2, fileNames.size() + dtos.size() + 2, 1, 4);
        sheet.addMergedRegion(totalCellRange);

        return fillResponse(fileNames, workbook);

    }
}
