/*
 * Exposes save, update, delete, lookup, list and paged query endpoints for medicine concentration
 * configuration records, each delegating to MedicineConcentrationConfigurationService. Save,
 * update, list and page copy the optional tenantId header onto the DTO or query object before the
 * call. That replaces any tenantId the client sent, so the header sets the tenant scope.
 * deleteByIds, getById and getByMedicineName take no tenant header and pass their inputs straight
 * through.
 */
package com.valdanix.zhsw.chengfadevice.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConcentrationConfigurationQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConcentrationConfigurationDTO;
import com.valdanix.cloud.zhsw.tiexin.service.MedicineConcentrationConfigurationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 *  药剂浓度配置 控制器
 */
@RestController
@RequestMapping("/api/medicineConcentrationConfiguration")
@CrossOrigin
@Tag(name = "加药浓度配置")
public class MedicineConcentrationConfigurationController {

    @Resource
    private MedicineConcentrationConfigurationService medicineConcentrationConfigurationService;

    /**
     * Wraps the service's String result with the message 保存成功. A missing header does not reject
     * the request; it sets the DTO's tenantId to null.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参")
                                      @RequestBody MedicineConcentrationConfigurationDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConcentrationConfigurationService.save(dto), "保存成功");
    }

    /**
     * Mirrors save but calls update, so the DTO's tenantId is likewise overwritten by the header
     * value, including with null when the header is absent.
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参")
                                        @RequestBody MedicineConcentrationConfigurationDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConcentrationConfigurationService.update(dto), "更新成功");
    }

    /**
     * Takes a JSON array of ids in the body and hands the whole collection to deleteById in one
     * call. The response data is always null, so callers learn of a failure only through an
     * exception from the service.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "deleteByIds", method = RequestMethod.POST)
    public RestResultDTO<Void> deleteByIds(@Parameter(description = "主键") @RequestBody Collection<String> ids) {
        medicineConcentrationConfigurationService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }


    /**
     * id is bound from a request parameter of the same name for both GET and POST and passed on
     * unchecked.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<MedicineConcentrationConfigurationDTO> getById(@Parameter(description="id") String id) {
        return RestResultDTO.newSuccess(medicineConcentrationConfigurationService.getById(id));
    }

    /**
     * Passes the name to the service unchanged and returns its list. No tenant header is read
     * here, so this controller applies no tenant filter on this path.
     */
    @Operation(summary = "根据药剂名称获取信息")
    @RequestMapping(value = "getByMedicineName", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<MedicineConcentrationConfigurationDTO>> getByMedicineName(@Parameter(description="medicineName") String medicineName) {
        return RestResultDTO.newSuccess(medicineConcentrationConfigurationService.getByMedicineName(medicineName));
    }

    /**
     * Binds the query fields from request parameters rather than from a JSON body. Sort defaults
     * to createTime descending when none is given. tenantId is set after binding, so a tenantId
     * request parameter is overridden by the header.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<MedicineConcentrationConfigurationDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                           @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                                                           @Parameter(description = "查询")
                                                                           MedicineConcentrationConfigurationQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConcentrationConfigurationService.list(query, sort));
    }

    /**
     * Same binding and tenant handling as list, with paging defaults from PageableDefault:
     * createTime descending and Spring's default page size of 10. The service returns a
     * DataStoreDTO page wrapper.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<MedicineConcentrationConfigurationDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                   @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                                   @Parameter(description = "查询")
                                                                                   MedicineConcentrationConfigurationQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(medicineConcentrationConfigurationService.page(query, pageable));
    }
}
