/*
 * REST endpoints under api/maintain/grid for area resource records: paging, detail, Excel export,
 * save, update and delete, each delegating to MaintainGridService. Unlike the feedback controller,
 * no service call here takes a tenant or system code argument. The tenant travels only inside the
 * search or body DTO, stamped from the header where one is handled.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.custom.grid.MaintainGridDTO;
import com.valdanix.zhsw.xcgl.dto.custom.grid.MaintainGridSearchDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainGridService;
import com.valdanix.zhsw.xcgl.service.util.ExcelUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "MaintainGridController", description = "区域资源管理")
@RestController
@RequestMapping(value = "api/maintain/grid", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainGridController {

    @Autowired
    private ExcelUtil excelUtil;
    @Autowired
    private MaintainGridService maintainGridService;

    // The tenantId header is optional here. setTenantId therefore writes null when it is absent,
    // replacing any tenantId the client put in the query parameters. The sort defaults to
    // createTime descending.
    @Operation(summary = "分页查询")
    @GetMapping("page")
    public RestResultDTO<DataStoreDTO<MaintainGridDTO>> page(@ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                             @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                             @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                             @ParameterObject MaintainGridSearchDTO searchDTO) {

        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(maintainGridService.page(pageable, searchDTO));
    }

    @Operation(summary = "详情")
    @GetMapping("get")
    public RestResultDTO<MaintainGridDTO> get(@Parameter(description = "数据Id") @RequestParam(required = true) String id) {
        // Looks the record up by id alone; no tenant header is read for this call.
        return RestResultDTO.newSuccess(maintainGridService.get(id));
    }

    // Follows the same flow as the feedback export: an unpaged list, a parsed column list, and the
    // string from ExcelUtil returned as data. The systemCode header is accepted but not used,
    // since the grid list takes only the sort and the query.
    @Operation(summary = "导出")
    @RequestMapping("exportExcel")
    public RestResultDTO<String> export(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                        @Parameter(description = "系统编码") @RequestHeader(required = false) String systemCode,
                                        @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                        @Parameter(description = "userId") @RequestHeader(required = false) String userId,
                                        @ParameterObject MaintainGridSearchDTO query,
                                        @Parameter(description = "导出列JSON") @RequestParam(required = true) String columnJson,
                                        @Parameter(description = "文件名") @RequestParam(required = true) String fileName,
                                        @Parameter(description = "页面的唯一标识") @RequestParam(required = true) String uniqueKey,
                                        @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
                                        HttpServletResponse response) {
        // Ensures a query object exists so the tenant can be stamped before the list is built.
        if (null == query) {
            query = new MaintainGridSearchDTO();
        }
        query.setTenantId(tenantId);
        List<?> results = maintainGridService.list(sort, query);
        String fieldId = null;

        // Throws from fastjson if columnJson is not a JSON array of column definitions, so no
        // export is started.
        List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
        fieldId = excelUtil.exportExcel(results, tenantId, userId, uniqueKey, fileName, extension, columnList);

        return RestResultDTO.newSuccess(fieldId, "正在导出中");
    }

    // The body is bean-validated before this method runs. The tenant from a non-empty header
    // replaces the body's value; with an empty header, the body's tenant is kept.
    @Operation(summary = "保存")
    @PostMapping("save")
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @Parameter(description = "用户ID") @RequestHeader String userId,
                                    @RequestBody @Valid MaintainGridDTO dto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        maintainGridService.save(dto);
        return RestResultDTO.newSuccess();
    }

    // The body carries no @Valid, so validation constraints on MaintainGridDTO are not checked at
    // binding for updates. The tenant rule is the same as for save.
    @Operation(summary = "更新")
    @PostMapping("update")
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Parameter(description = "用户ID") @RequestHeader String userId,
                                      @RequestBody MaintainGridDTO dto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        maintainGridService.update(dto);
        return RestResultDTO.newSuccess();
    }

    // Ids bind into a Set, so duplicates collapse; deletion is by id only, with no tenant header
    // read.
    @Operation(summary = "删除")
    @RequestMapping("delete")
    public RestResultDTO<Void> delete(@Parameter(description = "数据Ids") @RequestParam(required = true) Set<String> ids) {
        maintainGridService.delete(ids);
        return RestResultDTO.newSuccess(null, "操作成功");
    }
}
