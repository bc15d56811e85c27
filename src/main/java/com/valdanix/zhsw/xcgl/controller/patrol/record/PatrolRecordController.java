/*
 * Serves REST endpoints for patrol records: reporting GPS points, reading a patrol's track,
 * pausing and continuing a patrol, mileage and count statistics over a time range or in total,
 * per-line record lists with sdk twins, clock-in users, and a track export. Nearly every handler
 * forwards its header and parameter values unchanged to PatrolRecordService and wraps the result
 * in RestResultDTO. The export is the exception: it loads the track, builds a "longitude,latitude"
 * string per point, and converts those coordinates to the requested map type. It then
 * reverse-geocodes them into addresses through the LBS SDK service before writing the spreadsheet.
 * The sdk routes differ from their plain counterparts only in making the tenant header optional.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.record;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordClockDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/patrolRecord")
@Tag(name = "巡查信息")
public class PatrolRecordController extends BaseController {
    @Resource
    private PatrolRecordService patrolRecordService;
    /**
     * Used only by exportExcel, for coordinate conversion and reverse geocoding of track points.
     */
    @Autowired
    private ILbsSDKService lbsSDKService;

    @PostMapping("addLocation")
    @Operation(summary = "新增实时信息")
    public RestResultDTO<GpsDataDTO> addLocation(@Parameter(description = "gps信息") @RequestBody @Valid GpsDataDTO gpsDataDTO) {
        // @Valid makes Spring run bean validation on the body first, so a GpsDataDTO that breaks
        // its constraints is rejected before addLocation is called.
        return RestResultDTO.newSuccess(patrolRecordService.addLocation(gpsDataDTO));
    }

    @GetMapping("getGps")
    @Operation(summary = "轨迹详情")
    public RestResultDTO<List<GpsDataDTO>> getGps(@Parameter(description = "巡查记录id") String taskPatrolId) {
        // taskPatrolId is a plain request parameter; exportExcel below builds its rows from this
        // same service call.
        return RestResultDTO.newSuccess(patrolRecordService.getGps(taskPatrolId));
    }

    @GetMapping("pausePatrol")
    @Operation(summary = "暂停巡查")
    public RestResultDTO<TaskPatrolRecordDetailDTO> pausePatrol(@Parameter(description = "当前点位数据") GpsDataDTO gpsDataDTO) {
        // A GET whose GpsDataDTO is bound from query parameters. Unlike patrolContinue, no tenant
        // or user header is read, so the service receives only the point.
        return RestResultDTO.newSuccess(patrolRecordService.patrolPause(gpsDataDTO));
    }

    @GetMapping("patrolContinue")
    @Operation(summary = "继续巡查")
    public RestResultDTO<TaskPatrolRecordDetailDTO> patrolContinue(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                   @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                   @Parameter(description = "当前点位数据") GpsDataDTO gpsDataDTO) {
        // The staff ID is resolved from the tenant header and the optional user header by the
        // inherited getStaffId, then passed alongside the current point.
        return RestResultDTO.newSuccess(patrolRecordService.patrolContinue(super.getStaffId(tenantId, userId), gpsDataDTO));
    }

    @GetMapping("getStatistics")
    @Operation(summary = "获取时间区间里程次数")
    public RestResultDTO<List<PatrolRecordStatisticsDTO>> getStatistics(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                        @Parameter(description = "开始时间 yyyy-MM-dd HH:mm:ss") String startTime,
                                                                        @Parameter(description = "结束时间 yyyy-MM-dd HH:mm:ss") String endTime) {
        // The time bounds are passed as raw strings in the documented yyyy-MM-dd HH:mm:ss form;
        // this controller does not parse or check them.
        return RestResultDTO.newSuccess(patrolRecordService.getStatistics(tenantId, startTime, endTime));
    }

    @GetMapping("totalStatistics")
    @Operation(summary = "获取总里程数")
    public RestResultDTO<PatrolRecordStatisticsDTO> totalStatistics(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
        // Takes no time range, only the header tenant.
        return RestResultDTO.newSuccess(patrolRecordService.totalStatistics(tenantId));
    }

    @GetMapping("sdk/map")
    @Operation(summary = "获取巡查记录表map")
    public RestResultDTO<Map<String, List<TaskPatrolRecordDetailDTO>>> mapSdk(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
        // The map's keys and grouping are decided by mapSdk; this handler only supplies the header
        // tenant.
        return RestResultDTO.newSuccess(patrolRecordService.mapSdk(tenantId));
    }

    @GetMapping("getPatrolRecordLine")
    @Operation(summary = "获取管线巡查记录列表")
    public RestResultDTO<List<PatrolRecordLineStatisticDTO>> getPatrolRecordLine(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                                 @Parameter(description = "开始时间 yyyy-MM-dd HH:mm:ss") String startTime,
                                                                                 @Parameter(description = "结束时间 yyyy-MM-dd HH:mm:ss") String endTime) {
        // Shares getPatrolRecordLine with the sdk route below; the only difference is that this
        // route requires the tenant header.
        return RestResultDTO.newSuccess(patrolRecordService.getPatrolRecordLine(tenantId, startTime, endTime));
    }

    @GetMapping("sdk/getPatrolRecordLine")
    @Operation(summary = "获取管线巡查记录列表sdk")
    public RestResultDTO<List<PatrolRecordLineStatisticDTO>> getPatrolRecordLineSdk(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                 @Parameter(description = "开始时间 yyyy-MM-dd HH:mm:ss") String startTime,
                                                                                 @Parameter(description = "结束时间 yyyy-MM-dd HH:mm:ss") String endTime) {
        // The tenant header is optional on this sdk route, so a null tenant reaches the service
        // unchanged.
        return RestResultDTO.newSuccess(patrolRecordService.getPatrolRecordLine(tenantId, startTime, endTime));
    }

    @GetMapping("getLinePatrolRecordWorkOrder")
    @Operation(summary = "获取管线巡查记录工单列表")
    public RestResultDTO<List<PatrolRecordLineStatisticDTO>> getLinePatrolRecordWorkOrder(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                                          @Parameter(description = "开始时间 yyyy-MM-dd HH:mm:ss") String startTime,
                                                                                          @Parameter(description = "结束时间 yyyy-MM-dd HH:mm:ss") String endTime) {
        // Same pairing as the line records: this route requires the tenant header and its sdk twin
        // does not.
        return RestResultDTO.newSuccess(patrolRecordService.getLinePatrolRecordWorkOrder(tenantId, startTime, endTime));
    }

    @GetMapping("sdk/getLinePatrolRecordWorkOrder")
    @Operation(summary = "获取管线巡查记录工单列表sdk")
    public RestResultDTO<List<PatrolRecordLineStatisticDTO>> getLinePatrolRecordWorkOrderSdk(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                          @Parameter(description = "开始时间 yyyy-MM-dd HH:mm:ss") String startTime,
                                                                                          @Parameter(description = "结束时间 yyyy-MM-dd HH:mm:ss") String endTime) {
        // When the header is absent, tenantId is null and is passed through as is.
        return RestResultDTO.newSuccess(patrolRecordService.getLinePatrolRecordWorkOrder(tenantId, startTime, endTime));
    }

    @GetMapping("getClockUser")
    @Operation(summary = "获取打卡人")
    public RestResultDTO<List<PatrolRecordClockDTO>> getClockUser(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                  @Parameter(description = "地图类型") @RequestParam(required = false, defaultValue = "wgs84") String coordType,
                                                                  @Parameter(description = "任务实例id") String taskRecordId) {
        // coordType defaults to wgs84. The service takes tenant, then task record id, then
        // coordinate type, an order different from the handler's parameters.
        return RestResultDTO.newSuccess(patrolRecordService.getClockUser(tenantId, taskRecordId, coordType));
    }

    @Operation(summary = "导出人员轨迹")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(@Parameter(description = "巡查记录id") String taskPatrolId,
                                              @Parameter(description = "地图类型") @RequestParam(required = false, defaultValue = "wgs84") String coordType,
                                              @Schema(description = "导出列JSON") @RequestParam String columnJson,
                                              @Schema(description = "导出文件名") @RequestParam(defaultValue = "轨迹明细") String fileName,
                                              @Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // The export rows are exactly the points returned by the track query that getGps uses.
        List<GpsDataDTO> gpsDataList = patrolRecordService.getGps(taskPatrolId);
        // A null or empty track skips conversion and geocoding; the list is still handed to the
        // exporter as it is.
        if (CollUtil.isNotEmpty(gpsDataList)) {
            gpsDataList.forEach(gps -> {
                // Only points with both coordinates non-blank get a combined value. For example,
                // longitude 120.1 and latitude 30.2 become "120.1,30.2". A point missing either
                // one keeps whatever lngLat it already had.
                if (StrUtil.isNotBlank(gps.getLongitude()) && StrUtil.isNotBlank(gps.getLatitude())) {
                    gps.setLngLat(StrUtil.join(",", gps.getLongitude(), gps.getLatitude()));
                }
            });
            // Converts each lngLat from the gps coordinate type to the requested coordType,
            // reading through getLngLat and writing the converted pair through setLngLatDone.
            lbsSDKService.coordinateConvert(gpsDataList, CoordtypeEnum.gps.getKey(), coordType,
                    GpsDataDTO::getLngLat, GpsDataDTO::setLngLatDone);
            // Must come after the conversion because it reads lngLatDone, which this method fills
            // only in the call above, and treats it as coordType coordinates.
            lbsSDKService.reverseGeocoding(gpsDataList, coordType, GpsDataDTO::getLngLatDone, GpsDataDTO::setAddress);
        }

        // columnJson is a required parameter here with no service fallback. fileName defaults to
        // 轨迹明细 and extension defaults to xls.
        return ExcelUtils.exportExcel(fileName, extension, null, columnJson, gpsDataList);
    }
}
