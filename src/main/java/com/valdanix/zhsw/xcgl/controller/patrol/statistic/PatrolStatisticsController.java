/*
 * REST controller under /api/patrolStatistics that serves patrol statistics, either as JSON or as
 * spreadsheet downloads. Every handler first writes the tenantId header into its query object, and
 * some also write the userId header. It then hands the query to PatrolStatisticsService, and most
 * handlers wrap the result in RestResultDTO.newSuccess. The two completion-status exports build a
 * header row plus one row per result into nested maps, put them on the Spring Model and return the
 * shared objectExcelView to render the classpath template. The other two exports return
 * ResponseEntity<byte[]>, built by ExcelUtils or by the service. Apart from injected beans the
 * controller holds no state, so all per-request data travels through the query objects and the
 * Model.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.statistic;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.tool.excel.export.ListObjectExcelView;
import com.valdanix.tool.excel.export.ObjectExcelView;
import com.valdanix.tool.excel.export.conf.ColMerge;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.CompletionStatusQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolDistanceAndCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolJobObjectStatisticsReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolLatestTimeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticGroupQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.CompletionStatusDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.OrgRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolDistanceAndCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolLatestTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolOrgTaskStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticsAllDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTimesStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolWorkOrderStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolYearStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.TaskTimeConsumeStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PatrolStatisticsService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.View;

/**
 * <p>
 * 巡查统计 控制类
 * </p>
 */
@RestController
@RequestMapping("/api/patrolStatistics")
@CrossOrigin
@Tag(name = "巡查统计")
public class PatrolStatisticsController extends BaseController {

    /**
     * Every endpoint in this controller reaches its data through this service, and the controller
     * itself computes no statistics. Changing a handler's behaviour therefore usually means
     * changing the matching service method rather than the code here.
     */
    @Resource
    private PatrolStatisticsService patrolStatisticsService;

    /**
     * Used only by the two completion-status exports. It looks up the requesting user so that
     * user's organisation name can go into the report header as companyName.
     */
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Shared singleton view returned by both completion-status exports. Because one bean serves
     * every request, the per-request content must be carried in the Model attributes set just
     * before it is returned, never stored on the view or the controller.
     */
    @Autowired
    ObjectExcelView objectExcelView;

    @Autowired
    ListObjectExcelView listObjectExcelView;

    @PostMapping(value = {"baseInfo", "sdk/baseInfo"})
    @Operation(summary = "巡查统计(基础信息)")
    public RestResultDTO<PatrolBaseInfoStatisticsDTO> baseInfo(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                               @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                               @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        // Because @Valid has already run at this point, the header values written here are not
        // checked by the DTO's constraints. Any value a client put in these fields of the body is
        // overwritten.
        query.setTenantId(tenantId);
        // The userId header is optional here. When it is absent, null is stored and passed on to
        // the service as-is.
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.baseInfo(query));
    }

    /**
     * Same flow as baseInfo: the headers overwrite the body's tenant and user fields, and the
     * validated query goes to the service's taskCount.
     */
    @PostMapping("taskCount")
    @Operation(summary = "巡查任务数量统计")
    public RestResultDTO<List<PatrolTaskCountStatisticsDTO>> taskCount(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                              @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                              @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.taskCount(query));
    }

    /**
     * Only the tenant header is copied here. Unlike taskCount, the query's userId is left as
     * whatever the request body supplied, or null.
     */
    @PostMapping("taskCountByMonth")
    @Operation(summary = "巡查任务数量统计——显示月份为空的数据")
    public RestResultDTO<List<PatrolTaskCountStatisticsDTO>> taskCountByMonth(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                          @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        // The tenant header always overwrites the body's tenantId, so a caller cannot query
        // another tenant by putting a different id in the body.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.taskCountByMonth(query));
    }

    /**
     * Reads only the tenant header and returns a single PatrolTaskStateStatisticsDTO rather than a
     * list.
     */
    @PostMapping("taskState")
    @Operation(summary = "巡查任务完成情况")
    public RestResultDTO<PatrolTaskStateStatisticsDTO> taskState(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                          @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.taskState(query));
    }

    /**
     * Returns name and count pairs from the service's taskTypeDistribution. The next endpoint
     * calls a separate service method on the same query type.
     */
    @PostMapping("taskTypeDistribution")
    @Operation(summary = "巡查类型分布")
    public RestResultDTO<List<NameCountDTO>> taskTypeDistribution(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                          @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.taskTypeDistribution(query));
    }

    /**
     * Same input as taskTypeDistribution, but routed to getTaskTypeDistributionNoDeduplication.
     * The Java method name differs from the request path "taskTypeDistributionNoDeduplication",
     * which is the only name clients see.
     */
    @PostMapping("taskTypeDistributionNoDeduplication")
    @Operation(summary = "巡查类型分布——不去重")
    public RestResultDTO<List<NameCountDTO>> getTaskTypeDistributionNoDeduplication(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                      @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.getTaskTypeDistributionNoDeduplication(query));
    }

    /**
     * Mapped to "taskEvent", while the Java method is taskEventTimeCount. Both the tenant and the
     * optional user header are copied in before delegating.
     */
    @PostMapping("taskEvent")
    @Operation(summary = "上报事件数量")
    public RestResultDTO<List<PatrolWorkOrderStatisticsDTO>> taskEventTimeCount(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                          @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                          @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.taskEventTimeCount(query));
    }

    /**
     * The validated body here is the PatrolStatisticsNewDTO type rather than PatrolStatisticsDTO,
     * and only the tenant header is applied.
     */
    @PostMapping("taskCountNew")
    @Operation(summary = "巡查任务数量统计新")
    public RestResultDTO<PatrolTaskCountStatisticsNewDTO> taskCountNew(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsNewDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.taskCountNew(query));
    }

    /**
     * Takes the same PatrolStatisticsNewDTO query as taskCountNew and returns one
     * TaskTimeConsumeStatisticsDTO from the service.
     */
    @PostMapping("taskTimeConsume")
    @Operation(summary = "任务耗时")
    public RestResultDTO<TaskTimeConsumeStatisticsDTO> taskTimeConsume(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsNewDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.taskTimeConsume(query));
    }

    /**
     * Returns NameValueDTO pairs, the jcss type, rather than the NameCountDTO used by
     * taskTypeDistribution.
     */
    @PostMapping("businessTypeDistribution")
    @Operation(summary = "业务类型任务分布")
    public RestResultDTO<List<NameValueDTO>> businessTypeDistribution(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsNewDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.businessTypeDistribution(query));
    }

    /**
     * Unlike the other handlers, this one does not hand the raw userId to the service. It stores a
     * staff id resolved through the inherited getStaffId from the tenant and user headers.
     */
    @PostMapping("taskPlan")
    @Operation(summary = "任务进度")
    public RestResultDTO<List<TaskPageDTO>> taskPlan(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                    @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                    @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsNewDTO query) {
        query.setTenantId(tenantId);
        // The staff id lookup runs before the service call, so whatever getStaffId returns for an
        // absent userId header is what the service filters by.
        query.setStaffId(super.getStaffId(tenantId, userId));
        return RestResultDTO.newSuccess(patrolStatisticsService.taskPlan(query));
    }

    /**
     * Plain pass-through: the tenant header goes into the validated query, and the service's
     * ordered OrgRankDTO list is returned unchanged.
     */
    @PostMapping("orgRank")
    @Operation(summary = "执行单位排名")
    public RestResultDTO<List<OrgRankDTO>> orgRank(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsNewDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.orgRank(query));
    }

    @PostMapping("completionStatus")
    @Operation(summary = "巡查养护工作统计")
    public RestResultDTO<List<CompletionStatusDTO>> completionStatus(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                     @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                     @Parameter(description = "查询条件") @RequestBody CompletionStatusQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.completionStatus(query));
    }

    /**
     * Same query type and header handling as completionStatus, but it calls staffCompletionStatus.
     * The staff export below reuses this call.
     */
    @PostMapping("staffCompletionStatus")
    @Operation(summary = "人员巡查养护工作统计")
    public RestResultDTO<List<CompletionStatusDTO>> staffCompletionStatus(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                     @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                     @Parameter(description = "查询条件") @RequestBody CompletionStatusQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.staffCompletionStatus(query));
    }

    @Operation(summary = "巡查养护工作统计导出")
    @GetMapping("/completionStatusExport")
    public View completionStatusExport(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                       Model model,
                                       CompletionStatusQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // data maps one report key to the report map, and report holds the title, time text,
        // creation time, company name and row list for that report.
        Map<String, Object> data = new HashMap<>(16);
        Map<String, Object> report = new HashMap<>(16);
        // If the query's jobClass equals the YH key, the YH value is used as the label. Any other
        // value, including null or an empty string, falls through to the XJ value. The label
        // prefixes the title and three header columns.
        String jobClass = StrUtil.equals(PatrolBusinessJobClassEnum.YH.getKey(), query.getJobClass()) ? PatrolBusinessJobClassEnum.YH.getValue() : PatrolBusinessJobClassEnum.XJ.getValue();
        // The title is the label chosen above followed by a fixed suffix, so it changes with
        // jobClass.
        report.put("title", jobClass + "任务完成情况统计");
        // timeStr is copied from the query without change. This controller does not parse or check
        // it, so whatever the client sent is shown.
        report.put("timeStr", query.getTimeStr());
        // The creation time is taken at export time, not from the query.
        report.put("createTime", new Date());
        // The user lookup uses the tenant and user ids just set on the query, which come from the
        // headers. A missing userId header therefore reaches getUserById as null.
        UserStaffDetailDTO user = umsManagerService.getUserById(query.getTenantId(), query.getUserId());
        // Spring's Assert.isTrue throws IllegalArgumentException with this message when no user is
        // found. In that case no statistics are queried and no file is produced.
        Assert.isTrue(user != null, "人员不存在");
        report.put("companyName", user.getOrgName());
        // Ten header columns. Their order must match the ten cells added per row in the loop
        // below, or values land under the wrong headings.
        List<Object> headers = Stream.of("序号", "任务类型", jobClass + "单位", "总任务数", "完成数", "总完成率", "打卡次数", jobClass + "里程(km)", jobClass + "时长(h)", "上报事件数").collect(Collectors.toList());

        // Rows are lists of Objects so that each row can mix numbers and text cells, and the
        // header row can share the same list.
        List<List<Object>> dataList = new ArrayList<>();
        // The header is the first entry, so the result at list index i ends up at dataList index i
        // + 1.
        dataList.add(headers);
        // Same service call as the completionStatus endpoint, so the exported rows match what that
        // endpoint returns for the same query.
        List<CompletionStatusDTO> patrolStatistics = patrolStatisticsService.completionStatus(query);
        // Spring's Assert.notEmpty throws IllegalArgumentException when the list is null or empty,
        // so an export with no results fails instead of producing a sheet with only headers.
        Assert.notEmpty(patrolStatistics, "无数据导出");
        for (int i = 0; i < patrolStatistics.size(); i++) {
            List<Object> d = Lists.newArrayList();
            CompletionStatusDTO dto = patrolStatistics.get(i);
            // The sequence number is 1-based. For example, the first result at index 0 is written
            // as 1 and the third as 3.
            d.add(i + 1);
            // From here the cells follow the header order: type name, unit, total, completed,
            // rate, clock-ins, mileage, duration, events.
            d.add(dto.getBusinessTypeName());
            d.add(dto.getOrgName());
            d.add(dto.getTotalTaskCount());
            d.add(dto.getOverTaskCount());
            // The rate is written as the DTO returns it. No formatting or percentage conversion
            // happens here.
            d.add(dto.getOverRate());
            d.add(dto.getClockInCount());
            d.add(dto.getDistance());
            d.add(dto.getDuration());
            d.add(dto.getEventCount());
            dataList.add(d);
        }
        // The full row list, header included, becomes the report's data entry.
        report.put("data", dataList);
        // Both exports register their report under this same key and point at the same template,
        // so the key is shared by the two methods.
        data.put("（人员）巡查养护任务完成情况统计", report);

        // The template is loaded from the classpath. Both completion exports use this one file,
        // and inheritStyle is set below.
        model.addAttribute("excelUrl", "classpath:templates/completionStatus.xlsx");
        model.addAttribute("data", data);
        model.addAttribute("colMerge", Arrays.asList(new ColMerge(1, 5, Integer.MAX_VALUE)));
        // Download name for the file. The staff export below uses a different name.
        model.addAttribute("fileName", "巡查养护任务完成情况统计.xlsx");
        model.addAttribute("inheritStyle", true);
        // Returning the view instead of a response body lets Spring render the workbook from the
        // Model attributes set above.
        return objectExcelView;
    }

    /**
     * Mirrors completionStatusExport except for the title prefix, an extra staff-name column, the
     * service call and the file name. Changes to one export usually need the same change in the
     * other.
     */
    @Operation(summary = "人员巡查养护工作统计导出")
    @GetMapping("/staffCompletionStatusExport")
    public View staffCompletionStatusExport(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                       Model model,
                                       CompletionStatusQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        Map<String, Object> data = new HashMap<>(16);
        Map<String, Object> report = new HashMap<>(16);
        // Same null-tolerant label choice as the other export: only an exact match with the YH key
        // selects the YH value.
        String jobClass = StrUtil.equals(PatrolBusinessJobClassEnum.YH.getKey(), query.getJobClass()) ? PatrolBusinessJobClassEnum.YH.getValue() : PatrolBusinessJobClassEnum.XJ.getValue();
        // Adds a fixed prefix before the label, so the two exports get distinct titles.
        report.put("title", "人员" + jobClass + "任务完成情况统计");
        report.put("timeStr", query.getTimeStr());
        report.put("createTime", new Date());
        UserStaffDetailDTO user = umsManagerService.getUserById(query.getTenantId(), query.getUserId());
        // Throws IllegalArgumentException when the user lookup returns null, before any statistics
        // are loaded.
        Assert.isTrue(user != null, "人员不存在");
        report.put("companyName", user.getOrgName());
        // Eleven header columns. The staff column sits at position 2, which shifts the unit and
        // every count one column right compared with the other export.
        List<Object> headers = Stream.of("序号", "任务类型", jobClass + "人员", jobClass + "单位", "总任务数", "完成数", "总完成率", "打卡次数", jobClass + "里程(km)", jobClass + "时长(h)", "上报事件数").collect(Collectors.toList());

        List<List<Object>> dataList = new ArrayList<>();
        dataList.add(headers);
        // Rows come from staffCompletionStatus, the same call used by the staffCompletionStatus
        // endpoint.
        List<CompletionStatusDTO> patrolStatistics = patrolStatisticsService.staffCompletionStatus(query);
        // An empty or null result aborts the export with IllegalArgumentException instead of
        // writing a sheet with only headers.
        Assert.notEmpty(patrolStatistics, "无数据导出");
        for (int i = 0; i < patrolStatistics.size(); i++) {
            List<Object> d = Lists.newArrayList();
            CompletionStatusDTO dto = patrolStatistics.get(i);
            // The sequence number again starts at 1 for the first result.
            d.add(i + 1);
            d.add(dto.getBusinessTypeName());
            // The staff name is added before the unit so that the row lines up with the
            // eleven-column header above.
            d.add(dto.getStaffName());
            d.add(dto.getOrgName());
            d.add(dto.getTotalTaskCount());
            d.add(dto.getOverTaskCount());
            d.add(dto.getOverRate());
            d.add(dto.getClockInCount());
            d.add(dto.getDistance());
            d.add(dto.getDuration());
            d.add(dto.getEventCount());
            dataList.add(d);
        }
        report.put("data", dataList);
        // The report key is the same as in the other export, and so is the template path on the
        // next attribute.
        data.put("（人员）巡查养护任务完成情况统计", report);

        model.addAttribute("excelUrl", "classpath:templates/completionStatus.xlsx");
        model.addAttribute("data", data);
        model.addAttribute("colMerge", Arrays.asList(new ColMerge(1, 5, Integer.MAX_VALUE)));
        // Only the file name and the title separate this download from the unit-level export.
        model.addAttribute("fileName", "人员巡查养护任务完成情况统计.xlsx");
        model.addAttribute("inheritStyle", true);
        return objectExcelView;
    }

    @PostMapping("patrolStaffRank")
    @Operation(summary = "巡查人员排名")
    public RestResultDTO<List<PatrolStaffRankDTO>> patrolStaffRank(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            @Parameter(description = "查询条件") @RequestBody PatrolStatisticsDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.patrolStaffRank(query));
    }

    /**
     * Returns a MyBatis-Plus Page of CaseInfoVO, so paging details travel inside the query body
     * rather than as Spring Pageable parameters.
     */
    @PostMapping("eventOverview")
    @Operation(summary = "事件概况")
    public RestResultDTO<Page<CaseInfoVO>> eventOverview(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                            @Parameter(description = "查询条件") @RequestBody PatrolStatisticsDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.eventOverview(query));
    }

    /**
     * The service returns a map from string keys to lists of per-key statistics. This handler
     * passes it through without changing it.
     */
    @PostMapping("statisticTimes")
    @Operation(summary = "巡查养护统计-执行统计")
    public RestResultDTO<Map<String, List<PatrolTimesStatisticsDTO>>> statisticTimes(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询条件") @RequestBody @Valid PatrolJobObjectStatisticsReqDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticTimes(query));
    }

    /**
     * Uses the same PatrolJobObjectStatisticsReqDTO as statisticTimes, but returns a flat list of
     * yearly rows.
     */
    @PostMapping("statisticYear")
    @Operation(summary = "巡查养护统计-年度情况")
    public RestResultDTO<List<PatrolYearStatisticsDTO>> statisticYear(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询条件") @RequestBody @Valid PatrolJobObjectStatisticsReqDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticYear(query));
    }

    /**
     * Takes the PatrolStatisticsNewDTO query and needs only the tenant header.
     */
    @PostMapping("orgTaskStatistics")
    @Operation(summary = "巡养单位任务统计")
    public RestResultDTO<List<PatrolOrgTaskStatisticsDTO>> orgTaskStatistics(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsNewDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.orgTaskStatistics(query));
    }

    /**
     * 巡查养护全量统计
     *
     * @param tenantId 租户ID
     * @param userId 用户ID
     * @param query 统计条件
     * @return List<PatrolStatisticsAllDTO>
     */
    @PostMapping("statisticAll")
    @Operation(summary = "甲地-巡查养护全量统计")
    public RestResultDTO<List<PatrolStatisticsAllDTO>> statisticAll(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                    @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        // Both headers overwrite the body's tenantId and userId before the service call. The
        // userId may be null because its header is optional.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticAll(query));
    }

    /**
     * 巡查统计（基础信息）
     *
     * @param tenantId 租户ID
     * @param userId   用户ID
     * @param query    统计条件
     * @return PatrolBaseInfoStatisticsDTO
     */
    @PostMapping("statisticBaseInfo")
    @Operation(summary = "乙地-巡查统计(基础信息)")
    public RestResultDTO<PatrolBaseInfoStatisticsDTO> statisticBaseInfo(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                        @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                        @Parameter(description = "查询条件") @RequestBody @Valid PatrolStatisticsDTO query) {
        // Same header handling as baseInfo, but it calls statisticBaseInfo and is mapped to a
        // single path.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticBaseInfo(query));
    }

    /**
     * Accepts GET and POST and binds the query from request parameters. When the request gives no
     * sort, the page is ordered by orgId and then staffId, ascending.
     */
    @Operation(summary = "巡查人员统计(产品)")
    @RequestMapping(value = "staffStatistics", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<PatrolStaffStatisticsDTO>> staffStatisticsPage(
            @ParameterObject @PageableDefault(sort = {"orgId", "staffId"}, direction = Sort.Direction.ASC) Pageable pageable,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PatrolStaffStatisticsQueryDTO query) {
        // The result is a DataStoreDTO page built by the service from the Pageable and the query.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.staffStatisticsPage(pageable, query));
    }

    /**
     * Uses the same default sort as the paged endpoint, so exported rows follow the on-screen
     * order. Here the tenant header is optional, so a null tenantId can be set on the query.
     */
    @Operation(summary = "巡查人员统计-导出Excel")
    @RequestMapping(value = "staffStatisticsExportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> staffStatisticsExportExcel(@ParameterObject @SortDefault(sort = {"orgId", "staffId"}, direction = Sort.Direction.ASC) Sort sort,
                                                             @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                             @ParameterObject PatrolStaffStatisticsQueryDTO query,
                                                             @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
                                                             @Parameter(description = "导出文件名") @RequestParam(defaultValue = "巡查人员统计") String fileName) {
        query.setTenantId(tenantId);
        // Fetches the whole unpaged list with the sort applied and no page limit, so the export
        // contains every row the query matches.
        List<PatrolStaffStatisticsDTO> results = patrolStatisticsService.staffStatisticsList(sort, query);
        // The file name and extension default to the values declared above. The column JSON is
        // optional, and the third argument is passed as null.
        return ExcelUtils.exportExcel(fileName, extension, null, columnJson, results);
    }

    /**
     * Reachable through two paths and both GET and POST, with the query bound from request
     * parameters.
     */
    @Operation(summary = "丙地-巡查养护里程次数统计")
    @RequestMapping(value = {"statisticDistanceAndCount", "sdk/statisticDistanceAndCount"}, method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolDistanceAndCountDTO>> statisticDistanceAndCount(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PatrolDistanceAndCountQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticDistanceAndCount(query));
    }

    /**
     * Also mapped to a plain path and an sdk path. The query is bound from request parameters, and
     * only the tenant header is applied.
     */
    @Operation(summary = "戊地-根据设备ids分组统计设备的最近巡查时间（完成时间）")
    @RequestMapping(value = {"statisticLatestTime", "sdk/statisticLatestTime"}, method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolLatestTimeDTO>> statisticLatestTime(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PatrolLatestTimeQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticLatestTime(query));
    }

    /**
     * Same pattern as staffStatisticsPage, but the default ordering is staffId and then
     * jobObjectId.
     */
    @Operation(summary = "人员巡检任务明细统计(产品)")
    @RequestMapping(value = "staffStatisticDetail", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<PatrolStaffStatisticDetailDTO>> staffStatisticDetailPage(
            @ParameterObject @PageableDefault(sort = {"staffId", "jobObjectId"}, direction = Sort.Direction.ASC) Pageable pageable,
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @ParameterObject PatrolStaffStatisticsQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.staffStatisticDetailPage(pageable, query));
    }

    /**
     * Unlike the other exports, the service builds the whole byte response. This handler only
     * forwards the sort, query, file name, extension and the sequence-number flag, which defaults
     * to true.
     */
    @Operation(summary = "人员巡检任务明细统计(产品)-导出Excel")
    @RequestMapping(value = "staffStatisticDetailExportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> staffStatisticDetailExportExcel(
            @ParameterObject @SortDefault(sort = {"staffId", "jobObjectId"}, direction = Sort.Direction.ASC) Sort sort,
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject PatrolStaffStatisticsQueryDTO query,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
            @Parameter(description = "导出文件名") @RequestParam(defaultValue = "人员巡检任务明细") String fileName,
            @Parameter(description = "是否需要显示序号") @RequestParam(defaultValue = "true") Boolean hasSeqNo) {
        // The tenant header is optional here too, so the service may receive a null tenantId.
        query.setTenantId(tenantId);
        return patrolStatisticsService.staffStatisticDetailExportExcel(sort, query, fileName, extension, hasSeqNo);
    }

    /**
     * TaskRecordPageSearch is bound from request parameters, and the service's result is returned
     * as an untyped string-keyed map.
     */
    @Operation(summary = "丁地定制-统计巡检已完成、进行中、待完成数量")
    @RequestMapping(value = "statisticTaskNum", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Map<String, Object>> statisticTaskNum(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询条件") TaskRecordPageSearch query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticTaskNum(query));
    }

    /**
     * Copies only the tenant header into the parameter-bound query. The next endpoint uses the
     * same query type but calls a different service method.
     */
    @Operation(summary = "戊地定制-统计巡检、养护已完成数量，按规则分组")
    @RequestMapping(value = "statisticGroup", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolStatisticGroupDTO>> statisticGroup(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询条件") PatrolStatisticGroupQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticGroup(query));
    }

    /**
     * This is the only handler where the userId header is required. Without it Spring rejects the
     * request before the method runs.
     */
    @Operation(summary = "戊地定制-统计工单数量，按规则分组")
    @RequestMapping(value = "statisticBusinessGroup", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolStatisticGroupDTO>> statisticBusinessGroup(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询条件") PatrolStatisticGroupQueryDTO query) {
        query.setTenantId(tenantId);
        // The required header guarantees a userId is present when it is copied into the query for
        // the service.
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolStatisticsService.statisticBusinessGroup(query));
    }

}
