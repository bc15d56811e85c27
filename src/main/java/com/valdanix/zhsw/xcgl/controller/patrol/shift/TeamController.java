/*
 * Exposes team management under /api/team by handing each request to TeamService and wrapping the
 * result in a RestResultDTO. Save, update, page and list write the tenantId header into the
 * request DTO. Detail passes the id and the tenant as separate arguments, and batch delete takes
 * only a JSON array of ids. Beyond binding parameters and stamping the tenant, the controller adds
 * no logic of its own. Its only decision is choosing between the success and fail envelopes for
 * deletion.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.shift;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamInfoQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamSavaUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.TeamInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.TeamService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 班组信息表
 *
 */
@RestController
@RequestMapping("/api/team")
@Tag(name = "班组")
public class TeamController {

    @Resource
    private TeamService teamService;

    @Operation(summary = "新增")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                                @RequestBody final TeamSavaUpdateDTO dto) {
        // The header wins over any tenantId in the body, because the setter runs before the
        // service sees the DTO.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(teamService.save(dto));
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                         @RequestBody final TeamSavaUpdateDTO dto) {
        dto.setTenantId(tenantId);
        // The service's boolean is returned as the payload, so a false outcome still arrives
        // inside a success envelope.
        return RestResultDTO.newSuccess(teamService.update(dto));
    }

    @Operation(summary = "分页")
    @PostMapping("/page")
    public RestResultDTO<DataStoreDTO<TeamInfoDTO>> page(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                                         @RequestBody final TeamInfoQueryDTO query) {
        query.setTenantId(tenantId);
        // page wraps its results in a DataStoreDTO, whereas list returns a plain list for the same
        // query type.
        return RestResultDTO.newSuccess(teamService.getPage(query));
    }

    @Operation(summary = "列表")
    @PostMapping("/list")
    public RestResultDTO<List<TeamInfoDTO>> list(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                                         @RequestBody final TeamInfoQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(teamService.getList(query));
    }

    @Operation(summary = "详情")
    @GetMapping("/detail")
    public RestResultDTO<TeamInfoDTO> detail(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                                            @Parameter(description = "班组id") final String id) {
        // id is an unannotated simple parameter, so Spring binds it from the query string as
        // optional; the service takes the id first and the tenant second.
        return RestResultDTO.newSuccess(teamService.getDetailById(id, tenantId));
    }

    @Operation(summary = "批量删除班组信息")
    @PostMapping("/deleteBatch")
    public RestResultDTO<?> deleteBatch(@Parameter(description = "班组ids") @RequestBody List<String> ids) {
        // A false result becomes a fail envelope with a message, while an exception thrown by the
        // service propagates instead.
        if(teamService.deleteBatch(ids)){
            return RestResultDTO.newSuccess("批量删除成功");
        }
        return RestResultDTO.newFail("批量删除失败");
    }

}
