/*
 * Serves spare-part master data over HTTP: create, update, delete, lookups, and Excel export and
 * import, each routed to SparePartService, with ExportService building the export download.
 * Lookups and the export stamp the request's tenant onto the query before delegating, while add,
 * update and deleteByIds forward the client payload unchanged. For export, a column definition
 * from SparePartService and the selected rows go to ExportService. Its ResponseEntity is returned
 * directly rather than wrapped in RestResultDTO.
 */
package com.valdanix.zhsw.device.controller.spare;

import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.norepeatsubmit.annotation.ActionTicketVerify;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SparePartSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;
import com.valdanix.zhsw.device.service.ExportService;
import com.valdanix.zhsw.device.service.api.spare.SparePartService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 *
 * SparePart 控制器
 *
**/
@RestController
@RequestMapping("/api/sparePart")
@CrossOrigin
@Tag(name = "备品备件")
public class SparePartController extends BaseController {

    @Resource
    private SparePartService service;

    /**
     * Only exportExcel uses this, to turn the column JSON and rows into the byte[] response.
     */
    @Resource
    private ExportService exportService;

    @ActionTicketVerify
    @PostMapping("/add")
    @Operation(summary = "新增")
    public RestResultDTO<Boolean> add(@RequestBody SparePartSaveDTO dto) {
        // No tenant or user is taken from the request here, so the DTO is saved with whatever the
        // body carries.
        return RestResultDTO.newSuccess(service.add(dto));
    }

    @ActionTicketVerify
    @PostMapping("/deleteByIds")
    @Operation(summary = "删除")
    public RestResultDTO<Boolean> deleteByIds(@RequestBody List<String> ids) {
        // Ids are forwarded as listed in the body, with no tenant scoping added.
        return RestResultDTO.newSuccess(service.deleteByIds(ids));
    }

    @ActionTicketVerify
    @PostMapping("/update")
    @Operation(summary = "修改")
    public RestResultDTO<Boolean> update(@RequestBody SparePartSaveDTO dto) {
        // As with add, the body goes to updateInfo without any ids set from the request.
        return RestResultDTO.newSuccess(service.updateInfo(dto));
    }

    @GetMapping("/getById")
    @Operation(summary = "详情")
    public RestResultDTO<SparePartDTO> getById(HttpServletRequest request, @RequestParam(name = "id") String id) {
        // The lookup is scoped by the request's tenant together with the given id.
        return RestResultDTO.newSuccess(service.getInfoById(super.getTenantId(request), id));
    }

    @GetMapping("/list")
    @Operation(summary = "列表查询")
    public RestResultDTO<List<SparePartDTO>> list(
            HttpServletRequest request,
            @ParameterObject SparePartQueryDTO queryDTO) {
        queryDTO.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.listInfo(queryDTO));
    }

    @GetMapping("/idNameList")
    @Operation(summary = "idName列表查询")
    public RestResultDTO<List<SparePartDTO>> idNameList(HttpServletRequest request, @ParameterObject SparePartQueryDTO queryDTO) {
        queryDTO.setTenantId(super.getTenantId(request));
        // Uses the same query type and tenant stamping as list, but calls the separate idNameList
        // service method.
        return RestResultDTO.newSuccess(service.idNameList(queryDTO));
    }

    @GetMapping(value = "/page")
    @Operation(summary = "分页")
    public RestResultDTO<DataStoreDTO<SparePartDTO>> page(HttpServletRequest request, @ParameterObject SparePartQueryDTO queryDTO) {
        queryDTO.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.pageInfo(queryDTO));
    }

    @Operation(summary = "导出Excel")
    @RequestMapping(value = "exportExcel", method = { RequestMethod.POST, RequestMethod.GET })
    public ResponseEntity<byte[]> exportExcel(HttpServletRequest request, @Parameter(description = "查询")@ParameterObject SparePartQueryDTO query, @Parameter(description = "文件扩展名")@RequestParam(required = false, defaultValue = "xlsx") String extension) {
        // Spring's Assert throws IllegalArgumentException with this message when exportType is
        // missing, which also keeps the == 2 comparison below from unboxing null.
        Assert.isTrue(null != query.getExportType(), "导出类型为空");
        query.setTenantId(super.getTenantId(request));
        // Starts empty, so any export type other than 2 sends no rows to ExportService: exportType
        // 1 gives an empty results list, while 2 loads every row listInfo matches for the tenant.
        List<SparePartDTO> results = Lists.newArrayList();
        if(query.getExportType() == 2){
            results = service.listInfo(query);
        }
        // Columns are fetched whatever the export type, so the column definition is passed even
        // when results is empty.
        String columnJson = service.getColumnJson();
        // The extension defaults to xlsx when the parameter is omitted and goes unchanged to
        // ExportService.
        return exportService.exportExcel("备品备件清单", extension,columnJson,results,null);
    }

    @Operation(summary = "导入Excel")
    @PostMapping(value = "/importExcel")
    public RestResultDTO<String> importExcel(HttpServletRequest request, @Parameter(description = "文件")@RequestParam(value = "file") MultipartFile file,
    @Parameter(description = "文件名")String fileName) throws Exception{
        // fileName has no annotation, so Spring binds it as an optional request parameter that may
        // be null, while file is required; exceptions from importExcel propagate out of the
        // handler.
        return RestResultDTO.newSuccess(service.importExcel(super.getTenantId(request), super.getUserId(request),file,fileName));
    }

}
