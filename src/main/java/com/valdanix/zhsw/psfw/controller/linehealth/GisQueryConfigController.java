/*
 * Serves the GIS map configuration for pipe network health under /api/gisQueryConfig, returning it
 * either as a flat list or grouped into a map. Both handlers bind the query from request
 * parameters, accept GET or POST, and overwrite its tenantId with the header value, which becomes
 * null when the header is missing. Filtering and grouping happen in GisQueryConfigService, and the
 * controller only wraps the result in a success RestResultDTO.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.health.GisQueryConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.GisQueryConfigDTO;
import com.valdanix.zhsw.psfw.service.linehealth.GisQueryConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/gisQueryConfig")
@CrossOrigin
@Tag(name = "官网健康度gis一张图配置")
public class GisQueryConfigController {

    /**
     * The single injected collaborator; both endpoints delegate to it.
     */
    @Resource
    private GisQueryConfigService gisQueryConfigService;

    @Operation(summary = "列表查询")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<GisQueryConfigDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                           @Parameter(description = "查询") GisQueryConfigQueryDTO query) {
        // The user header is accepted but not copied, so only the tenant from the header narrows
        // the query.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.gisQueryConfigService.list(query));
    }

    @Operation(summary = "Map查询")
    @RequestMapping(value = "map", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Map<String, List<GisQueryConfigDTO>>> map(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                   @Parameter(description = "查询") GisQueryConfigQueryDTO query) {
        query.setTenantId(tenantId);
        // Returns the same kind of configuration records as list, keyed by strings that the
        // service chooses; the controller does not inspect the keys.
        return RestResultDTO.newSuccess(this.gisQueryConfigService.map(query));
    }
}
