/*
 * Exposes inspection-record REST endpoints that each take the tenant id from a request header and
 * hand the work to InspectRecordService, apart from the image-export file listing, which goes to
 * FileAsyncCreateService. Search endpoints bind their filters into an InspectRecordSearchDTO from
 * request parameters, then overwrite its tenantId with the header value before calling the
 * service. Paging, sorting, Excel export, image export, per-state counts and overall statistics
 * all run through that same search DTO or the tenant id. The state option list is built locally
 * from InspectRecordStateEnum without calling any service.
 */
package com.valdanix.zhsw.xcgl.controller.inspect;

import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectRecordStateEnum;
import com.valdanix.zhsw.xcgl.service.common.FileAsyncCreateService;
import com.valdanix.zhsw.xcgl.service.inspect.InspectRecordService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectChangeLogVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordCountByStateVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectionStatisticsDTO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.constraints.NotBlank;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "InspectRecordController", description = "巡检记录")
@RestController
@RequestMapping("/api/v101/inspectRecord")
public class InspectRecordController {

    /**
     * Backs every endpoint in this controller except the image-export file listing and the state
     * option list.
     */
    @Autowired
    private InspectRecordService inspectRecordService;
    /**
     * Used only by exportImageFileInfoPage, to list files produced by image exports.
     */
    @Autowired
    private FileAsyncCreateService fileAsyncCreateService;

    /**
     * Returns one page of records matching the search DTO. When the client gives no sort, pages
     * are ordered by the task date column, newest first; a client-supplied sort replaces this
     * default.
     */
    @Operation(summary = "巡查记录分页")
    @RequestMapping(value = "pageRecord", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<InspectRecordVO>> pageRecord(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                   @PageableDefault(sort = "zhsw_inspect_task.date", direction = Sort.Direction.DESC) Pageable pageable,
                                                                   @ParameterObject InspectRecordSearchDTO searchDTO) {
        // The DTO is bound from request parameters, so this line makes the header value win over
        // any tenantId parameter the caller sent.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectRecordService.pageRecord(pageable, searchDTO));
    }

    /**
     * Looks up one record by id through the list query rather than a dedicated single-record call,
     * reusing the same filtering.
     */
    @Operation(summary = "巡查记录查看")
    @RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<InspectRecordVO> get(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                              @Schema(description = "数据Id") @RequestParam(required = false) String id) {
        InspectRecordSearchDTO searchDTO = new InspectRecordSearchDTO();
        searchDTO.setTenantId(tenantId);
        // Wraps the single id in a one-element set, because the search DTO filters by a set of
        // ids.
        searchDTO.setIds(Sets.newHashSet(id));
        // Only the first element of the list result is returned, or null when the list is empty. The
        // sort argument is null, so which record comes first is left to the service.
        List<InspectRecordVO> records = inspectRecordService.listRecord(null, searchDTO);
        return RestResultDTO.newSuccess(records.isEmpty() ? null : records.get(0));
    }

    /**
     * Returns the change history of one record, paged. No default sort is declared here, so
     * ordering comes from the request or the service.
     */
    @Operation(summary = "巡查记录修改日志")
    @GetMapping("/inspectChangeLogPage")
    public RestResultDTO<DataStoreDTO<InspectChangeLogVO>> inspectChangeLogPage(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                @ParameterObject Pageable pageable,
                                                                                @Schema(description = "巡查记录ID") @RequestParam(required = false) @NotBlank String inspectRecordId) {
        return RestResultDTO.newSuccess(inspectRecordService.inspectChangeLogPage(pageable, tenantId, inspectRecordId));
    }

    /**
     * Exports every matching record, not just one page. It takes a Sort instead of a Pageable, so
     * the service's list call gets the ordering with no page limit.
     */
    @Operation(summary = "巡查记录导出")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                              @ParameterObject @SortDefault(sort = "zhsw_inspect_task.date", direction = Sort.Direction.DESC) Sort sort,
                                              @ParameterObject InspectRecordSearchDTO searchDTO,
                                              @Schema(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                              @Schema(description = "导出文件名") @RequestParam(defaultValue = "巡检记录") String fileName,
                                              @Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        searchDTO.setTenantId(tenantId);
        // Loads the whole filtered list into memory before it is written to the workbook.
        List<InspectRecordVO> records = inspectRecordService.listRecord(sort, searchDTO);

        // The file name defaults to the Chinese label for inspection records and the extension
        // defaults to xls. columnJson is passed through to ExcelUtils, and the third argument is
        // null.
        return ExcelUtils.exportExcel(fileName, extension, null, columnJson, records);
    }

    /**
     * Starts an image export and returns file information wrapped in a RestResultDTO, not the file
     * bytes that exportExcel returns.
     */
    @Operation(summary = "导出巡查图片")
    @RequestMapping(value = "exportImage", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<FileAsyncCreateService.FileInfo> exportImage(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                      @ParameterObject InspectRecordSearchDTO searchDTO,
                                                                      @Schema(description = "导出文件名") @RequestParam(defaultValue = "巡查图片.zip") String fileName) {
        searchDTO.setTenantId(tenantId);
        // Unlike the other search endpoints, this one also records the user id. The listing
        // endpoint below pages export files by tenant and user id together.
        searchDTO.setUserId(userId);
        return RestResultDTO.newSuccess(inspectRecordService.exportImage(searchDTO, fileName));
    }

    /**
     * Pages the files created by image exports. Both headers are required here, so Spring rejects
     * a request that lacks either one before the method runs.
     */
    @Operation(summary = "导出巡查图片-文件信息分页")
    @RequestMapping(value = "exportImageFileInfoPage", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<FileAsyncCreateService.FileInfoVO>> exportImageFileInfoPage(@RequestHeader String tenantId,
                                                                                                  @RequestHeader String userId,
                                                                                                  @RequestParam(required = false) String fileName,
                                                                                                  @ParameterObject Pageable pageable) {
        // The fixed code EXPORT_IMAGE_FILE_CODE picks the image-export category. Pageable's page
        // number is passed unchanged, so page=2&size=10 sends 2 and 10.
        return RestResultDTO.newSuccess(fileAsyncCreateService.fileInfoPage(tenantId, userId,
                "EXPORT_IMAGE_FILE_CODE", fileName, pageable.getPageNumber(), pageable.getPageSize()));
    }

    /**
     * Returns record counts grouped by state, for the same filters that pageRecord accepts.
     */
    @Operation(summary = "巡查记录按照状态分组")
    @RequestMapping(value = "countByState", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectRecordCountByStateVO>> countByState(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                         @ParameterObject InspectRecordSearchDTO searchDTO) {
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectRecordService.countByState(searchDTO));
    }

    /**
     * Builds select options from the record-state enum, one option per constant, in declaration
     * order. No service or tenant is involved.
     */
    @Operation(description = "状态")
    @GetMapping("/states")
    public RestResultDTO<List<SelectOptionVO>> inspectRecordStates() {
        return RestResultDTO.newSuccess(Arrays.stream(InspectRecordStateEnum.values()).map(inspectRecordStateEnum -> {
            SelectOptionVO vo = new SelectOptionVO();
            vo.setKey(inspectRecordStateEnum.getKey());
            vo.setValue(inspectRecordStateEnum.getValue());
            return vo;
        }).collect(Collectors.toList()));
    }

    /**
     * Returns statistics for the tenant in the header only. No other filter is accepted.
     */
    @Operation(description = "巡查统计")
    @GetMapping("/inspectionStatistics")
    public RestResultDTO<InspectionStatisticsDTO> inspectionStatistics(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId) {
        return RestResultDTO.newSuccess(inspectRecordService.inspectionStatistics(tenantId));
    }


}
