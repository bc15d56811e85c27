/*
 * Exposes the daily working-condition statistics as REST endpoints under
 * /api/dailyWorkingCondition, each accepting GET or POST. Every handler passes the caller's tenant
 * ID to the injected service and wraps the service result in a success envelope without changing
 * it. The three statistics endpoints return whatever object the service builds for the tenant. The
 * valve query endpoint also takes paging and a JSON filter body, and the tenant parameter is
 * copied into that body before the service runs.
 */
package com.valdanix.zhsw.psfw.controller.drainagevalverealtimedynamic;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;
import com.valdanix.zhsw.psfw.service.dailyworkingcondition.IDailyWorkingConditionService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 日常工况模拟
 */

@RestController
@RequestMapping(value = "/api/dailyWorkingCondition")
@Tag(name = "日常工况模拟")
public class DailyWorkingConditionController {

    @Resource
    private IDailyWorkingConditionService dailyWorkingConditionService;

    /**
     * tenantId is a required request parameter, so a request without it is rejected before this
     * method runs; the result shape is decided by the service.
     */
    @Operation(summary = "压力管运行情况统计")
    @RequestMapping(value = "/runConditionAis", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> runConditionAis(@Parameter(description = "租户ID") @RequestParam String tenantId) {
        return RestResultDTO.newSuccess(dailyWorkingConditionService.runConditionAis(tenantId));
    }

    @Operation(summary = "阀门情况统计")
    @RequestMapping(value = "/conditionAis", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> conditionAis(@Parameter(description = "租户ID") @RequestParam String tenantId) {
        return RestResultDTO.newSuccess(dailyWorkingConditionService.conditionAis(tenantId));
    }

    /**
     * Paging defaults to the Spring Data page size with createTime descending when the client
     * sends no sort, e.g. no paging parameters gives page 0, size 10, newest first.
     */
    @Operation(summary = "阀门查询")
    @RequestMapping(value = "/drainageValveQuery", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<DrainageValveRealTimeDynamicVo>> drainageValveOperationRecordQuery(@ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                                                    @Parameter(description = "租户ID") @RequestParam String tenantId,
                                                                                                    @RequestBody DrainageValveQueryDto queryDTO) {
        // Spring already guarantees the parameter is present, so this guard only skips an empty
        // value; in that case any tenantId sent in the body is kept.
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        // The service reads the filter, including the tenant just set, together with the pageable,
        // and returns one page wrapped in a DataStoreDTO.
        return RestResultDTO.newSuccess(dailyWorkingConditionService.drainageValveOperationRecordQuery(pageable, queryDTO));
    }

    /**
     * Same pattern as the other statistics endpoints; any grouping by area is done in the service.
     */
    @Operation(summary = "按片区统计监测情况")
    @RequestMapping(value = "/conditionByArea", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> conditionByArea(@Parameter(description = "租户ID") @RequestParam String tenantId) {
        return RestResultDTO.newSuccess(dailyWorkingConditionService.conditionByArea(tenantId));
    }

}
