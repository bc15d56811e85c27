/*
 * Reads and writes the per-group data rows of a report. getReportDetail finds a report by its
 * fill-in record id and attaches the rows that getReportDataList loads by report id through the
 * data mapper. getReportDataList keys those rows by group tag and asks the weekly report group
 * enum to turn each group's JSON text into an object. updateReportData takes such results back,
 * keeps only the groups the enum marks as updatable, serialises their objects to JSON and updates
 * the rows by id in one transaction.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.chengfa.mapper.ReportDataMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.ReportMapper;
import com.valdanix.zhsw.chengfa.domain.Report;
import com.valdanix.zhsw.chengfa.domain.ReportData;
import com.valdanix.zhsw.chengfa.dto.query.ReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataResDTO;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;
import com.valdanix.zhsw.chengfa.service.api.ReportDataService;

import javax.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <h1>report Data</h1>
 */
@Service
@Slf4j
public class ReportDataServiceImpl extends ServiceImpl<ReportDataMapper, ReportData> implements ReportDataService {

    /**
     * The report header mapper; getReportDetail uses it to resolve a report from its fill-in
     * record id.
     */
    @Resource
    private ReportMapper reportMapper;

    @Override
    public List<ReportDataResDTO> getReportDataList(String reportId) {
        ReportQueryDTO queryDTO = new ReportQueryDTO();
        queryDTO.setReportId(reportId);
        List<ReportDataDTO> list = baseMapper.list(queryDTO);
        //返回结果
        List<ReportDataResDTO> reportDataResDTOList = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(list)) {
            // Keying by group tag leaves one entry per group; a repeated tag in the query result
            // makes toMap throw IllegalStateException. Iterating the resulting map gives the
            // returned list no defined group order.
            Map<String, ReportDataDTO> collect = list.stream().collect(Collectors.toMap(ReportDataDTO::getGroupTag, Function.identity()));
            for (Map.Entry<String, ReportDataDTO> entry : collect.entrySet()) {
                ReportDataResDTO resDTO = new ReportDataResDTO();
                // Same-named properties of the query row are copied onto the response, before the
                // parsed object is added.
                BeanUtil.copyProperties(entry.getValue(), resDTO);
                // The group tag decides how the JSON text is parsed; when this yields null, obj
                // stays unset and the row is still returned.
                Object o = WeeklyReportGroupEnum.jsonTextToDto(entry.getKey(), entry.getValue().getJsonText());
                if (o != null) {
                    resDTO.setObj(o);
                }
                reportDataResDTOList.add(resDTO);
            }
        }
        return reportDataResDTOList;
    }


    @Override
    public ReportDTO getReportDetail(String id) {
        LambdaQueryWrapper<Report> queryWrapper = new LambdaQueryWrapper<>();
        // The lookup matches the fill-in record id, not the report's own id; MyBatis-Plus
        // selectOne throws if more than one report matches.
        queryWrapper.eq(Report::getReportFillInRecordId, id);
        Report report = reportMapper.selectOne(queryWrapper);
        if (report == null) {
            log.info("不存在的报表, id: {}", id);
            return null;
        }
        ReportDTO reportDTO = BeanUtil.copyProperties(report, ReportDTO.class);
        // Data rows are looked up by the report's own id, which the header lookup above provides.
        List<ReportDataResDTO> reportDataList = this.getReportDataList(report.getId());
        reportDTO.setReportDataList(reportDataList);
        return reportDTO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateReportData(List<ReportDataResDTO> reportDataList) {
        // Null or empty input returns false without touching the database.
        if (CollUtil.isEmpty(reportDataList)) {
            return false;
        }
        List<ReportData> reportData = Lists.newArrayList();
        for (ReportDataResDTO reportDataResDTO : reportDataList) {
            // A row missing its object, id or group tag is skipped quietly instead of failing the
            // whole batch.
            if (reportDataResDTO.getObj() == null || reportDataResDTO.getId() == null || reportDataResDTO.getGroupTag() == null) {
                continue;
            }
            WeeklyReportGroupEnum byName = WeeklyReportGroupEnum.getByName(reportDataResDTO.getGroupTag());
            // Unknown tags, for which getByName returns null, and groups not marked as updatable
            // are dropped, so callers cannot overwrite those groups' data.
            if (byName != null && byName.isUpdated()) {
                // Only id and jsonText are set; MyBatis-Plus skips null fields on update by
                // default, so just the JSON column changes.
                ReportData re = new ReportData();
                re.setId(reportDataResDTO.getId());
                String jsonString = JSONObject.toJSONString(reportDataResDTO.getObj());
                re.setJsonText(jsonString);
                reportData.add(re);
            }
        }
        return this.updateBatchById(reportData);
    }
}
