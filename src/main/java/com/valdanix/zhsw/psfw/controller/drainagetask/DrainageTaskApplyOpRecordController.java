/*
 * Serves the operation record list for drainage task applications. One POST handler takes a query
 * body plus a Sort from request parameters and fills a blank tenant ID in the body from the
 * tenantId header. It returns DrainageTaskApplyOpRecordService.listDto's result, unpaged, inside
 * RestResultDTO.newSuccess.
 */
package com.valdanix.zhsw.psfw.controller.drainagetask;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskApplyOpRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskApplyOpRecordDTO;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyOpRecordService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/drainageTaskApplyOpRecord", method = {RequestMethod.GET, RequestMethod.POST})
@CrossOrigin
@Tag(name = "操作记录")
public class DrainageTaskApplyOpRecordController {

    @Autowired
    private DrainageTaskApplyOpRecordService drainageTaskApplyOpRecordService;


    @Operation(summary = "获取列表")
    @PostMapping(value = "/listDto")
    public RestResultDTO<List<DrainageTaskApplyOpRecordDTO>> listDto(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                     @ParameterObject Sort sort,
                                                                     @Parameter(description = "入参") @RequestBody DrainageTaskApplyOpRecordQueryDTO queryDTO) {

        // The body's own tenant ID is kept when present. The header value is used only when
        // StrUtil.isBlank reports the body's value as null, empty or whitespace.
        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }
        // @ParameterObject makes springdoc document the Sort as query parameters such as
        // sort=field,dir instead of a body field. The whole matching list comes back at once with
        // no paging.
        List<DrainageTaskApplyOpRecordDTO> data = drainageTaskApplyOpRecordService.listDto(sort, queryDTO);
        return RestResultDTO.newSuccess(data);
    }

}
