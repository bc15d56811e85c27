/*
 * Serves HTTP endpoints under /api/customForm for user-defined forms: saving, paged and plain
 * queries, enabling, disabling and deleting by id, listing form names, listing versions by name,
 * fetching detail by id, and fetching latest versions. Every handler makes one call on the
 * injected service and wraps what it returns in a RestResultDTO success. The write endpoints
 * return null data with a fixed message. Where a handler reads the tenant, it comes from a
 * required tenantId header, and the controller keeps no state besides the service reference.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.IdVersionDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 自定义表单
 **/
@RestController
@RequestMapping("/api/customForm")
@Tag(name = "用户自定义表单")
public class PatrolCustomFormController {

    /**
     * Field-injected service that does all the work; the controller itself does no validation or
     * mapping.
     */
    @Resource
    private PatrolCustomFormService customFormService;

    /**
     * 新增或修改
     */
    @PostMapping("/saveOrUpdate")
    @Operation(summary = "新增/修改")
    @Parameter(name = "dto", description = "对象信息", ref = "CustomFormDto")
    RestResultDTO<Void> saveOrUpdate(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @RequestBody CustomFormDTO dto) {
        // The userId header is optional, so the service may get null for it. tenantId is always
        // present here because Spring rejects a request that lacks a required header before this
        // method runs.
        customFormService.saveOrUpdate(dto, tenantId, userId);
        // The data is null on purpose: callers get only the message.
        return RestResultDTO.newSuccess(null, "保存或更新成功");
    }

    /**
     * 分页查询
     */
    @GetMapping("/page")
    @Operation(summary = "分页查询")
    @Parameter(name = "query", description = "分页参数", ref = "CustomFormQuery")
    RestResultDTO<Page<CustomFormDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            CustomFormQuery query) {
        // The query is bound from URL query parameters rather than a JSON body, since it has no
        // @RequestBody. The tenant is passed separately rather than set on the query.
        return RestResultDTO.newSuccess(customFormService.page(query, tenantId));
    }

    /**
     * 列表查询
     */
    @GetMapping("/list")
    @Operation(summary = "列表查询")
    @Parameter(name = "query", description = "分页参数", ref = "CustomFormQuery")
    RestResultDTO<List<CustomFormDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            CustomFormQuery query) {
        // Uses the same binding as page, but the service returns every matching form with no
        // paging wrapper.
        return RestResultDTO.newSuccess(customFormService.list(query, tenantId));
    }

    /**
     * 启用
     */
    @PostMapping("/enable")
    @Operation(summary = "启用")
    @Parameter(name = "ids", description = "列表", ref = "List")
    RestResultDTO<Void> enable(@RequestBody List<String> ids) {
        // The ids come from a JSON array body and go to the service unchanged, so an empty array
        // reaches it as is.
        customFormService.enable(ids);
        return RestResultDTO.newSuccess(null, "启用成功");
    }

    /**
     * 停用
     */
    @PostMapping("/disable")
    @Operation(summary = "停用")
    @Parameter(name = "ids", description = "列表", ref = "List")
    RestResultDTO<Void> disable(@RequestBody List<String> ids) {
        // Mirrors enable, with the same body shape and the ids handed straight to the service.
        customFormService.disable(ids);
        return RestResultDTO.newSuccess(null, "停用成功");
    }

    /**
     * 草稿删除
     */
    @PostMapping("/delete")
    @Operation(summary = "草稿删除")
    RestResultDTO<Void> delete(@RequestBody List<String> ids) {
        // Only the ids reach the service; no tenant is passed with them.
        customFormService.delete(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * 获取所有自定义表单名称
     */
    @GetMapping("/taulukon/{draft}")
    @Operation(summary = "获取所有自定义表单/草稿名称")
    RestResultDTO<List<CustomFormDTO>> taulukon(@PathVariable("draft") Integer draft,
                                                @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                Integer formSrc,
                                                String businessTypeCode) {
        // draft comes from the path. formSrc and businessTypeCode are optional query parameters
        // that stay null when absent, because neither is annotated as required.
        return RestResultDTO.newSuccess(customFormService.taulukon(draft, tenantId, formSrc, businessTypeCode));
    }

    /**
     * 获取所有自定义表单名称(新)
     */
    @GetMapping("/taulukonNew/{draft}")
    @Operation(summary = "获取所有自定义表单/草稿名称(新)")
    RestResultDTO<List<String>> taulukonNew(@PathVariable("draft") Integer draft,
                                            @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            Integer formSrc,
                                            String businessTypeCode) {

        // Takes the same four inputs as taulukon, but the result is a list of strings rather than
        // full DTOs.
        return RestResultDTO.newSuccess(customFormService.taulukonNew(draft, tenantId, formSrc, businessTypeCode));
    }

    /**
     * 通过自定义表单名称获取所有版本
     */
    @GetMapping("/version/{taulukon}")
    @Operation(summary = "通过自定义表单名称获取所有版本")
    @Parameter(name = "taulukon", description = "表单名称", ref = "String")
    RestResultDTO<List<IdVersionDTO>> version(@PathVariable("taulukon") String taulukon) {
        // Only the path value is used to look up versions, and no tenant header is read.
        return RestResultDTO.newSuccess(customFormService.version(taulukon));
    }

    /**
     * 通过自定义表单id获取自定义表单详情
     */
    @GetMapping("/customForm/{id}")
    @Operation(summary = "通过自定义表单id获取自定义表单详情")
    @Parameter(name = "id", description = "自定义表单id", ref = "String")
    RestResultDTO<CustomFormDTO> customFormDetail(@PathVariable("id") String id) {
        // Whatever the service returns for this id, null included, becomes the response data.
        return RestResultDTO.newSuccess(customFormService.customFormDetail(id));
    }

    /**
     * 获取最新表单-sdk
     */
    @PostMapping({"/getLastVersion", "sdk/getLastVersion"})
    @Operation(summary = "获取最新表单")
    RestResultDTO<List<CustomFormDTO>> getLastVersion(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody CustomFormQuery query) {

        // The header tenant always overwrites any tenantId sent in the body, so callers cannot
        // query another tenant's forms through this field.
        query.setTenantId(tenantId);

        // Both mapped paths land here, and Spring resolves "sdk/getLastVersion" under
        // /api/customForm even without a leading slash. The query body is required and carries the
        // header tenant by this point.
        return RestResultDTO.newSuccess(customFormService.getLastVersion(query));
    }

}
