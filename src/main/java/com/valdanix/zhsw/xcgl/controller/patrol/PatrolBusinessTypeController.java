/*
 * Exposes the REST endpoints under /api/businessType for creating, listing, paging, deleting and
 * looking up business types, and for storing and reading each type's flow configuration. Most
 * handlers pass the tenantId request header and the bound request object to
 * PatrolBusinessTypeService and wrap what it returns in a RestResultDTO success. The job-class
 * dropdown is the exception: it is built straight from PatrolBusinessJobClassEnum without calling
 * the service. The controller holds no state of its own beyond the injected service.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeFlowPathDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 业务类型 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/api/businessType")
@Tag(name = "业务类型")
public class PatrolBusinessTypeController {

    /**
     * The one dependency, shared by every handler except jobClassList.
     */
    @Resource
    private PatrolBusinessTypeService businessTypeService;

    @Operation(summary = "工作分类下拉")
    @GetMapping("jobClassList")
    public RestResultDTO<List<SelectOptionVO>> jobClassList() {
        // Each enum constant becomes one key/value option, in the enum's declaration order. Adding
        // a constant to PatrolBusinessJobClassEnum therefore adds a dropdown entry without any
        // change here or in the service.
        return RestResultDTO.newSuccess(Arrays.stream(PatrolBusinessJobClassEnum.values()).map(item -> {
            SelectOptionVO selectOptionVO = new SelectOptionVO();
            selectOptionVO.setKey(item.getKey());
            selectOptionVO.setValue(item.getValue());
            return selectOptionVO;
        }).collect(Collectors.toList()));
    }

    /**
     * 新增修改.
     *
     * @param req dto
     * @return Result
     */
    @Operation(summary = "新增修改")
    @PostMapping("saveOrUpdate")
    public RestResultDTO<Void> saveOrUpdate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            @Parameter(description = "业务类型信息") @RequestBody @Valid BusinessTypeInfoDTO req) {
        // @Valid checks req's constraints before this line runs, so a request that breaks them
        // never reaches the service. Whether the record is inserted or updated is decided inside
        // saveOrUpdateData.
        businessTypeService.saveOrUpdateData(tenantId, req);
        // Success carries no data, only the message text.
        return RestResultDTO.newSuccess(null, "保存或更新成功");
    }

    /**
     * 列表.
     *
     * @param dto dto
     * @return Result
     */
    @Operation(summary = "业务类型列表")
    @GetMapping("list")
    public RestResultDTO<List<BusinessTypeInfoDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                         @Parameter(description = "查询条件") BusinessTypeSearchDTO dto) {
        // The filter object has no @RequestBody, so Spring binds its fields from query parameters.
        // The service returns every match as one list, while page returns a Page instead.
        return RestResultDTO.newSuccess(businessTypeService.getList(tenantId, dto));
    }

    /**
     * 分页.
     *
     * @param dto dto
     * @return Result
     */
    @Operation(summary = "业务类型分页")
    @GetMapping("page")
    public RestResultDTO<Page<BusinessTypeInfoDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                         @Parameter(description = "查询条件") BusinessTypeSearchDTO dto) {
        // Takes the same query-parameter filter as list, and page settings are read from the same
        // dto.
        return RestResultDTO.newSuccess(businessTypeService.page(tenantId, dto));
    }

    @Operation(summary = "业务类型删除")
    @PostMapping("delete")
    public RestResultDTO<Void> delete(@Parameter(description = "业务类型id") @RequestBody List<String> id) {
        // The body is a JSON array, so several business types can be deleted in one request.
        // Deletion is by id alone, because no tenant header is passed on.
        businessTypeService.deleteData(id);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * Both paths map to this one method. code has no annotation, so Spring binds it as an optional
     * query parameter, and it is null when absent.
     */
    @Operation(summary = "根据业务类型编码获取业务类型")
    @GetMapping(value = {"getByCode", "sdk/getByCode"})
    public RestResultDTO<BusinessTypeInfoDTO> getByCode(@Parameter(description = "业务类型编码") String code,
                                                        @Parameter(description = "租户ID") @RequestHeader String tenantId) {
        return RestResultDTO.newSuccess(businessTypeService.getByCode(code, tenantId));
    }

    /**
     * 流程配置.
     *
     * @param dto dto
     * @return Result
     */
    @Operation(summary = "流程配置")
    @PostMapping("saveOrUpdateFlowPath")
    public RestResultDTO<Void> saveOrUpdateFlowPath(@RequestHeader(required = false) @NotBlank String tenantId,
                                                    @Parameter(description = "业务类型信息") @RequestBody @Valid BusinessTypeFlowPathDTO dto) {
        // The header is declared not required, and the business type being configured is
        // identified inside dto.
        businessTypeService.saveOrUpdateFlowPath(tenantId, dto);
        return RestResultDTO.newSuccess(null, "保存或更新成功");
    }

    /**
     * 获取流程设置
     *
     * @param businessTypeId 业务类型id
     * @return 流程配置
     */
    @Operation(summary = "获取流程配置")
    @GetMapping("getFlowPath")
    public RestResultDTO<BusinessTypeFlowPathDTO> getFlowPath(@RequestHeader(required = true) @NotBlank String tenantId,
                                                              @Parameter(description = "业务类型Id") @RequestParam(required = true) String businessTypeId) {
        // Both the header and businessTypeId are declared required. Spring rejects a request
        // missing either one before this line runs.
        return RestResultDTO.newSuccess(businessTypeService.getFlowPath(tenantId, businessTypeId));
    }
}
