/*
 * Builds an Excel workbook from column definitions given as JSON and a list of beans or maps, and
 * returns it as a downloadable HTTP response. exportExcel calls generateWorkbook, which parses and
 * checks each JSON column list and picks HSSF for "xls" (also the fallback for any other
 * extension) or XSSF for "xlsx". generateSheet then lays out rows from the top: title rows, an
 * optional head row, one header row per column list, the data rows, and an optional foot row. Cell
 * values are read by map lookup or reflection, and date types are formatted to strings. File and
 * picture columns become hyperlinks or embedded images fetched from downloadUrl plus the file id.
 */
package com.valdanix.zhsw.xcgl.util;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;

/**
 * Every method is static and the logger is the only field, so each call builds its own workbook,
 * styles and drawing, with nothing shared between exports.
 */
public class ExportUtils {
    private static final Logger logger = LoggerFactory.getLogger(ExportUtils.class);

    /**
     * 导出为excel文件
     *
     * @param fileNames       文件名
     * @param extension       文件扩展名
     * @param downloadUrl     下载地址
     * @param columnJsons     列信息
     * @param list            数据
     * @param unitName        单位名称
     * @param hasSeqNo        是否包含序号
     * @param consumer        需要特殊处理的内容
     * @param needHead        是否需要表头
     * @param needFoot        是否需要脚注
     * @return
     */
    public static <T> ResponseEntity<byte[]> exportExcel(List<String> fileNames, String extension, String downloadUrl,
                                                         List<String> columnJsons, List<T> list, String unitName, Boolean hasSeqNo, Consumer<Workbook> consumer,
                                                         Boolean needHead, Boolean needFoot) {
        // generateWorkbook already wraps its own failures in RuntimeException, so a bad column
        // definition fails before any response bytes are produced.
        Workbook workbook = generateWorkbook(fileNames, extension, downloadUrl, columnJsons, list, unitName, hasSeqNo, consumer, needHead, needFoot);
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // 文件名编码
            String fullName = URLEncoder.encode(
                    StrUtil.join("_", fileNames) + "." + extension,
                    StandardCharsets.UTF_8.name());
            // 设置响应头部
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add(HttpHeaders.CONTENT_TYPE, "application/octet-stream");
            httpHeaders.add(HttpHeaders.ACCEPT_CHARSET, StandardCharsets.UTF_8.name());
            // The name is joined with underscores, percent-encoded and sent as an RFC 5987
            // filename* value, so non-ASCII titles survive in the header. For example, ["A","B"]
            // with "xlsx" becomes A_B.xlsx. URLEncoder turns spaces into '+'.
            httpHeaders.add(
                    HttpHeaders.CONTENT_DISPOSITION,
                    "attachment;filename*=utf-8'zh_cn'" + fullName
            );

            // 输出数据
            workbook.write(byteArrayOutputStream);
            // The workbook is closed only after it has been written, because write needs the open
            // document.
            workbook.close();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();

            // Reading the bytes after close() works because closing a ByteArrayOutputStream has no
            // effect on its buffer.
            return ResponseEntity.ok()
                    .headers(httpHeaders)
                    .body(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            // Any failure is logged and rethrown unchecked, including an IOException from write.
            logger.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 生成Workbook
     * @param fileNames 文件名
     * @param extension 扩展名
     * @param downloadUrl 下载地址
     * @param columnJsons 列信息
     * @param list 数据
     * @param unitName 单位名称
     * @param hasSeqNo 是否包含序号
     * @param consumer 特殊处理方法
     * @param needHead     是否需要表头
     * @param needFoot     是否需要脚注
     * @return
     */
    protected static <T> Workbook generateWorkbook(List<String> fileNames, String extension, String downloadUrl,
                                                   List<String> columnJsons, List<T> list, String unitName, Boolean hasSeqNo, Consumer<Workbook> consumer, Boolean needHead, Boolean needFoot) {
        try {
            // 自定义导出Excel
            List<List<ExcelColumnDTO>> columns = Lists.newArrayList();
            // Each JSON string in columnJsons is one header row. Only the last one also decides
            // which fields fill the data cells.
            for (String columnJson : columnJsons) {
                List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
                // Assert throws IllegalArgumentException, which the catch below logs and rewraps.
                // An empty column list, or a column without title or field, stops the whole
                // export.
                Assert.notEmpty(columnList, "数据列不能为空");
                for (ExcelColumnDTO column : columnList) {
                    Assert.hasText(column.getTitle(), "数据列标题不能为空");
                    Assert.hasText(column.getField(), "数据列字段不能为空");
                }
                columns.add(columnList);
            }
            // 文件扩展名处理
            if (!(StringUtils.equalsIgnoreCase(extension, "xls") || StringUtils.equalsIgnoreCase(extension, "xlsx"))) {
                // A null, blank or unknown extension falls back to xls. The change is local, so
                // exportExcel still names the download with the caller's extension.
                extension = "xls";
            }
            Workbook workbook = StringUtils.equalsIgnoreCase(extension, "xls")
                    ? new HSSFWorkbook()
                    : new XSSFWorkbook();
            // All rows are built before the consumer runs. The consumer therefore sees the
            // complete sheet and can restyle it or add sheets before it is written.
            generateSheet(workbook, downloadUrl, columns, fileNames, list, unitName, hasSeqNo, needHead, needFoot);
            if (Objects.nonNull(consumer)) {
                consumer.accept(workbook);
            }
            return workbook;
        } catch (Exception e) {
            logger.error("导出失败", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Row indexes build on each other. Title rows occupy 0..titleSize-1 and the head row follows
     * when needed. Header rows start at titleSize+headCount, data starts at
     * titleSize+headCount+headSize, and the foot row follows the data. For example, with 2 titles,
     * a head row and 1 header row, the header is row 3 and data starts at row 4. With 10 items the
     * foot is row 14.
     */
    private static <T> void generateSheet(Workbook workbook, String downloadUrl, List<List<ExcelColumnDTO>> columns,
                                          List<String> fileNames, List<T> list, String unitName, Boolean hasSeqNo, Boolean needHead,
                                          Boolean needFoot) throws Exception {
        // 表头和表尾
        List<String> headInfos = Lists.newArrayList("制表单位：", "制表日期:" + LocalDate.now().toString("yyyy-MM-dd"));
        List<String> footInfos = Lists.newArrayList("制表人:", "审核人:");
        // The sheet takes the first file name, so fileNames must not be empty. The remaining names
        // appear only as extra title rows.
        Sheet sheet = workbook.createSheet(fileNames.get(0));
        CreationHelper creationHelper = workbook.getCreationHelper();
        // One drawing patriarch holds every picture anchor on the sheet. It is created up front
        // and handed to setCellValue for each cell.
        Drawing<?> drawing = sheet.createDrawingPatriarch();
        // These styles are created once and shared by every data cell, instead of creating a new
        // style per cell.
        CellStyle contentCellStyle = getContentCellStyle(workbook);
        CellStyle hyperLinkCellStyle = getHyperLinkCellStyle(workbook);

        int titleSize = fileNames.size();
        int headSize = columns.size();
        int rowSize = list.size();
        // Taking the last element throws IndexOutOfBoundsException when columnJsons is empty,
        // because headSize is then 0.
        List<ExcelColumnDTO> columnList = columns.get(headSize - 1);
        // colSize is the index of the last used column, not a count. With 5 fields and a sequence
        // column, columns 0..5 are used, so the index is 5 (size). Without it, columns 0..4 are
        // used, so the index is 4 (size-1). Title, head and foot merges end at this index.
        int colSize = BooleanUtils.isTrue(hasSeqNo) ? columnList.size() : columnList.size() - 1;

        // 设置标题
        setTitle(workbook, sheet, fileNames, colSize);
        // headCount is 0 or 1. Every row index below the title area adds it, so toggling needHead
        // shifts all later rows by one.
        int headCount = 0;
        //设置表头
        if (BooleanUtil.isTrue(needHead)) {
            setHead(workbook, sheet, unitName, headInfos, colSize, titleSize);
            headCount =  1;
        }
        //设置表头数据
        setHeadInfo(workbook, sheet, columns, titleSize, hasSeqNo,headCount);
        // 填充表格数据
        for (int index = 0; index < list.size(); index++) {
            // For example, with 1 title, no head row and 2 header rows, the first item lands on
            // row 3.
            Row contentRow = sheet.createRow(index + titleSize + headSize + headCount);
            if (BooleanUtils.isTrue(hasSeqNo)) {
                Cell seqNoCell = contentRow.createCell(0);
                // Sequence numbers are written as numbers starting at 1, independent of any field
                // of the item.
                seqNoCell.setCellValue(index + 1);
                seqNoCell.setCellStyle(contentCellStyle);
            }
            // With a sequence column the fields shift one column right, matching the offset used
            // for the header cells in setHeadInfo.
            int startColumn = BooleanUtils.isTrue(hasSeqNo) ? 1 : 0;
            T item = list.get(index);
            for (int i = 0; i < columnList.size(); i++) {
                Cell cell = contentRow.createCell(i + startColumn);
                cell.setCellStyle(contentCellStyle);
                ExcelColumnDTO column = columnList.get(i);
                String fieldName = column.getField();
                String fieldType = column.getType();
                String fieldFormat = column.getFormat();
                Object objectValue = null;
                // The dot is escaped because split takes a regular expression. An unescaped "."
                // would match every character.
                String[] attributes = fieldName.split("\\.");
                if (attributes.length == 1) {

                    // A missing field on a flat name propagates and aborts the whole export. A
                    // nested path only logs and leaves the cell empty.
                    objectValue = getFieldValueByName(fieldName, fieldFormat, item);
                } else {
                    // 父子级嵌套 递归读取
                    try {
                        // Failures anywhere in the chain, such as a null intermediate object or an
                        // unknown name, are swallowed here, so objectValue stays null.
                        objectValue = getFieldValueByNameSequence(fieldName, fieldFormat, item);
                    } catch (Exception e) {
                        logger.warn("无法通过递归找到子属性{}", fieldName);
                    }
                }
                // A null value leaves the cell empty but still bordered, because the content style
                // was set before the value was read.
                if (!Objects.isNull(objectValue)) {
                    setCellValue(workbook, creationHelper, drawing, cell, hyperLinkCellStyle, downloadUrl, fieldType,
                            objectValue);
                }
            }
        }
        //设置底部信息
        if (BooleanUtil.isTrue(needFoot)) {
            // rowSize is list.size(), so the foot row sits directly below the last data row.
            setFoot(workbook, sheet, footInfos, colSize, rowSize, titleSize, headSize, headCount);
        }
        // 内容填充完成后自动调整列宽
        for (int i = 0; i <= columnList.size(); i++) {
            sheet.autoSizeColumn(i);
            // The auto-size result is widened by 70%, e.g. 2000 becomes 3400. It is then capped at
            // 256*255, the largest width POI's setColumnWidth accepts (255 characters in 1/256
            // units).
            int columnWidth = sheet.getColumnWidth(i) * 17 / 10;
            if (columnWidth > 256 * 255) {
                columnWidth = 256 * 255;
            }
            sheet.setColumnWidth(i, columnWidth);
        }
    }

    /**
     * 获取url的样式
     * @param workbook
     * @return CellStyle
     */
    private static CellStyle getHyperLinkCellStyle(Workbook workbook) {
        // This style is used only for file cells. setCellValue puts it in place of the content
        // style once a hyperlink is attached.
        CellStyle cellStyle = workbook.createCellStyle();
        Font hyperLinkFont = workbook.createFont();
        hyperLinkFont.setFontName("Arial");
        hyperLinkFont.setUnderline(Font.U_SINGLE);
        hyperLinkFont.setColor(IndexedColors.BLUE.getIndex());
        // The blue underlined font makes the cell look like a link. The link itself comes from the
        // Hyperlink set on the cell.
        cellStyle.setFont(hyperLinkFont);

        cellStyle.setAlignment(HorizontalAlignment.CENTER); // 居中
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // 设置边框
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        return cellStyle;
    }

    /**
     * 获取普通文字的样式
     * @param workbook
     * @return CellStyle
     */
    private static CellStyle getContentCellStyle(Workbook workbook) {
        // This style is shared by every data and sequence cell in generateSheet. Its borders match
        // the header and hyperlink styles, so the table reads as one grid.
        CellStyle cellStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontName("Arial"); // 设置字体名称
        cellStyle.setFont(font);

        cellStyle.setAlignment(HorizontalAlignment.CENTER); // 居中
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // 设置边框
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

        return cellStyle;
    }

    /**
     * 设置标题
     * @param workbook
     * @param sheet
     * @param fileNames
     * @param colSize
     */
    private static void setTitle(Workbook workbook, Sheet sheet, List<String> fileNames, int colSize) {
        // 获取标题的样式
        CellStyle titleCellStyle = getTitleCellStyle(workbook, "SimSun", 15);
        // 遍历标题行
        for (int i = 0; i < fileNames.size(); i++) {
            // 合并当前行从第一列到最后一列的单元格
            CellRangeAddress region = new CellRangeAddress(i, i, 0, colSize);
            // The merge spans columns 0..colSize, so each title is centered over the full table
            // width, including the sequence column.
            sheet.addMergedRegion(region);

            // Title rows are numbered from 0, which places them above everything else on the
            // sheet.
            Row titleRow = sheet.createRow((short) i);
            Cell titleCell = titleRow.createCell(0);

            titleCell.setCellValue(fileNames.get(i));
            // 应用字体样式
            titleCell.setCellStyle(titleCellStyle);
        }

    }

    /**
     * The head row is split in two: the unit name sits on the left and the date label on the
     * right. For colSize 5, groupSize is 2, the left text merges columns 0..2 and the right text
     * merges 3..5.
     */
    private static void setHead(Workbook workbook, Sheet sheet, String unitName, List<String> headInfos, int colSize, int titleSize) {
        // 表头信息，左侧为制表单位，右侧为制表日期
        CellStyle leftHeadCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.LEFT);

        // Row titleSize is the first row after the titles. setHeadInfo then offsets its rows by
        // headCount=1 to leave room for it.
        Row headRow = sheet.createRow(titleSize);

        // Integer division: colSize 1 gives groupSize 0 and colSize 4 gives 2.
        int groupSize = colSize / headInfos.size();
        // 构造新的合并范围
        CellRangeAddress region1 = new CellRangeAddress(titleSize, titleSize, 0, groupSize);
        if (groupSize > 0) {
            // POI refuses a merged region of a single cell, so the left merge happens only when
            // groupSize spans at least two columns (0..groupSize).
            sheet.addMergedRegion(region1);
        }

        Cell headCell = headRow.createCell(0);
        // Plain string concatenation turns a null unitName into the text "null".
        headCell.setCellValue(headInfos.get(0) + unitName);
        headCell.setCellStyle(leftHeadCellStyle);

        // 构造新的合并范围，要合并的列范围
        CellStyle rightHeadCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.RIGHT);
        // When groupSize + 1 equals colSize this region covers a single cell. The footer checks
        // that case before merging, and so does this code.
        CellRangeAddress region2 = new CellRangeAddress(titleSize, titleSize, groupSize + 1, colSize);
        if (groupSize + 1 < colSize) {
            // For example, colSize 3 gives groupSize 1, so the right region spans columns 2..3 and
            // is merged.
            sheet.addMergedRegion(region2);
        }
        // The right text always starts at groupSize+1. When colSize is 0, that lands in column 1,
        // outside the title width.
        Cell headCell2 = headRow.createCell(groupSize + 1);
        headCell2.setCellValue(headInfos.get(1));
        headCell2.setCellStyle(rightHeadCellStyle);

    }

    /**
     * Writes one header row per column list, starting at titleSize+headCount, so multi-level
     * headers stack in the order given by columnJsons.
     */
    private static void setHeadInfo(Workbook workbook, Sheet sheet, List<List<ExcelColumnDTO>> columns, int titleSize, Boolean hasSeqNo,int headCount) {
        DataValidationHelper dataValidationHelper = sheet.getDataValidationHelper();

        CellStyle tableHeadCellStyle = getTableHeadCellStyle(workbook, "宋体", 9);
        // 填充表头
        int rowNum = columns.size();
        // 遍历数据集合构造表头
        for (int i = 0; i < rowNum; i++) {
            List<ExcelColumnDTO> columnList = columns.get(i);
            Row titleRow = sheet.createRow(i + titleSize + headCount);
            int startColumn = 0;

            if (BooleanUtils.isTrue(hasSeqNo)) {
                Cell seqNoTitleCell = titleRow.createCell(0);
                // The locale comes from Spring's LocaleContextHolder, which is bound to the
                // current thread, usually the request that triggered the export.
                Locale locale = LocaleContextHolder.getLocale();
                // Locale.equals needs an exact match. TRADITIONAL_CHINESE is zh_TW, so zh_HK or
                // en_GB fall through to the simplified label.
                if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
                    seqNoTitleCell.setCellValue("序號");
                } else if (Locale.US.equals(locale)) {
                    seqNoTitleCell.setCellValue("No.");
                } else {
                    seqNoTitleCell.setCellValue("序号");
                }
                seqNoTitleCell.setCellStyle(tableHeadCellStyle);
                startColumn = 1;
            }
            for (int j = 0; j < columnList.size(); j++) {
                ExcelColumnDTO excelColumnDTO = columnList.get(j);
                // columnIndex includes the sequence offset, so the drop-down below targets the
                // same column the field's data is written to.
                int columnIndex = j + startColumn;
                Cell cell = titleRow.createCell(columnIndex);
                cell.setCellValue(excelColumnDTO.getTitle());
                cell.setCellStyle(tableHeadCellStyle);
                // Columns with constraints get an explicit-list drop-down, so typed values are
                // limited to the listed strings.
                if (CollectionUtils.isNotEmpty(excelColumnDTO.getConstraints())) {
                    // 设置数据验证
                    CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(1, 65535, columnIndex,
                            columnIndex); // 设置下拉框作用区域
                    // The range is fixed at rows 1 to 65535 of this column, regardless of how many
                    // title, head or header rows sit above. 65535 is the last row index of an xls
                    // sheet.
                    DataValidationConstraint dataValidationConstraint = dataValidationHelper
                            .createExplicitListConstraint((String[]) excelColumnDTO.getConstraints().toArray(new String[0]));
                    DataValidation dataValidation = dataValidationHelper.createValidation(dataValidationConstraint,
                            cellRangeAddressList);
                    dataValidation.setSuppressDropDownArrow(true);
                    // With the error box enabled, Excel rejects an entry that is not in the list
                    // instead of only warning.
                    dataValidation.setShowErrorBox(true);
                    sheet.addValidationData(dataValidation);
                }
            }
        }

    }

    /**
     * Writes the preparer and reviewer labels in one row below the data, split the same way as the
     * head row.
     */
    private static void setFoot(Workbook workbook, Sheet sheet, List<String> footInfos, int colSize, int rowSize, int titleSize, int headSize, int headCount) {
        //最后一行表尾
        CellStyle leftFootCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.LEFT);

        // Same integer split as setHead: colSize 5 gives groupSize 2, so the left label covers
        // columns 0..2 and the right label starts at column 3.
        int groupSize = colSize / footInfos.size();
        // For example, with 1 title, a head row, 1 header row and 4 items, the foot is row 7.
        int i = titleSize + headSize + rowSize + headCount;
        // The row index is passed as an int, so very long exports keep the footer on the right
        // row.
        Row footRow = sheet.createRow(i);

        // 构造新的合并范围
        CellRangeAddress footRegion1 = new CellRangeAddress(i, i, 0, groupSize);
        if (groupSize > 0) {
            // As in setHead, merging is skipped when groupSize is 0 because a one-cell region is
            // rejected.
            sheet.addMergedRegion(footRegion1);
        }

        Cell footCell = footRow.createCell(0);
        footCell.setCellValue(footInfos.get(0));
        footCell.setCellStyle(leftFootCellStyle);
        CellStyle rightFootCellStyle = getHeadCellStyle(workbook, "宋体", 9, HorizontalAlignment.RIGHT);
        // 构造新的合并范围
        CellRangeAddress footRegion2 = new CellRangeAddress(i, i, groupSize + 1, colSize);
        // 判断右侧是否需要合并
        if (groupSize + 1 != colSize) {
            // The right region is merged only when it spans more than one column. This guard uses
            // inequality, whereas setHead uses less-than.
            sheet.addMergedRegion(footRegion2);
        }

        // The right label is placed at the start of its region, and the style's right alignment
        // pushes the text to the far edge of the merge.
        Cell footCell2 = footRow.createCell(groupSize + 1);
        footCell2.setCellValue(footInfos.get(1));
        footCell2.setCellStyle(rightFootCellStyle);
    }

    /**
     * 获取标题的样式
     * @param workbook Excel
     * @param fontName 字体
     * @param size 字体大小
     * @return CellStyle 样式
     */
    private static CellStyle getTitleCellStyle(Workbook workbook, String fontName, int size) {
        // 应用字体样式
        CellStyle cellStyle = workbook.createCellStyle();

        // 设置文本居中对齐
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        // This style has no border or fill, so the merged title rows stand apart from the bordered
        // table below.
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

        Font ztFont = workbook.createFont();
        ztFont.setFontHeightInPoints((short) size); // 字体大小
        ztFont.setFontName(fontName);
        // Bold is set on the font, which is then attached to the style. Styling a font that is not
        // attached has no effect on cells.
        ztFont.setBold(true); // 应用加粗字体样式

        cellStyle.setFont(ztFont);
        return cellStyle;
    }

    /**
     * 获取表头的样式
     * @param workbook Excel
     * @param fontName 字体
     * @param size 字体大小
     * @return CellStyle 样式
     */
    private static CellStyle getHeadCellStyle(Workbook workbook, String fontName, int size, HorizontalAlignment leftOrRight) {
        // 应用字体样式
        CellStyle cellStyle = workbook.createCellStyle();
        // 设置文本对齐
        cellStyle.setAlignment(leftOrRight);
        // This helper serves both the head and foot rows. Each call creates a new style and font,
        // so both rows add two styles each.
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

        Font ztFont = workbook.createFont();
        ztFont.setFontHeightInPoints((short) size); // 字体大小
        ztFont.setFontName(fontName);
        ztFont.setBold(false); // 不加粗

        cellStyle.setFont(ztFont);
        return cellStyle;
    }

    /**
     * 获取表格头部的样式
     * @param workbook Excel
     * @param fontName 字体
     * @param size 字体大小
     * @return CellStyle 样式
     */
    private static CellStyle getTableHeadCellStyle(Workbook workbook, String fontName, int size) {
        // 应用字体样式
        CellStyle cellStyle = workbook.createCellStyle();
        // 设置文本居中对齐
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // 设置背景颜色为灰色
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        // The gray fill shows only with a solid pattern. Without SOLID_FOREGROUND, POI writes the
        // color but Excel does not paint it.
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        Font ztFont = workbook.createFont();
        ztFont.setFontHeightInPoints((short) size); // 字体大小
        ztFont.setFontName(fontName);
        ztFont.setBold(true); // 应用加粗字体样式

        cellStyle.setFont(ztFont);

        // 设置边框样式
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());

        return cellStyle;
    }

    /**
     * 根据属性名获取属性值
     */
    protected static Object getFieldValueByName(String fieldName, String fieldFormat, Object object)
            throws Exception {
        // The object must not be null, since getClass() would throw. On a nested path
        // generateSheet catches this; on a flat name it aborts the export.
        Object value = null;
        // Maps are read by key, so a map row needs a key equal to the field name. A missing key
        // simply gives null, and no exception is thrown.
        if (Map.class.isAssignableFrom(object.getClass())) {
            value = ((Map<?, ?>) object).get(fieldName);
        } else {
            // Lookup walks the declared fields of the class and its superclasses, so getters are
            // never called.
            Field field = getFieldByName(fieldName, object.getClass());
            if (field != null) {
                // Needed because declared fields are usually private. Without it, field.get would
                // throw IllegalAccessException.
                field.setAccessible(true);
                value = field.get(object);
            } else {
                throw new Exception(object.getClass().getSimpleName() + "类不存在字段名" + fieldName);
            }
        }

        // 判空格式化值
        if (value instanceof Date) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd HH:mm:ss";
            }
            // java.util.Date is formatted through Joda's DateTime, so fieldFormat follows Joda
            // pattern syntax. The java.time branches below use DateTimeFormatter syntax instead.
            value = new DateTime(value).toString(fieldFormat);
        }

        else if (value instanceof LocalDateTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd HH:mm:ss";
            }
            value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalDateTime) value);
        }

        else if (value instanceof java.time.LocalDate) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd";
            }
            value = DateTimeFormatter.ofPattern(fieldFormat).format((java.time.LocalDate) value);
        }

        else if (value instanceof LocalTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "HH:mm:ss";
            }
            value = DateTimeFormatter.ofPattern(fieldFormat).format((LocalTime) value);
        }

        else if (value instanceof DateTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd HH:mm:ss";
            }
            value = ((DateTime) value).toString(fieldFormat);
        }

        else if (value instanceof org.joda.time.LocalDateTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd HH:mm:ss";
            }
            value = ((org.joda.time.LocalDateTime) value).toString(fieldFormat);
        }

        else if (value instanceof LocalDate) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "yyyy-MM-dd";
            }
            value = ((LocalDate) value).toString(fieldFormat);
        }

        else if (value instanceof org.joda.time.LocalTime) {
            if (StringUtils.isBlank(fieldFormat)) {
                fieldFormat = "HH:mm:ss";
            }
            value = ((org.joda.time.LocalTime) value).toString(fieldFormat);
        }

        // Types other than the listed dates, such as numbers, enums and lists, are returned
        // unchanged. setCellValue decides how they are written.
        return value;
    }

    /**
     * 递归 根据属性名链获取属性值
     */
    protected static Object getFieldValueByNameSequence(String fieldName, String fieldFormat, Object object)
            throws Exception {
        // Resolves a dotted path one step at a time. For "dept.leader.name" it reads dept,
        // recurses with "leader.name", reads leader, then returns name.
        Object value = null;

        String[] attributes = fieldName.split("\\.");
        if (attributes.length == 1) {
            value = getFieldValueByName(fieldName, fieldFormat, object);
        } else {
            // The same fieldFormat is applied at every step. It only changes the result when an
            // intermediate value is a date, which is then a String for the next step.
            Object fieldObj = getFieldValueByName(attributes[0], fieldFormat, object);
            // Everything after the first dot becomes the remaining path, so segments are consumed
            // left to right.
            String subFieldName = fieldName.substring(fieldName.indexOf(".") + 1);
            value = getFieldValueByNameSequence(subFieldName, fieldFormat, fieldObj);
        }

        return value;

    }

    /**
     * 根据属性名获取属性
     */
    private static Field getFieldByName(String fieldName, Class<?> clazz) {
        // 拿到本类的所有字段
        Field[] selfFields = clazz.getDeclaredFields();

        // 如果本类中存在该字段，则返回
        for (Field field : selfFields) {
            // The declaring class is searched before its parents, so a subclass field hides a
            // parent field with the same name.
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }

        // 否则，查看父类中是否存在此字段，如果有则返回
        Class<?> superClazz = clazz.getSuperclass();
        // The search stops before Object and never checks interfaces. A name not found anywhere
        // returns null, and the caller turns that into an exception.
        if (superClazz != null && superClazz != Object.class) {
            return getFieldByName(fieldName, superClazz);
        }

        // 如果本类和父类都没有，则返回空
        return null;
    }

    /**
     * 根据字段类型和值的类型设置单元格的值
     */
    protected static void setCellValue(Workbook workbook, CreationHelper creationHelper, Drawing<?> drawing, Cell cell,
                                       CellStyle hyperlinkCellStyle, String downloadUrl, String fieldType, Object objectValue) throws Exception {

        /**
         * fieldType = file 写入第一个文件的超链接
         * fieldType = picture 下载并插入图片（最多5张）
         * 其他字段直接转换为字符串，布尔值转换为是/否
         **/
        if (Objects.equals(fieldType, "file") || Objects.equals(fieldType, "picture")) {
            // The position is saved so that picture anchors can point at this same cell.
            int columnIndex = cell.getColumnIndex();
            int rowIndex = cell.getRowIndex();

            // The value must be a List of FileDTO. Any other type fails with ClassCastException,
            // which aborts the export.
            List<FileDTO> files = (List<FileDTO>) objectValue;
            if (CollectionUtils.isNotEmpty(files)) {
                // downloadUrl is needed only when files are present, so an empty or null list
                // leaves the cell blank even without a URL.
                Assert.hasText(downloadUrl, "附件下载地址不能为空");
                // 设置文件超链接
                if (Objects.equals(fieldType, "file")) {
                    FileDTO file = files.get(0);
                    Hyperlink hyperlink = creationHelper.createHyperlink(HyperlinkType.URL);
                    // The address is downloadUrl and the id concatenated as-is, so downloadUrl
                    // must already end with whatever separator the id needs.
                    hyperlink.setAddress(downloadUrl + file.getId());
                    hyperlink.setLabel(file.getName());
                    cell.setHyperlink(hyperlink);
                    cell.setCellValue(file.getName());
                    // Replaces the content style that generateSheet set before the value was
                    // known.
                    cell.setCellStyle(hyperlinkCellStyle);
                }

                // 设置图片
                if (Objects.equals(fieldType, "picture")) {
                    // A single file fills the whole cell. Several files share the cell in slices,
                    // as described below.
                    boolean one = files.size() == 1;
                    // HSSF offsets are 1/1024 of the cell's width and 1/256 of its height; XSSF ones
                    // are EMU, so there the same fractions are scaled to the cell's size.
                    double dx = workbook instanceof XSSFWorkbook ? cell.getSheet().getColumnWidthInPixels(columnIndex) * Units.EMU_PER_PIXEL / 1024 : 1;
                    double dy = workbook instanceof XSSFWorkbook ? cell.getRow().getHeightInPoints() * Units.EMU_PER_POINT / 256 : 1;

                    // At most five pictures per cell. For example, 7 files still give 5 images.
                    for (int j = 0; j < (files.size() <= 5 ? files.size() : 5); j++) {
                        FileDTO file = files.get(j);
                        String fileUrl = downloadUrl + file.getId();

                        URL url = new URL(fileUrl);
                        // Each image goes to its own temp file so ImageIO can probe its format and
                        // decode it from disk.
                        Path tempPath = Files.createTempFile("image", null);

                        try (InputStream stream = url.openStream()) {
                            Files.copy(stream, tempPath, StandardCopyOption.REPLACE_EXISTING);
                            File tempFile = tempPath.toFile();

                            ImageInputStream iis = ImageIO.createImageInputStream(tempFile);
                            Iterator<ImageReader> iter = ImageIO.getImageReaders(iis);
                            // If no reader recognizes the data, next() throws
                            // NoSuchElementException. The catch below logs it and skips this
                            // picture.
                            ImageReader reader = iter.next();
                            String formatName = reader.getFormatName();
                            BufferedImage bi = ImageIO.read(tempFile);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The image is decoded and re-encoded in its detected format, so the
                            // bytes stored in the workbook come from ImageIO rather than the
                            // download.
                            ImageIO.write(bi, formatName, baos);

                            // Any format other than png, gif for example, is registered with the
                            // JPEG picture type.
                            int format = Workbook.PICTURE_TYPE_JPEG;
                            if (StringUtils.equalsIgnoreCase(formatName, "png")) {
                                format = Workbook.PICTURE_TYPE_PNG;
                            }

                            // A single picture fills its cell. Several pictures sit side by side
                            // in the same cell: offsets j*200 to (j+1)*200 horizontally and 0..255
                            // vertically (in HSSF units, scaled by dx and dy), e.g. the third
                            // picture spans 400..600.
                            ClientAnchor clientAnchor = one
                                    ? drawing.createAnchor(0, 0, 0, 0, columnIndex, rowIndex, columnIndex + 1, rowIndex + 1)
                                    : drawing.createAnchor(
                                    (int) (j * 200 * dx),
                                    0,
                                    (int) ((j + 1) * 200 * dx),
                                    (int) (255 * dy),
                                    columnIndex,
                                    rowIndex,
                                    columnIndex,
                                    rowIndex);

                            // addPicture stores the bytes in the workbook and returns an index.
                            // createPicture then ties that index to the anchor on the shared
                            // drawing.
                            int pictureIndex = workbook.addPicture(baos.toByteArray(), format);
                            drawing.createPicture(clientAnchor, pictureIndex);

                            baos.close();
                            iis.close();
                            Files.delete(tempPath);
                        } catch (Exception e) {
                            // One failing download or decode only loses that picture. The loop
                            // continues with the next file, and the export goes on.
                            logger.error("图片导出失败" + fileUrl, e);
                        }

                    }
                }
            }
        } else {
            // 对于其他类型的字段直接进行toString操作即可 考虑布尔值设置是否
            if (objectValue instanceof Boolean) {
                // A Boolean becomes "true" or "false" and is read back by toBoolean. True gives 是
                // or Yes, and false gives 否 or No.
                if (BooleanUtils.toBoolean(Objects.toString(objectValue, null))) {
                    Locale locale = LocaleContextHolder.getLocale();
                    // zh_TW and the default branch both write the same character, so only
                    // Locale.US changes the text.
                    if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
                        cell.setCellValue("是");
                    } else if (Locale.US.equals(locale)) {
                        cell.setCellValue("Yes");
                    } else {
                        cell.setCellValue("是");
                    }

                } else {
                    Locale locale = LocaleContextHolder.getLocale();
                    if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
                        cell.setCellValue("否");
                    } else if (Locale.US.equals(locale)) {
                        cell.setCellValue("No");
                    } else {
                        cell.setCellValue("否");
                    }
                }
            } else {
                // Everything else is written as its toString text, so numbers end up as text cells
                // rather than numeric ones. objectValue is never null here because generateSheet
                // skips null values.
                cell.setCellValue(Objects.toString(objectValue, null));
            }
        }
    }
}
