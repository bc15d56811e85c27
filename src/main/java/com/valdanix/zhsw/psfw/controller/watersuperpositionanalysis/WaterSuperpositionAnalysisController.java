/*
 * Builds water superposition reports as day, month and year lists of string maps, and exports them
 * as a spreadsheet it writes itself with Apache POI. Each handler lets a non-empty tenantId header
 * override the body, then asserts the fields that report type needs, including the tenant. For
 * export, the service returns both the column description and the table rows as lists of strings.
 * It also fills a caller-supplied list with merge ranges. generateWorkbook turns these into a
 * single bordered, centered sheet, merges those ranges, and streams the workbook to the response
 * under an encoded attachment name.
 */
package com.valdanix.zhsw.psfw.controller.watersuperpositionanalysis;

import cn.hutool.core.collection.CollUtil;

import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.enums.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryTypeEnum;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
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
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.SortDefault;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/waterSuperpositionAnalysis")
@Tag(name = "水叠加分析")
public class WaterSuperpositionAnalysisController {

    @Resource
    private IWaterSuperpositionAnalysisService waterSuperpositionAnalysisService;

    @Operation(summary = "日报-list")
    @RequestMapping(value = "dayListBase", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<Map<String, String>>> dayListBase(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody WaterSuperpositionAnalysisQueryDto queryDto) {
        // The header is required, so an empty header is the only case where the body's tenantId
        // survives.
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDto.setTenantId(tenantId);
        }
        // The day report needs at least one record date, a start time, an interval, a district and
        // a tenant. These are checked in that order.
        Assert.isTrue(CollUtil.isNotEmpty(queryDto.getRecordDates()), "日期不能为空");
        Assert.hasText(queryDto.getStartTime(), "开始时刻不能为空");
        Assert.notNull(queryDto.getInterval(), "间隔不能为空");
        Assert.hasText(queryDto.getDistrictId(), "分区不能为空");
        // The tenant check runs after the header copy, so a tenant from either the header or the
        // body satisfies it.
        Assert.hasText(queryDto.getTenantId(), "tenantId不能为空");
        return RestResultDTO.newSuccess(waterSuperpositionAnalysisService.dayListBase(queryDto));
    }

    @Operation(summary = "月报-list")
    @RequestMapping(value = "monthListBase", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<Map<String, String>>> monthListBase(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody WaterSuperpositionAnalysisQueryDto queryDto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDto.setTenantId(tenantId);
        }
        // The month report needs both record dates and record months to be non-empty, unlike the
        // day report, which needs no months.
        Assert.isTrue(CollUtil.isNotEmpty(queryDto.getRecordDates()), "日期不能为空");
        Assert.isTrue(CollUtil.isNotEmpty(queryDto.getRecordMonths()), "月份日期不能为空");
        Assert.hasText(queryDto.getDistrictId(), "分区不能为空");
        Assert.hasText(queryDto.getTenantId(), "tenantId不能为空");
        return RestResultDTO.newSuccess(waterSuperpositionAnalysisService.monthListBase(queryDto));
    }

    @Operation(summary = "年报-list")
    @RequestMapping(value = "yearListBase", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<Map<String, String>>> yearListBase(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody WaterSuperpositionAnalysisQueryDto queryDto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDto.setTenantId(tenantId);
        }
        // The year report needs only years, a district and a tenant.
        Assert.isTrue(CollUtil.isNotEmpty(queryDto.getRecordYears()), "年份日期不能为空");
        Assert.hasText(queryDto.getDistrictId(), "分区不能为空");
        Assert.hasText(queryDto.getTenantId(), "tenantId不能为空");
        return RestResultDTO.newSuccess(waterSuperpositionAnalysisService.yearListBase(queryDto));
    }

    @Operation(summary = "导出列表")
    @PostMapping("/export")
    public void export(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
                        @Parameter(description = "查询") @RequestBody WaterSuperpositionAnalysisQueryDto queryDto,
                        @ParameterObject @SortDefault(sort = "recordDate", direction = Sort.Direction.ASC) Sort sort,
                        HttpServletResponse response) {
        // The tenantId header is optional here, so a missing header keeps the body's tenant, and
        // the assert below still requires one from some source.
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDto.setTenantId(tenantId);
        }
        // This check sits outside the try block, so its IllegalArgumentException is not wrapped in
        // RuntimeException.
        Assert.hasText(queryDto.getTenantId(), "tenantId不能为空");
        // Try-with-resources closes the servlet output stream even if building the workbook fails.
        try (OutputStream outputStream = response.getOutputStream()) {
            // The column JSON is computed from the query first, because exportList needs it to
            // shape the rows.
            Map<String, Object> columnJson = waterSuperpositionAnalysisService.getExportColumnJson(queryDto);
            // This list starts empty and receives whatever merge ranges exportList adds. If it
            // stays empty, no cells are merged.
            List<CellRangeAddress> cellRangeAddresses = Lists.newArrayList();

            List<List<String>> voList = waterSuperpositionAnalysisService.exportList(queryDto, columnJson, cellRangeAddresses);

            // The workbook type comes from the extension. Invalid values fall back to xls inside
            // generateWorkbook, but the file name below still uses the raw extension.
            Workbook workbook = generateWorkbook(extension, voList, cellRangeAddresses);
            // The file name is built from the query type's mapped name and the extension, then
            // URL-encoded as UTF-8 so the non-ASCII characters survive in a header.
            String fileName = URLEncoder.encode("水叠加分析" + WaterSuperpositionAnalysisQueryTypeEnum.getFieldByTitle(queryDto.getQueryType()) + "." + extension, StandardCharsets.UTF_8.name());
            // URL-encoded text is plain ASCII, so on an ASCII-compatible default charset this
            // re-decoding leaves the characters unchanged.
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            response.addHeader("Accept-Charset", StandardCharsets.UTF_8.name());
            // The filename* form declares utf-8 and a language tag, so clients can percent-decode
            // the name back to the original characters.
            response.addHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);

            // The workbook is written before it is closed, and the stream is flushed before
            // try-with-resources closes it.
            workbook.write(outputStream);
            workbook.close();
            outputStream.flush();
        } catch (Exception e) {
            // Any failure, including I/O errors after headers were set, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the rows into one new sheet. If merge ranges exist, it applies them and vertically
     * centers the cells of the first row.
     */
    protected <T> Workbook generateWorkbook(String extension, List<List<String>> list, List<CellRangeAddress> cellRangeAddresses) {
        // Comparison ignores case, and anything other than xls or xlsx, including null, is treated
        // as xls.
        if (!(StringUtils.equalsIgnoreCase(extension, "xls") || StringUtils.equalsIgnoreCase(extension, "xlsx"))) {
            extension = "xls";
        }

        // xls produces an HSSF workbook and xlsx produces an XSSF workbook.
        Workbook workbook = StringUtils.equalsIgnoreCase(extension, "xls") ? new HSSFWorkbook() : new XSSFWorkbook();
        // 生成表格部分
        generateSheet(workbook, list);

        // 合并单元格，并将首行单元格垂直居中
        if (CollectionUtils.isNotEmpty(cellRangeAddresses)) {
            // Index 0 is the sheet generateSheet just created, because the workbook has no other
            // sheet.
            Sheet sheet = workbook.getSheetAt(0);//获取到工作表，因为一个excel可能有多个工作表
            for (CellRangeAddress cellRangeAddress : cellRangeAddresses) {
                sheet.addMergedRegion(cellRangeAddress);
            }

            // This path needs at least one row whenever merge ranges are present, because an empty
            // sheet has no row 0.
            Row row = sheet.getRow(0);
            // Every cell shares the single style object from generateSheet, so setting vertical
            // centering here affects all cells in the sheet, not only the first row.
            CellStyle cellStyle = row.getCell(0).getCellStyle();
            cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            // getLastCellNum is one past the last cell, so the <= bound reaches a null cell and
            // exits through the break. The loop also stops at the first gap.
            for (int i = row.getFirstCellNum(); i <= row.getLastCellNum(); i++) {
                if (row.getCell(i) != null) {
                    Cell cell = row.getCell(i);
                    cell.setCellStyle(cellStyle);
                } else {
                    break;
                }

            }
        }
        return workbook;
    }

    /**
     * Each inner list becomes one row starting at column A, and every cell gets the same bordered,
     * centered Arial style.
     */
    private <T> void generateSheet(Workbook workbook, List<List<String>> list) {
        Sheet sheet = workbook.createSheet();
        // 字体
        Font font = workbook.createFont();
        // The font is created once and shared through the single cell style, so a workbook's font
        // count stays small however many cells there are.
        font.setFontName("Arial");

        // 单元格样式
        CellStyle cellStyle = workbook.createCellStyle();
        // One shared style keeps the workbook to a single extra style entry, whatever the number
        // of cells.
        cellStyle.setFont(font);
        // 水平居中
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        // 边框
        cellStyle.setBorderBottom(BorderStyle.THIN);
        // All four borders are thin and black, so adjacent cells form a full grid.
        cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

        // colNum ends up as the size of the last row, and only that many columns get widened
        // below.
        int colNum = 0;
        // startColumn stays 0, so cell j lands in column j.
        int startColumn = 0;
        for (int i = 0; i < list.size(); i++) {
            Row contentRow = sheet.createRow(i);
            List<String> item = list.get(i);
            colNum = item.size();
            for (int j = 0; j < item.size(); j++) {
                // Rows shorter than others simply leave the trailing cells uncreated.
                Cell cell = contentRow.createCell(j + startColumn);
                cell.setCellStyle(cellStyle);
                cell.setCellValue(item.get(j));
            }
        }

        // Each column is auto-sized and then widened by 17/10. For example, an auto width of 2000
        // units becomes 3400.
        for (int i = 0; i < colNum; i++) {
            // 参数：指定的列下标
            sheet.autoSizeColumn(i);
            // 但是有些中文需要修正
            int columnWidth = sheet.getColumnWidth(i) * 17 / 10;
            // 最大255*256
            if (columnWidth > 65280) {
                // 65280 is 255*256, the largest column width a sheet accepts. For example, an auto
                // width of 40000 becomes 68000 and is capped here.
                columnWidth = 65280;
            }
            // The width is in 1/256ths of a character, the same unit that getColumnWidth returns.
            sheet.setColumnWidth(i, columnWidth);
        }
    }
}
