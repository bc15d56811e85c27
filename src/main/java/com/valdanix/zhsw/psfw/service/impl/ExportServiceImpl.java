/*
 * Builds an Excel download from a JSON column list and a list of records, optionally with a second
 * sheet serving as an import sample. exportExcel turns the columns into titles and a field order
 * headed by a sequence column, and copies each record into a map through BeanMap. getExportList
 * then numbers the rows, formats date, dictionary and geometry values, and swaps annotated
 * attachment fields for downloaded thumbnail temp files. The maps are streamed into a workbook by
 * myexcel; the title row is rebuilt with required titles coloured and dropdowns are added to sheet
 * 0. For exportType 1 a tip sheet is added, then the bytes are taken, the temp files are deleted
 * and the bytes are returned with attachment headers.
 */
package com.valdanix.zhsw.psfw.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.alibaba.fastjson.JSON;
import com.github.liaochong.myexcel.core.DefaultStreamExcelBuilder;
import com.github.liaochong.myexcel.core.WorkbookType;
import com.github.liaochong.myexcel.core.constant.ImageFile;
import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.WriteConverter;
import com.github.liaochong.myexcel.core.converter.WriteConverterContext;
import com.github.liaochong.myexcel.core.strategy.WidthStrategy;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.psfw.annotation.ImportAttachField;
import com.valdanix.zhsw.psfw.converter.DictDataWriterConverter;
import com.valdanix.zhsw.psfw.converter.GeometryWriteConverter;
import com.valdanix.zhsw.psfw.dto.DictDataDTO;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.psfw.service.ExportService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class ExportServiceImpl implements ExportService {

    private static final Logger log = LoggerFactory.getLogger(ExportServiceImpl.class);

    /**
     * HTTP client used only by downloadFile, to post thumbnail requests as form data.
     */
    private final RestTemplateComponent restTemplateComponent;

    /**
     * Supplies the base file-service URL that downloadFile prefixes to the thumbnail path.
     */
    private final VortexUrlConfig vortexUrlConfig;

    /**
     * A response body containing this text is treated as a failed download rather than as image
     * bytes.
     */
    private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

    public ExportServiceImpl(RestTemplateComponent restTemplateComponent, VortexUrlConfig vortexUrlConfig) {
        this.restTemplateComponent = restTemplateComponent;
        this.vortexUrlConfig = vortexUrlConfig;
    }

    /**
     * extension must name a WorkbookType case-insensitively, so "xlsx" becomes XLSX; any other
     * value makes valueOf throw. That error, like every other one in the body, is logged and
     * rethrown wrapped in a RuntimeException. downMap keys are 0-based sheet column indexes, where
     * column 0 is the sequence column.
     */
    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records, HashMap<Integer, String[]> downMap, Integer exportType) {

        // 注册coverter
        WriteConverterContext.registering(new WriteConverter[]{new GeometryWriteConverter()});
        WriteConverterContext.registering(new WriteConverter[]{new DictDataWriterConverter()});

        try {
            //初始化数据
            List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
            // A null, "[]" or unparsable column JSON fails here, before any workbook is created.
            Assert.notEmpty(columns, "数据列不能为空");

            // titles and orders stay index-aligned: index 0 is the sequence column and index i+1
            // is columns[i]. setRedTitle rebuilds the header with the same layout.
            List<String> titles = Lists.newArrayList();
            List<String> orders = Lists.newArrayList();
            Map<String, String> formatMapByField = Maps.newHashMap();
            //加上序号列，防止和后续设置的新字段相同,需要规避
            String seqNumFieldName = "seqNum" + System.currentTimeMillis();
            titles.add("序号");
            orders.add(seqNumFieldName);
            for (ExportExcelColumnDTO column : columns) {
                String title = column.getTitle();
                String field = column.getField();
                String format = column.getFormat();
                Assert.hasText(title, "数据列标题不能为空");
                Assert.hasText(field, "数据列字段不能为空");
                titles.add(title);
                orders.add(field);
                // If two columns share a field, the later format wins. A null or blank format
                // falls back to the per-type defaults in setEntryValue.
                formatMapByField.put(field, format);
            }

            // 获取附件字段
            List<String> attachFieldList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(records)) {
                // Only the first record's class is inspected, and only its own declared fields,
                // not inherited ones. Every record is then checked against that one set of names.
                Field[] fields = records.get(0).getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(ImportAttachField.class)) {
                        attachFieldList.add(field.getName());
                    }
                }
            }

            //构建导出数据
            List<Map> results = null;
            if (CollectionUtils.isNotEmpty(records)) {
                results = records.stream().map(item -> {
                    // Every bean property is copied, including ones absent from orders;
                    // fieldDisplayOrder decides which keys become columns.
                    Map map = Maps.newHashMap();
                    BeanMap beanMap = BeanMap.create(item);
                    for (Object key : beanMap.keySet()) {
                        Object value = beanMap.get(key);
                        // BeanMap keys are turned into Strings so they match the field names in
                        // orders and formatMapByField.
                        map.put(key + "", value);
                    }
                    return map;
                }).collect(Collectors.toList());

                // Mutates the maps in place, adding the sequence number and replacing values by
                // formatted strings or image pairs.
                getExportList(formatMapByField, seqNumFieldName, attachFieldList, results);
            }

            //初始化writer
            DefaultStreamExcelBuilder<Map> streamExcelBuilder = DefaultStreamExcelBuilder.of(Map.class)
                    .sheetName("数据")
                    .widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
                    .titles(titles)
                    .style("title->text-align:center", "cell->text-align:center;", "cell->border-style:thin")
                    .fieldDisplayOrder(orders)
                    .workbookType(WorkbookType.valueOf(extension.toUpperCase()));

            //获取基础的workbook
            streamExcelBuilder.start();
            streamExcelBuilder.append(results);
            Workbook workbook = streamExcelBuilder.build();
            // Must run after build, because it overwrites row 0 of the finished sheet with its own
            // styled title cells.
            setRedTitle(columns, workbook, 0);
            if (CollUtil.isNotEmpty(downMap)) {
                selectList(workbook, downMap, 0);
            }

            //获取导入模版
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // For exportType 1 the sample sheet is added to the same workbook, written once below.
            getExtraWorkbook(exportType, columns, titles, workbook, byteArrayOutputStream);

            //正式写入导入附加数据
            workbook.write(byteArrayOutputStream);
            // The bytes are copied out before the streams close, so nothing after this line
            // changes the response body.
            byte[] bytes = byteArrayOutputStream.toByteArray();

            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            workbook.close();
            streamExcelBuilder.close();
            // The workbook has already been written by this point, so the thumbnail temp files
            // made by downloadFile can be removed. Only values that setImageValue replaced are
            // Pairs holding a File.
            if (results != null) {
                for (Map map : results) {
                    for (Object v : map.values()) {
                        if (v instanceof Pair && ((Pair) v).getValue() instanceof File) {
                            ((File) ((Pair) v).getValue()).delete();
                        }
                    }
                }
            }

            //设置正确的文件后缀
            fileName = fileName + "." + extension;
            // For example, "报表" becomes "报表.xlsx" and then "%E6%8A%A5%E8%A1%A8.xlsx". The encoded
            // name is plain ASCII, so the ISO-8859-1 re-decoding on the next line leaves it
            // unchanged.
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());

            //Http请求头
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add("Content-Type", "application/json;charset=UTF-8");
            httpHeaders.add("Accept-Charset", StandardCharsets.UTF_8.name());
            // Uses the charset'language'value form of filename*, so the browser decodes the
            // percent-encoded UTF-8 name.
            httpHeaders.add("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            return ResponseEntity.ok().headers(httpHeaders).body(bytes);
        } catch (Exception e) {
            log.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Acts only when exportType is exactly 1; null or any other value adds nothing. The builder is
     * given the existing workbook, so the new titled sheet with no data rows becomes sheet index
     * 1.
     */
    private void getExtraWorkbook(Integer exportType, List<ExportExcelColumnDTO> columns, List<String> titles, Workbook workbook, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        if (exportType != null && exportType == 1) {

            Workbook workbook_import = DefaultStreamExcelBuilder.of(Map.class, workbook)
                    .sheetName("样例数据")
                    .titles(titles)
                    .widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
                    .style("title->text-align:center", "cell->text-align:center;")
                    .start()
                    .build();
            setRedTitle(columns, workbook_import, 1);
            // Must follow build, because setTemplate addresses sheet index 1, which exists only
            // once the sample sheet has been built.
            setTemplate(workbook_import);
        }
    }

    /**
     * Writes the text into column 0 of rowNum, gives that cell a left-aligned style with the given
     * font, and returns rowNum + 1 for chaining.
     */
    private static int writeTip(ExcelWriter excelWriter, int rowNum, Font font, String content) {
        excelWriter.writeCellValue(0,rowNum,content);

        CellStyle cellStyle = excelWriter.createCellStyle(0, rowNum);
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setFont(font);
        rowNum++;
        return rowNum;
    }

    /**
     * Writes six tip rows under the sample sheet's title, in rows 2 to 7, leaving row 1 empty.
     * Each writeTip call returns the next free row index.
     */
    private void setTemplate(Workbook workbook) {
        Sheet sheet = workbook.getSheetAt(1);

        CellStyle style = workbook.createCellStyle();
        Font blackAndBoldFont = workbook.createFont();
        blackAndBoldFont.setBold(true);
        style.setFont(blackAndBoldFont);

        CellStyle requiredStyle = workbook.createCellStyle();
        Font redAndBoldFont = workbook.createFont();
        // Uses the same colour index as setRedTitle's required titles, so the first tip matches
        // the required headers that note 2 describes.
        redAndBoldFont.setColor((short) 10);
        redAndBoldFont.setBold(true);
        requiredStyle.setFont(redAndBoldFont);

        int rowNum = 2;
        rowNum = writeTip(sheet, rowNum, requiredStyle, "本表仅作为样例参考，请在“导入数据”页签填写数据");
        rowNum = writeTip(sheet, rowNum, style, "注1：逗号为英文逗号");
        rowNum = writeTip(sheet, rowNum, style, "注2：红色字段为必填字段，日期格式要求yyyy-MM-dd");
        rowNum = writeTip(sheet, rowNum, style, "注3：导入时不要清除注释，直接删除注释行");
        rowNum = writeTip(sheet, rowNum, style, "注4：导入数据量大时，请勿频繁操作上传按钮");
        writeTip(sheet, rowNum, style, "注5：如果有设施位置，格式为:经度,纬度;经度,纬度(如120.13430728793021,31.889294979558503;120.1343611798782,31.890452339916106),经纬度类型为租户配置类型");
    }

    /**
     * Creates the row at rowNum, puts the text in column 0 with the given style, and returns the
     * following index.
     */
    private static int writeTip(Sheet sheet, int rowNum, CellStyle style, String content) {
        Row titleRow = sheet.createRow(rowNum);
        Cell seqNoTitleCell = titleRow.createCell(0);

        seqNoTitleCell.setCellValue(content);
        seqNoTitleCell.setCellStyle(style);
        rowNum++;
        return rowNum;
    }

    /**
     * Fresh styles are created on every call, one plain and one with the required-title font, both
     * centred. Column i of the list goes into cell i+1, because cell 0 holds the sequence title.
     */
    private void setRedTitle(List<ExportExcelColumnDTO> columns, Workbook workbook, Integer sheetNum) {
        Sheet sheet = workbook.getSheetAt(sheetNum);

        CellStyle style = workbook.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);

        CellStyle requiredStyle = workbook.createCellStyle();
        requiredStyle.setAlignment(HorizontalAlignment.CENTER);

        Font font = workbook.createFont();
        font.setColor((short) 10);

        requiredStyle.setFont(font);

        // 重建标题行
        Row titleRow = sheet.createRow(0);


        // Matches the "序号" title that exportExcel placed first in titles.
        Cell seqNoTitleCell = titleRow.createCell(0);
        seqNoTitleCell.setCellValue("序号");
        seqNoTitleCell.setCellStyle(style);

        // 遍历列数据，必填列字体设置为红色
        for (int i = 0; i < columns.size(); i++) {
            Cell cell = titleRow.createCell(i + 1);
            cell.setCellValue(columns.get(i).getTitle());
            // A null required flag counts as not required, so the cell gets the plain style.
            if (null != columns.get(i).getRequired() && columns.get(i).getRequired()) {
                cell.setCellStyle(requiredStyle);
            } else {
                cell.setCellStyle(style);
            }
        }
    }


    /**
     * Sequence numbers start at 1 and follow list order. The number is put before the entry loop
     * starts, so the map is never changed structurally while its entries are being iterated.
     */
    private void getExportList(Map<String, String> formatMapByField, String seqNumFieldName, List<String> attachFieldList, List<Map> results) {
        int seqNum = 1;
        for (Map<String, Object> result : results) {
            result.put(seqNumFieldName, seqNum++);
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                String field = entry.getKey();
                Object value = entry.getValue();
                // Fields with no column entry, such as the sequence key, get a null format, and
                // setEntryValue then uses its defaults.
                String format = formatMapByField.get(field);
                // Null values are neither formatted nor downloaded, so their cells stay empty.
                if (Objects.isNull(value)) {
                    continue;
                }

                setEntryValue(entry, value, format);

                //获取附件图片
                if (CollectionUtils.isNotEmpty(attachFieldList) && attachFieldList.contains(field)) {
                    // Gets the value captured before setEntryValue ran. Attachment fields must
                    // therefore hold a JSON String, because setImageValue casts the value to
                    // String.
                    setImageValue(entry, value);
                }
            }
        }
    }

    /**
     * On success the entry becomes a Pair of ImageFile and the temp file, which the writer renders
     * as an image. On any failure the original JSON string is written back.
     */
    private void setImageValue(Map.Entry<String, Object> entry, Object value) {
        File file = downloadFile((String) value);
        if (Objects.nonNull(file)) {
            entry.setValue(Pair.of(ImageFile.class, file));
        } else {
            entry.setValue(value);
        }
    }

    /**
     * Only the first FileDTO in the JSON array is fetched; an empty array, a null body or the
     * error marker all give null. The form posts the file id with scale 0.5.
     */
    private File downloadFile(String fileJson) {
        List<FileDTO> fileDTOList = JSON.parseArray(fileJson, FileDTO.class);
        if (CollectionUtils.isEmpty(fileDTOList)) {
            return null;
        }
        FileDTO fileDTO = fileDTOList.get(0);

        String url = vortexUrlConfig.getFileUrl() + "/vortex/rest/cloud/np/file/downloadFileThumbnail";
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("id", fileDTO.getId());
        paramMap.put("scale", 0.5);

        ResponseEntity<byte[]> responseEntity = restTemplateComponent.postFormResponse(url, paramMap, byte[].class, (HttpHeaders) null);
        if (Objects.isNull(responseEntity.getBody())) {
            return null;
        }
        // The body is decoded with the platform default charset only to look for the error marker;
        // the raw bytes are what get written to disk.
        String msg = new String(responseEntity.getBody());
        if (msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)) {
            log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
            return null;
        } else {
            // 设置文件名和后缀名
            String name = fileDTO.getName();
            // For "photo.jpg" this gives prefix "photo" and suffix "jpg", so the temp file is
            // named photo<random>.jpg. A name with no dot keeps the whole name as prefix and gets
            // the suffix ".".
            String prefix = StringUtils.substringBeforeLast(name, ".");
            String suffix = StringUtils.substringAfterLast(name, ".");
            File file = null;
            try {
                Path path = Files.createTempFile(prefix, "." + suffix);
                Files.write(path, responseEntity.getBody());
                file = path.toFile();
            } catch (Exception e) {
                log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
            }
            return file;
        }
    }

    /**
     * 设置不同类型excel值
     *
     * @param entry
     * @param value
     * @param format
     */
    private void setEntryValue(Map.Entry<String, Object> entry, Object value, String format) {

        // A non-blank format must be a valid DateTimeFormatter pattern; an invalid one throws here
        // and fails the whole export. Types not listed below are left unchanged.
        if (value instanceof Date) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            // An Instant has no calendar fields, so the formatter needs a zone; the server's
            // default zone decides the printed local time.
            String str = DateTimeFormatter.ofPattern(format).withZone(ZoneId.systemDefault()).format(((Date) value).toInstant());
            entry.setValue(str);
        } else if (value instanceof LocalTime) {
            if (StringUtils.isBlank(format)) {
                format = "HH:mm:ss";
            }
            String str = DateTimeFormatter.ofPattern(format).format((LocalTime) value);
            entry.setValue(str);
        } else if (value instanceof LocalDate) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd";
            }
            String str = DateTimeFormatter.ofPattern(format).format((LocalDate) value);
            entry.setValue(str);
        } else if (value instanceof LocalDateTime) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            String str = DateTimeFormatter.ofPattern(format).format((LocalDateTime) value);
            entry.setValue(str);
        } else if (value instanceof DictDataDTO) {
            // Dictionary objects are shown by their value, and geometries by their
            // longitude/latitude string.
            entry.setValue(((DictDataDTO) value).getValue());
        } else if (value instanceof GeometryDTO) {
            entry.setValue(((GeometryDTO) value).getLngLats());
        }
    }

    /**
     * Returns without change for a null or empty map. Each entry k → v adds a list constraint with
     * the options v to column k.
     */
    public static void selectList(Workbook workbook, HashMap<Integer, String[]> downMap, Integer sheetNumber) {

        Sheet sheet = workbook.getSheetAt(sheetNumber);

        if (downMap == null || downMap.isEmpty()) {
            return;
        }
        /**设置下拉框*/
        downMap.forEach((k, v) -> {
            //设置数据有效性加载在哪个单元格上,四个参数分别是：起始行、终止行、起始列、终止列
            DataValidationHelper dataValidationHelper = sheet.getDataValidationHelper();
            // Rows 1 to 65535 leave the title row, row 0, without a dropdown. 65535 is the last
            // row index an .xls sheet has.
            CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(1, 65535, k, k);
            //设置下拉框数据
            DataValidationConstraint explicitListConstraint = dataValidationHelper.createExplicitListConstraint(v);
            DataValidation validation = dataValidationHelper.createValidation(explicitListConstraint, cellRangeAddressList);
            //处理Excel兼容性问题
            if (validation instanceof XSSFDataValidation) {
                // POI reads this flag the other way round for XSSF: true keeps the arrow visible
                // in .xlsx files. That is why HSSF sheets get false.
                validation.setSuppressDropDownArrow(true);
                validation.setShowErrorBox(true);
            } else {
                validation.setSuppressDropDownArrow(false);
            }
            //将数据有效性加入sheet
            sheet.addValidationData(validation);
        });
    }

}
