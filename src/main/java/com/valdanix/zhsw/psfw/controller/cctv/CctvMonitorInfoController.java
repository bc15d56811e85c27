/*
 * Serves HTTP endpoints for CCTV inspection reports: paged and listed querying, detail lookup,
 * update, delete, video listing, defect statistics, Excel export and import, attachment import,
 * template download, and district coverage, target and defect-category statistics. Every handler
 * delegates to CctvMonitorInfoService. Some service methods already return a RestResultDTO that is
 * passed through unchanged, while others return plain data that is wrapped here with newSuccess.
 * Tenant and user IDs arrive as headers that are mostly optional. The statistics endpoints use the
 * header tenant only when the request body carries none, and both export endpoints act on just the
 * first ID in the given list.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoSaveUpdateDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.DistrictStatisticsQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DistrictStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawToDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawTotalDTO;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorInfoService;

import io.swagger.annotations.ApiOperation;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * cctv监测报告 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/api/cctv/monitor")
@Tag(name = "cctv监测报告")
public class CctvMonitorInfoController {

    @Resource
    private CctvMonitorInfoService cctvMonitorInfoService;

    /**
     * cctv检测信息分页条件查询
     *
     * @param pageable
     * @param roadName
     * @param startTime
     * @param endTime
     * @return
     */
    @RequestMapping(value = "/getAllPage", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CctvInfoDetailDTO>> getAllPage(@PageableDefault(sort = "m.createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                     @Parameter(name = "roadName", description = "路名") String roadName,
                                                                     @Parameter(name = "cctvLineCode", description = "管段编号") String cctvLineCode,
                                                                     @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime startTime,
                                                                     @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime endTime,
                                                                     @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                     @Schema(description = "管道类型") Integer netType,
                                                                     @Parameter(name = "keyword", description = "报告编号/工程名称/检测编号") String keyword) {
        // The default sort property is the qualified name "m.createTime", descending. Unannotated
        // parameters bind from query or form fields, and the two times must match "yyyy-MM-dd
        // HH:mm:ss" or binding fails. Note the service takes cctvLineCode after endTime, not in
        // declaration order, and its RestResultDTO is returned as is.
        return cctvMonitorInfoService.getAllPage(pageable, roadName, startTime, endTime, cctvLineCode, tenantId, userId, netType,keyword);
    }

    /**
     * Unlike getAllPage, this takes its filters as a JSON body and reads no tenant or user header;
     * the service's RestResultDTO is passed straight back.
     */
    @PostMapping("sdk/getAllList")
    public RestResultDTO<List<CctvInfoDetailDTO>> getAllList(@RequestBody CctvMonitorInfoQueryDto dto) {
        return cctvMonitorInfoService.getAllList(dto);
    }

    @GetMapping("getDetailById")
    @Operation(summary = "获取CCTV检测信息详情")
    public RestResultDTO<CctvInfoDetailDTO> getDetailById(String id,
                                                          @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        // id comes from the query string; when the optional tenantId header is missing, null is
        // handed to the service.
        return RestResultDTO.newSuccess(cctvMonitorInfoService.getDetailById(id, tenantId));
    }

    @PostMapping("update")
    @Operation(summary = "修改报告")
    public RestResultDTO<Boolean> update(@RequestBody @Valid CctvMonitorInfoSaveUpdateDto info) {
        // @Valid applies the DTO's constraints before the service is reached; the Boolean the
        // service returns becomes the response data.
        return RestResultDTO.newSuccess(cctvMonitorInfoService.update(info));
    }

    @PostMapping("deleteByIds")
    @Operation(summary = "删除cctv")
    public RestResultDTO<Boolean> deleteByIds(@RequestBody @Valid List<String> ids) {
        // The body is a bare JSON array of ID strings, for example ["a","b"], deleted in one
        // service call.
        return RestResultDTO.newSuccess(cctvMonitorInfoService.deleteByIds(ids));
    }

    @GetMapping("listVideosByMonitorId")
    @Operation(summary = "视频查看列表")
    public RestResultDTO<List<String>> listVideosByMonitorId(String infoId) {
        // infoId is read from the query string; the strings returned by the service are sent back
        // unchanged.
        return RestResultDTO.newSuccess(cctvMonitorInfoService.listVideosByMonitorId(infoId));
    }

    @GetMapping("/flawTotal")
    @Operation(summary = "缺陷统计")
    public RestResultDTO<FlawTotalDTO> constitutiveTotal(String infoId) {
        // Returns the defect totals the service computes for the single report identified by
        // infoId.
        return RestResultDTO.newSuccess(cctvMonitorInfoService.constitutiveTotal(infoId));
    }

    @PostMapping("exportMonitorInfo")
    @Operation(summary = "总导出")
    public void exportMonitorInfo(HttpServletRequest request,
                                  @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                  HttpServletResponse response, @RequestBody List<String> ids) {
        // Both stream references start null and are assigned only inside the try block, once the
        // response has been reset and its headers set.
        OutputStream output = null;
        BufferedOutputStream bufferedOutPut = null;
        // Only ids.get(0) is exported, so an empty list throws IndexOutOfBoundsException here,
        // outside the try block, instead of the "导出失败" error. The response is also handed to the
        // service before it is reset below.
        Workbook workbook = cctvMonitorInfoService.exportMonitorInfo(response, ids.get(0),tenantId);
        String fileName = "cctv报告";
        try {
            fileName += "." + "xls";
            // Percent-encoding turns "cctv报告.xls" into pure ASCII, so rebuilding the string from
            // its bytes as ISO-8859-1 on the next line leaves the characters unchanged.
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
            // Clears any status, headers or buffered body already set on the response so the
            // export headers start clean. If the response is already committed this throws
            // IllegalStateException, which the catch turns into "导出失败".
            response.reset();
            //  获取浏览器类型，区分 firefox 和其它
            String userAgent = StrUtil.nullToEmpty(request.getHeader("USER-AGENT")).toLowerCase();
            // Both branches send the same filename* value and differ only in the letter case of
            // the header name, which HTTP treats as case-insensitive.
            if (userAgent.indexOf("firefox") >= 0) {
                // The filename* form names the charset and a language tag before the
                // percent-encoded name, so the browser can decode it back to the Chinese file
                // name.
                response.setHeader("content-disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            } else {
                response.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            }
            response.setContentType("application/vnd.ms-excel;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            output = response.getOutputStream();
            bufferedOutPut = new BufferedOutputStream(output);
            // The workbook is written through a buffer. flush pushes the buffered bytes into the
            // servlet stream before close, and closing the buffered stream also closes the stream
            // it wraps.
            workbook.write(bufferedOutPut);
            bufferedOutPut.flush();
            if (bufferedOutPut != null) {
                bufferedOutPut.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // Any failure while setting headers or writing the file becomes an
            // IllegalArgumentException with a fixed message, and the original exception is not
            // attached to it.
            throw new IllegalArgumentException("导出失败");
        }
    }

    /**
     * 异步导出
     *
     * @param tenantId
     * @param userId
     * @param response
     * @param ids
     * @param extension
     * @return
     */
    @Operation(summary = "总导出(异步)")
    @RequestMapping(value = "exportMonitorInfoNew", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<String> exportMonitorInfoNew(
                                                      @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                      HttpServletResponse response,
                                                      @Parameter(description = "查询") @ParameterObject @RequestParam List<String> ids,
                                                      @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // The asynchronous export passes the field and title of
        // ExportUniqueKeyEnum.CCTV_MONITOR_INFO, the requested extension (defaulting to "xls") and
        // only the first ID to the service, then returns the service's string result as the
        // response data.
        String p = cctvMonitorInfoService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.CCTV_MONITOR_INFO.getField(), ExportUniqueKeyEnum.CCTV_MONITOR_INFO.getTitle(),ids.get(0));
        return RestResultDTO.newSuccess(p);
    }

    @PostMapping("importMonitorInfo")
    @Operation(summary = "总导入")
    public RestResultDTO<Void> importMonitorInfo(MultipartFile file,
                                                           String addPeople,
                                                 @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        // The file and addPeople come from multipart form fields. The "导入成功" message is returned
        // only when the service call returns without throwing.
        cctvMonitorInfoService.importMonitorInfo(file,addPeople,tenantId);
        return RestResultDTO.newSuccess(null,"导入成功");
    }

    @PostMapping("importMonitorInfoFlawVideo")
    @Operation(summary = "导入cctv缺陷附件")
    public RestResultDTO<Void> importMonitorInfoFlawVideo(MultipartFile file,
                                                          @Schema(description = "租户ID") @RequestHeader String tenantId,
                                                          @Schema(description = "用户ID") @RequestParam String infoId) {
        // Here the tenantId header is mandatory, and the required infoId request parameter tells
        // the service which report the uploaded attachments belong to.
        cctvMonitorInfoService.importMonitorInfoFlawVideo(file,infoId,tenantId);
        return RestResultDTO.newSuccess(null,"导入成功");
    }

    @ApiOperation("导出检测信息模板")
    @RequestMapping(value = "/exportCctvTemplate", method = {RequestMethod.POST, RequestMethod.GET})
    public void exportCctvTemplate(HttpServletResponse response) {
        // The service writes the template straight to the response; this method returns nothing,
        // so Spring adds no body of its own.
        cctvMonitorInfoService.exportCctvTemplate(response);
    }

    @GetMapping("thinInfo")
    @Operation(summary = "缺陷细项-细项详情")
    public RestResultDTO<CctvFlawThinDTO> thinInfo(String thinId){
        // thinId is read from the query string and identifies the single defect sub-item whose
        // detail is returned.
        return RestResultDTO.newSuccess(cctvMonitorInfoService.thinInfo(thinId));
    }

    @Operation(summary = "根据管线编码分页查询，并返回对应管线的缺陷信息")
    @RequestMapping(value = "/pageByCctvLineCode", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CctvInfoDetailDTO>> pageByCctvLineCode(@PageableDefault(sort = "m.createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                          @Parameter(name = "cctvLineCode", description = "管段编号") String cctvLineCode,
                                                                          @Parameter(description = "开始时间") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime startTime,
                                                                          @Parameter(description = "结束时间") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") LocalDateTime endTime,
                                                                          @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                          @Parameter(description = "用户ID") @RequestHeader(required = false) String userId) {
        // Uses the same default sort as getAllPage, but the service returns plain page data that
        // is wrapped here, and no road, network-type or keyword filters are taken.
        return RestResultDTO.newSuccess(cctvMonitorInfoService.pageByCctvLineCode(pageable, cctvLineCode, startTime, endTime,tenantId,userId));
    }

    @ApiOperation("CCTV检测覆盖度")
    @Operation(summary = "CCTV检测覆盖度")
    @RequestMapping(value = "/districtCoverageDegree", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DistrictStatisticsDTO>> districtCoverageDegree(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                             @RequestBody DistrictStatisticsQueryDTO queryDTO){
        // The body's tenantId takes precedence; the header is used only when the body value is
        // null, empty or whitespace. Example: body tenantId " " with header "t1" gives "t1".
        // Because the header is optional, the tenant may still end up null.
        if (StrUtil.isBlank(queryDTO.getTenantId())){
            queryDTO.setTenantId(tenantId);
        }
        List<DistrictStatisticsDTO> data = cctvMonitorInfoService.districtCoverageDegree(queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @ApiOperation("目标完成度")
    @Operation(summary = "目标完成度")
    @RequestMapping(value = "/targetCompleteDegree", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DistrictStatisticsDTO>> targetCompleteDegree(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                           @RequestBody DistrictStatisticsQueryDTO queryDTO){
        if (StrUtil.isBlank(queryDTO.getTenantId())){
            queryDTO.setTenantId(tenantId);
        }
        // Applies the same tenant fallback as the coverage endpoint, then returns the per-district
        // list the service builds from the query.
        List<DistrictStatisticsDTO> data = cctvMonitorInfoService.targetCompleteDegree(queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @RequestMapping(value = "/constitutiveStatistics", method = {RequestMethod.POST, RequestMethod.GET})
    @Operation(summary = "缺陷类别统计")
    public RestResultDTO<FlawTotalDTO> constitutiveStatistics(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                              @RequestBody DistrictStatisticsQueryDTO queryDTO){
        if (StrUtil.isBlank(queryDTO.getTenantId())){
            queryDTO.setTenantId(tenantId);
        }
        // The defect-category totals come back as a FlawTotalDTO, the same type returned per
        // report by flawTotal, but here they are computed over the whole query.
        FlawTotalDTO data = cctvMonitorInfoService.constitutiveStatistics(queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @RequestMapping(value = "/districtStatisticConstitutiveStatistic", method = {RequestMethod.POST, RequestMethod.GET})
    @Operation(summary = "片区缺陷统计")
    public RestResultDTO<FlawToDTO> districtStatisticConstitutiveStatistic(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                           @RequestBody DistrictStatisticsQueryDTO queryDTO){
        if (StrUtil.isBlank(queryDTO.getTenantId())){
            queryDTO.setTenantId(tenantId);
        }
        // Applies the same blank-body tenant fallback, and the service's FlawToDTO is returned
        // wrapped in a success result.
        FlawToDTO data = cctvMonitorInfoService.districtStatisticConstitutiveStatistic(queryDTO);
        return RestResultDTO.newSuccess(data);
    }

}
