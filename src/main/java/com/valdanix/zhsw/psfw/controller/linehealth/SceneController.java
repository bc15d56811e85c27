/*
 * Serves a single endpoint, /api/scene/list, which accepts POST or GET and returns the service's
 * scene list wrapped in a success result. The optional tenantId header is stamped onto the query
 * before it is handed to SceneService. The userId header is accepted but not forwarded.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.health.SceneQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.SceneResDTO;
import com.valdanix.zhsw.psfw.service.linehealth.SceneService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/api/scene")
@Tag(name = "场景")
public class SceneController {

    @Resource
    private SceneService sceneService;

    /**
     * The query object is bound from request parameters rather than a body, so Spring always
     * creates an instance here.
     */
    @Operation(summary = "列表查询")
    @RequestMapping(value = "list", method = {RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<List<SceneResDTO>> list(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") SceneQueryDTO req){
        // Overwrites any tenantId sent as a parameter with the header value, which is null when
        // the header is absent.
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(sceneService.list(req));
    }
}
