/*
 * Exposes HTTP endpoints under /api/category that page, create, edit, enable or disable, fetch,
 * delete and copy categories. Each call goes to LineHealthCategoryService, and its return value is
 * wrapped with RestResultDTO.newSuccess. Every endpoint accepts POST or GET and reads optional
 * tenantId and userId headers. Where the endpoint binds a query or request DTO, the tenantId
 * header is written onto that DTO before the service call. The only field is the injected service,
 * so nothing else is shared between requests.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.health.CategoryQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.CategorySaveOrUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.CategoryResDTO;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthCategoryService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/category")
@CrossOrigin
@Tag(name = "模块配置")
public class LineHealthCategoryController {

    @Resource
    private LineHealthCategoryService categoryService;

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CategoryResDTO>> page(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") CategoryQueryDTO query){
        // Copies the header onto the query. If the header is missing, this writes null and
        // replaces any tenantId sent as a parameter.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(categoryService.page(pageable,query));
    }

    /**
     * The request body is required. A POST or GET without a body fails during binding, before this
     * method runs.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<CategoryResDTO> save(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody CategorySaveOrUpdateDTO req){
        // The header value replaces any tenantId sent in the body. A missing header sets it to
        // null.
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(categoryService.save(req));
    }
    /**
     * Uses the same DTO and tenant stamping as save. Only the service method called is different.
     */
    @Operation(summary = "编辑")
    @RequestMapping(value = "update", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<CategoryResDTO> update(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody CategorySaveOrUpdateDTO req){
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(categoryService.update(req));
    }

    /**
     * The body DTO carries whatever the service needs to switch a category on or off. The result
     * is the category returned by the service.
     */
    @Operation(summary = "启用/停用")
    @RequestMapping(value = "enable", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<CategoryResDTO> enable(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody CategorySaveOrUpdateDTO req){
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(categoryService.enable(req));
    }
    /**
     * The id comes from a request parameter or form field, not from the body.
     */
    @Operation(summary = "详情")
    @RequestMapping(value = "getById", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<CategoryResDTO> getById(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @Parameter(description = "主键id") String id){
        // Only the id is passed on, and neither header reaches the service here.
        return RestResultDTO.newSuccess(categoryService.detail(id));
    }

    /**
     * Expects a JSON array of ids in the body. Because it is bound to a Set, repeated ids collapse
     * into one entry before the service sees them.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Boolean> delete(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody Set<String> ids){
        // The ids go to the service without any tenant value, and its Boolean result is returned
        // as is.
        return RestResultDTO.newSuccess(categoryService.delete(ids));
    }

    /**
     * Stamps the tenant like save and update, but returns only the service's Boolean rather than a
     * category.
     */
    @Operation(summary = "复制")
    @RequestMapping(value = "copy", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Boolean> copy(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody CategorySaveOrUpdateDTO req){
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(categoryService.copy(req));
    }


}
