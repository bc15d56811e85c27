/*
 * Exposes patrol inspection configuration over HTTP under /api/patrolConfig for three kinds of
 * records: configs, groups and standards (check items). It also serves enum-based option lists, an
 * Excel template download, an Excel import and lookups of check items for a task record. Nearly
 * every handler takes the tenant id from the tenantId request header and either writes it into the
 * incoming search or save DTO or passes it as an argument. It then delegates to the single
 * injected PatrolStandardConfigService and wraps the result with RestResultDTO.newSuccess. The
 * controller keeps no state besides that service, so handlers can be called in any order.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.config;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardConfigSaveDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardGroupSaveDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardGroupSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSaveDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardConfigDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardGroupDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardObjectSetInfoDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectModelTypeEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.StandardDataSourceEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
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
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * The Tag groups every endpoint below under one heading in the generated OpenAPI docs, and each
 * mapping is relative to /api/patrolConfig.
 */
@Tag(name = "巡检配置")
@RestController
@RequestMapping(value = "/api/patrolConfig")
public class PatrolConfigController {

    /**
     * The only collaborator; every read, write, copy and import below is delegated to it, so
     * business rules live there rather than here.
     */
    @Autowired
    private PatrolStandardConfigService patrolStandardConfigService;

    @Operation(summary = "配置分页")
    @GetMapping(value = "/config/page")
    public RestResultDTO<DataStoreDTO<PatrolStandardConfigDTO>> configPage(
            @RequestHeader(required = false) @NotBlank String tenantId,
            @PageableDefault(sort = "orderIndex", direction = Sort.Direction.DESC) Pageable pageable,
            @ParameterObject PatrolStandardConfigSearchDTO searchDTO) {
        // The header value overwrites whatever tenantId Spring bound from query parameters into
        // the DTO. With required = false, Spring does not reject a missing header, so the DTO can
        // carry a null tenant into the service.
        searchDTO.setTenantId(tenantId);
        // With no page or sort parameters, PageableDefault yields page 0, size 10, sorted by
        // orderIndex descending. For example, ?page=1&size=5 returns items 6 to 10 of that
        // descending order.
        return RestResultDTO.newSuccess(patrolStandardConfigService.configPage(pageable, searchDTO));
    }

    @Operation(summary = "配置列表")
    @GetMapping(value = "/config/list")
    public RestResultDTO<List<PatrolStandardConfigDTO>> configList(
            @RequestHeader(required = false) @NotBlank String tenantId,
            @SortDefault(sort = "orderIndex", direction = Sort.Direction.DESC) Sort sort,
            @ParameterObject PatrolStandardConfigSearchDTO searchDTO) {
        searchDTO.setTenantId(tenantId);
        // Unpaged variant: only a Sort is resolved, again defaulting to orderIndex descending, and
        // the service returns the full matching list.
        return RestResultDTO.newSuccess(patrolStandardConfigService.configList(sort, searchDTO));
    }

    @Operation(summary = "配置详情")
    @GetMapping(value = "/config/detail")
    public RestResultDTO<PatrolStandardConfigDTO> configDetail(
            @RequestHeader(required = false) @NotBlank String tenantId,
            @RequestParam(required = false) @NotBlank String id) {
        // Detail lookups skip the DTO and pass tenant and id as separate arguments; id is not
        // required by Spring, so it may arrive as null.
        return RestResultDTO.newSuccess(patrolStandardConfigService.configDetail(tenantId, id));
    }

    @Operation(summary = "配置保存")
    @PostMapping(value = "/config/save")
    public RestResultDTO<Void> configSave(@RequestHeader(required = false) @NotBlank String tenantId,
                                     @RequestBody PatrolStandardConfigSaveDTO saveDTO) {
        // Save and update take the same DTO type. The difference between inserting and modifying
        // is decided inside the service, not by this controller.
        saveDTO.setTenantId(tenantId);
        patrolStandardConfigService.configSave(saveDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "配置更新")
    @PostMapping(value = "/config/update")
    public RestResultDTO<Void> configUpdate(@RequestHeader(required = false) @NotBlank String tenantId,
                                       @RequestBody PatrolStandardConfigSaveDTO saveDTO) {
        saveDTO.setTenantId(tenantId);
        patrolStandardConfigService.configUpdate(saveDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "配置删除")
    @GetMapping(value = "/config/deleteBatch")
    public RestResultDTO<Void> configDeleteBatch(@RequestHeader(required = false) @NotBlank String tenantId,
                                            @RequestParam(required = false) @NotEmpty Collection<String> ids) {
        // Deletion is mapped to GET. Spring converts either repeated parameters (ids=a&ids=b) or a
        // comma-separated value (ids=a,b) into the collection ["a","b"]. A missing parameter
        // yields null because required = false.
        patrolStandardConfigService.configDeleteBatch(tenantId, ids);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "配置模式列表")
    @GetMapping(value = "/config/patrolModelTypes")
    public RestResultDTO<List<SelectOptionVO>> patrolModelTypes() {
        // Builds one key/value option per InspectModelTypeEnum constant in declaration order; no
        // tenant or service call is involved, so the list is the same for every caller.
        return RestResultDTO.newSuccess(Arrays.stream(InspectModelTypeEnum.values())
                .map(inspectModelTypeEnum -> {
                    SelectOptionVO selectOptionVO = new SelectOptionVO();
                    selectOptionVO.setKey(inspectModelTypeEnum.getKey());
                    selectOptionVO.setValue(inspectModelTypeEnum.getValue());
                    return selectOptionVO;
                }).collect(Collectors.toList()));
    }

    @Operation(summary = "分组分页")
    @GetMapping(value = "/group/page")
    public RestResultDTO<DataStoreDTO<PatrolStandardGroupDTO>> groupPage(@RequestHeader(required = false) @NotBlank String tenantId,
                                                                    @ParameterObject Pageable pageable,
                                                                    @ParameterObject PatrolStandardGroupSearchDTO searchDTO) {
        // Unlike the config and standard pages, this Pageable has no PageableDefault, so no
        // default sort is applied here and ordering depends on what the client sends.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStandardConfigService.groupPage(pageable, searchDTO));
    }

    @Operation(summary = "分组列表")
    @GetMapping(value = "/group/list")
    public RestResultDTO<List<PatrolStandardGroupDTO>> groupList(@RequestHeader(required = false) @NotBlank String tenantId,
                                                            @ParameterObject Sort sort,
                                                            @ParameterObject PatrolStandardGroupSearchDTO searchDTO) {
        // The Sort has no SortDefault here either, so an absent sort parameter gives an unsorted
        // request to the service.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStandardConfigService.groupList(sort, searchDTO));
    }

    @Operation(summary = "检查项详情")
    @GetMapping(value = "/group/detail")
    public RestResultDTO<PatrolStandardGroupDTO> groupDetail(@RequestHeader(required = false) @NotBlank String tenantId,
                                                      @RequestParam(required = false) @NotBlank String id) {
        // Returns a group DTO from the service's group detail lookup, even though the summary text
        // matches the standard detail endpoint.
        return RestResultDTO.newSuccess(patrolStandardConfigService.groupDetail(tenantId, id));
    }

    @Operation(summary = "分组保存")
    @PostMapping(value = "/group/save")
    public RestResultDTO<Void> groupSave(@RequestHeader(required = false) @NotBlank String tenantId,
                                    @RequestBody PatrolStandardGroupSaveDTO saveDTO) {
        saveDTO.setTenantId(tenantId);
        patrolStandardConfigService.groupSave(saveDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "分组更新")
    @PostMapping(value = "/group/update")
    public RestResultDTO<Void> groupUpdate(@RequestHeader(required = false) @NotBlank String tenantId,
                                      @RequestBody PatrolStandardGroupSaveDTO saveDTO) {
        saveDTO.setTenantId(tenantId);
        // Update mirrors groupSave; the tenant is still taken from the header rather than trusted
        // from the request body.
        patrolStandardConfigService.groupUpdate(saveDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "分组删除")
    @GetMapping(value = "/group/deleteBatch")
    public RestResultDTO<Void> groupDeleteBatch(@RequestHeader(required = false) @NotBlank String tenantId,
                                           @RequestParam(required = false) @NotEmpty Collection<String> ids) {
        // Same GET-based batch deletion and id-binding rules as configDeleteBatch, applied to
        // groups.
        patrolStandardConfigService.groupDeleteBatch(tenantId, ids);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "分组树")
    @GetMapping(value = "/group/tree")
    public RestResultDTO<TreeDTO> groupTree(@RequestHeader(required = false) @NotBlank String tenantId,
                                       @ParameterObject PatrolStandardGroupSearchDTO searchDTO) {
        searchDTO.setTenantId(tenantId);
        // The whole tree is built by the service from the search filters and returned as one
        // TreeDTO rather than paged.
        return RestResultDTO.newSuccess(patrolStandardConfigService.groupTree(searchDTO));
    }

    @Operation(summary = "分组复制")
    @PostMapping(value = "/group/copy")
    public RestResultDTO<Void> groupCopy(@RequestHeader(required = false) @NotBlank String tenantId,
                                    @Parameter(description = "配置ID") @RequestParam String configId,
                                    @Parameter(description = "分组ID") @RequestParam String groupId) {
        // Both ids are required request parameters, so Spring rejects the call before reaching the
        // service if either is missing. The tenant header remains optional.
        patrolStandardConfigService.groupCopy(tenantId, configId, groupId);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "检查项分页")
    @GetMapping(value = "/standard/page")
    public RestResultDTO<DataStoreDTO<PatrolStandardDTO>> standardPage(@RequestHeader(required = false) @NotBlank String tenantId,
                                                                  @PageableDefault(sort = "orderIndex", direction = Sort.Direction.DESC) Pageable pageable,
                                                                  @ParameterObject PatrolStandardSearchDTO searchDTO) {
        searchDTO.setTenantId(tenantId);
        // Standard paging uses the same orderIndex-descending default as config paging, for
        // example page 0 and size 10 when no parameters are given.
        return RestResultDTO.newSuccess(patrolStandardConfigService.standardPage(pageable, searchDTO));
    }

    @Operation(summary = "检查项列表")
    @GetMapping(value = "/standard/list")
    public RestResultDTO<List<PatrolStandardDTO>> standardList(@RequestHeader(required = false) @NotBlank String tenantId,
                                                          @SortDefault(sort = "orderIndex", direction = Sort.Direction.DESC) Sort sort,
                                                          @ParameterObject PatrolStandardSearchDTO searchDTO) {
        searchDTO.setTenantId(tenantId);
        // List form of the standard query, with the same default sort and no paging.
        return RestResultDTO.newSuccess(patrolStandardConfigService.standardList(sort, searchDTO));
    }

    @Operation(summary = "检查项数据来源列表")
    @GetMapping(value = "/standard/dataSources")
    public RestResultDTO<List<SelectOptionVO>> configDataSources(){
        // Same option-building pattern as patrolModelTypes, over StandardDataSourceEnum, in
        // declaration order.
        return RestResultDTO.newSuccess(Arrays.stream(StandardDataSourceEnum.values())
                .map( standardDataSourceEnum -> {
                    SelectOptionVO selectOptionVO = new SelectOptionVO();
                    selectOptionVO.setKey(standardDataSourceEnum.getKey());
                    selectOptionVO.setValue(standardDataSourceEnum.getValue());
                    return selectOptionVO;
                }).collect(Collectors.toList()));
    }

    @Operation(summary = "检查项详情")
    @GetMapping(value = "/standard/detail")
    public RestResultDTO<PatrolStandardDTO> standardDetail(@RequestHeader(required = false) @NotBlank String tenantId,
                                                      @RequestParam(required = false) @NotBlank String id) {
        // Passes tenant and id straight through; any not-found handling is left to the service.
        return RestResultDTO.newSuccess(patrolStandardConfigService.standardDetail(tenantId, id));
    }

    @Operation(summary = "检查项保存")
    @PostMapping(value = "/standard/save")
    public RestResultDTO<Void> standardSave(@RequestHeader(required = false) @NotBlank String tenantId,
                                    @RequestBody PatrolStandardSaveDTO saveDTO) {
        // The header tenant is written into the body DTO before saving, replacing any tenantId the
        // client put in the JSON.
        saveDTO.setTenantId(tenantId);
        patrolStandardConfigService.standardSave(saveDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "检查项更新")
    @PostMapping(value = "/standard/update")
    public RestResultDTO<Void> standardUpdate(@RequestHeader(required = false) @NotBlank String tenantId,
                                      @RequestBody PatrolStandardSaveDTO saveDTO) {
        saveDTO.setTenantId(tenantId);
        // Same overwrite of the tenant before the update call.
        patrolStandardConfigService.standardUpdate(saveDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "检查项删除")
    @GetMapping(value = "/standard/deleteBatch")
    public RestResultDTO<Void> standardDeleteBatch(@RequestHeader(required = false) @NotBlank String tenantId,
                                            @RequestParam(required = false) @NotEmpty Collection<String> ids) {
        // Batch deletion of standards follows the same id-binding rules as the config and group
        // deletions.
        patrolStandardConfigService.standardDeleteBatch(tenantId, ids);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "检查项编码校验")
    @RequestMapping(value = "/standard/exist", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Boolean> standardExist(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                           @Parameter(description = "记录ID") @RequestParam(required = false) String id,
                                           @Parameter(description = "分组ID") @RequestParam String groupId,
                                           @Parameter(description = "字段名") @RequestParam String key,
                                           @Parameter(description = "字段值") @RequestParam String value) {
        // Both outcomes are reported as success; callers must read the Boolean data. For example,
        // a match returns data true with the message meaning the value already exists, and no
        // match returns false with the message meaning it does not exist.
        if (patrolStandardConfigService.standardExist(tenantId, id, groupId, key, value)) {
            return RestResultDTO.newSuccess(Boolean.TRUE, "已存在");
        }
        return RestResultDTO.newSuccess(Boolean.FALSE, "不存在");
    }

    @Operation(summary = "模板下载")
    @RequestMapping(value = "standard/downloadTemplate", method = RequestMethod.POST)
    public void download(HttpServletResponse response) {
        // The path is resolved against the classpath by ClassPathResource, so the template must be
        // packaged with the application resources.
        String filePath = "static/excelTemplate/StandardImportTemplate.xlsx";
        // Try-with-resources closes the template stream and the response output stream even when
        // parsing or writing fails.
        try (OutputStream os = response.getOutputStream();
             InputStream bis = new BufferedInputStream(new ClassPathResource(filePath).getInputStream())) {
                // Headers are set before any bytes are written, because once the body starts being
                // sent, later header changes may be ignored.
                response.setContentType("application/vnd.ms-excel;charset=UTF-8");
                response.setCharacterEncoding("UTF-8");
                String fileName = "设备巡检项导入模板.xlsx";
                // URL-encoding turns the Chinese file name into ASCII percent escapes. Because the
                // result is pure ASCII, rebuilding it as ISO-8859-1 on the next line leaves the
                // characters unchanged.
                fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
                fileName = new String(fileName.getBytes(), "iso8859-1");
                // Uses the extended filename* form, which declares the charset utf-8 and a
                // language tag, so browsers decode the percent escapes back into the original
                // name.
                response.setHeader("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
                // The template is parsed with Apache POI and re-serialized to the response instead
                // of being copied byte for byte; a file that POI cannot open as XLSX will fail
                // here.
                XSSFWorkbook workbook = new XSSFWorkbook(bis);
                workbook.write(os);
        } catch (Exception e) {
            // Any failure, including a missing template, is printed and swallowed, so the method
            // returns normally with no error body and possibly a partial download.
            e.printStackTrace();
        }
    }

    @Operation(summary = "导入Excel")
    @RequestMapping(value = "standard/import", method = RequestMethod.POST)
    public RestResultDTO<?> importExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "文件") @RequestPart MultipartFile file,
                                        @Parameter(description = "配置id") String configId,
                                        @Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "2") Integer startRowNum,
                                        @Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "0") Integer startCellNum)
            throws Exception {
        // The service's result is returned as is, not wrapped by newSuccess here, and any
        // exception it throws propagates to Spring's error handling, unlike the download handler.
        return patrolStandardConfigService.importExcel(tenantId, file, startRowNum, startCellNum, configId);
    }

    @Operation(summary = "获取任务已反馈检查项")
    @GetMapping(value = "/standard/getByTaskRecordId")
    public RestResultDTO<List<PatrolStandardInfoDTO>> getByTaskRecordId(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "任务ID") @RequestParam String taskRecordId,
            @Parameter(description = "对象ID") @RequestParam String jobObjectId) {
        // All three parameters are required. The summary marks this as check items already fed
        // back for the task record and object, while the next endpoint is marked as real-time
        // data.
        return RestResultDTO.newSuccess(patrolStandardConfigService
                .getByTaskRecordId(tenantId, taskRecordId, jobObjectId));
    }

    @Operation(summary = "获取检查项(实时数据)")
    @GetMapping(value = "/standard/getStandardInfoList")
    public RestResultDTO<List<PatrolStandardInfoDTO>> getStandardInfoList(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "任务ID") @RequestParam String taskRecordId,
            @Parameter(description = "对象ID") @RequestParam String jobObjectId) {
        // Same inputs as getByTaskRecordId but routed to the service's real-time lookup, returning
        // a list of check items for one object.
        return RestResultDTO.newSuccess(patrolStandardConfigService
                .getStandardInfoList(tenantId, taskRecordId, jobObjectId));
    }

    @Operation(summary = "获取对象集检查项(实时数据)")
    @GetMapping(value = "/standard/getStandardObjectSetInfo")
    public RestResultDTO<PatrolStandardObjectSetInfoDTO> getStandardObjectSetInfo(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "任务ID") @RequestParam String taskRecordId,
            @Parameter(description = "对象集ID") @RequestParam String jobObjectSetId) {
        // Takes an object-set id instead of an object id and returns a single aggregated DTO
        // rather than a list.
        return RestResultDTO.newSuccess(patrolStandardConfigService
                .getStandardObjectSetInfo(tenantId, taskRecordId, jobObjectSetId));
    }

}
