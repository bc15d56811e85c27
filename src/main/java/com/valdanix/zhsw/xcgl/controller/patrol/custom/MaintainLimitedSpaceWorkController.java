/*
 * Serves confined-space work records for reading only: paged search, detail by id and full-list
 * Excel export through MaintainLimitedSpaceWorkService. Unlike the inspection endpoints, both
 * search paths also put the caller's userId from the header on the query, so the service receives
 * tenant, user and system code together. Export fetches the matching rows with a sort instead of a
 * page and passes them to ExcelUtil along with the client's column layout.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSearchDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainLimitedSpaceWorkService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class mapping lists GET and POST, so page and exportExcel accept either verb.
 */
@Tag(name = "MaintainLimitedSpaceWorkController", description = "有限空间作业")
@RestController
@RequestMapping(value = "api/maintain/limited/space/work", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainLimitedSpaceWorkController {

    @Autowired
    private MaintainLimitedSpaceWorkService maintainLimitedSpaceWorkService;

    @Autowired
    private ExcelUtil excelUtil;

    // Paged search ordered by createTime descending unless the client sends a sort, with the
    // PageableDefault page size of 10 when none is given.
    @Operation(summary = "分页")
    @RequestMapping("page")
    public RestResultDTO<DataStoreDTO<MaintainLimitedSpaceWorkDTO>> page(
            @ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = true) String userId,
            @ParameterObject MaintainLimitedSpaceWorkSearchDTO query) {
        // Tenant, user and system code all come from required headers and replace any same-named
        // query parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        query.setSystemCode(systemCode);
        return RestResultDTO.newSuccess(maintainLimitedSpaceWorkService.page(pageable, query));
    }

    // Reads no headers; the record is looked up by id alone.
    @Operation(summary = "详情")
    @GetMapping("get")
    public RestResultDTO<MaintainLimitedSpaceWorkDTO> get(@Parameter(description = "数据Id") @RequestParam(required = true) String id) {
        return RestResultDTO.newSuccess(maintainLimitedSpaceWorkService.get(id));
    }

    // Exports all matching rows rather than a page, in the requested order or by newest
    // createTime.
    @Operation(summary = "导出")
    @RequestMapping("exportExcel")
    public RestResultDTO<String> export(
            @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "系统编码") @RequestHeader(required = false) String systemCode,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "userId") @RequestHeader(required = false) String userId,
            @ParameterObject MaintainLimitedSpaceWorkSearchDTO query,
            @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
            @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
            @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
            HttpServletResponse response) {

        // An empty search object lets the tenant and user filters be applied even when nothing was
        // bound.
        if (null == query) {
            query = new MaintainLimitedSpaceWorkSearchDTO();
        }
        query.setTenantId(tenantId);
        // userId is an optional header here, so the query's userId may be set to null when the
        // header is absent.
        query.setUserId(userId);
        // systemCode overrides the bound value only when the header is non-empty.
        if (StringUtils.isNotEmpty(systemCode)) {
            query.setSystemCode(systemCode);
        }

        List<MaintainLimitedSpaceWorkDTO> results = maintainLimitedSpaceWorkService.list(sort, query);
        String fieldId = null;
        // columnJson has to parse as a JSON array of ExcelColumnDTO; fastjson throws on malformed
        // text, which ends the request before export.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        // The extension defaults to "xls", and the string ExcelUtil returns is sent back to the
        // caller.
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);

        // The reply carries that string with a message saying the export is in progress.
        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }
}
