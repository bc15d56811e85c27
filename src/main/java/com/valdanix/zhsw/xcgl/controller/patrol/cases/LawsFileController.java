/*
 * Serves HTTP endpoints for law and regulation file records, delegating each call to
 * LawsFileService and wrapping the result in a RestResultDTO. Query endpoints copy only the tenant
 * ID header into the query object; the user ID is read only by save, update and export. Paging,
 * listing and export sort by uploadTime, newest first, by default. Delete takes only a set of ids,
 * with no tenant header. Export repeats the list query and hands the rows and the parsed column
 * definitions to ExcelUtil.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.cases;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.LawsFileDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.cases.LawsFileQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.cases.LawsFileVO;
import com.valdanix.zhsw.xcgl.service.api.patrol.cases.LawsFileService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 领域模型：案件法律法规 WEB
 **/
@Tag(name = "案件法律法规")
@Validated
@RestController
@RequestMapping("api/cases/law")
public class LawsFileController {
    /**
     * All endpoints delegate to this service.
     */
    @Autowired
    private LawsFileService lawsFileService;

    /**
     * Only the export endpoint uses this.
     */
    @Autowired
    private ExcelUtil excelUtil;

    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<LawsFileVO>> page(@ParameterObject @PageableDefault(sort = "uploadTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                        @ParameterObject LawsFileQueryDTO queryDTO) {
        // The header overwrites any tenantId the client sent as a parameter; unlike the case
        // record queries, no user ID is applied here.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(lawsFileService.page(pageable, queryDTO));
    }

    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<LawsFileVO>> list(@ParameterObject @SortDefault(sort = "uploadTime", direction = Sort.Direction.DESC) Sort sort,
                                                @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                @ParameterObject LawsFileQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        // Unpaged form of page, sorted by uploadTime descending unless a sort parameter is given.
        return RestResultDTO.newSuccess(lawsFileService.list(sort, queryDTO));
    }

    @Operation(summary = "查看")
    @RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<LawsFileVO> get(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                         @Parameter(description = "id") @RequestParam String id) {
        // The lookup passes only the tenant and id, with no coordinate type or user.
        return RestResultDTO.newSuccess(lawsFileService.get(tenantId, id));
    }

    @Operation(summary = "新增")
    @RequestMapping(value = "save", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @Parameter(description = "userId") @RequestHeader String userId,
                                    @RequestBody LawsFileDTO dto) {
        // The body is not annotated with @Validated, so its field constraints are not checked
        // before the service call.
        dto.setTenantId(tenantId);
        lawsFileService.save(tenantId, userId, dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "更新")
    @RequestMapping(value = "update", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Parameter(description = "userId") @RequestHeader String userId,
                                      @RequestBody LawsFileDTO dto) {
        dto.setTenantId(tenantId);
        // Same preparation as save, routed to the service's update.
        lawsFileService.update(tenantId, userId, dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> delete(@Parameter(description = "ids") @RequestParam Set<String> ids) {
        // Repeated ids collapse in the Set, so each distinct id is passed once. The call is not
        // scoped by a tenant or user header.
        lawsFileService.delete(ids);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "导出")
    @RequestMapping("exportExcel")
    public RestResultDTO<String> export(@ParameterObject @SortDefault(sort = "uploadTime", direction = Sort.Direction.DESC) Sort sort,
                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                        @ParameterObject LawsFileQueryDTO query,
                                        @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                        @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                        @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                        HttpServletResponse response) {
        // This guard makes sure the tenant can always be set before the query runs.
        if (null == query) {
            query = new LawsFileQueryDTO();
        }
        // Only the tenant is applied to the query, even though a userId header may be present;
        // userId is used only for the export call below.
        query.setTenantId(tenantId);

        // Runs the same unpaged list query as the list endpoint, so the exported rows match what
        // the list would show for these filters and sort.
        List<LawsFileVO> results = lawsFileService.list(sort, query);

        String fieldId = null;
        // Parses columnJson into column definitions with fastjson; malformed JSON throws here,
        // before ExcelUtil is called.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        // The identifier returned by ExcelUtil goes back to the client with the "正在导出中"
        // in-progress message.
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);
        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }
}
