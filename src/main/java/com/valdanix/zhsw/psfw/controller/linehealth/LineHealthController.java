/*
 * Exposes pipe-network health analysis as thin HTTP endpoints under /api/lineHealth. Each endpoint
 * reads the tenant and user from optional headers, binds query parameters or a JSON body, and
 * forwards them to one of four injected services. Statistics, scoring runs, paging, detail lookups
 * and task-style exports go to lineHealthService. Scoring-model and rule configuration goes to
 * lineHealthModelService, item deletion to lineHealthModelItemService, and the direct file export
 * to exportService together with a column definition fetched from lineHealthService. Results are
 * wrapped in RestResultDTO, except the byte-array export, which returns a ResponseEntity.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.DistrictTypeEnum;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelItemSaveDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelReqDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDistrictTotalDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthValueDTO;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/lineHealth")
@CrossOrigin
@Tag(name = "健康度分析")
public class LineHealthController {

    @Resource
    private LineHealthService lineHealthService;
    /**
     * Handles the scoring-model configuration endpoints: item and rule option lists, the category
     * map, and model list, save, update and delete.
     */
    @Resource
    private LineHealthModelService lineHealthModelService;
    /**
     * Used by a single endpoint, deleteItemBatchById, to remove individual scoring items.
     */
    @Resource
    private LineHealthModelItemService lineHealthModelItemService;
    /**
     * Used only by exportLineHealthDataByDistrict, which builds the spreadsheet bytes in the same
     * request.
     */
    @Resource
    private ExportService exportService;

    /**
     * Both headers are optional, so a missing tenant reaches the service as null instead of
     * causing a 400. divisionId is also optional and is forwarded as null when omitted.
     */
    @GetMapping(value = "lineAgeAnalyze")
    @Operation(summary = "管龄分析")
    public RestResultDTO<List<NameValueDTO>> lineAgeAnalyze(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                            @RequestParam(required = false) String divisionId) {
        return RestResultDTO.newSuccess(lineHealthService.lineAgeAnalyze(tenantId, divisionId));
    }

    /**
     * lineType falls back to 3 when it is omitted or empty, so the service receives a concrete
     * value here even though divisionId may still be null.
     */
    @GetMapping(value = "tubAnalyze")
    @Operation(summary = "管材分析")
    public RestResultDTO<List<NameValueDTO>> tubAnalyze(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                        @RequestParam(defaultValue = "3") Integer lineType,
                                                        @RequestParam(required = false) String divisionId) {
        return RestResultDTO.newSuccess(lineHealthService.tubAnalyze(tenantId, lineType, divisionId));
    }

    /**
     * Uses the same default of 3 for lineType as tubAnalyze, so the material and diameter charts
     * cover the same line type when neither request names one.
     */
    @GetMapping(value = "getDs")
    @Operation(summary = "管径分析")
    public RestResultDTO<List<NameValueDTO>> getDs(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                   @RequestParam(defaultValue = "3") Integer lineType,
                                                   @RequestParam(required = false) String divisionId) {
        return RestResultDTO.newSuccess(lineHealthService.getDs(tenantId, lineType, divisionId));
    }

    /**
     * Unlike the material and diameter analyses, this one takes no lineType. Only the tenant and
     * the optional division reach the service.
     */
    @GetMapping(value = "getDeep")
    @Operation(summary = "埋深分析")
    public RestResultDTO<List<NameValueDTO>> getDeep(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                     @RequestParam(required = false) String divisionId) {
        return RestResultDTO.newSuccess(lineHealthService.getDeep(tenantId, divisionId));
    }


    /**
     * thinType has no annotation, so Spring binds it as an optional request parameter of the same
     * name. It is null when the client leaves it out, and that null is passed to getFlaw.
     */
    @GetMapping(value = "getFlaw")
    @Operation(summary = "缺陷饼图")
    public RestResultDTO<List<NameValueDTO>> getFlaw(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId, Integer thinType) {
        return RestResultDTO.newSuccess(lineHealthService.getFlaw(tenantId, thinType));
    }

    /**
     * Filtered by tenant alone. No division or type parameter is accepted.
     */
    @GetMapping(value = "getFlawByType")
    @Operation(summary = "结构性缺陷功能性缺陷数量")
    public RestResultDTO<List<NameValueDTO>> getFlawByType(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        return RestResultDTO.newSuccess(lineHealthService.getFlawByType(tenantId));
    }

    /**
     * Like getFlawByType, the only filter forwarded is the tenant.
     */
    @GetMapping(value = "diagnose")
    @Operation(summary = "诊断统计")
    public RestResultDTO<List<NameValueDTO>> diagnose(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        return RestResultDTO.newSuccess(lineHealthService.diagnose(tenantId));
    }

    /**
     * districtId has no annotation, so it binds as an optional parameter. The district type is
     * fixed to the WS key here. getLineHealthDataByDistrictYs makes the same service call with the
     * YS key, so the two endpoints differ only in that argument.
     */
    @GetMapping(value = "getLineHealthDataByDistrict")
    @Operation(summary = "片区下管线健康度")
    public RestResultDTO<LineHealthDistrictTotalDTO> getLineHealthDataByDistrict(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId, String districtId) {
        return RestResultDTO.newSuccess(lineHealthService.getLineHealthDataByDistrict(tenantId, districtId, DistrictTypeEnum.WS.getKey()));
    }

    /**
     * Same call as getLineHealthDataByDistrict, but with DistrictTypeEnum.YS as the district type.
     */
    @GetMapping(value = "getLineHealthDataByDistrictYs")
    @Operation(summary = "片区下管线健康度（雨水）")
    public RestResultDTO<LineHealthDistrictTotalDTO> getLineHealthDataByDistrictYs(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId, String districtId) {
        return RestResultDTO.newSuccess(lineHealthService.getLineHealthDataByDistrict(tenantId, districtId, DistrictTypeEnum.YS.getKey()));
    }

    /**
     * The rows come from the request body rather than from a new query, so the file holds exactly
     * the list the client sends. That list has the same shape that getLineHealthDataByDistrict
     * returns.
     */
    @Operation(summary = "片区下管线健康度导出")
    @PostMapping("exportLineHealthDataByDistrict")
    public ResponseEntity<byte[]> exportLineHealthDataByDistrict(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                 @Parameter(description = "查询") @RequestBody LineHealthDistrictTotalDTO query,
                                                                 @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // Looks up the column definition JSON by tenant and hands it to exportExcel together with
        // the rows. extension defaults to xls when omitted.
        String columnJson = lineHealthService.getColumnJson(tenantId);
        // Only the body's getLineHealthDistrictDTOList() is exported, and a null list is passed
        // through as null. The two trailing nulls leave exportExcel's last two options unset.
        return exportService.exportExcel("片区下管线健康度导出", extension, columnJson, query.getLineHealthDistrictDTOList(), null, null);
    }

    /**
     * Unlike the byte-array variant, this one also passes the user ID and returns a String result
     * instead of file bytes. The field and title it forwards both come from
     * ExportUniqueKeyEnum.LINE_HEALTH_DISTRICT.
     */
    @Operation(summary = "片区下管线健康度导出")
    @PostMapping("exportLineHealthDataByDistrictNew")
    public RestResultDTO<String> exportLineHealthDataByDistrictNew(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                   @Parameter(description = "查询") @RequestBody LineHealthDistrictTotalDTO query,
                                                                   @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {

        return RestResultDTO.newSuccess(lineHealthService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.LINE_HEALTH_DISTRICT.getField(), ExportUniqueKeyEnum.LINE_HEALTH_DISTRICT.getTitle(), query));
    }

    @Operation(summary = "删除健康度评分")
    @PostMapping(value = "/delete")
    public RestResultDTO<String> delete(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids arrive as a JSON array in the body. A true result from deleteBatch produces the
        // success message, and false produces the failure message.
        Boolean b = lineHealthService.deleteBatch(tenantId, ids);
        return b ? RestResultDTO.newSuccess("删除成功") : RestResultDTO.newFail("删除失败");
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = {"page", "sdk/page"}, method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<LineHealthDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                    @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                    @PageableDefault(sort = "zlh.createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                    @Parameter(description = "查询") LineHealthReqDTO query) {
        // Replaces any tenantId sent among the query parameters with the header value, so paging
        // is scoped to the header tenant. If the header is missing, the field becomes null.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(lineHealthService.page(pageable, query));
    }

    /**
     * Binds the same way as page but returns an unpaged list. The Sort comes from the standard
     * sort parameters and has no default here, so a request without them passes an unsorted Sort.
     */
    @Operation(summary = "列表查询")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<LineHealthDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                   @ParameterObject Sort sort,
                                                   @Parameter(description = "查询") LineHealthReqDTO query) {
        // Applies the same header override as page, so a tenantId supplied as a parameter is
        // discarded.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(lineHealthService.list(sort, query));
    }

    /**
     * An overload of list for SDK callers. The query arrives as a JSON body and no tenant header
     * is read, so the tenantId in the body is used as sent, and the sort argument is null.
     */
    @Operation(summary = "列表查询sdk")
    @PostMapping(value = "/sdk/list")
    public RestResultDTO<List<LineHealthDTO>> list(@RequestBody LineHealthReqDTO query) {
        // The null sort leaves ordering to the service.
        return RestResultDTO.newSuccess(lineHealthService.list(null, query));
    }

    /**
     * Uses the same body-only contract as the SDK list but calls scoreList, so tenant scoping
     * again depends on what the body carries.
     */
    @Operation(summary = "列表查询sdk")
    @PostMapping(value = "/sdk/scoreList")
    public RestResultDTO<List<LineHealthDTO>> scoreList(@RequestBody LineHealthReqDTO query) {
        return RestResultDTO.newSuccess(lineHealthService.scoreList(null, query));
    }

    /**
     * healthId has no annotation and healthCode is explicitly optional, so either one may reach
     * the service as null.
     */
    @GetMapping("getByHealthId")
    @Operation(summary = "(排水管网)单个管线健康度查看")
    public RestResultDTO<LineHealthDetailDTO> getByHealthId(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId, String healthId, @RequestParam(required = false) String healthCode) {
        return RestResultDTO.newSuccess(lineHealthService.getByHealthId(tenantId, healthId, healthCode));
    }

    /**
     * lineCode is required, so a request without it is rejected with a 400 before the service
     * runs. lineType defaults to 1 and sceneCode is optional.
     */
    @GetMapping("getByLineCode")
    @Operation(summary = "(排水管网)单个管线健康度查看入参管线编码")
    public RestResultDTO<LineHealthDetailDTO> getByLineCode(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @RequestParam String lineCode
            , @Parameter(description = "类型") @RequestParam(defaultValue = "1") Integer lineType, @Parameter(description = "场景code") String sceneCode) {
        return RestResultDTO.newSuccess(lineHealthService.getByLineCode(tenantId, lineCode, lineType, sceneCode));
    }

    /**
     * Unlike getByLineCode, this takes only the tenant and the required lineCode, with no lineType
     * or scene code. It returns a list of value DTOs rather than a single detail.
     */
    @GetMapping("getPipelineByLineCode")
    @Operation(summary = "(供水管网)单个爆管信息查看入参管线编码")
    public RestResultDTO<List<LineHealthValueDTO>> getPipelineByLineCode(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @RequestParam String lineCode) {
        return RestResultDTO.newSuccess(lineHealthService.getPipelineByLineCode(tenantId, lineCode));
    }

    /**
     * lineCode has no annotation and so is optional. lineType defaults to 1 and categoryCode
     * defaults to LINE_HEALTH.
     */
    @GetMapping("pipelineHealthAssessmentByCode")
    @Operation(summary = "(排水管网)单个管线健康度计算")
    public RestResultDTO<String> pipelineHealthAssessmentByCode(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                @Schema(description = "用户ID") @RequestHeader(required = false) String userId, String lineCode
            , @Parameter(description = "类型") @RequestParam(defaultValue = "1") Integer lineType, @Parameter(description = "类型") @RequestParam(defaultValue = "LINE_HEALTH") String categoryCode) {
        // The third argument is fixed to false for this endpoint, and any return value is
        // discarded. The success message therefore means only that the call finished without
        // throwing.
        lineHealthService.pipelineHealthAssessmentByCode(tenantId, lineCode, false, lineType, categoryCode);
        return RestResultDTO.newSuccess("计算成功");
    }


    /**
     * Forwards only the tenant. The service's Boolean is placed inside a success result, so a
     * false still arrives with a success status and the client has to check the payload.
     */
    @GetMapping("pipelineHealthAssessment")
    @Operation(summary = "(排水管网)健康度--租户管道计算")
    public RestResultDTO<Boolean> pipelineHealthAssessment(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        return RestResultDTO.newSuccess(lineHealthService.pipelineHealthAssessment(tenantId));
    }

    /**
     * Has the same shape as pipelineHealthAssessment: only the tenant is passed, and the Boolean
     * is wrapped as the payload of a success result.
     */
    @GetMapping("districtPipelineHealth")
    @Operation(summary = "(排水管网)健康度--租户管道计算")
    public RestResultDTO<Boolean> districtPipelineHealth(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        return RestResultDTO.newSuccess(lineHealthService.districtPipelineHealth(tenantId));
    }

    /**
     * Tenant-wide run for the supply network. As with the other run endpoints, the Boolean is
     * returned as the payload and not mapped to a failure.
     */
    @GetMapping("pipelineExplosionAssessment")
    @Operation(summary = "(供水管网)爆管率--租户管道计算")
    public RestResultDTO<Boolean> pipelineExplosionAssessment(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        return RestResultDTO.newSuccess(lineHealthService.pipelineExplosionAssessment(tenantId));
    }

    /**
     * categoryCode defaults to LINE_HEALTH, the same default as pipelineHealthAssessmentByCode, so
     * both work on that category unless the caller names another.
     */
    @GetMapping("getSynthesisScore")
    @Operation(summary = "健康度综合评分--综合得分")
    public RestResultDTO<List<NameValueDTO>> getSynthesisScore(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId
            , @RequestParam(defaultValue = "LINE_HEALTH") String categoryCode) {
        return RestResultDTO.newSuccess(lineHealthService.getSynthesisScore(tenantId, categoryCode));
    }

    /**
     * divisionId is optional and forwarded as null when absent, as in the other division-filtered
     * charts.
     */
    @GetMapping("getDrainWaterAnalyze")
    @Operation(summary = "排水效能分析--饼图")
    public RestResultDTO<List<NameValueDTO>> getDrainWaterAnalyze(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                  @RequestParam(required = false) String divisionId) {
        return RestResultDTO.newSuccess(lineHealthService.getDrainWaterAnalyze(tenantId, divisionId));
    }


    //排水管渠 健康度评分项配置和详情
    @GetMapping("getModelItemList")
    @Operation(summary = "获取健康度可配的小类别map")
    public RestResultDTO<?> getModelItemList() {
        // Takes no headers or parameters, so nothing tenant-specific is passed to
        // getModelItemList.
        return RestResultDTO.newSuccess(lineHealthModelService.getModelItemList());
    }

    /**
     * itemCode is required. A missing value is rejected with a 400 before getModelItemRuleList is
     * called.
     */
    @GetMapping("getModelItemRuleList")
    @Operation(summary = "获取健康度下某一个大类别可配的小类别的下拉选map")
    public RestResultDTO<?> getModelItemRuleList(@RequestParam String itemCode) {
        return RestResultDTO.newSuccess(lineHealthModelService.getModelItemRuleList(itemCode));
    }

    @GetMapping("getModelItemRuleListAll")
    @Operation(summary = "获取所有下拉选项")
    public RestResultDTO<?> getModelItemRuleListAll() {
        // Takes no arguments, like getModelItemList, and returns the service result unchanged.
        return RestResultDTO.newSuccess(lineHealthModelService.getModelItemRuleListAll());
    }

    @PostMapping("saveOrUpdateItemRule")
    @Operation(summary = "新增修改评分项")
    public RestResultDTO<?> saveOrUpdateItemRule(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                 @RequestBody LineHealthModelItemSaveDTO dto) {
        // Writes the header tenant into the DTO before saving, overriding any tenant in the body.
        // The endpoint then returns success whenever saveOrUpdateItemRule returns normally, so a
        // failure can only show up as an exception.
        dto.setTenantId(tenantId);
        lineHealthModelService.saveOrUpdateItemRule(dto);
        return RestResultDTO.newSuccess("成功");
    }


    @Operation(summary = "菜单模块对应")
    @GetMapping(value = {"categoryMap", "sdk/categoryMap"})
    public RestResultDTO<Map<String, List<LineHealthModelDTO>>> categoryMap(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        // Reachable as both categoryMap and sdk/categoryMap. The map is built for the header
        // tenant and keyed by String to lists of models.
        return RestResultDTO.newSuccess(lineHealthModelService.categoryMap(tenantId));
    }

    @Operation(summary = "评分模块列表")
    @GetMapping(value = "modelList")
    public RestResultDTO<List<LineHealthModelDTO>> modelList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                             @RequestParam String categoryCode) {
        // categoryCode is required here, unlike the defaulted categoryCode parameters of the
        // scoring endpoints above.
        return RestResultDTO.newSuccess(lineHealthModelService.modelList(tenantId, categoryCode));
    }

    @Operation(summary = "评分项列表")
    @GetMapping(value = "modelItemList")
    public RestResultDTO<List<LineHealthModelItemDTO>> modelItemList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                     @RequestParam String modelId) {
        // modelId is required, and the items are listed for that model within the header tenant.
        return RestResultDTO.newSuccess(lineHealthModelService.modelItemList(tenantId, modelId));
    }

    @PostMapping("saveModel")
    @Operation(summary = "新增评分模块")
    public RestResultDTO<?> saveModel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @RequestBody LineHealthModelReqDTO dto) {
        // The header tenant replaces any tenant in the body before saving. The service's Boolean
        // chooses between the success and failure messages.
        dto.setTenantId(tenantId);
        Boolean b = lineHealthModelService.saveModel(dto);
        return b ? RestResultDTO.newSuccess("成功") : RestResultDTO.newFail("失败");
    }

    @PostMapping("updateModel")
    @Operation(summary = "编辑评分模块")
    public RestResultDTO<?> updateModel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @RequestBody LineHealthModelReqDTO dto) {
        // Applies the same tenant override and Boolean-to-message mapping as saveModel.
        dto.setTenantId(tenantId);
        Boolean b = lineHealthModelService.updateModel(dto);
        return b ? RestResultDTO.newSuccess("成功") : RestResultDTO.newFail("失败");
    }

    @PostMapping(value = "deleteModel")
    @Operation(summary = "删除评分模块")
    public RestResultDTO<?> deleteModel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @RequestBody Collection<String> ids) {
        // Model ids come as a JSON array body and are deleted within the header tenant. true maps
        // to success and false to failure.
        Boolean b = lineHealthModelService.deleteModel(tenantId, ids);
        return b ? RestResultDTO.newSuccess("成功") : RestResultDTO.newFail("失败");
    }

    @Operation(summary = "删除评分项")
    @PostMapping(value = "deleteItemBatchById")
    public RestResultDTO<?> deleteItemBatchById(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                @RequestBody Collection<String> ids) {
        // Item ids are deleted within the header tenant through the item service, and the Boolean
        // is mapped to a message in the same way as deleteModel.
        Boolean b = lineHealthModelItemService.deleteItemBatchById(tenantId, ids);
        return b ? RestResultDTO.newSuccess("成功") : RestResultDTO.newFail("失败");
    }
}
