/*
 * Builds daily report statistics for drainage work applications and serves them back as a list or
 * a spreadsheet export. A scheduled job calls drainageTaskStatisticsJob, which uses getDate to
 * find the apply dates touched since the last run time kept in Redis. It recounts each such date
 * once per applying department and once per work reason, and stores the rows through saveBatch.
 * getList reads stored rows through the mapper's statistics query, adds percentage rates and a
 * final total row, and export turns that list into a report file. The Redis key built from
 * SCHEDULER_CODE is the only state shared between job runs.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApply;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskArchive;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskStatistics;
import com.valdanix.zhsw.psfw.dto.query.drainageTask.DrainageTaskStatisticsQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskStatisticsDTO;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskApplyStatusEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskArchiveStatusEnum;
import com.valdanix.zhsw.psfw.enums.drainagetask.DrainageTaskReportDimensionTypeEnum;
import com.valdanix.zhsw.psfw.manager.UmsManagerService;
import com.valdanix.zhsw.psfw.mapper.drainagetask.DrainageTaskStatisticsMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyService;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskArchiveService;
import com.valdanix.zhsw.psfw.service.drainagetask.IDrainageTaskStatisticsService;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.DoubleUtils;
import com.valdanix.zhsw.psfw.util.ReportExportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 排水系统报表-排水作业维度统计  服务实现类
 * </p>
 *
 */
@Service
public class DrainageTaskStatisticsServiceImpl extends ServiceImpl<DrainageTaskStatisticsMapper, DrainageTaskStatistics> implements IDrainageTaskStatisticsService {

    /**
     * 定时任务名称
     */
    private static final String SCHEDULER_CODE = "DRAINAGE_TASK_STATISTICS";

    @Resource
    private DrainageTaskStatisticsMapper drainageTaskStatisticsMapper;
    @Resource
    private DrainageTaskApplyService drainageTaskApplyService;
    @Resource
    private DrainageTaskArchiveService drainageTaskArchiveService;
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Holds the job's last-run timestamp; getDate reads it and the job writes it at the end of
     * each run.
     */
    @Resource
    private StringRedisTemplate stringRedisTemplate;


    /**
     * Returns one DTO per row from the mapper's statistics query for the filter, with both rates
     * filled in, followed by one extra total row; an empty query result still yields a single
     * total row with zero counts and 0% rates.
     */
    @Override
    public List<DrainageTaskStatisticsDTO> getList(DrainageTaskStatisticsQueryDTO dto) {
        List<DrainageTaskStatisticsDTO> drainageTaskStatistics = drainageTaskStatisticsMapper.selectStatisticsList(dto);
        for (DrainageTaskStatisticsDTO drainageTaskStatisticsDTO : drainageTaskStatistics) {
            // Rates are scaled to percent and then kept to two decimals, e.g. 3 audited of 7 applied
            // gives 42.86, shown as "42.86%"; a zero denominator yields "0%" instead of
            // dividing by zero.
            drainageTaskStatisticsDTO.setAuditCompletionRate(drainageTaskStatisticsDTO.getTaskApplyCount() > 0 ? DoubleUtils.fixNumber(100.0 * drainageTaskStatisticsDTO.getAuditTaskApplyCount() / drainageTaskStatisticsDTO.getTaskApplyCount(), 2) + "%" : "0%");
            drainageTaskStatisticsDTO.setArchiveRate(drainageTaskStatisticsDTO.getRatifyWorkDayCount() > 0 ? DoubleUtils.fixNumber(100.0 * drainageTaskStatisticsDTO.getArchiveWorkDayCount() / drainageTaskStatisticsDTO.getRatifyWorkDayCount(), 2) + "%" : "0%");
        }
        // 总数行
        Integer taskApplyCountSum = drainageTaskStatistics.stream().mapToInt(item -> item.getTaskApplyCount()).sum();
        Integer auditTaskApplyCountSum = drainageTaskStatistics.stream().mapToInt(item -> item.getAuditTaskApplyCount()).sum();
        // The total rates are recomputed from the summed counts rather than averaged from per-row
        // rates: rows of 1/2 and 9/10 give 10/12 = 83.33%, not the 70% mean of 50% and 90%.
        String auditCompletionRateSum = taskApplyCountSum > 0 ? DoubleUtils.fixNumber(100.0 * auditTaskApplyCountSum / taskApplyCountSum, 2) + "%" : "0%";
        Integer ratifyWorkDayCountSum = drainageTaskStatistics.stream().mapToInt(item -> item.getRatifyWorkDayCount()).sum();
        Integer archiveWorkDayCountSum = drainageTaskStatistics.stream().mapToInt(item -> item.getArchiveWorkDayCount()).sum();
        String archiveRateSum = ratifyWorkDayCountSum > 0 ? DoubleUtils.fixNumber(100.0 * archiveWorkDayCountSum / ratifyWorkDayCountSum, 2) + "%" : "0%";

        DrainageTaskStatisticsDTO drainageTaskStatisticsDTO = new DrainageTaskStatisticsDTO(taskApplyCountSum, auditTaskApplyCountSum, auditCompletionRateSum, ratifyWorkDayCountSum, archiveWorkDayCountSum, archiveRateSum);
        // The total row is appended after all mapper rows, so export renders it as the last line.
        drainageTaskStatistics.add(drainageTaskStatisticsDTO);
        return drainageTaskStatistics;
    }

    /**
     * Builds the export from the same rows getList returns, total row included. The first column
     * header is the label looked up for the requested dimension type, and the tenant's city name
     * and unit are joined and passed to the exporter.
     */
    @Override
    public ResponseEntity<byte[]> export(DrainageTaskStatisticsQueryDTO dto) {
        Assert.notNull(dto.getDimensionType(), "报表维度不能为空");
        Assert.notNull(dto.getDimensionType(), "报表维度不能为空");
        List<DrainageTaskStatisticsDTO> records = getList(dto);

        Map<String, String> map = umsManagerService.getParamCodeNameMap(dto.getTenantId(), "param_report_constant");
        // A missing cityName or cityUnit entry falls back to an empty string, so the joined text
        // never contains "null" for an absent key.
        String cityName = map.getOrDefault("cityName", "");
        String cityUnit = map.getOrDefault("cityUnit", "");

        List<String> columns = Lists.newArrayList(DrainageTaskReportDimensionTypeEnum.getValueByKey(dto.getDimensionType()),
                                                  "申请作业单数", "已审核作业单数", "审核完成率", "批准作业天数", "归档作业天数", "归档率"
        );
        Assert.notEmpty(columns, "时间维度传参错误");

        return ReportExportUtil.shaoxingExport(columns, dto.getTitle(), records, cityName + cityUnit,true,null);
    }

    /**
     * Reruns the counts for each apply date returned by getDate; a date with no non-draft
     * applications left is skipped without touching any stored rows for it.
     */
    @Override
    public void drainageTaskStatisticsJob() {
        Set<String> dateList = getDate();
        if (CollectionUtils.isEmpty(dateList)) {
            // Even with nothing changed the timestamp is advanced, so the next run only looks at
            // changes made after now.
            stringRedisTemplate.opsForValue().set(String.format("SCHEDULER_LAST_RUN_TIME:%s", SCHEDULER_CODE), DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            return;
        }
        for (String dateStr : dateList) {
            LambdaQueryWrapper<DrainageTaskApply> wrapper = Wrappers.lambdaQuery();
            // Day bounds are strict greater-than and less-than comparisons against 00:00:00 and
            // 23:59:59 of the date string, and drafts are excluded as in getDate's first query.
            wrapper.gt(DrainageTaskApply::getApplyTime, DateUtil.parseDate(dateStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
            wrapper.lt(DrainageTaskApply::getApplyTime, DateUtil.parseDate(dateStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
            wrapper.ne(DrainageTaskApply::getStatusCode, DrainageTaskApplyStatusEnum.DRAFT.getKey());
            List<DrainageTaskApply> drainageTaskApplyList = drainageTaskApplyService.list(wrapper);
            if (CollectionUtils.isEmpty(drainageTaskApplyList)) {
                continue;
            }
            LambdaQueryWrapper<DrainageTaskArchive> archiveLambdaQueryWrapper = Wrappers.lambdaQuery();
            // The IN list is never empty here, because an empty application list was already
            // skipped above.
            archiveLambdaQueryWrapper.in(DrainageTaskArchive::getApplyId, drainageTaskApplyList.stream().map(item -> item.getId()).collect(Collectors.toSet()));
            List<DrainageTaskArchive> drainageTaskArchiveList = drainageTaskArchiveService.list(archiveLambdaQueryWrapper);

            // 申报部门
            applyDept(dateStr, drainageTaskApplyList, drainageTaskArchiveList);

            // 工况原因
            workReason(dateStr, drainageTaskApplyList, drainageTaskArchiveList);
        }
        // The timestamp is written only after every date has been processed; if a date throws, it
        // keeps its old value and the next run scans the same window again.
        stringRedisTemplate.opsForValue().set(String.format("SCHEDULER_LAST_RUN_TIME:%s", SCHEDULER_CODE), DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

    }

    /**
     * 申请部门维度
     */
    private void applyDept(String dateStr, List<DrainageTaskApply> drainageTaskApplyListSingleDate, List<DrainageTaskArchive> drainageTaskArchiveList) {
        // Collectors.groupingBy throws NullPointerException if any application has a null
        // department id; each resulting group holds at least one application, which the get(0)
        // calls below rely on.
        Map<String, List<DrainageTaskApply>> applyDeptMap = drainageTaskApplyListSingleDate.stream().collect(Collectors.groupingBy(item -> item.getApplyDeptId()));
        List<DrainageTaskStatistics> drainageTaskStatisticsList = new ArrayList<>();
        for (String applyDeptId : applyDeptMap.keySet()) {
            List<DrainageTaskApply> drainageTaskApplyListSingleDept = applyDeptMap.get(applyDeptId);
            List<String> taskApplyId = drainageTaskApplyListSingleDept.stream().map(item -> item.getId()).collect(Collectors.toList());
            // Archive records join a group through their applyId; an archive whose application is
            // not in this date's list is never counted.
            List<DrainageTaskArchive> drainageTaskArchivesSingleDept = drainageTaskArchiveList.stream().filter(item -> taskApplyId.contains(item.getApplyId())).collect(Collectors.toList());
            DrainageTaskStatistics result = new DrainageTaskStatistics();
            result.setDate(dateStr);
            result.setDimensionType(DrainageTaskReportDimensionTypeEnum.APPLY_DEPT.getKey());
            result.setDimensionCode(applyDeptId);
            // Name and tenant come from the group's first application, so differing names under
            // one department id are reduced to that first one.
            result.setDimensionName(drainageTaskApplyListSingleDept.get(0).getApplyDeptName());
            // For a department with 3 applications of which 2 are PASS, linked to 4 archive
            // records of which 1 is HAVE_ARCHIVE, the row holds 3, 2, 4 and 1; any non-PASS
            // application counts only toward the first number.
            result.setTaskApplyCount(drainageTaskApplyListSingleDept.size());
            result.setAuditTaskApplyCount(drainageTaskApplyListSingleDept.stream().filter(item -> item.getStatusCode().equals(DrainageTaskApplyStatusEnum.PASS.getKey())).collect(Collectors.toList()).size());
            result.setRatifyWorkDayCount(drainageTaskArchivesSingleDept.size());
            result.setArchiveWorkDayCount(drainageTaskArchivesSingleDept.stream().filter(item -> item.getStatusCode().equals(DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey())).collect(Collectors.toList()).size());
            result.setTenantId(drainageTaskApplyListSingleDept.get(0).getTenantId());
            // deleteByDate is called per date and department id inside the loop, while the single
            // saveBatch insert runs only after every group has been built.
            drainageTaskStatisticsMapper.deleteByDate(dateStr, applyDeptId);
            drainageTaskStatisticsList.add(result);
        }
        this.saveBatch(drainageTaskStatisticsList);
    }

    /**
     * 工况原因
     */
    private void workReason(String dateStr, List<DrainageTaskApply> drainageTaskApplyListSingleDate, List<DrainageTaskArchive> drainageTaskArchiveList) {
        // Same counting as applyDept, keyed by work reason code and stored as WORK_REASON; a null
        // reason code makes groupingBy throw NullPointerException.
        Map<String, List<DrainageTaskApply>> workReasonMap = drainageTaskApplyListSingleDate.stream().collect(Collectors.groupingBy(item -> item.getWorkReasonCode()));
        List<DrainageTaskStatistics> drainageTaskStatisticsList = new ArrayList<>();
        for (String workReasonCode : workReasonMap.keySet()) {
            List<DrainageTaskApply> drainageTaskApplyListSingleWorkCode = workReasonMap.get(workReasonCode);
            List<String> taskApplyId = drainageTaskApplyListSingleWorkCode.stream().map(item -> item.getId()).collect(Collectors.toList());
            List<DrainageTaskArchive> drainageTaskArchivesSingleWorkCode = drainageTaskArchiveList.stream().filter(item -> taskApplyId.contains(item.getApplyId())).collect(Collectors.toList());
            DrainageTaskStatistics result = new DrainageTaskStatistics();
            result.setDate(dateStr);
            result.setDimensionType(DrainageTaskReportDimensionTypeEnum.WORK_REASON.getKey());
            result.setDimensionCode(workReasonCode);
            result.setDimensionName(drainageTaskApplyListSingleWorkCode.get(0).getWorkReasonName());
            result.setTaskApplyCount(drainageTaskApplyListSingleWorkCode.size());
            result.setAuditTaskApplyCount(drainageTaskApplyListSingleWorkCode.stream().filter(item -> item.getStatusCode().equals(DrainageTaskApplyStatusEnum.PASS.getKey())).collect(Collectors.toList()).size());
            result.setRatifyWorkDayCount(drainageTaskArchivesSingleWorkCode.size());
            result.setArchiveWorkDayCount(drainageTaskArchivesSingleWorkCode.stream().filter(item -> item.getStatusCode().equals(DrainageTaskArchiveStatusEnum.HAVE_ARCHIVE.getKey())).collect(Collectors.toList()).size());
            result.setTenantId(drainageTaskApplyListSingleWorkCode.get(0).getTenantId());
            drainageTaskStatisticsList.add(result);
            // Here the delete runs after the row is queued, but still before the saveBatch call,
            // so it precedes the insert just as in applyDept.
            drainageTaskStatisticsMapper.deleteByDate(dateStr, workReasonCode);
        }
        this.saveBatch(drainageTaskStatisticsList);
    }

    /**
     * Collects the apply dates, as yyyy-MM-dd strings, that need recounting: dates of non-draft
     * applications updated after the last run time, plus dates of applications whose archive
     * records were updated after it. Without a stored timestamp the window starts 30 days before
     * now. The result is a Set, so an application found by both queries, or many applications on
     * one day, yield the date once.
     */
    private Set<String> getDate() {
        String lastRunTime = stringRedisTemplate.opsForValue().get(String.format("SCHEDULER_LAST_RUN_TIME:%s", SCHEDULER_CODE));
        Date date = StringUtils.isNotBlank(lastRunTime) ? DateUtil.parseDate(lastRunTime, "yyyy-MM-dd HH:mm:ss") : DateUtil.addDaysToDate(new Date(), -30);
        LambdaQueryWrapper<DrainageTaskApply> wrapper = Wrappers.lambdaQuery();
        wrapper.gt(DrainageTaskApply::getUpdateTime, date);
        wrapper.ne(DrainageTaskApply::getStatusCode, DrainageTaskApplyStatusEnum.DRAFT.getKey());
        List<DrainageTaskApply> drainageTaskApplyList = drainageTaskApplyService.list(wrapper);
        LambdaQueryWrapper<DrainageTaskArchive> archiveLambdaQueryWrapper = Wrappers.lambdaQuery();
        archiveLambdaQueryWrapper.gt(DrainageTaskArchive::getUpdateTime, date);
        List<DrainageTaskArchive> drainageTaskArchiveList = drainageTaskArchiveService.list(archiveLambdaQueryWrapper);
        List<String> taskApplyIds = drainageTaskArchiveList.stream().map(item -> item.getApplyId()).collect(Collectors.toList());
        wrapper = Wrappers.lambdaQuery();
        // 空集合会生成非法的 IN () 条件
        if (CollectionUtils.isNotEmpty(taskApplyIds)) {
            // These applications are fetched by id without the draft filter; a date reached only
            // through a draft makes the job's per-date query return nothing, and the job skips
            // that date.
            wrapper.in(DrainageTaskApply::getId, taskApplyIds);
            drainageTaskApplyList.addAll(drainageTaskApplyService.list(wrapper));
        }

        Set<String> applyDate = drainageTaskApplyList.stream().map(item -> DateUtil.formatDate(item.getApplyTime(), "yyyy-MM-dd")).collect(Collectors.toSet());
        return applyDate;
    }
}
