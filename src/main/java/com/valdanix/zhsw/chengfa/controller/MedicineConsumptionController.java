/*
 * Exposes medicine consumption records over REST, and every endpoint delegates straight to
 * MedicineConsumptionService. Save, update, list and page take only an optional tenantId header
 * and copy it onto the body or query; no user header is read. There are two delete routes, a GET
 * for one id and a POST for a JSON array of ids. List and page sort by createTime, descending,
 * when the client gives no order.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.service.api.MedicineConsumptionService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/medicineConsumption")
@Tag(name = "药耗管理")
public class MedicineConsumptionController {

    @Resource
    private MedicineConsumptionService medicineConsumptionService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参") @RequestBody MedicineConsumptionDTO dto) {
        // The tenantId header replaces any tenant sent in the body. If the header is absent, null
        // is written over the body's value.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody MedicineConsumptionDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "deleteById", method = RequestMethod.GET)
    public RestResultDTO<Void> deleteById(@Parameter(description = "主键") @RequestParam String id) {
        medicineConsumptionService.deleteById(id);
        return RestResultDTO.newSuccess(null, "删除成功");
    }


    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids come from a JSON array in the request body and are passed to the collection
        // overload of deleteById.
        medicineConsumptionService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<MedicineConsumptionDTO> getById(
                                                    @Parameter(description = "id") String id) {
        return RestResultDTO.newSuccess(medicineConsumptionService.getById(id));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<MedicineConsumptionDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                                            @Parameter(description = "查询") MedicineConsumptionQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<MedicineConsumptionDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                    @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                    @Parameter(description = "查询") MedicineConsumptionQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConsumptionService.page(query, pageable));
    }
}
