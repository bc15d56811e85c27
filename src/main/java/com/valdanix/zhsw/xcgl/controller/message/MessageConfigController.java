/*
 * Exposes REST endpoints under /api/messageConfig that pass message-configuration requests to the
 * injected MessageConfigService, which is the only state the handlers share. The page and list
 * handlers first stamp the query with the caller's tenant and login user, taken from request
 * headers, and return the service result wrapped as a success. The deleteBatch, save and update
 * handlers pass their request body through unchanged. Each of them turns the service's boolean
 * into either a success or a fail result carrying a fixed message.
 */
package com.valdanix.zhsw.xcgl.controller.message;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.message.MessageConfigSaveDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigDTO;
import com.valdanix.zhsw.xcgl.service.api.message.MessageConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/messageConfig")
@Tag(name = "消息配置")
public class MessageConfigController {

    @Resource
    private MessageConfigService messageConfigService;

    @Operation(summary = "分页")
    @RequestMapping(value = "/page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<MessageConfigDTO>> page(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject MessageConfigQueryDTO query) {

        // The required tenantId header always overwrites any tenantId bound from the query
        // parameters, so a page request is limited to the header's tenant.
        query.setTenantId(tenantId);

        // A login user id supplied in the query wins; the optional userId header only fills it
        // when the query value is null or "". For example, query "" with header "u1" gives "u1".
        // If the header is also missing, the field ends up null.
        if (StrUtil.isEmpty(query.getLoginUserId())) {
            query.setLoginUserId(userId);
        }
        return RestResultDTO.newSuccess(messageConfigService.getPage(query));
    }

    @Operation(summary = "列表")
    @RequestMapping(value = "/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<MessageConfigDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject MessageConfigQueryDTO query) {

        // Same tenant stamping as page, so list and page apply identical tenant filtering for the
        // same query.
        query.setTenantId(tenantId);

        // Same fallback rule as page: a non-empty query value is kept, otherwise the header value,
        // possibly null, is used.
        if (StrUtil.isEmpty(query.getLoginUserId())) {
            query.setLoginUserId(userId);
        }

        return RestResultDTO.newSuccess(messageConfigService.getList(query));
    }

    @Operation(summary = "批量删除")
    @PostMapping(value = "/deleteBatch")
    public RestResultDTO<?> deleteBatch(@Parameter(description = "消息配置id集合") @RequestBody List<String> ids) {
        // The ids go to the service unchecked, so handling of an empty or null list is left to the
        // service. A false result is reported through newFail, not thrown.
        boolean result = this.messageConfigService.deleteBatch(ids);
        if (result) {
            return RestResultDTO.newSuccess("批量删除成功");
        }
        return RestResultDTO.newFail("批量删除失败");
    }

    @Operation(summary = "新增")
    @PostMapping(value = "/save")
    public RestResultDTO<?> save(@Parameter(description = "消息配置对象") @RequestBody MessageConfigSaveDTO saveDTO) {
        // Save and update take the same MessageConfigSaveDTO. Only the service method called
        // distinguishes creating from modifying.
        boolean result = this.messageConfigService.save(saveDTO);
        if (result) {
            return RestResultDTO.newSuccess("新增成功");
        }
        return RestResultDTO.newFail("新增失败");
    }

    @Operation(summary = "修改")
    @PostMapping(value = "/update")
    public RestResultDTO<?> update(@Parameter(description = "消息配置对象") @RequestBody MessageConfigSaveDTO saveDTO) {
        // A false return from the service yields the fixed failure message, with no detail about
        // why the update failed.
        boolean result = this.messageConfigService.update(saveDTO);
        if (result) {
            return RestResultDTO.newSuccess("修改成功");
        }
        return RestResultDTO.newFail("修改失败");
    }
}
