/*
 * Exposes endpoints under /api/jobObjectTypeStandard that link job object types to check items.
 * Each call is forwarded to PatrolJobObjectTypeStandardService and its result wrapped in
 * RestResultDTO.newSuccess. Every handler reads tenantId from an optional header marked @NotBlank
 * and passes it on, copying it into the DTO where one is used.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeStandardQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormAndStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeStandardInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeStandardService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 作业对象类型关联检查项目管理
 *
 * @ClassName: PatrolJobObjectTypeStandardController
 */
@RestController
@RequestMapping("/api/jobObjectTypeStandard")
@Tag(name = "作业对象类型关联检查项目")
public class PatrolJobObjectTypeStandardController {

    @Resource
    private PatrolJobObjectTypeStandardService patrolJobObjectTypeStandardService;

    @Operation(summary = "列表")
    @PostMapping("list")
    public RestResultDTO<List<JobObjectTypeStandardInfoDTO>> list(@RequestHeader(required = false) @NotBlank String tenantId
            , @ParameterObject JobObjectTypeStandardQueryDTO searchDTO) {
        // The header is optional, so a missing header sets a null tenant on the query and replaces
        // any tenant sent as a parameter.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolJobObjectTypeStandardService.list(searchDTO));
    }

    @Operation(summary = "取消关联")
    @PostMapping("delete")
    public RestResultDTO<Void> delete(@RequestHeader(required = false) @NotBlank String tenantId, @RequestBody List<String> ids) {
        // Only the header tenant's links among the ids are removed.
        patrolJobObjectTypeStandardService.delete(tenantId, ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "新增")
    @PostMapping("save")
    public RestResultDTO<Void> save(@RequestHeader(required = false) @NotBlank String tenantId,
                                    @RequestBody @Valid JobObjectTypeStandardInfoDTO dto) {
        // Copied after @Valid has checked the body, so validation of the DTO sees the body's
        // tenant value rather than the header.
        dto.setTenantId(tenantId);
        patrolJobObjectTypeStandardService.save(dto);
        return RestResultDTO.newSuccess(null, "保存成功");
    }

    /**
     * businessTypeId is an unannotated query parameter and reaches the service as null when
     * absent.
     */
    @Operation(summary = "根据业务类型id获取关联对象类型及表单信息")
    @GetMapping("getTypeInfoByBusinessTypeId")
    public RestResultDTO<List<JobObjectTypeFormAndStandardInfoDTO>> getTypeInfoByBusinessTypeId(@RequestHeader(required = false) @NotBlank String tenantId,
                                                                                      @Parameter(description = "业务类型id") String businessTypeId) {
        return RestResultDTO.newSuccess(patrolJobObjectTypeStandardService.getTypeInfoByBusinessTypeId(tenantId,businessTypeId));
    }

}
