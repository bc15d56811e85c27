/*
 * Serves the CCTV pipe-defect endpoints: statistics, rankings, distribution, monthly trend,
 * siltation details, map layer, paged lists, single-item detail and Excel export. Each handler
 * copies the tenant ID from the request header into its query object. It then hands the query to
 * CctvHiddenDangerService and wraps the result in a success RestResultDTO. Exceptions from the
 * service are not caught here. The synchronous export also passes the service's column definition
 * and rows to ExportService, while the asynchronous export leaves the work to the service and
 * returns its string. Paged and sorted endpoints default to i.createTime, newest first.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.CommonCountValueDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerPageQueryDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectDistributionDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectLevelLayerDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawTypeStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.MonthlyDefectTrendDetectionDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.PipelineSiltationDetailsDTO;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.cctv.CctvHiddenDangerService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/cctv/hiddenDanger")
@Tag(name = "隐患分布")
public class CctvHiddenDangerController {

    @Resource
    private CctvHiddenDangerService cctvHiddenDangerService;

    @Resource
    private ExportService exportService;

    @Operation(summary = "缺陷类型统计")
    @PostMapping("flawTypeStatistics")
    public RestResultDTO<FlawTypeStatisticsDTO> flawTypeStatistics(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerQueryDto dto) {
        // The header value overwrites any tenantId sent in the body, even with null when the
        // header is absent, so the query's tenant always comes from the header.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.flawTypeStatistics(dto));
    }

    @Operation(summary = "缺陷分类排名")
    @PostMapping("flawClassificationRanking")
    public RestResultDTO<List<CommonCountValueDTO>> flawClassificationRanking(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.flawClassificationRanking(dto));
    }

    @Operation(summary = "缺陷级别统计")
    @PostMapping("flawLevelStatistics")
    public RestResultDTO<List<CommonCountValueDTO>> flawLevelStatistics(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.flawLevelStatistics(dto));
    }


    /**
     * Unlike the other handlers, this one can keep a tenantId from the body, and it takes userId
     * from the header only when the body carries none.
     */
    @Operation(summary = "缺陷列表")
    @PostMapping( "facilityFlawPage")
    public RestResultDTO<DataStoreDTO<CctvFlawDTO>> facilityFlawPage(
            @PageableDefault(sort = "i.createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerPageQueryDto dto) {
        // A non-empty header wins: header "t1" with body "t2" gives "t1". An empty header with
        // body "t2" keeps "t2". When both are empty, the header value (null or empty) is written.
        if(StrUtil.isNotEmpty(tenantId) || StrUtil.isEmpty(dto.getTenantId())) {
            dto.setTenantId(tenantId);
        }
        // A userId already present in the body is kept; the header only fills a missing one.
        if(StrUtil.isEmpty(dto.getUserId())) {
            dto.setUserId(userId);
        }
        return RestResultDTO.newSuccess(cctvHiddenDangerService.facilityFlawPage(pageable, dto));
    }

    @Operation(summary = "缺陷管理分页")
    @RequestMapping( value = "flawManagementPage", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CctvFlawThinDTO>> flawManagementPage(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "i.createTime", direction = Sort.Direction.DESC) Pageable pageable,
            CctvHiddenDangerPageQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.flawManagementPage(pageable, dto));
    }

    /**
     * thinId is bound as a plain request parameter, and the tenant header goes straight to the
     * service instead of through a DTO.
     */
    @Operation(summary = "细项详情")
    @GetMapping( "thinDetail")
    public RestResultDTO<CctvFlawThinDTO> thinDetail(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            String thinId) {
        return RestResultDTO.newSuccess(cctvHiddenDangerService.thinDetail(tenantId, thinId));
    }


    @Operation(summary = "缺陷分布情况")
    @PostMapping("defectDistribution")
    public RestResultDTO<List<DefectDistributionDTO>> defectDistribution(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.defectDistribution(dto));
    }

    @Operation(summary = "每月检测缺陷趋势(近12个月)")
    @PostMapping( "monthlyDefectTrendDetection")
    public RestResultDTO<List<MonthlyDefectTrendDetectionDTO>> monthlyDefectTrendDetection(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.monthlyDefectTrendDetection(dto));
    }

    @Operation(summary = "管段淤积详情")
    @PostMapping("pipelineSiltationDetails")
    public RestResultDTO<DataStoreDTO<PipelineSiltationDetailsDTO>> pipelineSiltationDetails(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.pipelineSiltationDetails(dto));
    }

    @Operation(summary = "缺陷统计")
    @RequestMapping(value = "/defectStatistics",method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DefectStatisticsDTO> defectStatistics(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject CctvHiddenDangerQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.defectStatistics(dto));
    }

    @Operation(summary = "缺陷等级图层")
    @PostMapping( "defectLevelLayer")
    public RestResultDTO<DefectLevelLayerDTO> defectLevelLayer(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CctvHiddenDangerQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.defectLevelLayer(dto));
    }


    /**
     * Builds the whole file within this request and returns its bytes directly as the response
     * body.
     */
    @Operation(summary = "缺陷管理导出Excel")
    @RequestMapping( value = "exportExcel",method =  RequestMethod.POST)
    public ResponseEntity<byte[]> exportExcel(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") @RequestBody CctvHiddenDangerPageQueryDto query,
            @ParameterObject @SortDefault(sort = "i.createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        query.setTenantId(tenantId);
        // This call takes a Sort rather than a Pageable, so every row matching the filter goes
        // into the export, ordered by the requested sort.
        List<CctvFlawThinDTO> results = cctvHiddenDangerService.flawManagementList(query, sort);
        // The column layout comes from the service as a JSON string and is passed to ExportService
        // unchanged.
        String columnJson = cctvHiddenDangerService.getColumnJson();
        // The sheet title is fixed, and the last two arguments are passed as null.
        return exportService.exportExcel("缺陷管理", extension, columnJson,
                results, null, null);
    }




    /**
     * Unlike exportExcel, the query here is bound from request parameters rather than the body.
     * The service receives tenant, user, extension and the export key's field and title, and its
     * returned string is sent back as is.
     */
    @Operation(summary = "缺陷管理导出Excel(异步)")
    @RequestMapping( value = "exportExcelNew",method =  RequestMethod.POST)
    public RestResultDTO<String> exportExcelNew(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject CctvHiddenDangerPageQueryDto query,
            @ParameterObject @SortDefault(sort = "i.createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        query.setTenantId(tenantId);
        // Field and title both come from ExportUniqueKeyEnum.CCTV_HIDDEN_DANGER, which keeps them
        // paired for this export type.
        String p=cctvHiddenDangerService.exportExcelNew(tenantId,userId, extension, ExportUniqueKeyEnum.CCTV_HIDDEN_DANGER.getField(),ExportUniqueKeyEnum.CCTV_HIDDEN_DANGER.getTitle(), query, sort);
        return RestResultDTO.newSuccess(p);
    }


    /**
     * Makes the same service call as flawManagementPage, but the query arrives as a JSON body and
     * only POST is mapped.
     */
    @Operation(summary = "缺陷管理分页(post)")
    @RequestMapping( value = "flawManagementPagePost", method = { RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<CctvFlawThinDTO>> flawManagementPagePost(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "i.createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @RequestBody CctvHiddenDangerPageQueryDto dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvHiddenDangerService.flawManagementPage(pageable, dto));
    }
}
