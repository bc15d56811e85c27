/*
 * Exposes monthly statistics for rural sewage treatment stations over HTTP as a paged view, an
 * unpaged list and a downloadable spreadsheet. Each endpoint accepts GET or POST, binds its filter
 * fields into one query object, stamps the tenant from a request header onto it and hands it to
 * the injected service. Results are sorted by date ascending unless the caller supplies a sort.
 * The controller itself holds no state beyond the service reference.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RuralSewageStationMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RuralSewageStationMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.RuralSewageStationMonthStatisticService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "农村生活污水处理站月统计接口")
@Validated
@RestController
@RequestMapping("api/patrol/monthStatistic/ruralSewageStation")
public class RuralSewageStationMonthStatisticController {
    /**
     * All three endpoints delegate to this one service; the controller adds only tenant stamping
     * and the default sort.
     */
    @Autowired
    private RuralSewageStationMonthStatisticService ruralSewageStationMonthStatisticService;

    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<RuralSewageStationMonthStatisticDTO>> page(@ParameterObject @PageableDefault(sort = "date",direction = Sort.Direction.ASC) Pageable pageable,
                                                                                 @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                                 @ParameterObject RuralSewageStationMonthStatisticQueryDTO queryDTO) {

        // Overwrites any tenantId the query binding may have set, so the header value is the one
        // that reaches the service. The header is required here, so a request without it is
        // rejected before this line runs.
        queryDTO.setTenantId(tenantId);
        // The service's paged result is wrapped in a success envelope; sorting defaults to date
        // ascending with the framework's default page size.
        return RestResultDTO.newSuccess(ruralSewageStationMonthStatisticService.page(pageable, queryDTO));
    }

    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<RuralSewageStationMonthStatisticDTO>> list(@ParameterObject @SortDefault(sort = "date",direction = Sort.Direction.ASC) Sort sort,
                                                                         @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                         @ParameterObject RuralSewageStationMonthStatisticQueryDTO queryDTO) {
        // Same tenant stamping as the paged endpoint; here the whole result comes back as one list
        // in the bound or default sort order.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(ruralSewageStationMonthStatisticService.list(sort, queryDTO));
    }

    @Operation(summary = "导出Excel")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(@ParameterObject @SortDefault(sort = "date",direction = Sort.Direction.ASC) Sort sort,
                                              @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                              @ParameterObject RuralSewageStationMonthStatisticQueryDTO queryDTO,
                                              @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
                                              @Parameter(description = "导出文件名") @RequestParam(defaultValue = "农村生活污水处理站月统计表") String fileName,
                                              @Parameter(description = "是否需要显示序号") @RequestParam(defaultValue = "true") Boolean hasSeqNo) {
        // Unlike the other two endpoints, the tenant header is optional here, so a missing header
        // leaves tenantId null on the query.
        queryDTO.setTenantId(tenantId);
        // Returned as-is rather than wrapped in the result envelope, so the service builds the
        // file bytes and headers itself. With no parameters it receives extension xlsx, the
        // default file name and sequence numbers switched on.
        return ruralSewageStationMonthStatisticService.exportExcel(sort, queryDTO, fileName, extension, hasSeqNo);
    }
}
