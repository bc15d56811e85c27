/*
 * Returns the level configuration for water balance analysis as a JSON array. The array is read
 * from the first record that the configuration service lists.
 */
package com.valdanix.zhsw.psfw.controller.waterbalanceanalysis;

import com.alibaba.fastjson.JSONArray;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/waterBalanceAnalysisConfig")
@Tag(name = "水平衡分析配置")
public class WaterBalanceAnalysisConfigController {

    @Resource
    private WaterBalanceAnalysisConfigService waterBalanceAnalysisConfigService;

    @Operation(summary = "获取")
    @RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<JSONArray> page(@Parameter(description = "租户ID") @RequestHeader String tenantId) {

        // Only the first configuration record is used. An empty list makes get(0) throw
        // IndexOutOfBoundsException. The query does not take tenantId as an argument.
        JSONArray levelJson = waterBalanceAnalysisConfigService.list().get(0).getLevelJson();

        return RestResultDTO.newSuccess(levelJson);
    }

}
