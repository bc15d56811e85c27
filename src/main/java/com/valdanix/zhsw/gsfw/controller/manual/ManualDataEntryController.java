/*
 * Serves REST endpoints under /api/manualDataEntry for manually entered water data. Each handler
 * passes its input to ManualDataEntryWaterService and wraps the result in RestResultDTO. Before
 * delegating, most handlers set the tenant id from the HttpServletRequest through BaseController,
 * and save also sets the creator id, overwriting whatever the body carried. The import handler
 * checks the uploaded file name before passing the file, facility fields and a parsed monitor time
 * to the service. The delete, getById, getByFacilityId, sdk/list and getTypeEnum handlers read no
 * tenant or user from the request.
 */
package com.valdanix.zhsw.gsfw.controller.manual;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSourceQueryDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.NameValueDTO;
import com.valdanix.zhsw.gsfw.controller.BaseController;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryWaterDTO;
import com.valdanix.zhsw.gsfw.dto.response.manual.ManualDataContainWaterLevelDTO;
import com.valdanix.zhsw.gsfw.service.api.manual.ManualDataEntryWaterService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/api/manualDataEntry")
@RestController
@CrossOrigin
@Tag(name = "手工录入数据")
public class ManualDataEntryController extends BaseController {


    /**
     * The only collaborator; every handler below delegates to it.
     */
    @Resource
    ManualDataEntryWaterService manualDataEntryWaterService;

    /**
     * Suffix the uploaded file name must end with. The match is case-sensitive and has no dot, so
     * report.doc passes while report.DOC and report.docx are rejected.
     */
    private static final String DOC = "doc";

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(HttpServletRequest request, @Parameter(description = "入参") @RequestBody List<ManualDataEntryWaterDTO> dto) {
        // Every element gets the same creator and tenant from the request. An empty list is still
        // handed to the service.
        dto.forEach(l -> {
            l.setCreateUserId(super.getUserId(request));
            l.setTenantId(super.getTenantId(request));
        });
        return RestResultDTO.newSuccess(manualDataEntryWaterService.save(dto), "保存成功");
    }

    @PostMapping(value = "/import", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
    @Operation(summary = "导入")
    public RestResultDTO<String> importInlandRiverDetail(@RequestParam("file") MultipartFile file, HttpServletRequest request, @Parameter(description = "设施id") @RequestParam String facilityId, @Parameter(description = "设施类型") @RequestParam String facilityType, @Parameter(description = "监测时间") @RequestParam String monitorTime) {
        // requireNonNull throws NullPointerException when the upload has no original file name, so
        // such a request never reaches the rejection branch.
        if (Objects.requireNonNull(file.getOriginalFilename()).endsWith(DOC)) {
            // Arguments are evaluated left to right, so a monitorTime that Hutool cannot parse
            // throws after the tenant and user lookups, before the service runs. The second
            // argument is always null here.
            return manualDataEntryWaterService.importInlandRiverDetail(file, null, super.getTenantId(request), super.getUserId(request), facilityId, facilityType, DateUtil.parseLocalDateTime(monitorTime));
        }
        // Any other file name gets a failure result instead of an exception.
        return RestResultDTO.newFail("导入失败,请使用doc格式模板");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(HttpServletRequest request, @Parameter(description = "入参") @RequestBody ManualDataEntryWaterDTO dto) {
        // Only the tenant is overwritten; unlike save, no creator id is set.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(manualDataEntryWaterService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids go to the service as received, with no tenant from the request.
        manualDataEntryWaterService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<ManualDataEntryWaterDTO> getById(String id) {
        return RestResultDTO.newSuccess(manualDataEntryWaterService.getById(id));
    }

    @Operation(summary = "根据基础设施id获取最新数据信息")
    @GetMapping("/getByFacilityId")
    @Parameter(name = "facilityId", description = "facilityId")
    public RestResultDTO<ManualDataEntryWaterDTO> getByFacilityId(String facilityId) {
        return RestResultDTO.newSuccess(manualDataEntryWaterService.getByFacilityId(facilityId));
    }


    @Operation(summary = "分页查询")
    @PostMapping("/page")
    public RestResultDTO<IPage<ManualDataEntryWaterDTO>> page(HttpServletRequest request, @Parameter(description = "查询") @RequestBody ManualDataEntryQueryDTO query) {
        // The user id is passed as a separate argument rather than set on the query.
        query.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(manualDataEntryWaterService.page(super.getUserId(request), query));
    }

    @Operation(summary = "无分页查询")
    @PostMapping("/list")
    public RestResultDTO<List<ManualDataEntryWaterDTO>> list(HttpServletRequest request, @Parameter(description = "查询") @RequestBody ManualDataEntryQueryDTO query) {
        // Same service call as sdk/list, but with the tenant forced from the request.
        query.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(manualDataEntryWaterService.monitorList(query));
    }

    @Operation(summary = "无分页查询")
    @PostMapping("sdk/list")
    public RestResultDTO<List<ManualDataEntryWaterDTO>> listSdk(@Parameter(description = "查询") @RequestBody ManualDataEntryQueryDTO query) {
        return RestResultDTO.newSuccess(manualDataEntryWaterService.monitorList(query));
    }

    @Operation(summary = "水源地水质分析")
    @PostMapping("/waterQualityAnalysis")
    public RestResultDTO<List<NameValueDTO>> waterQualityAnalysis(HttpServletRequest request, @Parameter(description = "查询") @RequestBody ManualDataEntryQueryDTO query) {
        query.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(manualDataEntryWaterService.waterQualityAnalysis(query));
    }

    @Operation(summary = "字段枚举")
    @GetMapping("/getTypeEnum")
    public RestResultDTO<HashMap<String, String>> getTypeEnum() {
        return RestResultDTO.newSuccess(manualDataEntryWaterService.getTypeEnum());
    }

    @Operation(summary = "获取水源地信息(含水质等级)")
    @PostMapping("/getWaterLevel")
    public RestResultDTO<List<ManualDataContainWaterLevelDTO>> getWaterLevel(HttpServletRequest request, @Parameter(description = "查询") @RequestBody WaterSourceQueryDTO query) {
        // Here tenant and user are both set on the query object, unlike page, which passes the
        // user separately.
        query.setTenantId(super.getTenantId(request));
        query.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(manualDataEntryWaterService.getWaterLevel(query));
    }


}
