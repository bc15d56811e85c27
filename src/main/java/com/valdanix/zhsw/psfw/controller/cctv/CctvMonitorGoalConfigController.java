/*
 * Exposes REST endpoints for paged and unpaged querying, saving, updating, deleting and fetching
 * monitoring-goal configuration records, each a thin pass-through to the injected service whose
 * result is wrapped in a success RestResultDTO. The page, list, save and update handlers copy the
 * tenantId header into the request body object when the header is non-empty, so the header
 * overrides a tenant given in the body. Delete and get read no tenant header and hand only IDs to
 * the service.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigVo;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorGoalConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * cctv监测目标配置表(CctvMonitorGoalConfig)表控制层
 *
 */
@RestController
@RequestMapping("/api/cctv/monitor/goalConfig")
@Tag(name = "cctv监测目标配置")
public class CctvMonitorGoalConfigController {
    /**
     * 服务对象
     */
    @Resource
    private CctvMonitorGoalConfigService cctvMonitorGoalConfigService;


    /**
     * 分页
     */
    @Operation(summary = "分页")
    @RequestMapping(value = "/page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<CctvMonitorGoalConfigVo>> page(@ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                     @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                     @RequestBody CctvMonitorGoalConfigQueryDto queryDTO) {
        // The header is required by default, so a request without it is rejected before this
        // method runs; an empty header is allowed and then leaves the body's own tenantId
        // untouched. Example: header "t1" with body tenantId "t2" queries tenant "t1".
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        // Without sort parameters in the request, the page is ordered by createTime, newest first.
        return RestResultDTO.newSuccess(cctvMonitorGoalConfigService.page(pageable, queryDTO));
    }

    /**
     * 列表
     */
    @Operation(summary = "列表")
    @RequestMapping(value = "/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<CctvMonitorGoalConfigVo>> list(@ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                                             @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                             @RequestBody CctvMonitorGoalConfigQueryDto queryDTO) {
        if (StringUtils.isNotEmpty(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        // Uses the same filter as page but binds only a Sort, so every matching record comes back
        // in one list, by default newest createTime first.
        return RestResultDTO.newSuccess(cctvMonitorGoalConfigService.list(sort, queryDTO));
    }

    /**
     * 新增
     */
    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @Validated @RequestBody CctvMonitorGoalConfigDto dto) {
        // @Validated checks the DTO while the argument is bound, before this line, so any
        // constraint on tenantId is checked against the body value rather than the header value.
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        // Nothing from the save is returned; success is reported once the service call returns
        // without throwing.
        cctvMonitorGoalConfigService.save(dto);
        return RestResultDTO.newSuccess();
    }

    /**
     * 修改
     */
    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Validated @RequestBody CctvMonitorGoalConfigDto dto) {
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        cctvMonitorGoalConfigService.update(dto);
        return RestResultDTO.newSuccess();
    }

    /**
     * 删除
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "/delete", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Void> delete(@RequestBody CctvMonitorGoalConfigQueryDto dto) {
        // The query DTO is used only for its ids list; any other filter fields in the body play no
        // part in the delete.
        cctvMonitorGoalConfigService.delete(dto.getIds());
        return RestResultDTO.newSuccess();
    }
    
    /**
     * 查看
     */
    @Operation(summary = "查看")
    @RequestMapping(value ="/get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<CctvMonitorGoalConfigVo> get(@Parameter(description = "记录ID") @RequestParam String id) {
        // id is a required query parameter, so a request without it fails binding before the
        // service is called.
        return RestResultDTO.newSuccess(cctvMonitorGoalConfigService.get(id));
    }
    
}
