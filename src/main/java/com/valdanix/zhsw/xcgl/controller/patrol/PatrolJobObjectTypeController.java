/*
 * Exposes HTTP endpoints under /api/jobObjectType for job object types. Most of them delegate to
 * PatrolJobObjectTypeService: the tree, a single record, save-or-update, delete, paged search,
 * facility type fields and the duplicate check. The shape-type options are the exception and are
 * built locally from GisCategoryEnum. Each handler wraps its result in RestResultDTO.newSuccess.
 * Most handlers take the tenant from the tenantId request header rather than the body, and the
 * controller holds no state beyond the injected service.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypSubFieldDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 作业对象类型 管理
 */
@RestController
@RequestMapping("/api/jobObjectType")
@Tag(name = "作业对象类型")
public class PatrolJobObjectTypeController {

    /**
     * Used by every handler except shapeTypeSelect.
     */
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;

    /**
     * The tenantId header is required by default here, so Spring rejects a request without it
     * before the service is called.
     */
    @Operation(summary = "获取作业对象类型树")
    @GetMapping("tree")
    public RestResultDTO<List<JobObjectTypeTreeDTO>> getTree(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
        return RestResultDTO.newSuccess(jobObjectTypeService.getTree(tenantId));
    }

    /**
     * id is an unannotated query parameter, so it is optional and reaches the service as null when
     * absent.
     */
    @Operation(summary = "对象类型详情")
    @GetMapping("getById")
    public RestResultDTO<JobObjectTypeInfoDTO> getById(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                       String id) {
        return RestResultDTO.newSuccess(jobObjectTypeService.getById(tenantId,id));
    }

    /**
     * Insert and update share this one service call; the caller gets a fixed message and no data
     * back.
     */
    @Operation(summary = "新增或修改")
    @PostMapping("saveOrUpdate")
    public RestResultDTO<Void> saveOrUpdate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "作业对象类型属性") @RequestBody JobObjectTypeDTO req) {
        jobObjectTypeService.saveOrUpdateData(tenantId,req);
        return RestResultDTO.newSuccess(null, "新增修改成功");
    }

    /**
     * The whole raw request body is bound as the id string, so the client sends the bare id text
     * rather than a JSON object; no tenant header is read.
     */
    @Operation(summary = "删除")
    @PostMapping("delete")
    public RestResultDTO<Void> delete(@Parameter(description = "作业对象类型id") @RequestBody String id) {
        jobObjectTypeService.delete(id);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "作业对象类型分页")
    @PostMapping("page")
    public RestResultDTO<Page<JobObjectTypeInfoDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                          @RequestBody @Valid JobObjectQueryDTO query) {
        // Runs after @Valid has checked the body and overwrites any tenantId the client sent, so
        // the service receives the header value.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(jobObjectTypeService.getPage(query));
    }

    /**
     * Both the header and typeId are optional here, so the service may receive null for either.
     */
    @Operation(summary = "作业对象类型分页")
    @GetMapping("getFacilityTypeFields")
    private RestResultDTO<List<JobObjectTypSubFieldDTO>> getFacilityTypeFields(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                               @Parameter(description = "设施类型Id") @RequestParam(required = false) String typeId) {
        return RestResultDTO.newSuccess(jobObjectTypeService.getFacilityTypeFields(tenantId,typeId));
    }

    /**
     * 校验字段是否重复
     */
    @Operation(summary = "校验字段是否重复")
    @GetMapping("checkExist")
    public RestResultDTO<Boolean> checkExist(@Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
                                             @Parameter(description = "数据ID") @RequestParam(required = false) String id,
                                             @Parameter(description = "参数Key") @RequestParam(required = true) String paramCode,
                                             @Parameter(description = "参数Value") @RequestParam(required = true) String paramValue) {
        // id is optional and forwarded as given, while paramCode and paramValue are required; the
        // service's Boolean is returned unchanged.
        return RestResultDTO.newSuccess(jobObjectTypeService.checkExist(tenantId, id, paramCode, paramValue));
    }

    @Operation(summary = "经纬度类型下拉")
    @GetMapping("shapeTypeSelect")
    public RestResultDTO<List<SelectOptionVO>> shapeTypeSelect(){
        // Builds one option per GisCategoryEnum constant in declaration order. The key is the
        // constant name lower-cased with the default locale, and the value is its getValue(); for
        // a constant named ABC_DEF the key would be abc_def.
        return RestResultDTO.newSuccess(Arrays.stream(GisCategoryEnum.values()).map(gisCategoryEnum -> {
            SelectOptionVO selectOptionVO = new SelectOptionVO();
            selectOptionVO.setKey(gisCategoryEnum.name().toLowerCase());
            selectOptionVO.setValue(gisCategoryEnum.getValue());
            return selectOptionVO;
        }).collect(Collectors.toList()));
    }

}
