/*
 * Handles the lab daily report REST API: saving, updating, deleting, reading, listing and paging
 * reports, parsing an uploaded Word file into a report, and two Excel exports. Most endpoints copy
 * the optional tenantId and userId headers onto the incoming DTO or query and then hand off to the
 * injected service, wrapping its result in RestResultDTO. The exportExcelList endpoint leaves
 * building the file to the service. laboratoryDailyReportExport instead loads one report by id,
 * flattens its fields and values into a placeholder map, and fills a classpath Excel template with
 * it. It streams the workbook straight to the HTTP response.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.fill.FillWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.LaboratoryDailyReportQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.LaboratoryDailyReportDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.api.LaboratoryDailyReportService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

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
 * <p>化验日报表 前端控制器</p>
 *
 */
@Slf4j
@RestController
@RequestMapping("/api/laboratoryDailyReport")
@CrossOrigin
@Tag(name = "化验日报表")
public class LaboratoryDailyReportController {

    /**
     * Every endpoint delegates its persistence and query work to this service; the controller
     * itself holds no other state.
     */
    @Resource
    private LaboratoryDailyReportService laboratoryDailyReportService;


    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody LaboratoryDailyReportDTO dto) {
        // The header values overwrite whatever tenantId and userId the JSON body carried, and
        // since both headers are optional, a missing header sets the field to null.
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
        // The service's return value is passed through as the response data, with a fixed success
        // message.
        return RestResultDTO.newSuccess(laboratoryDailyReportService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids arrive as a JSON array in the body; no result is checked, so the success message
        // is returned whenever the service call does not throw.
        laboratoryDailyReportService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<LaboratoryDailyReportDTO> getById(@Parameter(description = "id") String id) {
        // The id has no binding annotation, so Spring binds it from a request parameter of the
        // same name, and it is null when absent.
        return RestResultDTO.newSuccess(laboratoryDailyReportService.getById(id));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<LaboratoryDailyReportDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                              @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                              @Parameter(description = "查询") LaboratoryDailyReportQueryDTO query) {
        // The query object is bound from request parameters, then the header values replace any
        // tenantId or userId the client put there.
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
        // Same header handling as list, but paging defaults to create_time descending and the
        // service returns a DataStoreDTO page wrapper.
        return RestResultDTO.newSuccess(laboratoryDailyReportService.page(query, pageable));
    }
    @Operation(summary = "读取word数据")
    @RequestMapping(value = "getWordData", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<LaboratoryDailyReportDTO> getWordData(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Parameter(description = "文件") @RequestPart MultipartFile file,
                                                                      @Parameter(description = "查询") LaboratoryDailyReportQueryDTO query) {
        // Only the tenant is taken from headers here; the uploaded file and the query go to the
        // service, which returns the parsed report without saving it in this controller.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(laboratoryDailyReportService.getWordData(file,query));
    }

    @Operation(summary = "化验日报表列表导出")
    @RequestMapping(value = "exportExcelList", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcelList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                 HttpServletRequest request, HttpServletResponse response,
                                                 @Parameter(description = "查询") LaboratoryDailyReportQueryDTO query,
                                                 @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The extension defaults to "xls". The export key comes from the enum and the file name
        // from the query. The service receives the raw request and response, and its String result
        // becomes the response data.
        return RestResultDTO.newSuccess(laboratoryDailyReportService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.LABORATORY_DAILY_REPORT.getField(), query.getFileName(), query, request, response));
    }

    @Operation(summary = "化验日报表导出")
    @RequestMapping(value = "/laboratoryDailyReportExport", method = RequestMethod.POST)
    public void laboratoryDailyReportExport(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                   @Parameter(description = "查询") @RequestBody LaboratoryDailyReportQueryDTO query,
                                            final HttpServletResponse response,
                                            @Parameter(description = "文件扩展名") @RequestParam(defaultValue = "xlsx")String extension) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        Map<String, Object> report = Maps.newHashMap();
        // 获取数据
        LaboratoryDailyReportDTO laboratoryDailyReportDTO = laboratoryDailyReportService.getById(query.getId());
        // Each map key becomes a single-value placeholder that EasyExcel matches in the template
        // during the first fill call below.
        report.put("microscopicExamination", laboratoryDailyReportDTO.getMicroscopicExamination());
        report.put("remark", laboratoryDailyReportDTO.getRemark());
        report.put("recordUserName",laboratoryDailyReportDTO.getRecordUserName());
        report.put("reviewUserName",laboratoryDailyReportDTO.getReviewUserName());
        if (CollUtil.isNotEmpty(laboratoryDailyReportDTO.getValueList())) {
            laboratoryDailyReportDTO.getValueList().forEach(l->report.put("data"+l.getLine() + l.getRowValue(), l.getReportValue()));
        }
        // This list stays empty, so the "data" list fill below adds no rows; all cell data travels
        // through the report map.
        List<Map<String, Object>> list = Lists.newLinkedList();
        int startRowIndex = 4;

        // 从类路径下的excelTemplate目录中读取模板文件
        try {
            // 获取类加载器
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

            // 获取资源文件的路径
            URL templateUrl = classLoader.getResource("excelTemplate/laboratoryDailyReport.xlsx");
            log.error("路径：{}",templateUrl);
            // 如果资源文件不存在，抛出异常
            if (templateUrl == null) {
                log.error("模板文件未找到");
                // This RuntimeException is outside the IOException catch, so it propagates
                // straight to Spring's error handling.
                throw new RuntimeException("模板文件不存在");
            }

            // try-with-resources closes the template stream once filling finishes or fails.
            try (InputStream is = templateUrl.openStream()) {

                // Percent-encodes the UTF-8 bytes of the Chinese file name so it can go into the
                // RFC 5987 filename* parameter set below.
                String fileName = URLEncoder.encode("化验日报表.xlsx", StandardCharsets.UTF_8.name());
                response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

                // The filename* form is charset'language'encoded-value, which lets clients decode
                // the non-ASCII name.
                response.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);

                // The workbook is written straight into the servlet output stream, so the headers
                // above must be set before any bytes are written.
                ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).withTemplate(is).build();


                WriteSheet writeSheet = EasyExcel.writerSheet().build();

                // The map fill runs first for single placeholders, then the list fill runs for
                // "data" list placeholders, both on the same sheet.
                excelWriter.fill(report, writeSheet);
                excelWriter.fill(new FillWrapper("data", list), writeSheet);

                // 完成写入
                excelWriter.finish();
            }
        } catch (IOException e) {
            // An IOException from opening the template, encoding the name or writing the output is
            // wrapped in a RuntimeException; headers may already be on the response at that point.
            log.error("Excel导出失败", e);
            throw new RuntimeException("导出失败", e);
        }
    }
}
