/*
 * Builds an Excel workbook from a JSON column list and arbitrary records, and returns it as a
 * downloadable byte response. exportExcel parses the columns and turns each record into a map
 * through BeanMap. getExportList then numbers the rows, turns dates, dictionary values and
 * geometries into display values, and swaps image-field values for downloaded temp files. The
 * stream builder writes the rows, setRedTitle rewrites the header with red text for required
 * columns, and selectList adds drop-down validation. Temp image files are deleted once the
 * workbook has been written to bytes.
 */
package com.valdanix.zhsw.third.service.impl;

import cn.hutool.core.collection.CollUtil;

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
import com.valdanix.zhsw.third.annotation.ImportAttachField;
import com.valdanix.zhsw.third.converter.DictDataWriterConverter;
import com.valdanix.zhsw.third.converter.GeometryWriteConverter;
import com.valdanix.zhsw.third.dto.DictDataDTO;
import com.valdanix.zhsw.third.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.third.service.ExportService;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import org.apache.poi.ss.usermodel.IndexedColors;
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
@SuppressWarnings("all")
public class ExportServiceImpl implements ExportService {

    private static final Logger log = LoggerFactory.getLogger(ExportServiceImpl.class);
    /**
     * Used only by downloadFile to post the thumbnail request.
     */
    private final RestTemplateComponent restTemplateComponent;

    private final VortexUrlConfig vortexUrlConfig;

    /**
     * A thumbnail response body containing this text is treated as an error reply instead of image
     * bytes.
     */
    private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

    public ExportServiceImpl(RestTemplateComponent restTemplateComponent, VortexUrlConfig vortexUrlConfig) {
        this.restTemplateComponent = restTemplateComponent;
        this.vortexUrlConfig = vortexUrlConfig;
    }

    /**
     * columnJson must parse to a non-empty array whose entries all have a title and a field.
     * extension must match a WorkbookType constant once upper-cased. downMap maps a zero-based
     * sheet column index to its allowed values. Any failure, including a failed Assert, is logged
     * and rethrown wrapped in RuntimeException.
     */
    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records, HashMap<Integer, String[]> downMap) {
        // Both converters are registered through the static WriteConverterContext on every call,
        // before any rows are built.
        WriteConverterContext.registering(new WriteConverter[]{new GeometryWriteConverter()});
        WriteConverterContext.registering(new WriteConverter[]{new DictDataWriterConverter()});

        try {
            List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
            Assert.notEmpty(columns, "数据列不能为空");
            List<String> titles = Lists.newArrayList();
            List<String> orders = Lists.newArrayList();
            Map<String, String> formatMapByField = Maps.newHashMap();
            // The row-number column gets a key suffixed with the current millis, so it is unlikely
            // to clash with a record property name.
            String seqNumFieldName = "seqNum" + System.currentTimeMillis();
            // titles and orders stay index-aligned: position 0 is the sequence column, and column
            // i of the JSON sits at position i+1 in both.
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
                // If two columns share a field, the later column's format wins; a missing format
                // is stored as null and later falls back to a type default.
                formatMapByField.put(field, format);
            }
            //查询包含图片导出的字段信息
            List<String> attachFieldList = Lists.newArrayList();
            // Image fields are found from the first record's class only, through
            // getDeclaredFields, so annotated fields declared in a superclass are not seen.
            if(CollectionUtils.isNotEmpty(records)){
                Field[] declaredFields = records.get(0).getClass().getDeclaredFields();

                for(Field field : declaredFields){
                    if(field.isAnnotationPresent(ImportAttachField.class)){
                        attachFieldList.add(field.getName());
                    }
                }
            }
            // results stays null when records is null or empty, and it is appended to the builder
            // as such, giving a sheet with only the header.
            List<Map> results = null;
            if (CollectionUtils.isNotEmpty(records)) {
                // BeanMap exposes each record's bean properties by name, so map keys are property
                // names, which is what the orders list refers to.
                results = records.stream().map(item -> {
                    Map map = Maps.newHashMap();
                    BeanMap beanMap = BeanMap.create(item);
                    for (Object key : beanMap.keySet()) {
                        Object value = beanMap.get(key);
                        map.put(key + "", value);
                    }
                    return map;
                }).collect(Collectors.toList());

                // getExportList changes the maps in place; results is used afterwards both for
                // writing and for temp file cleanup.
                getExportList(formatMapByField, seqNumFieldName, attachFieldList, results);

            }


            // The workbook type comes from the extension, e.g. "xlsx" becomes WorkbookType.XLSX;
            // an unknown extension makes valueOf throw IllegalArgumentException.
            DefaultStreamExcelBuilder<Map> streamExcelBuilder = DefaultStreamExcelBuilder.of(Map.class)
                    .widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
                    .titles(titles)
                    .style("title->text-align:center", "cell->text-align:center;")
                    .fieldDisplayOrder(orders)
                    .workbookType(WorkbookType.valueOf(extension.toUpperCase()))
                    .start();

            streamExcelBuilder.append(results);

            Workbook workbook = streamExcelBuilder.build();

            // Runs after build so the header row the builder wrote is replaced by one with
            // per-column styles.
            setRedTitle(columns, workbook);
            // Drop-downs are added only when downMap has entries; keys index sheet columns, where
            // column 0 is the sequence number.
            if (CollUtil.isNotEmpty(downMap)) {
                selectList(workbook, downMap);
            }

            // The bytes are taken before the workbook and builder are closed, and the response
            // carries only this copy.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            workbook.write(byteArrayOutputStream);

            byte[] bytes = byteArrayOutputStream.toByteArray();

            byteArrayOutputStream.flush();

            byteArrayOutputStream.close();

            workbook.close();
            streamExcelBuilder.close();
            // Cells that setImageValue turned into a Pair holding a File point at temp files from
            // downloadFile, which are removed here; the delete result is ignored.
            if (results != null) {
                for (Map result : results) {
                    for (Object cellValue : result.values()) {
                        if (cellValue instanceof Pair && ((Pair) cellValue).getValue() instanceof File) {
                            ((File) ((Pair) cellValue).getValue()).delete();
                        }
                    }
                }
            }

            // Example: "报表" with extension "xlsx" becomes "报表.xlsx", then
            // "%E6%8A%A5%E8%A1%A8.xlsx" after UTF-8 percent-encoding.
            fileName = fileName + "." + extension;
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            // The percent-encoded name is pure ASCII, so this round trip through ISO-8859-1 leaves
            // it unchanged under any ASCII-compatible default charset.
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());

            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add("Content-Type", "application/json;charset=UTF-8");
            httpHeaders.add("Accept-Charset", StandardCharsets.UTF_8.name());
            // The extended filename* form, charset'language'value, lets the client decode the
            // percent-encoded UTF-8 name.
            httpHeaders.add("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);

            return ResponseEntity.ok()
                    .headers(httpHeaders)
                    .body(bytes);

        } catch (Exception e) {
            log.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Row 0 of the first sheet is created anew: cell 0 holds the sequence title, and cell i+1
     * holds column i's title, matching the builder's title order. Required columns get a centered
     * red font; all other cells get a plain centered style.
     */
    private void setRedTitle(List<ExportExcelColumnDTO> columns, Workbook workbook) {
        Sheet sheet = workbook.getSheetAt(0);
        //红色必填项
        CellStyle style = workbook.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        CellStyle requiredStyle = workbook.createCellStyle();
        requiredStyle.setAlignment(HorizontalAlignment.CENTER);
        Font font = workbook.createFont();
        font.setColor(IndexedColors.RED.getIndex());
        requiredStyle.setFont(font);

        Row titleRow = sheet.createRow(0);
        Cell seqNoTitleCell = titleRow.createCell(0);
        seqNoTitleCell.setCellValue("序号");
        seqNoTitleCell.setCellStyle(style);
        for (int i = 0; i < columns.size(); i++) {
            Cell cell = titleRow.createCell(i + 1);
            cell.setCellValue(columns.get(i).getTitle());
            if (columns.get(i).getRequired()) {
                cell.setCellStyle(requiredStyle);
            } else {
                cell.setCellStyle(style);
            }

        }
    }

    /**
     * 获取导出数据
     *
     * @param formatMapByField
     * @param seqNumFieldName
     * @param attachFieldList  包含导出图片字段的字段列表
     * @param results
     */
    private void getExportList(Map<String, String> formatMapByField, String seqNumFieldName, List<String> attachFieldList, List<Map> results) {
        // Rows are numbered from 1 in list order, so the third map gets 3. The number is put in
        // before the entries are walked, so it is also visited; as an Integer it passes through
        // setEntryValue unchanged.
        int seqNum = 1;
        for (Map<String, Object> result : results) {
            result.put(seqNumFieldName, seqNum++);
            // Values are replaced only through entry.setValue, which does not change the map's
            // structure, so the iteration stays valid; adding a key inside this loop would throw
            // ConcurrentModificationException.
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                String field = entry.getKey();
                Object value = entry.getValue();
                String format = formatMapByField.get(field);
                // Null values are left as null and get neither formatting nor an image download.
                if (Objects.isNull(value)) {
                    continue;
                }
                // format is null for properties that were not requested as columns, so their dates
                // get the type's default pattern.
                setEntryValue(entry, value, format);
                // 包含导出图片字段
                if (CollectionUtils.isNotEmpty(attachFieldList) && attachFieldList.contains(field)) {
                    setImageValue(entry, value);
                }
            }


        }

    }

    /**
     * 如果导出图片，将图片数据转换成本地文件
     *
     * @param entry
     * @param value
     */
    private void setImageValue(Map.Entry<String, Object> entry, Object value) {
        // When the download yields no file, the cell keeps its original text.
        File file = downloadFile((String) value);
        if (Objects.nonNull(file)) {
            // Pairing ImageFile.class with the file tells the builder to embed the file as an
            // image in the cell.
            entry.setValue(Pair.of(ImageFile.class, file));
        } else {
            entry.setValue(value);
        }
    }

    /**
     * 下载文件
     *
     * @param fileJson
     * @return
     */
    private File downloadFile(String fileJson) {
        // Only the first file in the JSON array is used; a null or empty list gives no image.
        List<FileDTO> fileDTOList = JSON.parseArray(fileJson, FileDTO.class);
        if (CollectionUtils.isEmpty(fileDTOList)) {
            return null;
        }
        FileDTO fileDTO = fileDTOList.get(0);
        // The request asks the file service for a half-scale thumbnail of the file by its id,
        // posted as a form with no extra headers.
        String url = vortexUrlConfig.getFileUrl() + "/vortex/rest/cloud/np/file/downloadFileThumbnail";
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("id", fileDTO.getId());
        paramMap.put("scale", 0.5d);

        ResponseEntity<byte[]> responseEntity = restTemplateComponent.postFormResponse(url, paramMap, byte[].class, (HttpHeaders) null);
        // A missing body gives no image.
        if (Objects.isNull(responseEntity.getBody())) {
            return null;
        }
        // The body is decoded with the default charset only to look for the error marker; when the
        // marker is absent, the raw bytes are written.
        String msg = new String(responseEntity.getBody());
        if (msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)) {
            log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
            return null;
        }
        // The stored name is split at its last dot, so "photo.v2.jpg" gives prefix "photo.v2" and
        // suffix "jpg". A name without a dot gives an empty suffix, so the temp file name ends
        // with ".".
        String name = fileDTO.getName();
        String prefix = StringUtils.substringBeforeLast(name, ".");
        String suffix = StringUtils.substringAfterLast(name, ".");

        File file = null;
        // A failure while creating or writing the temp file is logged and returns null, so the
        // cell falls back to its text.
        try {
            Path path = Files.createTempFile(prefix, "." + suffix);
            Files.write(path, responseEntity.getBody());
            file = path.toFile();
        } catch (Exception e) {
            log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
        }
        return file;
    }

    /**
     * 不同值设置不同属性
     *
     * @param entry
     * @param value
     * @param format
     */
    private void setEntryValue(Map.Entry<String, Object> entry, Object value, String format) {
        // A blank format falls back to a default for each type. An invalid pattern, or one that
        // asks for fields the type lacks (such as "HH" for a LocalDate), throws, and exportExcel
        // wraps the exception. DictDataDTO becomes its value and GeometryDTO becomes its
        // coordinate list; any other type is left as is.
        if (value instanceof Date) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            // An Instant has no calendar fields, so the formatter needs a zone; the system default
            // zone decides the shown date and time.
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
            entry.setValue(((DictDataDTO) value).getValue());
        } else if (value instanceof GeometryDTO) {
            entry.setValue(((GeometryDTO) value).getLngLats());
        }
    }

    /**
     * Public and static so it can be applied to any workbook; it checks downMap again itself.
     */
    public static void selectList(Workbook workbook, HashMap<Integer, String[]> downMap) {
        //获取工作表对象
        Sheet sheet = workbook.getSheetAt(0);
        //数据校验相对于Excel实现下拉操作
        if (CollUtil.isNotEmpty(downMap)) {
            // Each entry adds an explicit-list validation on rows 1 to 65535 of column k, which
            // leaves out header row 0; 65535 is the last row index an .xls sheet allows. For
            // example, key 2 with values A and B puts a drop-down on the second data column.
            downMap.forEach((k, v) -> {
                //数据验证对象
                DataValidationHelper dataValidationHelper = sheet.getDataValidationHelper();
                //创建单元格范围对象 四个参数分别为：开始行，结束行，开始列，结束列
                CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(1, 65535, k, k);
                //根据下拉内容创建下拉数据约束对象
                DataValidationConstraint explicitListConstraint = dataValidationHelper.createExplicitListConstraint(v);
                //创建数据验证对象 参数分别为：数据验证约束对象，单元格范围对象
                DataValidation validation = dataValidationHelper.createValidation(explicitListConstraint, cellRangeAddressList);
                // On XSSF sheets, POI needs true here for the arrow to show, and the error box
                // rejects values outside the list; other sheet types take false for the arrow.
                if (validation instanceof XSSFDataValidation) {
                    validation.setSuppressDropDownArrow(true);
                    validation.setShowErrorBox(true);
                } else {
                    validation.setSuppressDropDownArrow(false);
                }
                //执行生成下拉数据
                sheet.addValidationData(validation);
            });
        }
    }
}
