/*
 * Exposes the dashboard statistics endpoints as a thin HTTP layer that holds no state beyond two
 * injected services. Each handler reads the tenant and user from optional request headers and
 * hands them to a single service call. Most handlers write those values onto a query object first,
 * either a StatisticsQueryDTO bound from request parameters or a KanbanStatisticQueryDTO read from
 * a JSON body. Two handlers pass them to the service as plain arguments instead. Every result goes
 * back unchanged inside the success form of RestResultDTO, and no validation, filtering or
 * reshaping happens in this class.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.StatisticsQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentDashboardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.AlarmWorkDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveMedicineDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePaymentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePowerDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveSludgeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticBudgetGeneralDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceWarehouseDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.MonitorItemCodeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.PatrolWorkDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductDeviceMaintenanceDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductPatrolDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductWaterDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductionWorkOrderProcessingDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceDownTimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceRepairDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WorkOrderProcessingDTO;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/statistics")
@CrossOrigin
@Tag(name = "大屏统计")
public class StatisticsController {

    @Resource
    private StatisticsService statisticsService;

    /**
     * Used only by getWaterCompanyFacility. All other handlers go through statisticsService, so
     * changing this dependency affects just that one route.
     */
    @Resource
    private CommonService commonService;

    @Operation(summary = "工单处理趋势分析")
    @RequestMapping(value = "getWorkOrderProcessing", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WorkOrderProcessingDTO>> getWorkOrderProcessing(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                              @Parameter(description = "查询")  StatisticsQueryDTO query) {
        // The query object is bound from request parameters or form fields, because it has no
        // @RequestBody. Spring always builds an instance, so query is never null here. Setting
        // tenantId and userId after binding means the headers override any tenantId or userId
        // parameter the caller sent. Both headers are optional, so a missing header writes null
        // over a bound value rather than leaving it in place. Every form-bound endpoint in this
        // class follows the same order.
        query.setTenantId(tenantId);
        // The query instance is created for this request alone, so setting fields on it cannot
        // leak tenant or user values into other concurrent requests.
        query.setUserId(userId);
        // Each result is wrapped in the success form of RestResultDTO. Exceptions from the service
        // are not caught here, so they propagate to whatever handler the application configures.
        return RestResultDTO.newSuccess(statisticsService.getWorkOrderProcessing(query));
    }


    /**
     * Follows the same bind-then-override order as getWorkOrderProcessing. The only differences
     * are the service method called and the element type of the returned list.
     */
    @Operation(summary = "维修/保养预算执行趋势")
    @RequestMapping(value = "getDeviceMaintenanceBudget", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceMaintenanceStatisticBudgetGeneralDTO>> getDeviceMaintenanceBudget(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                           @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Returns whatever list the service builds. An empty list from the service reaches the
        // caller as an empty list inside the success wrapper, not as an error.
        return RestResultDTO.newSuccess(statisticsService.getDeviceMaintenanceBudget(query));
    }

    /**
     * Which devices come back is decided entirely by the service from the fields of the bound
     * query. Nothing here narrows the result beyond placing the tenant and user on the query.
     */
    @Operation(summary = "通过水厂id获取绑定的设备列表")
    @RequestMapping(value = "getDeviceEntities", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceEntityVO>> getDeviceEntities(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                           @Parameter(description = "查询") StatisticsQueryDTO query) {
        // The header values are written before the service call, so the service sees the header
        // tenant even if the caller also sent a tenantId parameter.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // This endpoint returns device entities from the SDK's device API type rather than one of
        // this module's own statistic DTOs.
        return RestResultDTO.newSuccess(statisticsService.getDeviceEntities(query));
    }

    /**
     * Unlike its neighbours, this handler returns one MonitorItemCodeDTO rather than a list. Any
     * per-day series must therefore live inside that object, as built by the service.
     */
    @Operation(summary = "因子数据日数据统计")
    @RequestMapping(value = "getMonitorItemCodeValue", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<MonitorItemCodeDTO> getMonitorItemCodeValue(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                           @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The bound query passes straight through. No date range or item code is checked here, so
        // missing or malformed filter fields reach the service as bound, or as null when they are
        // absent.
        return RestResultDTO.newSuccess(statisticsService.getMonitorItemCodeValue(query));
    }

    /**
     * Uses the same form-bound query as the work-order trend. The alarm-specific behaviour sits
     * entirely in the service method this handler calls.
     */
    @Operation(summary = "报警处理趋势分析")
    @RequestMapping(value = "getAlarmWork", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<AlarmWorkDTO>> getAlarmWork(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                          @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The route and method are named getAlarmWork, but the service method is getAlarmWorkDTO.
        // Renaming one does not require renaming the other.
        return RestResultDTO.newSuccess(statisticsService.getAlarmWorkDTO(query));
    }


    /**
     * The patrol trend shares the query type and header handling of the alarm trend. Only the
     * service method and the PatrolWorkDTO element type differ.
     */
    @Operation(summary = "巡检趋势分析")
    @RequestMapping(value = "getPatrolWork", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<PatrolWorkDTO>> getPatrolWork(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                            @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // As with the alarm endpoint, the service method carries a DTO suffix that the route does
        // not.
        return RestResultDTO.newSuccess(statisticsService.getPatrolWorkDTO(query));
    }

    /**
     * Uses the same StatisticsQueryDTO as the trend endpoints, so one set of filter parameters can
     * drive both the count and the trend chart.
     */
    @Operation(summary = "维修/保养单完成分析")
    @RequestMapping(value = "getDeviceMaintenanceCount", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Map<String, Integer>> getDeviceMaintenanceCount(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                         @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        // The user header is applied last of the two. Both setters always run, even when the
        // header is absent, so a null header clears any bound value.
        query.setUserId(userId);
        // The result is a map from string keys to integer counts, not a list of DTOs. The keys are
        // chosen by the service.
        return RestResultDTO.newSuccess(statisticsService.getDeviceMaintenanceCount(query));
    }

    /**
     * Returns a list of DeviceMaintenanceStatisticDTO. The service decides how the list is
     * bucketed over time, and this handler leaves its order as the service returns it.
     */
    @Operation(summary = "维修/保养单趋势")
    @RequestMapping(value = "getDeviceMaintenanceStatistic", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceMaintenanceStatisticDTO>> getDeviceMaintenanceStatistic(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                            @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Any exception thrown by the service propagates unchanged, so this route has no partial
        // or empty fallback result.
        return RestResultDTO.newSuccess(statisticsService.getDeviceMaintenanceStatistic(query));
    }


    /**
     * The list-returning cost endpoint. The separate getWholeDeviceMaintenanceCost route further
     * down calls a different service method and returns a single DTO, so changing one does not
     * change the other.
     */
    @Operation(summary = "维修/保养维修费用")
    @RequestMapping(value = "getDeviceMaintenanceCost", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceMaintenanceCostDTO>> getDeviceMaintenanceCost(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                  @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The result is wrapped without modification, so any currency or unit conventions come
        // from the service.
        return RestResultDTO.newSuccess(statisticsService.getDeviceMaintenanceCost(query));
    }


    /**
     * Same query binding and header override as the other maintenance endpoints. The only change
     * is the warehouse DTO list it returns.
     */
    @Operation(summary = "维修/保养库存属性")
    @RequestMapping(value = "getDeviceMaintenanceWarehouse", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceMaintenanceWarehouseDTO>> getDeviceMaintenanceWarehouse(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                            @Parameter(description = "查询") StatisticsQueryDTO query) {
        // Written before the service call, like every other form-bound handler. Moving these
        // setters after the call would leave the service reading the caller's bound values instead
        // of the headers.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Unlike most of the list endpoints, this one ends with a blank line before the closing
        // brace, which has no effect on behaviour.
        return RestResultDTO.newSuccess(statisticsService.getDeviceMaintenanceWarehouse(query));

    }

    /**
     * 根据登录用户获取水司下拉
     */
    @Operation(summary = "根据登录用户获取水司下拉")
    @RequestMapping(value = "getWaterCompanyFacility", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterCompanyFacility>> getWaterCompanyFacility(@Schema(description = "租户ID")@RequestHeader(required = false) String tenantId,
                                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @Schema(description = "业务类型") @RequestParam(required = false) String businessTypeCode) {

        // This endpoint takes no query object. The tenant and user come straight from the optional
        // headers, so either may be null. businessTypeCode is an optional request parameter and is
        // null when omitted.
        return RestResultDTO.newSuccess(commonService.getWaterCompanyFacility(tenantId,userId, businessTypeCode));
    }


    /**
     * There is no query object here, so no parameter named tenantId or userId is bound. Tenant and
     * user can arrive only through headers, and any query-string parameters with those names are
     * ignored.
     */
    @Operation(summary = "设备数量及类型分析")
    @RequestMapping(value = "getEquipmentWaterDepartment", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<EquipmentDashboardDTO> getEquipmentWaterDepartment(@Schema(description = "租户ID")@RequestHeader(required = false) String tenantId,
                                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId, String waterCompanyIds) {

        // waterCompanyIds has no annotation, so Spring binds it as an optional request parameter
        // with the same name. It is passed on as a raw string, null when absent, and any splitting
        // of multiple ids is left to the service. As in the endpoint above, the tenant and user go
        // to the service directly rather than through a query object.
        return RestResultDTO.newSuccess(statisticsService.getEquipmentWaterDepartment(tenantId,userId, waterCompanyIds));
    }



    /**
     * Returns a single WholeDeviceMaintenanceCostDTO built by its own service method, separate
     * from the list-returning getDeviceMaintenanceCost above.
     */
    @Operation(summary = "维修预算执行趋势")
    @RequestMapping(value = "getWholeDeviceMaintenanceCost", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<WholeDeviceMaintenanceCostDTO> getWholeDeviceMaintenanceCost(@Schema(description = "租户ID")@RequestHeader(required = false) String tenantId,
                                                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,@Parameter(description = "查询")
                                                                                      StatisticsQueryDTO query) {
        // The setters act on a form-bound query that Spring creates even for a request with no
        // parameters. Those setters always run, so the object reaches the service with every other
        // field at its default value.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The Whole*, Production* and Product* endpoints from here down use the same form-bound
        // query and header-override order as the trend endpoints above. They return a single DTO
        // instead of a list.
        return RestResultDTO.newSuccess(statisticsService.getWholeDeviceMaintenanceCost(query));
    }


    /**
     * The downtime figures come from a dedicated service method. This handler only applies the
     * headers and wraps that method's single DTO result.
     */
    @Operation(summary = "设备停机时长分析")
    @RequestMapping(value = "getWholeDeviceMaintenanceDownTime", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<WholeDeviceMaintenanceDownTimeDTO> getWholeDeviceMaintenanceDownTime(@Schema(description = "租户ID")@RequestHeader(required = false) String tenantId,
                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @Parameter(description = "查询")
                                                      StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Any null or empty result from the service is passed straight into the success wrapper.
        // This handler adds no check of its own.
        return RestResultDTO.newSuccess(statisticsService.getWholeDeviceMaintenanceDownTime(query));
    }



    /**
     * The repair-duration handler is built like the downtime handler. It differs only in its
     * service method and the WholeDeviceMaintenanceRepairDTO result type.
     */
    @Operation(summary = "设备维修时长分析")
    @RequestMapping(value = "getWholeDeviceMaintenanceRepair", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<WholeDeviceMaintenanceRepairDTO> getWholeDeviceMaintenanceRepair(@Schema(description = "租户ID")@RequestHeader(required = false) String tenantId,
                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @Parameter(description = "查询")
                                                              StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(statisticsService.getWholeDeviceMaintenanceRepair(query));
    }

    /**
     * Shares the StatisticsQueryDTO binding with getWorkOrderProcessing, but calls a separate
     * service method that returns a single aggregated DTO rather than a trend list.
     */
    @Operation(summary = "工单处置分析")
    @RequestMapping(value = "getProductionWorkOrderProcessing", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<ProductionWorkOrderProcessingDTO> getProductionWorkOrderProcessing(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Both GET and POST reach this line, so the same query string produces the same service
        // call whichever method is used.
        return RestResultDTO.newSuccess(statisticsService.getProductionWorkOrderProcessing(query));
    }

    /**
     * Calls a separate service method from the maintenance list endpoints above and returns one
     * ProductDeviceMaintenanceDTO.
     */
    @Operation(summary = "设备维修分析")
    @RequestMapping(value = "getProductDeviceMaintenance", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<ProductDeviceMaintenanceDTO> getProductDeviceMaintenance(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The tenant and user for the service call come only from the headers set just above.
        return RestResultDTO.newSuccess(statisticsService.getProductDeviceMaintenance(query));
    }

    /**
     * Returns one ProductPatrolDTO from its own service method. The patrol trend list is served
     * separately by getPatrolWork.
     */
    @Operation(summary = "生成巡查分析")
    @RequestMapping(value = "getProductPatrol", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<ProductPatrolDTO> getProductPatrol(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @Parameter(description = "查询") StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Headers override the bound query before the service call, the same order used by every
        // other form-bound handler.
        return RestResultDTO.newSuccess(statisticsService.getProductPatrol(query));
    }

    /**
     * Returns a single ProductWaterDTO. Any split between inflow and outflow data is built by the
     * service, and this handler does not reshape it.
     */
    @Operation(summary = "进出水监测数据")
    @RequestMapping(value = "getProductWater", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<ProductWaterDTO> getProductWater(@Schema(description = "租户ID")@RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @Parameter(description = "查询")
                                                                      StatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The wrapped result is returned as is, so this handler adds no caching or defaulting when
        // the service finds no data.
        return RestResultDTO.newSuccess(statisticsService.getProductWater(query));
    }

    /**
     * Declared for POST only, so a GET to this route is answered by Spring with 405 before the
     * handler runs. The body must also be a content type Spring can convert into
     * KanbanStatisticQueryDTO, or Spring rejects the request before this method is called.
     */
    @Operation(summary = "污水处理量分析")
    @RequestMapping(value = "getComprehensiveTreatment", method = RequestMethod.POST)
    public RestResultDTO<ComprehensiveTreatmentDTO> getComprehensiveTreatment(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                              @RequestBody KanbanStatisticQueryDTO query) {
        // The six Kanban endpoints accept POST only and read the query from a JSON body through
        // @RequestBody, unlike the form-bound endpoints above. A request with no body is rejected
        // by Spring before this method runs, because @RequestBody is required by default. The
        // headers are written onto the object after deserialization, so any tenantId or userId
        // inside the JSON is replaced by the header value, or by null when the header is absent.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The treatment totals come only from the service, and their shape is defined by
        // ComprehensiveTreatmentDTO.
        return RestResultDTO.newSuccess(statisticsService.getComprehensiveTreatment(query));
    }

    /**
     * The water-quality handler follows the same JSON-body pattern as getComprehensiveTreatment.
     * Its callers must therefore POST a JSON KanbanStatisticQueryDTO rather than form fields.
     */
    @Operation(summary = "进出水水质分析")
    @RequestMapping(value = "getComprehensiveWaterQuality", method = RequestMethod.POST)
    public RestResultDTO<ComprehensiveWaterQualityDTO> getComprehensiveWaterQuality(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                    @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                                    @RequestBody KanbanStatisticQueryDTO query) {
        query.setTenantId(tenantId);
        // Overwritten after deserialization, so a userId field in the JSON body never reaches the
        // service.
        query.setUserId(userId);
        // Returns one ComprehensiveWaterQualityDTO with no post-processing here.
        return RestResultDTO.newSuccess(statisticsService.getComprehensiveWaterQuality(query));
    }

    /**
     * The power handler uses the same POST-only JSON body, so the same KanbanStatisticQueryDTO
     * payload used for treatment works here unchanged.
     */
    @Operation(summary = "耗电量分析")
    @RequestMapping(value = "getComprehensivePower", method = RequestMethod.POST)
    public RestResultDTO<ComprehensivePowerDTO> getComprehensivePower(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                      @RequestBody KanbanStatisticQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The service call receives the query with tenant and user taken from the headers, or null
        // when those headers are absent.
        return RestResultDTO.newSuccess(statisticsService.getComprehensivePower(query));
    }

    /**
     * The medicine handler shares the Kanban query type and the header override. Only the service
     * method and the result DTO differ.
     */
    @Operation(summary = "耗药量分析")
    @RequestMapping(value = "getComprehensiveMedicine", method = RequestMethod.POST)
    public RestResultDTO<ComprehensiveMedicineDTO> getComprehensiveMedicine(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                            @RequestBody KanbanStatisticQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Exceptions from the service are not caught, so a failure here does not become a success
        // response.
        return RestResultDTO.newSuccess(statisticsService.getComprehensiveMedicine(query));
    }

    /**
     * The sludge handler follows the same POST-only JSON contract as the other Comprehensive
     * endpoints.
     */
    @Operation(summary = "污泥产量分析")
    @RequestMapping(value = "getComprehensiveSludge", method = RequestMethod.POST)
    public RestResultDTO<ComprehensiveSludgeDTO> getComprehensiveSludge(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                        @RequestBody KanbanStatisticQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Returns a single ComprehensiveSludgeDTO wrapped in the success result.
        return RestResultDTO.newSuccess(statisticsService.getComprehensiveSludge(query));
    }

    /**
     * The payment handler is built like the other Kanban endpoints, so the same JSON body and
     * headers drive it.
     */
    @Operation(summary = "应收回款分析")
    @RequestMapping(value = "getComprehensivePayment", method = RequestMethod.POST)
    public RestResultDTO<ComprehensivePaymentDTO> getComprehensivePayment(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                          @RequestBody KanbanStatisticQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The payment figures are computed entirely by the service and wrapped unchanged.
        return RestResultDTO.newSuccess(statisticsService.getComprehensivePayment(query));
    }



}
