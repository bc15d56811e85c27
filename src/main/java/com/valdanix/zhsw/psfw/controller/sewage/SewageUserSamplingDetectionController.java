/*
 * Exposes HTTP endpoints under /api/sewageUserDetection for sampling detection standards, the
 * detection items within them, detection records, returned detection reports, and Excel export and
 * import. Each handler is a thin adapter: it copies the tenantId, and sometimes the userId, from
 * request headers into the query or request object, then delegates to one of the injected
 * services. Mutating handlers turn the service's boolean or row count into a success or failure
 * RestResultDTO, and query handlers wrap the service result unchanged. The controller keeps no
 * state beyond the injected services. The two /sdk/ handlers that take a request body get the
 * tenant from that body, not from a header.
 */
package com.valdanix.zhsw.psfw.controller.sewage;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.http.zhswjcss.SewageUserPageQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.sewageuser.SewageUserInfoDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.ExportTypeEnum;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardItermQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionStandardQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.SamplingDetectionReportReqDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.SamplingDetectionReqDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionStandardItemDTO;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionReportService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionStandardItemService;
import com.valdanix.zhsw.psfw.service.sewage.SewageUserSamplingDetectionStandardService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Puts every handler below the /api/sewageUserDetection prefix, and the tag groups these endpoints
 * in the generated OpenAPI documentation.
 */
@Tag(name = "取样检测")
@RestController
@RequestMapping("/api/sewageUserDetection")
public class SewageUserSamplingDetectionController {


    /**
     * Service for detection standards, used by the save, delete and list standard endpoints.
     */
    @Resource
    private SewageUserSamplingDetectionStandardService standardService;
    /**
     * Service for detection items: save, status change, paging, the enabled list and batch delete.
     */
    @Resource
    private SewageUserSamplingDetectionStandardItemService standardItemService;
    /**
     * Service behind the detection record endpoints: paged and list queries, the qualified rate,
     * detail, save, Excel export and import, and the template's column and dropdown data.
     */
    @Resource
    private SewageUserSamplingDetectionService detectionService;
    /**
     * Used only by saveDetectionReport.
     */
    @Resource
    private SewageUserSamplingDetectionReportService detectionReportService;
    /**
     * Used only by the template download, which returns the workbook bytes it produces.
     */
    @Resource
    private ExportService exportService;


    @Operation(summary = "新增修改检测标准")
    @PostMapping("/saveOrUpdateStandard")
    public RestResultDTO<Boolean> saveOrUpdateStandard(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                       @Parameter(description = "入参") @RequestBody SamplingDetectionStandardDTO dto) {
        // The header value overwrites any tenantId sent in the JSON body, so the stored tenant
        // always comes from the header.
        dto.setTenantId(tenantId);
        Boolean success = standardService.saveOrUpdate(dto);
        // True gives a success result with data true, and false gives a failure result. Both are
        // returned as a normal response body, so clients must check the result itself rather than
        // the HTTP status.
        return success ? RestResultDTO.newSuccess(true, "成功") : RestResultDTO.newFail("失败");
    }


    @Operation(summary = "新增修改检测项")
    @PostMapping("/saveOrUpdateStandardItem")
    public RestResultDTO<Boolean> saveOrUpdateStandardItem(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                           @Parameter(description = "入参") @RequestBody SamplingDetectionStandardItemDTO dto) {
        // As with standards, the header tenant replaces any tenant sent in the body before the
        // item is saved.
        dto.setTenantId(tenantId);
        boolean success = standardItemService.saveOrUpdate(dto);
        return success ? RestResultDTO.newSuccess(true, "成功") : RestResultDTO.newFail("失败");
    }


    @Operation(summary = "检测项停用启用")
    @PostMapping("/changeStandardItemStatus")
    public RestResultDTO<Boolean> changeStandardItemStatus(@Parameter(description = "入参") @RequestBody SamplingDetectionStandardItemDTO dto,
                                                           @Schema(description = "租户ID") @RequestHeader String tenantId) {
        // Only the id is read from the body and every other field of the item DTO is ignored, so
        // the client cannot name a target status. The service decides the change from the id and
        // header tenant alone.
        boolean success = standardItemService.changeStatus(dto.getId(), tenantId);
        return success ? RestResultDTO.newSuccess(true, "成功") : RestResultDTO.newFail("失败");
    }


    @Operation(summary = "检测项分页查询")
    @RequestMapping(value = "standardItemPage", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<SamplingDetectionStandardItemDTO>> standardItemPage(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") SamplingDetectionStandardItermQueryDTO dto
    ) {
        // Both headers are optional, so a missing header writes null into the DTO. It also
        // replaces any tenantId or userId bound from a query parameter of the same name.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(standardItemService.page(dto, pageable));
    }


    /**
     * Binding is the same as for the item page, but the default sort is the qualified name
     * zsusdr.detection_time, descending, so the latest detections come first unless the client
     * sends its own sort.
     */
    @Operation(summary = "取样检测分页查询")
    @RequestMapping(value = "detectionPage", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<SamplingDetectionDTO>> detectionPage(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "zsusdr.detection_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") SamplingDetectionQueryDTO dto
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(detectionService.page(dto, pageable));
    }


    /**
     * Parameters, header handling and default ordering match detectionPage; only the service query
     * that runs is different.
     */
    @Operation(summary = "大屏重点排水户检测分页查询")
    @RequestMapping(value = "pageLastIfImportantDetectionData", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<SamplingDetectionDTO>> pageLastIfImportantDetectionData(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "zsusdr.detection_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") SamplingDetectionQueryDTO dto
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(detectionService.pageLastIfImportantDetectionData(dto, pageable));
    }


    @Operation(summary = "大屏重点排水户检测列表查询")
    @GetMapping("/listLastIfImportantDetectionData")
    public RestResultDTO<List<SamplingDetectionDTO>> listLastIfImportantDetectionData(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                               @Parameter(description = "查询") SamplingDetectionQueryDTO query) {
        // The tenant header is required here, unlike in the paged variants. A request without it
        // is rejected by Spring before the service is called.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(detectionService.listLastIfImportantDetectionData(query));
    }


    /**
     * Calls the same service method as the GET list above, but nothing here sets the tenant, so
     * whatever tenantId the body carries is passed through as given.
     */
    @Operation(summary = "大屏重点排水户检测列表查询")
    @PostMapping("/sdk/listLastIfImportantDetectionData")
    public RestResultDTO<List<SamplingDetectionDTO>> sdkListLastIfImportantDetectionData(@Parameter(description = "入参") @RequestBody SamplingDetectionQueryDTO query) {
        return RestResultDTO.newSuccess(detectionService.listLastIfImportantDetectionData(query));
    }


    /**
     * The ordering is fixed in code to detection_time descending and the caller cannot change it,
     * unlike in listDetection.
     */
    @Operation(summary = "取样检测列表查询")
    @PostMapping("/sdk/simpleList")
    public RestResultDTO<List<SamplingDetectionDTO>> sdkSimpleList(@Parameter(description = "入参") @RequestBody SamplingDetectionQueryDTO query) {
        // Served for the client library's simpleList; like the other sdk list, the tenantId travels in the body.
        return RestResultDTO.newSuccess(detectionService.list(Sort.by(Sort.Direction.DESC, "zsusdr.detection_time"), query));
    }


    @Operation(summary = "取样检测列表查询")
    @GetMapping("/listDetection")
    public RestResultDTO<List<SamplingDetectionDTO>> listDetection(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                   @SortDefault(sort = "zsusdr.detection_time", direction = Sort.Direction.DESC) @ParameterObject Sort sort,
                                                                   @Parameter(description = "查询") SamplingDetectionQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(detectionService.list(sort, query));
    }


    /**
     * Although the path is under sdk, the tenant comes from a required header. districtId has no
     * annotation, so it binds from an optional request parameter and is null when absent.
     */
    @Operation(summary = "重点排水户水质达标率")
    @GetMapping("/sdk/ifImportantDetectionQualifiedRate")
    public RestResultDTO<BigDecimal> ifImportantDetectionQualifiedRate(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                       String districtId) {
        return RestResultDTO.newSuccess(detectionService.ifImportantDetectionQualifiedRate(tenantId, districtId));
    }


    @Operation(summary = "新增修改取样检测")
    @PostMapping("/saveOrUpdateDetection")
    public RestResultDTO<Boolean> saveOrUpdateDetection(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                        @Schema(description = "用户ID") @RequestHeader String userId,
                                                        @Parameter(description = "入参") @RequestBody SamplingDetectionReqDTO dto) {
        // Only the header tenant is copied into the request before saving, and the flag is turned
        // into a result the same way as for standards.
        dto.setTenantId(tenantId);
        Boolean success = detectionService.saveOrUpdate(dto);
        return success ? RestResultDTO.newSuccess(true, "成功") : RestResultDTO.newFail("失败");
    }


    @Operation(summary = "检测报告回传")
    @PostMapping("/saveDetectionReport")
    public RestResultDTO<Boolean> saveDetectionReport(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                      @Parameter(description = "入参") @RequestBody SamplingDetectionReportReqDTO dto) {
        // The report goes to the report service, not the detection service, with the header tenant
        // overriding the body's value.
        dto.setTenantId(tenantId);
        Boolean success = detectionReportService.save(dto);
        return success ? RestResultDTO.newSuccess(true, "成功") : RestResultDTO.newFail("失败");
    }


    /**
     * 删除检测项
     */
    @Operation(summary = "删除检测项")
    @PostMapping("/deleteStandardItem")
    public RestResultDTO<Boolean> deleteStandardItem(@Parameter(description = "主键") @RequestBody List<String> ids,
                                                     @Schema(description = "租户ID") @RequestHeader String tenantId) {
        // The service returns a count. Any count above zero counts as success, even if it is
        // smaller than the number of ids sent, and zero is reported as failure.
        boolean success = (standardItemService.delete(ids, tenantId)) > 0;
        // Success carries null data, not true as in the save endpoints, so clients should read the
        // result status rather than the payload.
        return success ? RestResultDTO.newSuccess(null, "检测项删除成功") : RestResultDTO.newFail("检测项删除失败");
    }


    /**
     * 删除检测标准
     */
    @Operation(summary = "删除检测标准")
    @PostMapping("/deleteStandard")
    public RestResultDTO<Boolean> deleteStandard(@Parameter(description = "查询") @RequestBody SamplingDetectionStandardDTO dto,
                                                 @Schema(description = "租户ID") @RequestHeader String tenantId) {
        // Only the id from the body is used, and a count of zero produces the failure message.
        boolean success = (standardService.delete(dto.getId(), tenantId)) > 0;
        return success ? RestResultDTO.newSuccess(null, "检测标准删除成功") : RestResultDTO.newFail("检测标准删除失败");
    }


    /**
     * 检测标准列表查询
     */
    @Operation(summary = "检测标准列表")
    @GetMapping("/listStandard")
    public RestResultDTO<List<SamplingDetectionStandardDTO>> listStandard(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                          @Parameter(description = "查询") SamplingDetectionStandardQueryDTO query) {
        // The header tenant replaces any tenantId from the query parameters, and the list comes
        // back unpaged.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(standardService.list(query));
    }


    /**
     * 检测标准中启用的检测项列表
     */
    @Operation(summary = "检测标准中启用的检测项列表")
    @GetMapping("/listEnableStandardItem")
    public RestResultDTO<List<SamplingDetectionStandardItemDTO>> listEnableStandardItem(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                                        @Parameter(description = "查询") SamplingDetectionStandardItermQueryDTO query) {
        // Which items count as enabled is left to the service; this handler only scopes the query
        // to the header tenant.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(standardItemService.listEnableStandardItem(query));
    }


    /**
     * 根据id获取信息
     */
    @Operation(summary = "根据id获取信息")
    @Parameter(name = "id",description = "id")
    @GetMapping("/detectionReportDetail")
    public RestResultDTO<SamplingDetectionDTO> detectionReportDetail(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                     @Parameter(description = "查询") SamplingDetectionQueryDTO dto) {
        // The documented id parameter is bound into the query DTO along with any other matching
        // request parameters. Only the tenant is set here before the service reads the DTO.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(detectionService.detail(dto));
    }


    /**
     * Although this is a POST, the query DTO and the Sort are both bound from request parameters.
     * extension defaults to xls when omitted.
     */
    @Operation(summary = "取样检测导出Excel")
    @PostMapping("detectionReportExportExcel")
    public RestResultDTO<String> detectionReportExportExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                            @Parameter(description = "查询") @ParameterObject SamplingDetectionQueryDTO dto,
                                                            @SortDefault(sort = "zsusdr.detection_time", direction = Sort.Direction.DESC) @ParameterObject Sort sort,
                                                            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // Tenant and user go into the DTO and are also passed as separate arguments. The enum
        // entry supplies the export's field key and title, and the response carries the path
        // string returned by the service, not file bytes.
        String path = detectionService.exportExcel(tenantId, userId, extension, ExportUniqueKeyEnum.SEWAGE_USER_SAMPLING_DETECTION.getField(), ExportUniqueKeyEnum.SEWAGE_USER_SAMPLING_DETECTION.getTitle(), dto, sort);
        return RestResultDTO.newSuccess(path);
    }


    /**
     * 导出模板
     */
    @Operation(summary = "导出Excel模板")
    @PostMapping("exportExcel")
    public ResponseEntity<byte[]> exportExcel(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") @RequestBody SewageUserPageQueryDTO query,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ) {
        // The query body is required and gets the tenant, but nothing below runs it, so it does
        // not affect the template.
        query.setTenantId(tenantId);

        // This list stays empty, so no records are passed to the export and the file carries only
        // the column layout and dropdown data.
        List<SewageUserInfoDTO> results = new ArrayList<>();

        // excel模板数据
        String columnJson = detectionService.getColumnJson(ExportTypeEnum.TEMPLATE.getKey());

        // Holds the tenant-specific dropdown choices as an Integer-keyed map of string arrays,
        // which is handed to the export together with the column JSON.
        HashMap<Integer, String[]> downMap = detectionService.getDownMap(tenantId);

        // Unlike the other handlers, this returns the export service's ResponseEntity of bytes
        // directly instead of wrapping it in a RestResultDTO. The string argument is the
        // template's title.
        return exportService.exportExcel("取样检测导入模板", extension, columnJson, results, downMap, ExportTypeEnum.TEMPLATE.getKey());
    }


    /**
     * 接收上传的Excel文件并导入
     */
    @Operation(summary = "导入Excel")
    @PostMapping("/importExcel")
    public RestResultDTO<?> importExcelNew(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                   @Parameter(description = "文件") @RequestPart MultipartFile file,
                                   @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
                                   @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum) throws Exception {
        // startRowNum and startCellNum default to 1 and are passed through unchanged. The
        // service's own result becomes the response, and any exception it throws leaves the
        // handler as is, as the throws clause allows.
        return detectionService.importExcel(tenantId, file, startRowNum, startCellNum);
    }


}
