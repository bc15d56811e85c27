/*
 * Exposes the REST endpoints under /api/v101/inspectConfig for managing three kinds of inspection
 * configuration: themes, check-item groups and check items (standards), plus two fixed option
 * lists built from enums. Every tenant-scoped handler takes the tenant id from the optional
 * tenantId request header. It either writes that id into the search or save DTO or passes it
 * straight to InspectConfigService, so the service always gets the tenant alongside the request
 * data. Each handler delegates to one service method and wraps the outcome in a success
 * RestResultDTO, and writes return no payload.
 */
package com.valdanix.zhsw.xcgl.controller.inspect;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardGroupSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardGroupSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectThemeSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectThemeSearchDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectModelTypeEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.StandardDataSourceEnum;
import com.valdanix.zhsw.xcgl.service.inspect.InspectConfigService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardGroupVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectThemeVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 巡检配置相关接口
 */
@Tag(name = "InspectConfigController", description = "巡检配置")
@RestController
@RequestMapping("/api/v101/inspectConfig")
public class InspectConfigController {

    /**
     * Injected by Spring; every endpoint except the two enum option lists forwards to this service
     * and keeps nothing between requests.
     */
    @Autowired
    private InspectConfigService inspectConfigService;

    /**
     * 巡检主题分页
     */
    @Operation(summary = "主题分页")
    @GetMapping("/theme/page")
    public RestResultDTO<DataStoreDTO<InspectThemeVO>> themePage(@RequestHeader(required = false) @NotBlank String tenantId,
                                                                 @ParameterObject Pageable pageable,
                                                                 @ParameterObject InspectThemeSearchDTO searchDTO) {
        // The header value overwrites any tenantId bound from query parameters into searchDTO, so
        // a tenantId sent in the query string is replaced; a missing header leaves it null.
        searchDTO.setTenantId(tenantId);
        // Spring Data binds pageable from the page, size and sort query parameters, e.g.
        // page=0&size=10 asks for the first ten themes; the service's DataStoreDTO is wrapped as
        // the success payload.
        return RestResultDTO.newSuccess(inspectConfigService.themePage(pageable, searchDTO));
    }

    /**
     * 巡检主题列表
     */
    @Operation(summary = "主题列表")
    @GetMapping("/theme/list")
    public RestResultDTO<List<InspectThemeVO>> themeList(@RequestHeader(required = false) @NotBlank String tenantId,
                                                         @ParameterObject Sort sort,
                                                         @ParameterObject InspectThemeSearchDTO searchDTO) {
        // Unlike themePage, only a Sort (from sort=field,dir parameters) is passed, so the service
        // receives ordering but no page size or offset.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectConfigService.themeList(sort, searchDTO));
    }

    /**
     * 巡检主题详情
     */
    @Operation(summary = "主题详情")
    @GetMapping("/theme/detail")
    public RestResultDTO<InspectThemeVO> themeDetail(@RequestHeader(required = false) @NotBlank String tenantId,
                                                     @RequestParam(required = false) @NotBlank String id) {
        // The tenant and id go to the service as two separate arguments rather than through a DTO;
        // a missing id parameter arrives as null because required is false.
        return RestResultDTO.newSuccess(inspectConfigService.themeDetail(tenantId, id));
    }

    /**
     * 巡检主题保存
     */
    @Operation(summary = "主题保存")
    @PostMapping("/theme/save")
    public RestResultDTO<Void> themeSave(@RequestHeader(required = false) @NotBlank String tenantId,
                                         @RequestBody InspectThemeSaveDTO saveDTO) {
        // The header tenant replaces any tenantId in the JSON body before saving, so the stored
        // theme is tied to the caller's header tenant.
        saveDTO.setTenantId(tenantId);
        // The service result is not returned; the response is an empty success, so the client
        // receives no identifier back from this endpoint.
        inspectConfigService.themeSave(saveDTO);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检主题更新
     */
    @Operation(summary = "主题更新")
    @PostMapping("/theme/update")
    public RestResultDTO<Void> themeUpdate(@RequestHeader(required = false) @NotBlank String tenantId,
                                           @RequestBody InspectThemeSaveDTO saveDTO) {
        // Uses the same body type as save, with the tenant forced the same way; which record
        // changes is decided by the service from the DTO contents.
        saveDTO.setTenantId(tenantId);
        inspectConfigService.themeUpdate(saveDTO);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检主题删除
     */
    @Operation(summary = "主题删除")
    @GetMapping("/theme/deleteBatch")
    public RestResultDTO<Void> themeDeleteBatch(@RequestHeader(required = false) @NotBlank String tenantId,
                                                @RequestParam(required = false) @NotEmpty Collection<String> ids) {
        // ids binds from repeated parameters (ids=a&ids=b) or one comma-separated value (ids=a,b);
        // both give a two-element collection, handed over with the tenant in a single batch call.
        inspectConfigService.themeDeleteBatch(tenantId, ids);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检模式列表
     */
    @Operation(summary = "主题模式列表")
    @GetMapping("/theme/inspectModelTypes")
    public RestResultDTO<List<SelectOptionVO>> themeInspectModelTypes() {
        // Built on each request from InspectModelTypeEnum.values(), so options follow the enum's
        // declaration order and change as constants are added or removed; no tenant is involved.
        return RestResultDTO.newSuccess(Arrays.stream(InspectModelTypeEnum.values())
                .map(x -> {
                    // Each enum constant becomes a new option carrying its key and its display
                    // value.
                    SelectOptionVO vo = new SelectOptionVO();
                    vo.setKey(x.getKey());
                    vo.setValue(x.getValue());
                    return vo;
                }).collect(Collectors.toList()));
    }

    /**
     * 巡检检查项分组分页
     */
    @Operation(summary = "分组分页")
    @GetMapping("/group/page")
    public RestResultDTO<DataStoreDTO<InspectStandardGroupVO>> groupPage(@RequestHeader(required = false) @NotBlank String tenantId,
                                                                         @ParameterObject Pageable pageable,
                                                                         @ParameterObject InspectStandardGroupSearchDTO searchDTO) {
        // Same pattern as themePage: the header tenant overwrites the DTO's tenantId before groups
        // are paged.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectConfigService.groupPage(pageable, searchDTO));
    }

    /**
     * 巡检检查项分组列表
     */
    @Operation(summary = "分组列表")
    @GetMapping("/group/list")
    public RestResultDTO<List<InspectStandardGroupVO>> groupList(@RequestHeader(required = false) @NotBlank String tenantId,
                                                                 @ParameterObject Sort sort,
                                                                 @ParameterObject InspectStandardGroupSearchDTO searchDTO) {
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectConfigService.groupList(sort, searchDTO));
    }

    /**
     * 巡检检查项分组详情
     */
    @Operation(summary = "检查项详情")
    @GetMapping("/group/detail")
    public RestResultDTO<InspectStandardGroupVO> groupDetail(@RequestHeader(required = false) @NotBlank String tenantId,
                                                             @RequestParam(required = false) @NotBlank String id) {
        // Same tenant-plus-id call shape as themeDetail, here resolving a check-item group.
        return RestResultDTO.newSuccess(inspectConfigService.groupDetail(tenantId, id));
    }

    /**
     * 巡检检查项分组保存
     */
    @Operation(summary = "分组保存")
    @PostMapping("/group/save")
    public RestResultDTO<Void> groupSave(@RequestHeader(required = false) @NotBlank String tenantId,
                                         @RequestBody InspectStandardGroupSaveDTO saveDTO) {
        // The header tenant overwrites the body's tenantId before the group is saved; the response
        // carries no data.
        saveDTO.setTenantId(tenantId);
        inspectConfigService.groupSave(saveDTO);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检检查项分组更新
     */
    @Operation(summary = "分组更新")
    @PostMapping("/group/update")
    public RestResultDTO<Void> groupUpdate(@RequestHeader(required = false) @NotBlank String tenantId,
                                           @RequestBody InspectStandardGroupSaveDTO saveDTO) {
        // The tenant is forced from the header just as in groupSave, so both save and update write
        // under the header tenant.
        saveDTO.setTenantId(tenantId);
        inspectConfigService.groupUpdate(saveDTO);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检检查项分组删除
     */
    @Operation(summary = "分组删除")
    @GetMapping("/group/deleteBatch")
    public RestResultDTO<Void> groupDeleteBatch(@RequestHeader(required = false) @NotBlank String tenantId,
                                                @RequestParam(required = false) @NotEmpty Collection<String> ids) {
        // ids binding works as in themeDeleteBatch; the whole collection goes to the service in
        // one call.
        inspectConfigService.groupDeleteBatch(tenantId, ids);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检检查项分组树
     */
    @Operation(summary = "分组树")
    @GetMapping("/group/tree")
    public RestResultDTO<TreeDTO> groupTree(@RequestHeader(required = false) @NotBlank String tenantId,
                                            @ParameterObject InspectStandardGroupSearchDTO searchDTO) {
        // Takes filters but no Pageable or Sort; the service builds the whole TreeDTO from the
        // tenant-scoped search.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectConfigService.groupTree(searchDTO));
    }

    /**
     * 巡检检查项分页
     */
    @Operation(summary = "检查项分页")
    @GetMapping("/standard/page")
    public RestResultDTO<DataStoreDTO<InspectStandardVO>> standardPage(@RequestHeader(required = false) @NotBlank String tenantId,
                                                                       @ParameterObject Pageable pageable,
                                                                       @ParameterObject InspectStandardSearchDTO searchDTO) {
        // Check items are paged like themes and groups, with the header tenant overriding any
        // tenantId in the query string.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectConfigService.standardPage(pageable, searchDTO));
    }

    /**
     * 巡检检查项列表
     */
    @Operation(summary = "检查项列表")
    @GetMapping("/standard/list")
    public RestResultDTO<List<InspectStandardVO>> standardList(@RequestHeader(required = false) @NotBlank String tenantId,
                                                               @ParameterObject Sort sort,
                                                               @ParameterObject InspectStandardSearchDTO searchDTO) {
        // Sort-only variant of standardPage; the header tenant is set on the search DTO first.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectConfigService.standardList(sort, searchDTO));
    }

    /**
     * 巡检检查项数据来源列表
     */
    @Operation(summary = "检查项数据来源列表")
    @GetMapping("/standard/dataSources")
    public RestResultDTO<List<SelectOptionVO>> themeDataSources() {
        // Built the same way as themeInspectModelTypes but from StandardDataSourceEnum, so order
        // follows that enum's constants.
        return RestResultDTO.newSuccess(Arrays.stream(StandardDataSourceEnum.values())
                .map(x -> {
                    SelectOptionVO vo = new SelectOptionVO();
                    vo.setKey(x.getKey());
                    vo.setValue(x.getValue());
                    return vo;
                }).collect(Collectors.toList()));
    }

    /**
     * 巡检检查项详情
     */
    @Operation(summary = "检查项详情")
    @GetMapping("/standard/detail")
    public RestResultDTO<InspectStandardVO> standardDetail(@RequestHeader(required = false) @NotBlank String tenantId,
                                                           @RequestParam(required = false) @NotBlank String id) {
        // Passes the tenant and id separately, as the other detail endpoints do; an absent id
        // arrives as null.
        return RestResultDTO.newSuccess(inspectConfigService.standardDetail(tenantId, id));
    }

    /**
     * 巡检检查项保存
     */
    @Operation(summary = "检查项保存")
    @PostMapping("/standard/save")
    public RestResultDTO<Void> standardSave(@RequestHeader(required = false) @NotBlank String tenantId,
                                            @RequestBody InspectStandardSaveDTO saveDTO) {
        // The header tenant replaces the body's tenantId before the check item is saved.
        saveDTO.setTenantId(tenantId);
        inspectConfigService.standardSave(saveDTO);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检检查项更新
     */
    @Operation(summary = "检查项更新")
    @PostMapping("/standard/update")
    public RestResultDTO<Void> standardUpdate(@RequestHeader(required = false) @NotBlank String tenantId,
                                              @RequestBody InspectStandardSaveDTO saveDTO) {
        // The tenant is overwritten from the header before the update, as in standardSave.
        saveDTO.setTenantId(tenantId);
        inspectConfigService.standardUpdate(saveDTO);
        return RestResultDTO.newSuccess();
    }

    /**
     * 巡检检查项删除
     */
    @Operation(summary = "检查项删除")
    @GetMapping("/standard/deleteBatch")
    public RestResultDTO<Void> standardDeleteBatch(@RequestHeader(required = false) @NotBlank String tenantId,
                                                   @RequestParam(required = false) @NotEmpty Collection<String> ids) {
        // The ids collection binds as in themeDeleteBatch and is deleted in one service call
        // scoped by the tenant.
        inspectConfigService.standardDeleteBatch(tenantId, ids);
        return RestResultDTO.newSuccess();
    }


}
