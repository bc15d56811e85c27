/*
 * Builds an inspection report for one tenant over a date range and can export it as an Excel
 * download. inspectDailyReport gathers five inputs: day summaries with their per-theme details,
 * task progress rows, task problem texts, tenant staff, and inspection content names. It then
 * walks the dates from startDate to endDate, stepping by the cycle, and emits one report entry for
 * each date that has both a summary and progress rows. Each entry lists one detail per progress
 * row. inspectDailyReportExport reuses that list to fill an Excel template chosen by cycle and
 * returns the bytes as an attachment.
 */
package com.valdanix.zhsw.xcgl.service.inspect.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectDaySummarizeDetailMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectDaySummarizeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectRecordMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectDaySummarize;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectDaySummarizeDetail;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectCycleEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.inspect.InspectRecordService;
import com.valdanix.zhsw.xcgl.service.inspect.InspectReportService;
import com.valdanix.zhsw.xcgl.util.ExcelExportUtil;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectReportDetailVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectReportVO;
import com.valdanix.zhsw.xcgl.vo.inspect.TaskProblemVO;
import com.valdanix.zhsw.xcgl.vo.inspect.TaskProgressVO;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * 巡查日周报
 *
 */
@Service
public class InspectReportServiceImpl implements InspectReportService {

    private static final Logger log = LoggerFactory.getLogger(InspectReportServiceImpl.class);

    @Autowired
    private InspectDaySummarizeMapper inspectDaySummarizeMapper;
    @Autowired
    private InspectDaySummarizeDetailMapper inspectDaySummarizeDetailMapper;
    @Autowired
    private InspectRecordMapper inspectRecordMapper;
    @Autowired
    private UmsManagerService umsManagerService;
    @Autowired
    private InspectRecordService inspectRecordService;

    /**
     * Produces entries ascending by date unless order is exactly "DESC"; dates with no summary or
     * no progress rows produce no entry, so an empty range yields an empty list.
     */
    @Override
    public List<InspectReportVO> inspectDailyReport(String order, String tenantId, String cycle, LocalDate startDate, LocalDate endDate) {

        // 巡查总结
        List<InspectDaySummarize> inspectDaySummarizes = inspectDaySummarizeMapper.selectList(Wrappers.lambdaQuery(InspectDaySummarize.class)
                .eq(AbstractBaseModel::getTenantId, tenantId)
                .ge(InspectDaySummarize::getDay, startDate)
                .le(InspectDaySummarize::getDay, endDate));
        // Keyed first by summary id, then by theme id; when a summary has two details for the same
        // theme, the first one returned is kept.
        Map<String, Map<String, InspectDaySummarizeDetail>> id2ThemeId2DetailMap = new HashMap<>(0);
        // The detail query runs only when summaries exist, so no query is issued with an empty id
        // list.
        if (CollUtil.isNotEmpty(inspectDaySummarizes)) {
            id2ThemeId2DetailMap.putAll(inspectDaySummarizeDetailMapper.selectList(Wrappers.lambdaQuery(InspectDaySummarizeDetail.class)
                            .in(InspectDaySummarizeDetail::getInspectDaySummarizeId,
                                    inspectDaySummarizes.stream().map(AbstractBaseModel::getId)
                                            .collect(Collectors.toList())))
                    .stream().collect(Collectors.groupingBy(InspectDaySummarizeDetail::getInspectDaySummarizeId,
                            Collectors.toMap(InspectDaySummarizeDetail::getThemeId, Function.identity(),
                                    (k1, k2) -> k1))));
        }
        // Keyed by the summary's day string, which the loop looks up with a "yyyy-MM-dd" formatted
        // date, so only days stored in that form can be matched; duplicate days keep the first
        // summary.
        Map<String, InspectDaySummarize> day2SummarizeMap = inspectDaySummarizes.stream()
                .collect(Collectors.toMap(InspectDaySummarize::getDay, Function.identity(),
                        (k1, k2) -> k1));

        // 任务进度
        List<TaskProgressVO> taskProgressVos = inspectRecordMapper.taskProgressList(tenantId, cycle, startDate, endDate);
        // Grouped by task date; only dates the stepped loop actually visits are looked up, so rows
        // on other dates are never used.
        Map<LocalDate, List<TaskProgressVO>> date2TaskProgressListMap = taskProgressVos.stream()
                .collect(Collectors.groupingBy(TaskProgressVO::getTaskDate));

        // 巡查问题
        List<TaskProblemVO> taskProblemVos = inspectRecordMapper.taskProblemList(tenantId, cycle, startDate, endDate);
        // Rows with a blank task id or blank problem text are dropped; a task with several rows
        // keeps only the first problem text.
        Map<String, String> taskId2ProblemMap = taskProblemVos.stream()
                .filter(taskProblemVO -> StrUtil.isNotBlank(taskProblemVO.getTaskId()) && StrUtil.isNotBlank(taskProblemVO.getProblems()))
                .collect(Collectors.toMap(TaskProblemVO::getTaskId, TaskProblemVO::getProblems,
                        (k1, k2) -> k1));

        // 组装数据
        List<InspectReportVO> reportVos = new ArrayList<>(0);

        // Staff lookup by user id, used to turn the comma-separated inspector ids of a theme into
        // names; duplicate ids keep the first user.
        Map<String, UserStaffDetailDTO> id2UserMap = umsManagerService.usersByTenantId(tenantId).stream()
                .collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity(),
                        (k1, k2) -> k1));
        // Maps content codes to display names for the summary's content list.
        Map<String, String> inspectContentCode2NameMap = inspectRecordService.inspectContents(tenantId).stream()
                .collect(Collectors.toMap(ParamSettingDTO::getParmCode, ParamSettingDTO::getParmName,
                        (k1, k2) -> k1));

        // Visits startDate and then every step-th day while not past endDate. For example, with a
        // step of 7 and a 15-day range, it visits start, start+7 and start+14.
        for (LocalDate index = startDate; !index.isAfter(endDate);
             index = index.plusDays(InspectCycleEnum.getStepByCycle(cycle))) {
            // Formats the date into the same string form as the summary day keys.
            String indexStr = DateUtil.format(new DateTime(index), "yyyy-MM-dd");
            InspectDaySummarize inspectDaySummarize = day2SummarizeMap.get(indexStr);
            List<TaskProgressVO> taskProgressList = date2TaskProgressListMap.get(index);
            // Requires both a summary and progress rows, so a day with a summary but no tasks, or
            // tasks but no summary, is left out.
            if (inspectDaySummarize == null || CollUtil.isEmpty(taskProgressList)) continue;
            InspectReportVO reportVO = new InspectReportVO();
            reportVO.setDate(index);
            reportVO.setCycle(cycle);
            // The display label depends on both the date and the cycle.
            reportVO.setDateStr(InspectCycleEnum.getCycleStrByCycle(reportVO.getDate(),
                    reportVO.getCycle()));
            // A fresh per-entry map; it stays empty when the summary has no details, and then
            // every theme in this entry gets no staff names.
            Map<String, InspectDaySummarizeDetail> themeId2DetailMap = new HashMap<>(0);
            if (inspectDaySummarize != null) {
                if (StrUtil.isNotBlank(inspectDaySummarize.getContentCodes())) {
                    // Unknown codes are dropped rather than failing. For example, codes "A,B,X"
                    // with no name for X give "nameA,nameB".
                    String contentNames = StrUtil.split(inspectDaySummarize.getContentCodes(), ",").stream()
                            .map(inspectContentCode2NameMap::get).filter(Objects::nonNull)
                            .collect(Collectors.joining(","));
                    reportVO.setConserveNames(contentNames);
                }
                reportVO.setRemarks(inspectDaySummarize.getRemarks());
                Map<String, InspectDaySummarizeDetail> themeId2DetailMapThis =
                        id2ThemeId2DetailMap.get(inspectDaySummarize.getId());
                if (CollUtil.isNotEmpty(themeId2DetailMapThis)) {
                    themeId2DetailMap.putAll(themeId2DetailMapThis);
                }
            }
            if (CollUtil.isNotEmpty(taskProgressList)) {
                // Produces one detail per progress row, so a theme appearing in several rows
                // appears several times.
                reportVO.setDetails(taskProgressList.stream().map(taskProgressVO -> {
                    InspectReportDetailVO detailVO = new InspectReportDetailVO();
                    detailVO.setThemeId(taskProgressVO.getThemeId());
                    detailVO.setThemeName(taskProgressVO.getThemeName());
                    // Inspectors come from the summary detail for the same theme, or stay null
                    // when that theme has no detail.
                    String userIds = Optional.ofNullable(themeId2DetailMap.get(detailVO.getThemeId()))
                            .map(InspectDaySummarizeDetail::getInspectUserIds).orElse(null);
                    if (StrUtil.isNotBlank(userIds)) {
                        // Ids with no matching user are skipped, so the names may be fewer than
                        // the ids.
                        String staffNames = StrUtil.split(userIds, ",").stream()
                                .map(id2UserMap::get).filter(Objects::nonNull)
                                .map(UserStaffDetailDTO::getStaffName)
                                .collect(Collectors.joining(","));
                        detailVO.setStaffNames(staffNames);
                    }
                    detailVO.setCompleteNum(taskProgressVO.getCompleteNum());
                    detailVO.setTotalNum(taskProgressVO.getTotalNum());
                    // Stays null when the task has no non-blank problem text.
                    detailVO.setProblemNames(taskId2ProblemMap.get(taskProgressVO.getTaskId()));
                    return detailVO;
                }).collect(Collectors.toList()));
            }
            reportVos.add(reportVO);
        }
        // Exact, case-sensitive match; "desc", null or any other value sorts ascending.
        if (null != order && "DESC".equals(order)) {
            reportVos.sort(Comparator.comparing(InspectReportVO::getDate).reversed());
        } else {
            reportVos.sort(Comparator.comparing(InspectReportVO::getDate));
        }
        return reportVos;
    }

    @Override
    public ResponseEntity<byte[]> inspectDailyReportExport(String order, String tenantId, String fileName,
                                                           String title, String subTitle, String makeUnitName, String makeDate,
                                                           String cycle, LocalDate startDate, LocalDate endDate) {
        // The export shows exactly the rows and order of the on-screen report for the same
        // parameters.
        List<InspectReportVO> reportVos = inspectDailyReport(order, tenantId, cycle, startDate, endDate);
        // These keys are the names the Excel template reads its header fields and row list from.
        Map<String, Object> paramMap = new HashMap<>(0);
        paramMap.put("title", title);
        paramMap.put("subTitle", subTitle);
        paramMap.put("makeUnitName", makeUnitName);
        paramMap.put("makeDate", makeDate);
        paramMap.put("reportList", reportVos);
        // Only the week cycle key selects the weekly template; every other cycle value, null
        // included, uses the daily template.
        String templateFilePath = InspectCycleEnum.WEEK.getKey().equals(cycle) ? "excelTemplate/inspect_week_report.xlsx" :
                "excelTemplate/inspect_daily_report.xlsx";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The workbook is written fully into memory before the response is built.
        ExcelExportUtil.exportExcel(templateFilePath, byteArrayOutputStream, paramMap);
        String encodeDownloadName = null;
        fileName = fileName + "." + "xlsx";
        try {
            // Percent-encodes the name as UTF-8 so that non-ASCII characters can travel in the
            // filename* parameter.
            encodeDownloadName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this branch only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("Content-Type", "application/octet-stream");
        httpHeaders.add("Accept-Charset", StandardCharsets.UTF_8.name());
        /**
         * key_prefix: utf-8
         * key_code: zh_cn
         */
        httpHeaders.add("Content-Disposition", "attachment;filename*=utf-8'zh_cn'" + encodeDownloadName);
        // The whole workbook is returned as the response body with status 200.
        return ResponseEntity.ok().headers(httpHeaders)
                .body(byteArrayOutputStream.toByteArray());
    }
}
