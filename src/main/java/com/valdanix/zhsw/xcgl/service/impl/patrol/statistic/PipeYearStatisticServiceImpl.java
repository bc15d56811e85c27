/*
 * Builds yearly per-facility pipe maintenance statistics, one list from feedback records and one
 * from repair records, each joined with complaint-handling counts, and exports either list to
 * Excel. feedbackList and repairList query their own mapper and the complaint mapper, which is
 * limited to the GL type code. They join the two result sets on facility id and append a totals
 * row. The export methods call the matching list method and build title parts from the query's
 * year range and maintenance unit. They describe a two-row column header and pass getConsumer's
 * merge callback to ExportUtils so the header cells are merged to match.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainComplaintMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackPipeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairPipeMapper;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.ComplaintStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PipeYearStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.ComplaintStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PipeYearStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainTypeCodeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PipeYearStatisticService;
import com.valdanix.zhsw.xcgl.util.ExportUtils;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class PipeYearStatisticServiceImpl implements PipeYearStatisticService {

    @Resource
    private MaintainFeedbackPipeMapper maintainFeedbackPipeMapper;
    @Resource
    private MaintainRepairPipeMapper maintainRepairPipeMapper;
    @Resource
    private MaintainComplaintMapper maintainComplaintMapper;
    @Autowired
    private UmsManagerService umsManagerService;

    /**
     * Joins feedback counts and complaint counts by facility id. Feedback rows are keyed by
     * jobObjectId and complaint rows by facilityId, so rows from the two sources merge only when
     * those ids are equal.
     */
    @Override
    public List<PipeYearStatisticDTO> feedbackList(PipeYearStatisticQueryDTO queryDTO) {
        List<PipeYearStatisticDTO> feedbackList = maintainFeedbackPipeMapper.statisticList(queryDTO);
        ComplaintStatisticQueryDTO complaintStatisticQuery = new ComplaintStatisticQueryDTO();
        BeanUtils.copyProperties(queryDTO, complaintStatisticQuery);
        // The complaint query takes every same-named property of the pipe query, then its
        // type-code filter is replaced by the single GL key so only complaints on that object type
        // are counted.
        complaintStatisticQuery.setJobObjectTypeCodes(Sets.newHashSet(MaintainTypeCodeEnum.GL.getKey()));
        List<ComplaintStatisticDTO> complaintList = maintainComplaintMapper.statisticList(complaintStatisticQuery);
        // Collectors.toMap throws IllegalStateException when two rows share an id, so each
        // statistic query must return at most one row per facility.
        Map<String, PipeYearStatisticDTO> feedbackMap = feedbackList.stream().collect(Collectors.toMap(PipeYearStatisticDTO::getJobObjectId, Function.identity()));
        Map<String, ComplaintStatisticDTO> complaintMap = complaintList.stream().collect(Collectors.toMap(ComplaintStatisticDTO::getFacilityId, Function.identity()));
        // The union of both key sets gives one output row per facility found in either source. A
        // HashSet has no fixed order, so facility row order can vary between calls, while the
        // totals row is always last.
        Set<String> set = Sets.newHashSet();
        set.addAll(feedbackMap.keySet());
        set.addAll(complaintMap.keySet());
        List<PipeYearStatisticDTO> result = Lists.newArrayList();
        for (String facilityId : set) {
            PipeYearStatisticDTO dto = new PipeYearStatisticDTO();
            if (feedbackMap.containsKey(facilityId)) {
                PipeYearStatisticDTO feedback = feedbackMap.get(facilityId);
                // A facility with feedback starts as a full copy of its feedback row; a
                // complaint-only facility starts from an empty DTO whose counts keep their
                // defaults.
                BeanUtils.copyProperties(feedback, dto);
            }
            if (complaintMap.containsKey(facilityId)) {
                ComplaintStatisticDTO complaint = complaintMap.get(facilityId);
                // The count is taken from the complaint row, and its name is used when the
                // feedback row gave none, so a complaint-only facility is still named.
                dto.setComplaintHandleCount(complaint.getComplaintHandleCount());
                if (StrUtil.isBlank(dto.getJobObjectName())) {
                    dto.setJobObjectName(complaint.getFacilityName());
                }
            }
            result.add(dto);
        }
        // When neither source returns rows, no totals row is added and an empty list comes back,
        // which the export turns into an assertion failure.
        if (CollectionUtils.isNotEmpty(result)) {
            // The totals row is summed before it is added, so it covers facility rows only; for
            // example, cleaning counts 2 and 5 give a total of 7.
            PipeYearStatisticDTO total = new PipeYearStatisticDTO();
            total.setJobObjectName("合计");
            total.setCleaning(result.stream().mapToInt(PipeYearStatisticDTO::getCleaning).sum());
            total.setBuilding(result.stream().mapToInt(PipeYearStatisticDTO::getBuilding).sum());
            total.setPower(result.stream().mapToInt(PipeYearStatisticDTO::getPower).sum());
            total.setVentilate(result.stream().mapToInt(PipeYearStatisticDTO::getVentilate).sum());
            total.setDrainage(result.stream().mapToInt(PipeYearStatisticDTO::getDrainage).sum());
            total.setMonitor(result.stream().mapToInt(PipeYearStatisticDTO::getMonitor).sum());
            total.setFire(result.stream().mapToInt(PipeYearStatisticDTO::getFire).sum());
            total.setLighting(result.stream().mapToInt(PipeYearStatisticDTO::getLighting).sum());
            total.setComplaintHandleCount(result.stream().mapToInt(PipeYearStatisticDTO::getComplaintHandleCount).sum());
            result.add(total);
        }
        return result;
    }

    /**
     * Reuses feedbackList, so the exported sheet carries the totals row as its last data row.
     */
    @Override
    public ResponseEntity<byte[]> feedbackExportExcel(PipeYearStatisticQueryDTO queryDTO, String fileName, String extension, Boolean hasSeqNo) {
        List<PipeYearStatisticDTO> results = feedbackList(queryDTO);
        // Assert.notEmpty throws IllegalArgumentException with this message when there are no
        // rows, which stops the export before any workbook is built.
        Assert.notEmpty(results, "无数据导出");
        // fileNames holds the title parts in order: the given name, then the year range, then the
        // unit name, each added only when available. getConsumer counts these entries to find the
        // row where the header starts.
        List<String> fileNames = com.google.common.collect.Lists.newArrayList(fileName);
        // Both dates are needed, and if either is missing the range is left out. Each date prints
        // as its four-digit year followed by the year character, joined with a tilde, so a range
        // within one year shows the same year twice.
        if (null != queryDTO.getStartDate() && null != queryDTO.getEndDate()) {
            String startDate = queryDTO.getStartDate().format(DateTimeFormatter.ofPattern("yyyy年"));
            String endDate = queryDTO.getEndDate().format(DateTimeFormatter.ofPattern("yyyy年"));
            fileNames.add(startDate + "~" + endDate);
        }
        // The unit id is resolved through the tenant's org id-to-name map; an id missing from the
        // map or mapped to a blank name adds nothing.
        if (StrUtil.isNotBlank(queryDTO.getMaintainUnitId())) {
            Map<String, String> orgMap = umsManagerService.orgIdNameMap(queryDTO.getTenantId());
            String unitName = orgMap.get(queryDTO.getMaintainUnitId());
            if (StrUtil.isNotBlank(unitName)) {
                fileNames.add(unitName);
            }
        }
        // Two header rows: the first repeats one group title over the eight work-count fields
        // between the name and complaint columns, and the second gives each field its own title.
        // Both lists keep the same fields in the same order, because getConsumer merges by fixed
        // positions: columns 0 and 9 and the span 1 to 8.
        List<String> columnJsons = Arrays.asList(
                JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("工程名称", "jobObjectName"),
                        new ExcelColumnDTO("工程量", "cleaning"),
                        new ExcelColumnDTO("工程量", "building"),
                        new ExcelColumnDTO("工程量", "power"),
                        new ExcelColumnDTO("工程量", "ventilate"),
                        new ExcelColumnDTO("工程量", "drainage"),
                        new ExcelColumnDTO("工程量", "monitor"),
                        new ExcelColumnDTO("工程量", "fire"),
                        new ExcelColumnDTO("工程量", "lighting"),
                        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount")
                )),
                JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("工程名称", "jobObjectName"),
                        new ExcelColumnDTO("保洁(次)", "cleaning"),
                        new ExcelColumnDTO("土建(次)", "building"),
                        new ExcelColumnDTO("供配电(次)", "power"),
                        new ExcelColumnDTO("通风(次)", "ventilate"),
                        new ExcelColumnDTO("排水(次)", "drainage"),
                        new ExcelColumnDTO("监控(次)", "monitor"),
                        new ExcelColumnDTO("消防(次)", "fire"),
                        new ExcelColumnDTO("照明(次)", "lighting"),
                        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount")
                ))
        );
        // needHead is false, so the header begins right after the title rows. The same fileNames
        // and columnJsons go to both getConsumer and ExportUtils, so the merged ranges line up
        // with what is written.
        Consumer<Workbook> consumer = getConsumer(fileNames, columnJsons, hasSeqNo, false);
        return ExportUtils.exportExcel(
                fileNames,
                extension,
                null,
                columnJsons,
                results,
                null,
                true,
                consumer,
                false,
                false
        );
    }

    /**
     * Same join, fallback rules and totals as feedbackList, with repair rows in place of feedback
     * rows.
     */
    @Override
    public List<PipeYearStatisticDTO> repairList(PipeYearStatisticQueryDTO queryDTO) {
        List<PipeYearStatisticDTO> repairList = maintainRepairPipeMapper.statisticList(queryDTO);
        ComplaintStatisticQueryDTO complaintStatisticQuery = new ComplaintStatisticQueryDTO();
        BeanUtils.copyProperties(queryDTO, complaintStatisticQuery);
        complaintStatisticQuery.setJobObjectTypeCodes(Sets.newHashSet(MaintainTypeCodeEnum.GL.getKey()));
        List<ComplaintStatisticDTO> complaintList = maintainComplaintMapper.statisticList(complaintStatisticQuery);
        Map<String, PipeYearStatisticDTO> repairMap = repairList.stream().collect(Collectors.toMap(PipeYearStatisticDTO::getJobObjectId, Function.identity()));
        Map<String, ComplaintStatisticDTO> complaintMap = complaintList.stream().collect(Collectors.toMap(ComplaintStatisticDTO::getFacilityId, Function.identity()));
        Set<String> set = Sets.newHashSet();
        set.addAll(repairMap.keySet());
        set.addAll(complaintMap.keySet());
        List<PipeYearStatisticDTO> result = Lists.newArrayList();
        for (String facilityId : set) {
            PipeYearStatisticDTO dto = new PipeYearStatisticDTO();
            if (repairMap.containsKey(facilityId)) {
                PipeYearStatisticDTO repair = repairMap.get(facilityId);
                BeanUtils.copyProperties(repair, dto);
            }
            if (complaintMap.containsKey(facilityId)) {
                ComplaintStatisticDTO complaint = complaintMap.get(facilityId);
                dto.setComplaintHandleCount(complaint.getComplaintHandleCount());
                // Unlike feedbackList, whenever a complaint row exists its facility name replaces
                // any name copied from the repair row.
                dto.setJobObjectName(complaint.getFacilityName());
            }
            result.add(dto);
        }
        if (CollectionUtils.isNotEmpty(result)) {
            PipeYearStatisticDTO total = new PipeYearStatisticDTO();
            total.setJobObjectName("合计");
            total.setCleaning(result.stream().mapToInt(PipeYearStatisticDTO::getCleaning).sum());
            total.setBuilding(result.stream().mapToInt(PipeYearStatisticDTO::getBuilding).sum());
            total.setPower(result.stream().mapToInt(PipeYearStatisticDTO::getPower).sum());
            total.setVentilate(result.stream().mapToInt(PipeYearStatisticDTO::getVentilate).sum());
            total.setDrainage(result.stream().mapToInt(PipeYearStatisticDTO::getDrainage).sum());
            total.setMonitor(result.stream().mapToInt(PipeYearStatisticDTO::getMonitor).sum());
            total.setFire(result.stream().mapToInt(PipeYearStatisticDTO::getFire).sum());
            total.setLighting(result.stream().mapToInt(PipeYearStatisticDTO::getLighting).sum());
            total.setComplaintHandleCount(result.stream().mapToInt(PipeYearStatisticDTO::getComplaintHandleCount).sum());
            result.add(total);
        }
        return result;
    }

    /**
     * Same title, header and merge layout as feedbackExportExcel, fed by repairList instead.
     */
    @Override
    public ResponseEntity<byte[]> repairExportExcel(PipeYearStatisticQueryDTO queryDTO, String fileName, String extension, Boolean hasSeqNo) {
        List<PipeYearStatisticDTO> results = repairList(queryDTO);
        // An empty repairList result makes Assert.notEmpty throw IllegalArgumentException with
        // this message.
        Assert.notEmpty(results, "无数据导出");
        List<String> fileNames = com.google.common.collect.Lists.newArrayList(fileName);
        if (null != queryDTO.getStartDate() && null != queryDTO.getEndDate()) {
            String startDate = queryDTO.getStartDate().format(DateTimeFormatter.ofPattern("yyyy年"));
            String endDate = queryDTO.getEndDate().format(DateTimeFormatter.ofPattern("yyyy年"));
            fileNames.add(startDate + "~" + endDate);
        }
        if (StrUtil.isNotBlank(queryDTO.getMaintainUnitId())) {
            Map<String, String> orgMap = umsManagerService.orgIdNameMap(queryDTO.getTenantId());
            String unitName = orgMap.get(queryDTO.getMaintainUnitId());
            if (StrUtil.isNotBlank(unitName)) {
                fileNames.add(unitName);
            }
        }
        List<String> columnJsons = Arrays.asList(
                JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("工程名称", "jobObjectName"),
                        new ExcelColumnDTO("工程量", "cleaning"),
                        new ExcelColumnDTO("工程量", "building"),
                        new ExcelColumnDTO("工程量", "power"),
                        new ExcelColumnDTO("工程量", "ventilate"),
                        new ExcelColumnDTO("工程量", "drainage"),
                        new ExcelColumnDTO("工程量", "monitor"),
                        new ExcelColumnDTO("工程量", "fire"),
                        new ExcelColumnDTO("工程量", "lighting"),
                        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount")
                )),
                JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("工程名称", "jobObjectName"),
                        new ExcelColumnDTO("保洁(次)", "cleaning"),
                        new ExcelColumnDTO("土建(次)", "building"),
                        new ExcelColumnDTO("供配电(次)", "power"),
                        new ExcelColumnDTO("通风(次)", "ventilate"),
                        new ExcelColumnDTO("排水(次)", "drainage"),
                        new ExcelColumnDTO("监控(次)", "monitor"),
                        new ExcelColumnDTO("消防(次)", "fire"),
                        new ExcelColumnDTO("照明(次)", "lighting"),
                        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount")
                ))
        );
        Consumer<Workbook> consumer = getConsumer(fileNames, columnJsons, hasSeqNo, false);
        return ExportUtils.exportExcel(
                fileNames,
                extension,
                null,
                columnJsons,
                results,
                null,
                true,
                consumer,
                false,
                false
        );
    }

    /**
     * Parses and checks the column definitions eagerly, so bad JSON or a column with a blank title
     * or field throws IllegalArgumentException when the callback is built, not when the workbook
     * is written. The returned callback merges header cells on the first sheet only, and
     * columns.size() stands for the number of header rows.
     */
    private Consumer<Workbook> getConsumer(List<String> fileNames, List<String> columnJsons, Boolean hasSeqNo, Boolean needHead) {
        List<List<ExcelColumnDTO>> columns = com.google.common.collect.Lists.newArrayList();
        for (String columnJson : columnJsons) {
            List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
            Assert.notEmpty(columnList, "数据列不能为空");
            for (ExcelColumnDTO column : columnList) {
                Assert.hasText(column.getTitle(), "数据列标题不能为空");
                Assert.hasText(column.getField(), "数据列字段不能为空");
            }
            columns.add(columnList);
        }

        return sheets -> {
            Sheet sheet = sheets.getSheetAt(0);
            // colNum moves every merge one column right when a sequence-number column leads the
            // sheet; headCount adds one row when a separate head row is requested.
            int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
            int headCount = BooleanUtil.isTrue(needHead) ? 1 : 0;
            // 标题数量 + 表头占用
            int firstRowNum = fileNames.size() + headCount;
            // Example: three title parts, hasSeqNo true and needHead false give firstRowNum 3 and
            // colNum 1. With two header rows, the merges cover rows 3 to 4 of column 0, rows 3 to
            // 4 of columns 1 and 10, and row 3 of columns 2 to 9.
            if (BooleanUtil.isTrue(hasSeqNo)) {
                //序号列需要合并两行
                sheet.addMergedRegion(new CellRangeAddress(
                        firstRowNum,//开始的行索引
                        firstRowNum + columns.size() - 1,//结束的行索引
                        0,//开始的列索引
                        0//结束的列索引
                ));
            }
            // Columns 0 and 9, the name and complaint-count columns, have one title across both
            // header rows, so each is merged vertically from firstRowNum down to the last header
            // row.
            List<Integer> cols = Arrays.asList(0, 9);
            for (Integer col : cols) {
                sheet.addMergedRegion(new CellRangeAddress(
                        firstRowNum,//开始的行索引
                        firstRowNum + columns.size() - 1,//结束的行索引
                        colNum + col,//开始的列索引
                        colNum + col//结束的列索引
                ));
            }
            // Only the first header row is merged across the eight work-count columns, which
            // leaves the second row's per-category titles as separate cells.
            sheet.addMergedRegion(new CellRangeAddress(
                    firstRowNum,//开始的行索引
                    firstRowNum,//结束的行索引
                    colNum + 1,//开始的列索引
                    colNum + 8//结束的列索引
            ));
        };
    }
}
