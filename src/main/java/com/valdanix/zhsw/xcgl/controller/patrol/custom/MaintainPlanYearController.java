/*
 * Serves the yearly maintenance plan endpoints: paged search, single view, Excel export, the
 * submission and approval workflow steps, and per-tenant generation and status change for a date.
 * Each handler takes the caller's identity from request headers and writes it into the query or
 * body DTO before calling MaintainPlanYearService. The three submission endpoints all call the
 * same service submit method and differ only in the node-type key they stamp. The two approval
 * endpoints do the same through approve. Export fetches every matching row without paging, then
 * passes the rows and the parsed column list to ExcelUtil and returns the identifier it yields.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanApproveDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearSubmitDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanNodeTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainPlanYearService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
* 年度计划表
*/
@Tag(name = "MaintainPlanYearController", description = "年度养护")
@RestController
@RequestMapping(value = "api/maintain/plan/year", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainPlanYearController {

    // Holds all plan logic; every endpoint here only prepares its input and delegates to this
    // service.
    @Autowired
    private MaintainPlanYearService maintainPlanYearService;
    // Used only by the export endpoint.
    @Autowired
    private ExcelUtil excelUtil;

    // When the request gives no sort, results are ordered by createTime, newest first.
    @Operation(summary = "分页查询")
    @RequestMapping("page")
    public RestResultDTO<DataStoreDTO<MaintainPlanYearDTO>> page(
            @ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject MaintainPlanYearSearchDTO query) {
        // The header values overwrite any tenantId, userId or systemCode bound from query
        // parameters. Because tenantId and userId headers are optional, they are set to null when
        // absent.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        query.setSystemCode(systemCode);
        return RestResultDTO.newSuccess(maintainPlanYearService.page(pageable, query));
    }

    @Operation(summary = "查看")
    @RequestMapping("get")
    public RestResultDTO<MaintainPlanYearFullDTO> get(@Parameter(description = "记录ID") @RequestParam(required = true) String id) {
        // The service result is wrapped unchanged, so whatever it returns for an unknown id
        // reaches the client as success data.
        return RestResultDTO.newSuccess(maintainPlanYearService.get(id));
    }

    @Operation(summary = "报送")
    @PostMapping("submit")
    public RestResultDTO<Void> submit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Parameter(description = "用户ID") @RequestHeader String userId,
                                      @RequestBody MaintainPlanYearSubmitDTO dto) {
        // The submitter always comes from the userId header, replacing any submitUserId sent in
        // the body.
        dto.setSubmitUserId(userId);
        // The BS key marks a normal submission; the shared submit method tells the three
        // submission kinds apart only by this key.
        dto.setNodeType(MaintainPlanNodeTypeEnum.BS.getKey());
        maintainPlanYearService.submit(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "补报")
    @PostMapping("afterSubmit")
    public RestResultDTO<Void> afterSubmit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "用户ID") @RequestHeader String userId,
                                           @RequestBody MaintainPlanYearSubmitDTO dto) {
        dto.setSubmitUserId(userId);
        // The BB key marks an after-submission; apart from this key the request is handled exactly
        // like a normal submit.
        dto.setNodeType(MaintainPlanNodeTypeEnum.BB.getKey());
        maintainPlanYearService.submit(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "重报")
    @PostMapping("reSubmit")
    public RestResultDTO<Void> reSubmit(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "用户ID") @RequestHeader String userId,
                                        @RequestBody MaintainPlanYearSubmitDTO dto) {
        dto.setSubmitUserId(userId);
        // The CB key marks a resubmission through the same submit path.
        dto.setNodeType(MaintainPlanNodeTypeEnum.CB.getKey());
        maintainPlanYearService.submit(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "审批通过")
    @PostMapping("approvePass")
    public RestResultDTO<Void> approvePass(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "用户ID") @RequestHeader String userId,
                                           @RequestBody MaintainPlanApproveDTO dto) {
        // The approving operator is taken from the header, not trusted from the body.
        dto.setOperatorId(userId);
        // The TG key marks approval; approve distinguishes pass from reject only by this node
        // type.
        dto.setNodeType(MaintainPlanNodeTypeEnum.TG.getKey());
        maintainPlanYearService.approve(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "审批驳回")
    @PostMapping("approveNoPass")
    public RestResultDTO<Void> approveNoPass(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                             @Parameter(description = "用户ID") @RequestHeader String userId,
                                             @RequestBody MaintainPlanApproveDTO dto) {
        dto.setOperatorId(userId);
        // The BH key marks rejection through the same approve path as approvePass.
        dto.setNodeType(MaintainPlanNodeTypeEnum.BH.getKey());
        maintainPlanYearService.approve(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "导出")
    @RequestMapping("exportExcel")
    public RestResultDTO<String> export(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                        @Parameter(description = "系统编码") @RequestHeader(required = false) String systemCode,
                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                        @ParameterObject MaintainPlanYearSearchDTO query,
                                        @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                        @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                        @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                        HttpServletResponse response) {
        // Ensures the setters below have an object to write into if binding produced no search
        // DTO.
        if (null == query) query = new MaintainPlanYearSearchDTO();
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Unlike page, systemCode is applied only when the header is non-empty. Otherwise any
        // systemCode bound from request parameters stays in the query.
        if (StringUtils.isNotEmpty(systemCode)) {
            query.setSystemCode(systemCode);
        }
        // Fetches all matching rows unpaged, ordered by the given sort or by createTime descending
        // by default.
        List<MaintainPlanYearDTO> results = maintainPlanYearService.list(sort, query);
        String fieldId = null;
        // columnJson must be a JSON array of column definitions. Malformed JSON makes parsing fail
        // before any export work starts.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        // ExcelUtil receives the rows plus the tenant, user and page key. Its returned string is
        // sent back as the response data with a message saying the export is in progress.
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);
        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }

    @Operation(summary = "生成")
    @GetMapping("generatePlanYear")
    public RestResultDTO<Void> generatePlanYear(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                @Parameter(description = "日期") @RequestParam(required = false)
                                                @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                        LocalDate date) {
        // The date parameter is optional and uses the yyyy-MM-dd format. When it is omitted, null
        // is passed to the service as is.
        maintainPlanYearService.generatePlanYear(tenantId, date);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "状态变更")
    @GetMapping("changeStatus")
    public RestResultDTO<Void> changeStatus(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            @Parameter(description = "日期") @RequestParam(required = false)
                                            @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                    LocalDate date) {
        // Takes the same optional yyyy-MM-dd date as generatePlanYear and passes null through when
        // it is absent.
        maintainPlanYearService.changeStatus(tenantId, date);
        return RestResultDTO.newSuccess();
    }
}
