/*
 * Serves drainage-task statistics either as a JSON list or as an exported file, both driven by the
 * same query DTO. Each endpoint lets a non-blank tenant header replace the tenant in the body
 * before passing the query to the statistics service.
 */
package com.valdanix.zhsw.psfw.controller.drainagetask;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.drainageTask.DrainageTaskStatisticsQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskStatisticsDTO;
import com.valdanix.zhsw.psfw.service.drainagetask.IDrainageTaskStatisticsService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 排水作业统计表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/api/drainageTaskStatistics")
@CrossOrigin
@Tag(name = "排水作业统计API")
public class DrainageTaskStatisticsController {

    @Resource
    private IDrainageTaskStatisticsService drainageTaskStatisticsService;

    @Operation(summary = "获取统计列表")
    @PostMapping("/getList")
    public RestResultDTO<List<DrainageTaskStatisticsDTO>> getList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                  @Parameter(description = "入参") @RequestBody DrainageTaskStatisticsQueryDTO dto) {
        // A blank or missing header keeps whatever tenant the body carried, so the body is the
        // fallback here, unlike the notice-config save, which always overwrites it.
        if (StrUtil.isNotBlank(tenantId)) {
            dto.setTenantId(tenantId);
        }

        List<DrainageTaskStatisticsDTO> result = drainageTaskStatisticsService.getList(dto);

        return RestResultDTO.newSuccess(result);
    }

    @Operation(summary = "导出")
    @PostMapping("/export")
    public ResponseEntity<byte[]> export(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                         @Parameter(description = "入参") @RequestBody DrainageTaskStatisticsQueryDTO dto) {
        if (StrUtil.isNotBlank(tenantId)) {
            dto.setTenantId(tenantId);
        }

        // The ResponseEntity built by the service is returned as is, not wrapped in RestResultDTO,
        // so the client gets the raw bytes and whatever headers the service set.
        return drainageTaskStatisticsService.export(dto);
    }
}
