/*
 * Serves the inspection calendar under /api/inspectCalendar. It exposes the cycle options taken
 * from InspectCycleEnum and list, get, save and delete operations for calendar tasks. It also
 * offers map-based object selection (frame and dilution) and an on-demand run of task record
 * generation. Every handler except inspectCycles delegates to InspectCalendarService. Most read
 * the tenant id from an optional header, frameSelect and dilutionSelect require it and assert it
 * has text, and generateTaskRecord takes it as a request parameter.
 */
package com.valdanix.zhsw.xcgl.controller.inspect;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarObjectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectFrameSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectCycleEnum;
import com.valdanix.zhsw.xcgl.service.inspect.InspectCalendarService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/inspectCalendar")
@Tag(name = "巡检日历")
public class InspectCalendarController {

    @Autowired
    private InspectCalendarService inspectCalendarService;

    @Operation(summary = "周期下拉")
    @GetMapping("inspectCycles")
    public RestResultDTO<List<SelectOptionVO>> inspectCycles() {
        // Produces one option per enum constant in declaration order, with the enum key as option
        // key and its value as option value; no service call is made.
        return RestResultDTO.newSuccess(Arrays.stream(InspectCycleEnum.values()).map(item -> {
            SelectOptionVO selectOptionVO = new SelectOptionVO();
            selectOptionVO.setKey(item.getKey());
            selectOptionVO.setValue(item.getValue());
            return selectOptionVO;
        }).collect(Collectors.toList()));
    }

    @Operation(summary = "任务列表")
    @GetMapping("list")
    public RestResultDTO<List<InspectCalendarDTO>> list(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                        @ParameterObject InspectCalendarSearchDTO search) {
        // The header value overwrites any tenantId bound from query parameters, including with
        // null when the header is absent.
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(inspectCalendarService.list(search));
    }

    @Operation(summary = "获取任务详情")
    @GetMapping("get")
    public RestResultDTO<InspectCalendarDTO> get(@Parameter(description = "数据Id") @RequestParam(required = false) String id) {
        // The lookup uses only the id; no tenant id is passed.
        return RestResultDTO.newSuccess(inspectCalendarService.get(id));
    }

    @Operation(summary = "新增或保存")
    @PostMapping("saveOrUpdate")
    public RestResultDTO<?> saveOrUpdate(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId, @RequestBody InspectCalendarDTO dto) {
        // The tenant id is written onto the dto before saving. Whether the call inserts or updates
        // is left to the service.
        dto.setTenantId(tenantId);
        inspectCalendarService.saveOrUpdate(dto);
        return RestResultDTO.newSuccess(null, "保存或更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("delete")
    public RestResultDTO<Void> delete(@Parameter(description = "业务类型id") @RequestBody Set<String> ids) {
        // The body is a JSON array of ids bound into a Set, so duplicate ids collapse to one
        // before the service sees them.
        inspectCalendarService.delete(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "框选统计/点选")
    @PostMapping("frameSelect")
    public RestResultDTO<List<InspectCalendarObjectDTO>> frameSelect(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                     @Parameter(description = "经纬度信息") @ParameterObject GeometryInfoDTO geometryInfoDTO,
                                                                     @Parameter(description = "查询字段") @ParameterObject InspectFrameSelectSearchDTO searchDTO) {
        // The header is required, so a missing one is rejected before this method runs.
        // Assert.hasText also rejects an empty or whitespace-only value by throwing
        // IllegalArgumentException with this message.
        Assert.hasText(tenantId, "租户id不为空");
        return RestResultDTO.newSuccess(inspectCalendarService.frameSelect(tenantId, geometryInfoDTO, searchDTO));
    }

    @Operation(summary = "抽稀展示点位")
    @PostMapping("dilutionSelect")
    public RestResultDTO<List<InspectDilutionSelectDTO>> dilutionSelect(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                     @Parameter(description = "查询字段") @ParameterObject InspectDilutionSelectSearchDTO searchDTO) {
        // Same tenant check as frameSelect: a blank tenant id never reaches the service.
        Assert.hasText(tenantId, "租户id不为空");
        return RestResultDTO.newSuccess(inspectCalendarService.dilutionSelect(tenantId, searchDTO));
    }

    @Operation(summary = "generateTaskRecord")
    @PostMapping("generateTaskRecord")
    public RestResultDTO<List<InspectCalendarObjectDTO>> generateTaskRecord(@Parameter(description = "租户ID") @RequestParam String tenantId,
                                                                            @Parameter(description = "经纬度信息") @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // Both the tenant id and the yyyy-MM-dd date are required query parameters. The response
        // carries no data even though its declared type is a list.
        inspectCalendarService.generateTaskRecord(tenantId, date);
        return RestResultDTO.newSuccess();
    }

}
