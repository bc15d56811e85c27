/*
 * Serves REST endpoints under /api/manualDataEntryWaterSort that save and read sort entries
 * through ManualDataEntryWaterSortService, wrapping results in RestResultDTO. Both handlers take
 * the tenant from the request via BaseController. Save writes the tenant onto each DTO, and list
 * passes it straight to the service together with the requested type.
 */
package com.valdanix.zhsw.gsfw.controller.manual;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.gsfw.controller.BaseController;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWaterSort;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryWaterSortDTO;
import com.valdanix.zhsw.gsfw.service.api.manual.ManualDataEntryWaterSortService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/api/manualDataEntryWaterSort")
@RestController
@CrossOrigin
@Tag(name = "word文档排序")
public class ManualDataEntryWaterSortController extends BaseController {

    @Resource
    ManualDataEntryWaterSortService manualDataEntryWaterSortService;


    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request, @Parameter(description = "入参") @RequestBody List<ManualDataEntryWaterSortDTO> dto) {
        // Only the tenant is set on each element; no user id is recorded. An empty list still
        // reaches the service.
        dto.forEach(l -> l.setTenantId(super.getTenantId(request)));

        return RestResultDTO.newSuccess(manualDataEntryWaterSortService.save(dto), "保存成功");
    }

    @Operation(summary = "无分页查询")
    @GetMapping("/list")
    public RestResultDTO<List<ManualDataEntryWaterSort>> list(HttpServletRequest request, @RequestParam Integer type) {
        return RestResultDTO.newSuccess(manualDataEntryWaterSortService.monitorList(super.getTenantId(request), type));
    }

}
