/*
 * Serves rainfall records over HTTP. A request to either list path binds sort parameters and query
 * fields, hands both to the rain data service, and wraps the returned list in a success result.
 */
package com.valdanix.zhsw.psfw.controller.weather;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.dataquery.RainDataDTO;
import com.valdanix.zhsw.psfw.service.api.weather.RainDataService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "降雨量")
@RestController
@RequestMapping("/api/rainData")
@CrossOrigin
public class RainDataController {

    @Resource
    private RainDataService rainDataService;

    /**
     * Both paths and both GET and POST reach this method. With POST the query is still bound from
     * request parameters rather than a JSON body, since no body annotation is used.
     */
    @Operation(summary = "雨量列表")
    @RequestMapping(value = {"/list", "/sdk/list"}, method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<RainDataDTO>> getList(
            @ParameterObject Sort sort, @Parameter(description = "查询") RainDataQueryDTO query) {
        // Filtering and ordering are left to the service; this method only wraps its result.
        return RestResultDTO.newSuccess(rainDataService.list(sort, query));
    }

}
