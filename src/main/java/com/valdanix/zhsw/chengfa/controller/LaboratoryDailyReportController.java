/*
 * Exposes laboratory daily reports over REST. The CRUD, list and page endpoints copy the optional
 * tenantId and userId headers onto the body or query and then delegate to
 * LaboratoryDailyReportService. Two endpoints export reports. The single export and the ZIP batch
 * export both load the classpath template excelTemplate/laboratoryDailyReport.xlsx and fill it
 * with a flat placeholder map: fixed fields plus one "data"+line+rowValue key per value row. Both
 * also register PositionMappingRedStyleHandler with a map that holds the keys of the alarming
 * rows. Because both paths share this key scheme and template path, a change to the template's
 * placeholders has to be matched in prepareReportData, prepareAlarmDataMap and exportExcel.
 */
package com.valdanix.zhsw.chengfa.controller;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.fill.FillWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.LaboratoryDailyReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.LaboratoryDailyReportDTO;
import com.valdanix.zhsw.chengfa.service.api.LaboratoryDailyReportService;
import com.valdanix.zhsw.chengfa.service.handler.PositionMappingRedStyleHandler;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.extern.slf4j.Slf4j;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * The tenantId and userId headers are optional on every endpoint here, so a request without them
 * passes null down to the service.
 */
@RestController
@RequestMapping("/api/laboratoryDailyReport")
@CrossOrigin
@Slf4j
@Tag(name = "化验日报表")
public class LaboratoryDailyReportController {

    @Resource
    private LaboratoryDailyReportService laboratoryDailyReportService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody LaboratoryDailyReportDTO dto) {
        // The header values replace any tenantId or userId sent in the JSON body. If a header is
        // absent, null is written over the body's value.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(laboratoryDailyReportService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody LaboratoryDailyReportDTO dto) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(laboratoryDailyReportService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids arrive as a JSON array in the request body, and the whole collection is handed
        // to the service in one call.
        laboratoryDailyReportService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<LaboratoryDailyReportDTO> getById(
                                                    @Parameter(description = "id") String id) {
        return RestResultDTO.newSuccess(laboratoryDailyReportService.getById(id));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<LaboratoryDailyReportDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                              @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                              @Parameter(description = "查询") LaboratoryDailyReportQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(laboratoryDailyReportService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<LaboratoryDailyReportDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                      @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                                      @Parameter(description = "查询") LaboratoryDailyReportQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(laboratoryDailyReportService.page(query, pageable));
    }

    @Operation(summary = "读取word数据")
    @RequestMapping(value = "getWordData", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<LaboratoryDailyReportDTO> getWordData(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                              @Parameter(description = "文件") @RequestPart MultipartFile file,
                                                              @Parameter(description = "查询") LaboratoryDailyReportQueryDTO query) {
        query.setTenantId(tenantId);
        // Only the tenant is set here, not the user. The service reads the uploaded Word file and
        // returns the extracted report without saving it.
        return RestResultDTO.newSuccess(laboratoryDailyReportService.getWordData(file, query));
    }

    @Operation(summary = "化验日报表列表导出")
    @RequestMapping(value = "exportExcelList", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcelList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                     HttpServletRequest request,
                                     HttpServletResponse response,
                                     @Parameter(description = "查询") LaboratoryDailyReportQueryDTO query,
                                    @Parameter(description = "文件扩展名")
                                    @RequestParam(required = false, defaultValue = "xls") String extension) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The service does the whole export, using the fixed export key from ExportUniqueKeyEnum
        // and the file name carried in the query.
        String result = laboratoryDailyReportService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.LABORATORY_DAILY_REPORT.getField(), query.getFileName(), query, request, response);
        return RestResultDTO.newSuccess(result);
    }

    @Operation(summary = "化验日报表导出")
    @RequestMapping(value = "/laboratoryDailyReportExportZip", method = RequestMethod.POST)
    public void laboratoryDailyReportExportZip(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                         @Parameter(description = "查询") @RequestBody LaboratoryDailyReportQueryDTO query,
                                         HttpServletResponse response,
                                         @Parameter(description = "文件扩展名")
                                         @RequestParam(defaultValue = "xlsx") String extension) throws UnsupportedEncodingException {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The ids field is a comma-separated string, and each piece is trimmed. For example, "a1,
        // b2" becomes ["a1","b2"], and an empty string becomes a single blank id.
        String[] idArray = query.getIds().split(",");
        List<String> idList = Arrays.stream(idArray).map(String::trim).map(String::valueOf).toList();
        // 编码下载文件名
        String zipFileName = URLEncoder.encode("化验日报表批量导出_" + System.currentTimeMillis() + ".zip",
                StandardCharsets.UTF_8);
        // 设置响应头
        response.setContentType("application/zip");
        // The percent-encoded name goes in the filename* parameter so that the Chinese characters
        // in it survive the header.
        response.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + zipFileName);

        // The ZIP stream wraps the servlet output stream, so closing it at the end of this block
        // also closes the response body.
        try (ZipOutputStream zos = new ZipOutputStream(response.getOutputStream())) {
            // 遍历所有ID
            for (String id : idList) {
                LaboratoryDailyReportQueryDTO singleQuery = new LaboratoryDailyReportQueryDTO();
                singleQuery.setId(id);
                singleQuery.setTenantId(tenantId);
                singleQuery.setUserId(userId);
                // 生成单个Excel文件并添加到ZIP
                LaboratoryDailyReportDTO dto = laboratoryDailyReportService.getById(id);
                // An id with no stored report is only logged and skipped. The ZIP can therefore
                // hold fewer entries than the ids requested, or none at all.
                if (dto == null) {
                    log.warn("未找到ID为 {} 的数据", id);
                    continue;
                }
                generateSingleExcel(zos, dto);
            }
            // finish writes the ZIP central directory after the last entry; without it, clients
            // could not read the archive.
            zos.finish();
        } catch (IOException e) {
            log.error("ZIP导出失败", e);
            throw new RuntimeException("导出失败", e);
        }
    }

    // 生成单个Excel文件
    private void generateSingleExcel(ZipOutputStream zos, LaboratoryDailyReportDTO dto) {
        // Entry names are built from plant name and date, and they must be unique within one ZIP.
        // Two reports for the same plant and date give the same name, putNextEntry then throws a
        // ZipException, and the whole download fails through the catch below.
        String fileName = dto.getWaterPlantName() + "化验日报表" + (dto.getMonitorDate() != null
                ? dto.getMonitorDate().toString() : "") + ".xlsx";
        try {
            // 创建ZIP条目
            ZipEntry zipEntry = new ZipEntry(fileName);
            // The entry is opened first. The workbook is then rendered into a byte buffer and
            // copied in, so EasyExcel never writes to or finishes the shared ZIP stream itself.
            zos.putNextEntry(zipEntry);
            // 准备数据
            Map<String, Object> report = prepareReportData(dto);
            // The template is looked up again on every call through the context class loader; if
            // it is missing, the batch aborts.
            URL templateUrl = Thread.currentThread().getContextClassLoader()
                    .getResource("excelTemplate/laboratoryDailyReport.xlsx");
            if (templateUrl == null) {
                log.error("模板文件未找到");
                throw new RuntimeException("模板文件不存在");
            }
            // 使用try-with-resources确保资源关闭
            try (InputStream is = templateUrl.openStream()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 创建Excel写入器
                ExcelWriter excelWriter = EasyExcel.write(baos)
                        .withTemplate(is)
                        .registerWriteHandler(new PositionMappingRedStyleHandler(prepareAlarmDataMap(dto)))
                        .build();
                WriteSheet writeSheet = EasyExcel.writerSheet().build();
                // The first fill replaces the single-value placeholders. The second fills the
                // template's "data" list with an empty list.
                excelWriter.fill(report, writeSheet);
                excelWriter.fill(new FillWrapper("data", Lists.newLinkedList()), writeSheet);
                excelWriter.finish();
                // 将Excel内容写入ZIP
                baos.writeTo(zos);
                baos.close();
            }
            // The entry must be closed before the next putNextEntry call for the following report.
            zos.closeEntry();
        } catch (IOException e) {
                log.error("生成Excel文件失败: {}", fileName, e);
                throw new RuntimeException("生成文件失败: " + fileName, e);
        }
    }

    // 准备报表数据
    private Map<String, Object> prepareReportData(LaboratoryDailyReportDTO dto) {
        // Builds the fill map. The six fixed keys must match the template's placeholder names, and
        // a null DTO field is put in as null.
        Map<String, Object> report = Maps.newHashMap();
        report.put("microscopicExamination", dto.getMicroscopicExamination());
        report.put("remark", dto.getRemark());
        report.put("recordUserName", dto.getRecordUserName());
        report.put("reviewUserName", dto.getReviewUserName());
        // A report without a monitor date gets an empty time cell, not the text "null".
        report.put("time", Objects.nonNull(dto.getMonitorDate()) ? dto.getMonitorDate().toString() : "");
        report.put("waterPlantName", dto.getWaterPlantName() + "化验日报表");
        if (CollUtil.isNotEmpty(dto.getValueList())) {
            dto.getValueList().forEach(l -> {
                String dataKey = "data" + l.getLine() + l.getRowValue();
                report.put(dataKey, l.getReportValue());
            });
        }
        return report;
    }

    // 准备警报数据映射
    private Map<String, Boolean> prepareAlarmDataMap(LaboratoryDailyReportDTO dto) {
        // Collects only the rows whose isAlarm is Boolean.TRUE; null and false are left out. Keys
        // are built as in prepareReportData, so each one points at the same placeholder cell.
        Map<String, Boolean> alarmDataMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(dto.getValueList())) {
            dto.getValueList().forEach(l -> {
                if (Boolean.TRUE.equals(l.getIsAlarm())) { // 安全比较是否为告警
                    String dataKey = "data" + l.getLine() + l.getRowValue();
                    alarmDataMap.put(dataKey, true);
                }
            });
        }
        return alarmDataMap;
    }


    /**
     * Streams one report, chosen by query.id, straight into the response as an xlsx download; the
     * extension parameter is not passed on.
     */
    @Operation(summary = "化验日报表导出")
    @RequestMapping(value = "/laboratoryDailyReportExport", method = RequestMethod.POST)
    public void laboratoryDailyReportExport(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                     @Parameter(description = "查询") @RequestBody LaboratoryDailyReportQueryDTO query,
                                     HttpServletResponse response,
                                     @Parameter(description = "文件扩展名")
                                    @RequestParam(defaultValue = "xlsx") String extension) {
        exportExcel(tenantId, userId, response, query);
    }

    /**
     * Does the work of prepareReportData and prepareAlarmDataMap in one pass over valueList, using
     * the same keys, then writes the workbook directly to the response.
     */
    private void exportExcel(String tenantId, String userId, HttpServletResponse response,
                             LaboratoryDailyReportQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        Map<String, Object> report = Maps.newHashMap();
        LaboratoryDailyReportDTO dto = laboratoryDailyReportService.getById(query.getId());
        report.put("microscopicExamination", dto.getMicroscopicExamination());
        report.put("remark", dto.getRemark());
        report.put("recordUserName", dto.getRecordUserName());
        report.put("reviewUserName", dto.getReviewUserName());
        report.put("time", Objects.nonNull(dto.getMonitorDate()) ? dto.getMonitorDate().toString() : "");
        report.put("waterPlantName", dto.getWaterPlantName() + "化验日报表");
        Map<String, Boolean> alarmDataMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(dto.getValueList())) {
            dto.getValueList().forEach(l -> {
                String dataKey = "data" + l.getLine() + l.getRowValue();
                report.put(dataKey, l.getReportValue());
                if (Boolean.TRUE.equals(l.getIsAlarm())) { // 安全比较是否为告警
                    alarmDataMap.put(dataKey, true);
                }
            });
        }
        // This empty list is filled into the template's "data" list, as in the batch export.
        List<Map<String, Object>> list = Lists.newLinkedList();

        int startRowIndex = 4;

        try {
            URL templateUrl = Thread.currentThread().getContextClassLoader()
                    .getResource("excelTemplate/laboratoryDailyReport.xlsx");
            log.error("路径：{}", templateUrl);
            if (templateUrl == null) {
                log.error("模板文件未找到");
                throw new RuntimeException("模板文件不存在");
            }
            try (InputStream is = templateUrl.openStream()) {
                // The download name is plant name + "化验日报表" + monitor date + ".xlsx", URL-encoded
                // as UTF-8.
                String fileName = URLEncoder.encode(dto.getWaterPlantName() + "化验日报表"
                                + (dto.getMonitorDate() != null ? dto.getMonitorDate().toString() : "") + ".xlsx",
                        StandardCharsets.UTF_8.name());
                // Content type and disposition have to be set before EasyExcel writes to the
                // output stream, because headers cannot change once the response is committed.
                response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                response.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
                ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream())
                        .withTemplate(is)
                        .registerWriteHandler(new PositionMappingRedStyleHandler(alarmDataMap))
                        .build();
                WriteSheet writeSheet = EasyExcel.writerSheet().build();
                // Placeholders are filled from the report map first, then the "data" list; finish
                // flushes the workbook into the response.
                excelWriter.fill(report, writeSheet);
                excelWriter.fill(new FillWrapper("data", list), writeSheet);
                excelWriter.finish();
            }
        } catch (IOException e) {
            log.error("Excel导出失败", e);
            throw new RuntimeException("导出失败", e);
        }
    }

}
