/*
 * Turns a JSON column specification plus a list of beans into an Excel workbook and returns it as
 * an HTTP attachment of raw bytes. Each bean is flattened into a map through BeanMap, and any keys
 * inside its dataJson property are merged into that map. getExportList then numbers the rows,
 * converts dates, dictionary entries, geometries and booleans to text, and swaps attachment fields
 * for downloaded thumbnail files. myexcel's stream builder writes the "数据" sheet, after which the
 * header row is rewritten with required titles in red and dropdown lists are attached through
 * hidden sheets and named ranges. The overload that takes field codes can also append a "样例数据"
 * sheet holding a sample row and filling tips.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.alibaba.fastjson.JSON;
import com.github.liaochong.myexcel.core.DefaultStreamExcelBuilder;
import com.github.liaochong.myexcel.core.WorkbookType;
import com.github.liaochong.myexcel.core.constant.ImageFile;
import com.github.liaochong.myexcel.core.container.Pair;
import com.github.liaochong.myexcel.core.converter.WriteConverterContext;
import com.github.liaochong.myexcel.core.strategy.WidthStrategy;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.ExtendFieldDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.device.annotation.ImportAttachField;
import com.valdanix.zhsw.device.converter.DictDataWriterConverter;
import com.valdanix.zhsw.device.converter.GeometryWriteConverter;
import com.valdanix.zhsw.third.dto.DictDataDTO;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.zhsw.device.life.circle.service.ExportService;

import javax.annotation.Resource;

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
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.apache.tools.ant.util.DateUtils;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 导出服务接口实现
 *
 */
@Service
@RequiredArgsConstructor
@Slf4j
public class ExportServiceImpl implements ExportService {

    /**
     * Used only by downloadFile: the component posts the thumbnail request, and the config
     * supplies the file service base URL.
     */
    private final RestTemplateComponent restTemplateComponent;
    private final VortexUrlConfig vortexUrlConfig;

    /**
     * A thumbnail response whose body text contains this substring is treated as a failed download
     * rather than as image bytes.
     */
    private static final String DOWNLOAD_FILE_THUMBNAIL_ERROR = "success:false";

    /**
     * Consulted only by setTemplate, which looks up the facility type's extend-field configuration
     * to get per-field sample values.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * Takes dropdown options keyed by sheet column index, where column 0 is the sequence column
     * and data columns start at 1. They are passed unchanged to selectList.
     */
    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records, HashMap<Integer,String[]> downMap, Integer exportType) {
        // The geometry and dictionary write converters are registered with myexcel's static
        // converter context before any sheet is built.
        WriteConverterContext.registering(new GeometryWriteConverter());
        WriteConverterContext.registering(new DictDataWriterConverter());
        try {
            // 获取导出列
            List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
            // Assert failures throw IllegalArgumentException. The catch at the end of the method
            // logs it and rethrows it wrapped in a RuntimeException.
            Assert.notEmpty(columns, "数据列不能为空");
            List<String> titles = Lists.newArrayList();
            List<String> orders = Lists.newArrayList();
            Map<String, String> formatMapByField = Maps.newHashMap();
            // The current millis are appended so the sequence key is unlikely to clash with a real
            // property name. It serves both as the first display-order key and as the map key that
            // getExportList fills.
            String seqNumFieldName = "seqNum" + System.currentTimeMillis();
            // titles and orders stay index-aligned: position 0 is the sequence column, and
            // position i+1 belongs to column i.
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
                // If two columns share a field, the later column's format overwrites the earlier
                // one here.
                formatMapByField.put(field, format);
            }

            // 附件字段
            List<String> attachFieldList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(records)) {
                // Only the first record's class is inspected, and getDeclaredFields excludes
                // superclass fields, so an annotated field inherited from a parent class is not
                // treated as an attachment.
                Field[] fields = records.get(0).getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(ImportAttachField.class)) {
                        attachFieldList.add(field.getName());
                    }
                }
            }

            // Stays null when there are no records, in which case getExportList is skipped.
            List<Map> results = null;
            if (CollectionUtils.isNotEmpty(records)) {
                results = records.stream().map(cond -> {
                    Map map = Maps.newHashMap();
                    BeanMap beanMap = BeanMap.create(cond);

                    for (Object key : beanMap.keySet()) {
                        Object value=beanMap.get(key);
                        map.put("" + key, value);
                        // The keys of a dataJson object become top-level map keys so they can be
                        // chosen as columns, for example {"depth":3} adds depth=3. The raw
                        // dataJson entry is then dropped. A JSON key equal to a bean property name
                        // shares the same map slot, and whichever value is put last wins.
                        if (key.equals("dataJson")) {
                            JSONObject jsonObject=JSONUtil.parseObj(value);
                            if (!jsonObject.isEmpty()){
                                for (Object jsonKey:jsonObject.keySet()) {
                                    map.put("" + jsonKey, jsonObject.get(jsonKey));
                                }
                            }
                            map.remove("dataJson");
                        }
                    }
                    return map;
                }).collect(Collectors.toList());

                // 更新导出列表
                getExportList(formatMapByField, seqNumFieldName, attachFieldList, results);
            }
            // The workbook type comes from the extension, so "xlsx" becomes XLSX. An extension
            // with no matching enum constant makes valueOf throw, and that ends up in the catch
            // below.
            DefaultStreamExcelBuilder<Map> streamExcelBuilder = DefaultStreamExcelBuilder.of(Map.class)
                    .sheetName("数据")
                    .widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
                    .titles(titles)
                    .style("title->text-align:center", "cell->text-align:center;", "cell->border-style:thin")
                    .fieldDisplayOrder(orders)
                    .workbookType(WorkbookType.valueOf(extension.toUpperCase()))
                    .start();

            streamExcelBuilder.append(results);
            // setRedTitle then calls createRow(0) on this sheet, which replaces the header the
            // builder just wrote with its own styled titles.
            Workbook workbook = streamExcelBuilder.build();
            //设置excel 表头必填项标红
            setRedTitle(columns, workbook, 0);

            if (CollUtil.isNotEmpty(downMap)){
                selectList(workbook, downMap,0);
            }

            // The bytes are copied out before the streams and the workbook are closed. Closing a
            // ByteArrayOutputStream does not discard its contents.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            workbook.write(byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            workbook.close();
            streamExcelBuilder.close();

            // URLEncoder produces ASCII only, for example "a b.xls" becomes "a+b.xls". Re-reading
            // those bytes as ISO-8859-1 therefore leaves the text unchanged.
            fileName = fileName + "." + extension;
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());

            final HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add(HttpHeaders.CONTENT_TYPE, "application/json;charset=UTF-8");
            httpHeaders.add("Accept-Charset", StandardCharsets.UTF_8.name());
            // Uses the extended filename* syntax (charset'language'value) so that non-ASCII names
            // survive once they are percent-encoded.
            httpHeaders.add(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename*=utf-8'zh_cn'" + fileName);

            return ResponseEntity.ok()
                    .headers(httpHeaders)
                    .body(bytes);
        } catch (Exception e) {
            log.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes dropdown options keyed by field code; setExcelByCode maps them to column indexes. When
     * exportType is 1 it also appends a sample sheet through getExtraWorkbook.
     */
    @Override
    public <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records,
                                                  HashMap<String, String[]> downMap, Integer exportType,String tenantId,String facilityType) {
        WriteConverterContext.registering(new GeometryWriteConverter());
        WriteConverterContext.registering(new DictDataWriterConverter());
        try {
            // 获取导出列
            List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
            Assert.notEmpty(columns, "数据列不能为空");
            List<String> titles = Lists.newArrayList();
            List<String> orders = Lists.newArrayList();
            Map<String, String> formatMapByField = Maps.newHashMap();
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
                formatMapByField.put(field, format);
            }

            // 附件字段
            List<String> attachFieldList = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(records)) {
                Field[] fields = records.get(0).getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(ImportAttachField.class)) {
                        attachFieldList.add(field.getName());
                    }
                }
            }

            List<Map> results = null;
            if (CollectionUtils.isNotEmpty(records)) {
                results = records.stream().map(cond -> {
                    Map map = Maps.newHashMap();
                    BeanMap beanMap = BeanMap.create(cond);

                    for (Object key : beanMap.keySet()) {
                        Object value=beanMap.get(key);
                        map.put("" + key, value);
                        if (key.equals("dataJson")) {
                            JSONObject jsonObject=JSONUtil.parseObj(value);
                            if (!jsonObject.isEmpty()){
                                for (Object jsonKey:jsonObject.keySet()) {
                                    map.put("" + jsonKey, jsonObject.get(jsonKey));
                                }
                            }
                            map.remove("dataJson");
                        }
                    }
                    return map;
                }).collect(Collectors.toList());

                // 更新导出列表
                getExportList(formatMapByField, seqNumFieldName, attachFieldList, results);
            }
            DefaultStreamExcelBuilder<Map> streamExcelBuilder = DefaultStreamExcelBuilder.of(Map.class)
                    .sheetName("数据")
                    .widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
                    .titles(titles)
                    .style("title->text-align:center", "cell->text-align:center;", "cell->border-style:thin")
                    .fieldDisplayOrder(orders)
                    .workbookType(WorkbookType.valueOf(extension.toUpperCase()))
                    .start();

            streamExcelBuilder.append(results);
            Workbook workbook = streamExcelBuilder.build();
            //设置excel 表头必填项标红
            setRedTitle(columns, workbook, 0);

            if (CollUtil.isNotEmpty(downMap)){
                // Field codes that match no column are silently ignored by getMap.
                setExcelByCode(workbook, downMap,0,columns);
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            //导出excel模板和样例数据
            getExtraWorkbook(exportType, columns, titles, workbook, byteArrayOutputStream,downMap,tenantId,facilityType);

            workbook.write(byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            workbook.close();
            streamExcelBuilder.close();

            fileName = fileName + "." + extension;
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());

            final HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add(HttpHeaders.CONTENT_TYPE, "application/json;charset=UTF-8");
            httpHeaders.add("Accept-Charset", StandardCharsets.UTF_8.name());
            httpHeaders.add(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename*=utf-8'zh_cn'" + fileName);

            return ResponseEntity.ok()
                    .headers(httpHeaders)
                    .body(bytes);
        } catch (Exception e) {
            log.error("导出失败", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * The sample sheet's index is derived from the sheets already present. Sheet 0 holds the data,
     * and setExcelByCode has added one hidden sheet per matched dropdown code. For example, two
     * matched codes occupy indexes 1 and 2, so the sample sheet lands at 3, which is t+1.
     */
    private void getExtraWorkbook(Integer exportType, List<ExportExcelColumnDTO> columns, List<String> titles, Workbook workbook, ByteArrayOutputStream byteArrayOutputStream,HashMap<String, String[]> downMap,String tenantId,String facilityType) throws IOException {
        int t=0;
        if (Objects.nonNull(downMap)){
            t=getMap(downMap,columns).size();
        }
        // Only exportType 1 adds the sample sheet; any other value, including null, leaves the
        // workbook unchanged.
        if (exportType != null && exportType == 1) {
            // Builds onto the existing workbook. Nothing is appended, so the new sheet starts with
            // only the title row, and setTemplate fills it.
            Workbook workbook1 = DefaultStreamExcelBuilder.of(Map.class, workbook)
                    .sheetName("样例数据")
                    .titles(titles)
                    .widthStrategy(WidthStrategy.COMPUTE_AUTO_WIDTH)
                    .style("title->text-align:center", "cell->text-align:center;", "cell->border-style:thin")
                    .start()
                    .build();
            setRedTitle(columns, workbook1, t+1);
            if (CollUtil.isNotEmpty(downMap)){
                // Hidden sheet names include the sheet number, so the sample sheet's dropdown
                // sheets ("_3combo_…") do not collide with those made for sheet 0 ("_0combo_…").
                setExcelByCode(workbook, downMap,t+1,columns);
            }
            //设置excel 模板各个列说明和样例数据
            setTemplate(workbook1,t+1,columns,tenantId,facilityType);
        }
    }


    /**
     * A hutool ExcelWriter variant of the tip writer: it puts content in column 0 of rowNum, gives
     * that cell a left-aligned style with the given font, and returns the next row index.
     */
    private static int writeTip(ExcelWriter excelWriter, int rowNum, Font font, String content) {
        excelWriter.writeCellValue(0, rowNum, content);
        CellStyle cellStyle = excelWriter.createCellStyle(0, rowNum);
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setFont(font);
        rowNum++;
        return rowNum;
    }



    //设置excel 模板样例数据和填写说明
    private void setTemplate(Workbook workbook, Integer size, List<ExportExcelColumnDTO> columns,String tenantId,String facilityType) {
        // size is a sheet index (t+1 from getExtraWorkbook), not a count.
        Sheet sheet = workbook.getSheetAt(size);
        //样例数据
        if (StrUtil.isNotBlank(facilityType)){
            FacilityTypeDTO f= jcssService.getFacilityTypeByCode(tenantId, facilityType);
            // If the facility type is not found or has no field config, no sample row is written;
            // only the tips below are added.
            if (Objects.nonNull(f)&&CollUtil.isNotEmpty(f.getFieldJson())){
                List<ExtendFieldDTO> dtoList = f.getFieldJson().stream().filter(ExtendFieldDTO::getEnabled).
                        filter(dto -> Objects.nonNull(dto.getImportSampleData())).
                        collect(Collectors.toList());
                Map<String, String> map = dtoList.stream().
                        collect(Collectors.toMap(ExtendFieldDTO::getShowKey, ExtendFieldDTO::getImportSampleData, (v1, v2) -> v2));
                // Row 1 sits directly under the header, and column 0 gets sequence number 1.
                // Column i's value goes to cell i+1, and fields with no sample value are left
                // without a cell.
                Row row = sheet.createRow(1);
                Cell cell0 = row.createCell(0);
                cell0.setCellValue(1);
                for (int i = 0; i < columns.size(); i++) {
                    String code = columns.get(i).getField();
                    if (Objects.nonNull(code) && map.containsKey(code)){
                        Cell cell = row.createCell(i+1);
                        cell.setCellValue(map.get(code));
                    }
                }
            }
        }else {
            Row row = sheet.createRow(1);
            Cell cell0 = row.createCell(0);
            cell0.setCellValue(1);
            for (int i = 0; i < columns.size(); i++) {
                Cell cell = row.createCell(i + 1);
                cell.setCellValue(StrUtil.toStringOrNull(columns.get(i).getSimpleValue()));
            }
        }
        //常规样式
        CellStyle style = workbook.createCellStyle();
        Font blackAndBoldFont = workbook.createFont();
        blackAndBoldFont.setBold(true);
        style.setFont(blackAndBoldFont);
        //应填样式
        CellStyle requiredStyle = workbook.createCellStyle();
        Font redAndBoldFont = workbook.createFont();
        redAndBoldFont.setColor(Font.COLOR_RED);
        redAndBoldFont.setBold(true);
        requiredStyle.setFont(redAndBoldFont);
        // Tips start at row 5, leaving blank rows between the sample row and the notes. The six
        // tips fill rows 5 to 10.
        int rowNum = 5;
        rowNum = writeTip(sheet, rowNum, requiredStyle, "本表仅作为样例参考，请在“导入数据”页签填写数据");
        rowNum = writeTip(sheet, rowNum, style, "注1：逗号为英文逗号");
        rowNum = writeTip(sheet, rowNum, style, "注2：红色字段为必填字段，日期格式要求yyyy-MM-dd");
        rowNum = writeTip(sheet, rowNum, style, "注3：导入时不要清除注释，直接删除注释行");
        rowNum = writeTip(sheet, rowNum, style, "注4：导入数据量大时，请勿频繁操作上传按钮");
        writeTip(sheet, rowNum, style, "注5：如果有设施位置，格式为:经度,纬度;经度,纬度(如120.13430728793021,31.889294979558503;120.1343611798782,31.890452339916106),经纬度类型为租户配置类型");
    }

    /**
     * Calling createRow replaces any row already at rowNum. The text goes in column 0, and the
     * method returns rowNum+1 so calls can be chained.
     */
    private static int writeTip(Sheet sheet, int rowNum, CellStyle style, String content) {
        Row titleRow = sheet.createRow(rowNum);
        Cell seqNoTitleCell = titleRow.createCell(0);
        seqNoTitleCell.setCellValue(content);
        seqNoTitleCell.setCellStyle(style);
        rowNum++;
        return rowNum;
    }

    //excel 表头必填项标红
    private void setRedTitle(List<ExportExcelColumnDTO> columns, Workbook workbook, Integer  sheetNum) {
        Sheet sheet = workbook.getSheetAt(sheetNum);
        CellStyle style = workbook.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setDataFormat(workbook.createDataFormat().getFormat("@"));
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        //应填样式
        CellStyle requiredStyle = workbook.createCellStyle();
        requiredStyle.setAlignment(HorizontalAlignment.CENTER);
        requiredStyle.setDataFormat(workbook.createDataFormat().getFormat("@"));
        requiredStyle.setBorderBottom(BorderStyle.THIN);
        requiredStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        requiredStyle.setBorderLeft(BorderStyle.THIN);
        requiredStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        requiredStyle.setBorderRight(BorderStyle.THIN);
        requiredStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
        requiredStyle.setBorderTop(BorderStyle.THIN);
        requiredStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
        Font font = workbook.createFont();
        font.setColor(Font.COLOR_RED);
        requiredStyle.setFont(font);
        //表头
        Row titleRow = sheet.createRow(0);
        Cell seqNoTitleCell = titleRow.createCell(0);
        seqNoTitleCell.setCellValue("序号");
        seqNoTitleCell.setCellStyle(style);
        for (int i = 0; i < columns.size(); i++) {
            Cell cell = titleRow.createCell(i + 1);
            cell.setCellValue(columns.get(i).getTitle());
            if (null != columns.get(i).getRequired() && columns.get(i).getRequired()) {
                cell.setCellStyle(requiredStyle);
            } else {
                cell.setCellStyle(style);
            }
        }
    }

    /**
     * Mutates each map in place. The sequence number is put first, counting from 1 in record
     * order, and then every non-null entry is converted. Entries are rewritten through setValue,
     * which does not change the map's structure while it is being iterated. All keys are
     * processed, not just exported columns, so an attachment field that is not exported still
     * triggers a download.
     */
    private void getExportList(Map<String, String> formatMapByField, String seqNumFieldName, List<String> attachFieldList, List<Map> results) {
        int seqNum = 1;
        for (Map<String, Object> result : results) {
            result.put(seqNumFieldName, seqNum++);
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                String field = entry.getKey();
                Object value = entry.getValue();
                String format = formatMapByField.get(field);
                if (Objects.isNull(value)) {
                    continue;
                }
                // 格式化日期、字典、坐标、布尔等值
                setEntryValue(entry, value, format);
                // 一些特殊处理
                if (CollectionUtils.isNotEmpty(attachFieldList) && attachFieldList.contains(field)) {
                    // 附件处理
                    setImageValue(entry, value);
                }
            }
        }
    }

    /**
     * myexcel renders a Pair of ImageFile.class and a File as an embedded image. When the download
     * yields nothing, the original JSON text stays in the cell.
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
     * The value must be a JSON array of file descriptors, and only the first file is fetched, as a
     * half-scale thumbnail. A null result from any step (empty list, empty body, error marker,
     * write failure) leaves the cell as text.
     */
    private File downloadFile(String fileJson) {
        List<FileDTO> fileDTOList = com.alibaba.fastjson.JSON.parseArray(fileJson, FileDTO.class);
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

        // The body is decoded with the platform charset only to look for the error marker. The
        // original bytes are what get written to disk.
        String msg = new String(responseEntity.getBody());
        if (msg.contains(DOWNLOAD_FILE_THUMBNAIL_ERROR)) {
            log.error("文件下载失败,url:" + url + ",id:" + fileDTO.getId());
            return null;
        }

        // The temp file keeps the original extension. For example, "pump.jpg" gives prefix "pump"
        // and suffix "jpg", so the file is pump<random>.jpg. A name without a dot gives an empty
        // suffix, so the temp file ends in a bare ".".
        String name = fileDTO.getName();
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

    /**
     * Chooses the conversion by runtime type. Column formats apply only to date and time values,
     * and each type falls back to its own default pattern when the format is blank. Values of any
     * other type are left as they are.
     */
    private void setEntryValue(Map.Entry<String, Object> entry, Object value, String format) {
        if (value instanceof Date) {
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            String str = DateUtils.format((Date) value, format);
            entry.setValue(str);
        } else if (value instanceof LocalTime) {
            if (StringUtils.isBlank(format)) {
                format = "HH:mm:ss";
            }
            // An invalid pattern, or one asking for date fields from a LocalTime, throws here, and
            // the exception reaches exportExcel's catch.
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
        } else if (value instanceof Boolean) {
            // For example, true becomes "是" and false becomes "否".
            entry.setValue((Boolean) value ? "是" : "否");
        }
    }


//  excel模板可展示下拉框，循环
    public static void selectListNew(Workbook workbook, HashMap<Integer, String[]> downMap, Integer sheetNumber) {
        Sheet sheet = workbook.getSheetAt(sheetNumber);
        // 如果downMap不为空，则进行下拉框数据配置
        if (null != downMap && !downMap.isEmpty()) {
            downMap.forEach((columnIndex, options) -> {
                // 创建一个隐藏sheet
                Sheet hidden = workbook.createSheet("hidden" + columnIndex);
                // 设置隐藏sheet，true：隐藏，false：显示
                workbook.setSheetHidden(workbook.getSheetIndex(hidden), true);
                // 设置单元样式
                CellStyle style = workbook.createCellStyle();
                // Built-in format "0" is the plain integer number format.
                style.setDataFormat(HSSFDataFormat.getBuiltinFormat("0"));
                // 设置单元格的水平对齐类型：居中
                style.setAlignment(HorizontalAlignment.CENTER);
                // 设置单元格的垂直对齐类型：居中
                style.setVerticalAlignment(VerticalAlignment.CENTER);
                Row row = null;
                Cell cell = null;
                // 在隐藏sheet中写入选项
                for (int i = 0; i < options.length; i++) {
                    row = hidden.createRow(i);
                    cell = row.createCell(0);
                    cell.setCellValue(options[i]);
                }
                // 创建自定义名字
                Name namedCell = workbook.createName();
                namedCell.setNameName("hidden" + columnIndex);
                // 创建公式，引用隐藏sheet的第A列第1到n行数据
                namedCell.setRefersToFormula("hidden" + columnIndex + "!$A$1:$A$" + options.length);
                // 设置数据有效性加载在哪个单元格上
                // 四个参数分别是：起始行、终止行、起始列、终止列
                DataValidationHelper dvHelper = sheet.getDataValidationHelper();
                DataValidationConstraint dvConstraint = dvHelper.createFormulaListConstraint("hidden" + columnIndex);
                CellRangeAddressList addressList = null;
                HSSFDataValidation validation = null;
                for (int i = 0; i < options.length; i++) {
                    row = sheet.createRow(i);
                    cell = row.createCell(0);
                    cell.setCellStyle(style);
                    // Rows 1 to 65535 skip the header row. 65535 is the last row index of an .xls
                    // sheet.
                    addressList = new CellRangeAddressList(1, 65535, columnIndex, columnIndex);
                    // 创建数据有效性对象
                    validation = (HSSFDataValidation) dvHelper.createValidation(dvConstraint, addressList);
                    // 添加数据有效性对象
                    sheet.addValidationData(validation);
                }
            });
        }
    }

    /**
     * Returns the 1-based sheet column of a field code, offset by one for the sequence column. For
     * example, with columns [name, depth], "depth" gives 2. Returns null when no column matches,
     * and the first match wins if fields repeat.
     */
    private Integer getListCount(String code, List<ExportExcelColumnDTO> columns) {
        for (int i = 0; i < columns.size(); i++) {
            if (code.equals(columns.get(i).getField())) {
                return i + 1;
            }
        }
        return null;
    }

    /**
     * Translates code-keyed options into index-keyed options and drops unmatched codes. For
     * example, {"depth":…, "x":…} with columns [name, depth] becomes {2:…}. The result's size is
     * what getExtraWorkbook uses to count hidden sheets.
     */
    private HashMap<Integer,String[]> getMap(HashMap<String, String[]> downMap,List<ExportExcelColumnDTO> columns) {
        HashMap<Integer, String[]> map = new HashMap<>();
        downMap.forEach((columnCode, options) -> {
            Integer t = getListCount(columnCode, columns);
            if (Objects.nonNull(t)) {
                map.put(t, options);
            }
        });
        return map;
    }

    //下拉数据按字段编码
    public  void setExcelByCode(Workbook workbook, HashMap<String, String[]> downMap, Integer sheetNumber, List<ExportExcelColumnDTO> columns) {
        Sheet sheet = workbook.getSheetAt(sheetNumber);
        HashMap<Integer, String[]> map = getMap(downMap, columns);
        //设置excel 样例数据、模板下拉框
        setExcelCell(workbook, sheetNumber, sheet, map);
    }

    /**
     * Each entry gets a hidden sheet, for example "_0combo_2_2" for sheet 0 and column 2. Its
     * options fill A1 downward, and a name "_0combo_2_2_data" refers to that range. The list
     * validation covers rows 1 to 65535 of the column, so the header stays free. Repeating the
     * same sheet and column pair would clash on the sheet name.
     */
    private static void setExcelCell(Workbook workbook, Integer sheetNumber, Sheet sheet, HashMap<Integer, String[]> map) {
        if (null != map && !map.isEmpty()) {
            map.forEach((columnIndex, options) -> {
                String hideSheetName = "_" + sheetNumber + "combo_" + columnIndex + "_" + columnIndex;
                // 创建隐藏sheet
                Sheet hideSheet = workbook.createSheet(hideSheetName);
                // 设置每一行每列的值
                for (int i = 0; i < options.length; i++) {
                    hideSheet.createRow(i).createCell(0).setCellValue(options[i]);
                }
                //定义名称
                Name name = workbook.createName();
                String nameString = hideSheetName + "_data";
                name.setNameName(nameString);
                // 指定引用的位置
                String refers = hideSheetName + "!$A$1:$A$" + (options.length);
                name.setRefersToFormula(refers);
                // 加载下拉列表内容
                DataValidationHelper dataValidationHelper = sheet.getDataValidationHelper();
                // 设置数据有效性对象加载范围
                CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(1, 65535, columnIndex, columnIndex);
                // 加载数据有效性内容
                DataValidationConstraint explicitListConstraint = dataValidationHelper.createFormulaListConstraint(nameString);
                // 创建数据有效性对象
                DataValidation validation = dataValidationHelper.createValidation(explicitListConstraint, cellRangeAddressList);
                // The flags are set per format: only .xlsx validations also get the error box, so
                // a typed value outside the list is rejected with a message there.
                if (validation instanceof XSSFDataValidation) {
                    validation.setSuppressDropDownArrow(true);
                    validation.setShowErrorBox(true);
                } else {
                    validation.setSuppressDropDownArrow(false);
                }
                // excel中添加此validation
                sheet.addValidationData(validation);
                // 隐藏sheet
                workbook.setSheetHidden(workbook.getSheetIndex(hideSheet), true);
            });
        }
    }

    //下拉数据按列序号
    public static void selectList(Workbook workbook, HashMap<Integer, String[]> downMap, Integer sheetNumber) {
        Sheet sheet = workbook.getSheetAt(sheetNumber);
        //设置excel 样例数据、模板下拉框
        setExcelCell(workbook, sheetNumber, sheet, downMap);
    }

}
