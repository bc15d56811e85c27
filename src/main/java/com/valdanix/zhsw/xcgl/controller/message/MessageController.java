/*
 * Exposes REST endpoints under /api/message that read and delete message records through the
 * injected MessageRecordService. The page and list handlers stamp the query with the tenant from
 * the required header before delegating, and wrap the result as a success. Unlike the
 * configuration endpoints, they read no userId header, so any user filtering comes only from the
 * query parameters. The deleteBatch handler maps the service's boolean to a success or fail result
 * with a fixed message.
 */
package com.valdanix.zhsw.xcgl.controller.message;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageRecordDTO;
import com.valdanix.zhsw.xcgl.service.api.message.MessageRecordService;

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
@RequestMapping("/api/message")
@Tag(name = "消息")
public class MessageController {

    @Resource
    private MessageRecordService messageRecordService;

    @Operation(summary = "分页")
    @RequestMapping(value = "/page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<MessageRecordDTO>> page(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject MessageQueryDTO query) {
        // The header tenant overwrites any tenantId bound from the parameters, keeping paging
        // within the header's tenant.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(messageRecordService.getPage(query));
    }

    @Operation(summary = "列表")
    @RequestMapping(value = "/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<MessageRecordDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject MessageQueryDTO query) {
        // List uses the same tenant stamping as page, so both return records from the same tenant
        // for equal filters.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(messageRecordService.getList(query));
    }

    @Operation(summary = "批量删除消息")
    @PostMapping("/deleteBatch")
    public RestResultDTO<?> deleteBatch(@Parameter(description = "班组ids") @RequestBody List<String> ids) {
        // The ids are passed unchanged to the message record service's deleteBatch. A false return
        // becomes a fail result rather than an exception.
        if (messageRecordService.deleteBatch(ids)) {
            return RestResultDTO.newSuccess("批量删除成功");
        }
        return RestResultDTO.newFail("批量删除失败");
    }
}
