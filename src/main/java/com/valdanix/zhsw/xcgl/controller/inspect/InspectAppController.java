/*
 * Serves the inspection mobile client under /api/inspectApp. Each handler reads the tenant id (and
 * on some routes the user id) from request headers and writes it into a search or save object, or
 * passes it straight to the service. It then delegates to InspectRecordService or
 * InspectConfigService and wraps the result in RestResultDTO.newSuccess. Theme, content and staff
 * lists are turned into SelectOptionVO key/value pairs here in the controller. The summary and
 * report routes take a cycle that defaults to "DAY" plus an optional date. The controller keeps no
 * state beyond its two injected services.
 */
package com.valdanix.zhsw.xcgl.controller.inspect;

import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectSummarizeSaveDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectThemeSearchDTO;
import com.valdanix.zhsw.xcgl.service.inspect.InspectConfigService;
import com.valdanix.zhsw.xcgl.service.inspect.InspectRecordService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectChangeLogVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectConserveSummaryVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisDaysVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryListVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryPieVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordCountByStateVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectSummarizeVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectTaskSummaryVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/inspectApp")
@Tag(name = "巡检app接口")
public class InspectAppController {

    /**
     * Backs every endpoint in this controller except themeSelect.
     */
    @Autowired
    private InspectRecordService inspectRecordService;
    /**
     * Used only by themeSelect, to read the tenant's themes.
     */
    @Autowired
    private InspectConfigService inspectConfigService;

    @Operation(summary = "主题下拉")
    @GetMapping("themeSelect")
    public RestResultDTO<List<SelectOptionVO>> themeSelect(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId) {
        // Only the tenant id is set on the search object, so every other filter keeps the DTO's
        // default; the tenant header is optional and may be null.
        InspectThemeSearchDTO searchDTO = new InspectThemeSearchDTO();
        searchDTO.setTenantId(tenantId);
        // Each theme becomes one option, with the theme id as key and its name as value, in the
        // order the service returns them.
        return RestResultDTO.newSuccess(inspectConfigService.themeList(null, searchDTO).stream().map(item -> {
            SelectOptionVO selectOptionVO = new SelectOptionVO();
            selectOptionVO.setKey(item.getId());
            selectOptionVO.setValue(item.getName());
            return selectOptionVO;
        }).collect(Collectors.toList()));
    }

    @Operation(summary = "巡查记录按照状态分组")
    @RequestMapping(value = "countByState", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectRecordCountByStateVO>> countByState(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId
            , @Schema(description = "用户ID") @RequestHeader(required = false) String userId
            , @ParameterObject InspectRecordSearchDTO searchDTO
    ) {
        // The header value overwrites any tenantId bound into searchDTO from request parameters;
        // when the header is absent that is null.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectRecordService.countByState(searchDTO));
    }

    @Operation(summary = "巡查记录分页")
    @RequestMapping(value = "pageRecord", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<InspectRecordVO>> pageRecord(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId
            , @Parameter(description = "用户ID") @RequestHeader(required = false) String userId
            , @ParameterObject Pageable pageable
            , @ParameterObject InspectRecordSearchDTO searchDTO
    ) {
        // Paging and sorting come from the bound Pageable, and the service returns one page
        // wrapped in a DataStoreDTO.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectRecordService.pageRecord(pageable, searchDTO));
    }

    @Operation(summary = "巡查记录列表页")
    @RequestMapping(value = "listRecord", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectRecordVO>> listRecord(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId
            , @Parameter(description = "用户ID") @RequestHeader(required = false) String userId
            , @ParameterObject Sort sort
            , @ParameterObject InspectRecordSearchDTO searchDTO
    ) {
        // Same filters as pageRecord, but with no paging: the service returns the whole matching
        // list in the order the bound Sort gives.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectRecordService.listRecord(sort, searchDTO));
    }

    @Operation(summary = "巡查记录查看")
    @RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<InspectRecordVO> get(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                              @Schema(description = "数据Id") @RequestParam(required = false) String id) {
        // Reuses the list query for a single lookup rather than a dedicated by-id call.
        InspectRecordSearchDTO searchDTO = new InspectRecordSearchDTO();
        searchDTO.setTenantId(tenantId);
        // Guava builds a one-element set; if the id parameter is missing, that set holds a single
        // null element.
        searchDTO.setIds(Sets.newHashSet(id));
        // A null sort leaves ordering to the service.
        List<InspectRecordVO> records = inspectRecordService.listRecord(null, searchDTO);
        // Returns the first match, or a success result with null data when no record matches; if
        // several came back, only the first is returned.
        return RestResultDTO.newSuccess(records.isEmpty() ? null : records.get(0));
    }

    @Operation(summary = "巡查")
    @PostMapping("/inspect")
    public RestResultDTO<Void> inspect(
            @Parameter(description = "租户ID") @RequestHeader(required = false) @NotBlank String tenantId
            , @Parameter(description = "用户ID") @RequestHeader(required = false) @NotBlank String userId
            , @RequestBody @Valid InspectDTO dto) {
        // @Valid makes Spring validate the body before this method runs. Tenant and user ids are
        // then taken from the headers and replace whatever the body carried for those fields.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        inspectRecordService.inspect(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "巡查记录修改日志")
    @GetMapping("/inspectChangeLogPage")
    public RestResultDTO<DataStoreDTO<InspectChangeLogVO>> inspectChangeLogPage(
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId
            , @ParameterObject Pageable pageable
            , @Parameter(description = "巡查记录ID") @RequestParam(required = false) @NotBlank String inspectRecordId
    ) {
        // The tenant and record ids go to the service as plain arguments, not through a search
        // DTO, alongside the bound Pageable.
        return RestResultDTO.newSuccess(inspectRecordService.inspectChangeLogPage(pageable, tenantId, inspectRecordId));
    }

    @Operation(summary = "巡查养护内容")
    @RequestMapping(value = "inspectContents", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<SelectOptionVO>> inspectContents(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId) {
        // Each parameter setting becomes one option, with its parmCode as key and its parmName as
        // value.
        return RestResultDTO.newSuccess(inspectRecordService.inspectContents(tenantId).stream().map(paramSettingDTO -> {
            SelectOptionVO optionVO = new SelectOptionVO();
            optionVO.setKey(paramSettingDTO.getParmCode());
            optionVO.setValue(paramSettingDTO.getParmName());
            return optionVO;
        }).collect(Collectors.toList()));
    }

    @Operation(summary = "巡查人员")
    @RequestMapping(value = "inspectStaffList", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<SelectOptionVO>> inspectStaffList(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId) {
        // Staff options use the staff member's userId as key and staffName as value.
        return RestResultDTO.newSuccess(inspectRecordService.inspectStaffList(tenantId).stream().map(userStaffDTO -> {
            SelectOptionVO optionVO = new SelectOptionVO();
            optionVO.setKey(userStaffDTO.getUserId());
            optionVO.setValue(userStaffDTO.getStaffName());
            return optionVO;
        }).collect(Collectors.toList()));
    }

    @Operation(summary = "获取今日总结")
    @RequestMapping(value = "getSummarize", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<InspectSummarizeVO> getSummarize(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "周期") @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                          @Parameter(description = "日期") @DateTimeFormat(pattern = "yyyy-MM-dd") Date date) {
        // Unlike the other summary endpoints, this binds the date as java.util.Date. When the date
        // parameter is absent, null is passed on, and cycle falls back to "DAY".
        return RestResultDTO.newSuccess(inspectRecordService.getSummarize(tenantId, cycle, date));
    }

    @Operation(summary = "保存今日总结")
    @RequestMapping(value = "saveOrUpdateSummarize", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<?> saveOrUpdateSummarize(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                  @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                  @RequestBody InspectSummarizeSaveDTO saveDTO) {
        // Only tenantId is copied into the save object; every other field comes from the request
        // body.
        saveDTO.setTenantId(tenantId);
        inspectRecordService.saveOrUpdateSummarize(saveDTO);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "获取巡查日报")
    @RequestMapping(value = "getInspectTaskSummary", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectTaskSummaryVO>> getInspectTaskSummary(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                            @Schema(description = "周期") @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                            @Parameter(description = "日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // Cycle defaults to "DAY"; the date is parsed as yyyy-MM-dd into a LocalDate, and is null
        // when not supplied.
        return RestResultDTO.newSuccess(inspectRecordService.getInspectTaskSummary(tenantId, cycle, date));
    }

    @Operation(summary = "获取其他任务")
    @RequestMapping(value = "getConserveSummary", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<InspectConserveSummaryVO> getConserveSummary(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                            @Schema(description = "周期") @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                            @Parameter(description = "日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // Same cycle and date handling as getInspectTaskSummary, but the service returns one
        // summary object rather than a list.
        return RestResultDTO.newSuccess(inspectRecordService.getConserveSummary(tenantId, cycle, date));
    }

    @Operation(summary = "获取巡查养护问题-饼图")
    @RequestMapping(value = "getProblemSummaryPie", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectProblemSummaryPieVO>> getProblemSummaryPie(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                    @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                    @Schema(description = "周期") @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                    @Parameter(description = "日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // The last two service arguments are fixed to null, so this endpoint never supplies them.
        return RestResultDTO.newSuccess(inspectRecordService.getProblemSummaryPie(tenantId, cycle, date, null, null));
    }

    @Operation(summary = "获取巡查养护问题-列表")
    @RequestMapping(value = "getProblemSummaryList", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectProblemSummaryListVO>> getProblemSummaryList(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                            @Schema(description = "周期") @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                            @Parameter(description = "日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // Mirrors getProblemSummaryPie with the same fixed null trailing arguments, returning list
        // rows instead of pie slices.
        return RestResultDTO.newSuccess(inspectRecordService.getProblemSummaryList(tenantId, cycle, date, null, null));
    }

    @Operation(summary = "巡检任务-gis完成的记录")
    @RequestMapping(value = "gisDays", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectGisDaysVO>> gisDays(@Parameter(description = "租户Id") @RequestHeader(required = false) String tenantId
            , @Parameter(description = "周期") @RequestParam(required = true) String cycle
            , @Parameter(description = "地图类型") @RequestParam(required = true) String coordType
            , @Parameter(description = "日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // Watch the argument order: coordType is passed before cycle, and the single date fills
        // both of the last two parameters. Both cycle and coordType are required, so a request
        // missing either fails before this method runs.
        return RestResultDTO.newSuccess(inspectRecordService.gisDays(tenantId, coordType, cycle, date, date));
    }



}
