/*
 * Builds the monthly garden maintenance statistics table and exports it to Excel. list gathers
 * four per-object sources for the query: feedback totals, garden-type complaint totals,
 * green-maintenance forms whose data JSON fields are summed per job object, and a second form type
 * that is only counted. It merges them by object id into one row each and appends a 合计 row.
 * exportExcel runs list, builds title lines from the query and two header rows, and passes
 * ExportUtils a workbook callback from getConsumer that merges the grouped header cells by fixed
 * column positions.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainComplaintMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackGardenMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.ComplaintStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.GardenMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.ComplaintStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.GardenMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.GardenMonthStatisticFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.GardenMonthStatisticLhDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolCustomFormTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainTypeCodeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.GardenMonthStatisticService;
import com.valdanix.zhsw.xcgl.util.ExportUtils;

import java.io.Serializable;
import java.math.BigDecimal;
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
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description 园林绿化养护月统计表实现
 **/
@Service
public class GardenMonthStatisticServiceImpl implements GardenMonthStatisticService {

    /**
     * Source of the per-object feedback rows that list copies into each result row first.
     */
    @Resource
    private MaintainFeedbackGardenMapper maintainFeedbackGardenMapper;
    @Autowired
    private PatrolTaskObjectFormMapper patrolTaskObjectFormMapper;
    /**
     * Resolves job object names for ids that come only from task forms.
     */
    @Autowired
    private PatrolJobObjectService patrolJobObjectService;
    /**
     * Source of the per-object complaint counts, keyed by facility id.
     */
    @Resource
    private MaintainComplaintMapper maintainComplaintMapper;
    /**
     * Used only by exportExcel, to turn the maintain unit id into a name for the file title.
     */
    @Autowired
    private UmsManagerService umsManagerService;

    /**
     * Keys read from each YLLHYH form's data JSON; list sums each one per job object through
     * getValueByForms into the lh field set beside it.
     */
    private static final String MAINTAIN_AREA_KEY = "yllhyh-ldws";
    private static final String PRUNING_TREES_KEY = "yllhyh-xj";
    private static final String TRIMMING_GROUND_KEY = "yllhyh-xjdb";
    private static final String WEEDING_AREA_KEY = "yllhyh-st";
    private static final String WATERING_DAYS_KEY = "yllhyh-js";
    private static final String WATER_NUM_KEY = "yllhyh-sbs";
    private static final String PEST_CONTROL_KEY = "yllhyh-yhswfzyl";
    private static final String SPREAD_MANURE_KEY = "yllhyh-sfsl";

    @Override
    public List<GardenMonthStatisticDTO> list(GardenMonthStatisticQueryDTO queryDTO) {
        // Feedback rows for the query; list expects at most one row per jobObjectId, because the
        // toMap below throws IllegalStateException on a duplicate key.
        List<GardenMonthStatisticFeedbackDTO> feedbackList = maintainFeedbackGardenMapper.statisticList(queryDTO);
        ComplaintStatisticQueryDTO complaintStatisticQuery = new ComplaintStatisticQueryDTO();
        // Copies the same-named filter properties from the query, so both statistics use the same
        // period and unit filters before the type set is narrowed.
        BeanUtils.copyProperties(queryDTO, complaintStatisticQuery);
        // 只统计园林绿化的信访件
        complaintStatisticQuery.setJobObjectTypeCodes(Sets.newHashSet(MaintainTypeCodeEnum.YL.getKey()));
        List<ComplaintStatisticDTO> complaintList = maintainComplaintMapper.statisticListByJobObject(complaintStatisticQuery);

        // Both wrappers get identical date and unit filters and differ only in the custom form
        // type, so the summed forms and the counted forms cover the same scope.
        LambdaQueryWrapper<PatrolTaskObjectForm> lhWrappers = Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
                .eq(PatrolTaskObjectForm::getCustomType, PatrolCustomFormTypeEnum.YLLHYH.getKey());
        LambdaQueryWrapper<PatrolTaskObjectForm> baWrappers = Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
                .eq(PatrolTaskObjectForm::getCustomType, PatrolCustomFormTypeEnum.YLBARCXC.getKey());
        // A null bound leaves that end of the range open; both bounds are inclusive because ge and
        // le are used.
        if (null != queryDTO.getStartDate()) {
            lhWrappers.ge(PatrolTaskObjectForm::getDate, queryDTO.getStartDate());
            baWrappers.ge(PatrolTaskObjectForm::getDate, queryDTO.getStartDate());
        }
        if (null != queryDTO.getEndDate()) {
            lhWrappers.le(PatrolTaskObjectForm::getDate, queryDTO.getEndDate());
            baWrappers.le(PatrolTaskObjectForm::getDate, queryDTO.getEndDate());
        }
        // The single unit id and the id set are independent; when both are given, the chained
        // conditions are joined with AND, so a form must match both.
        if (StringUtils.isNotEmpty(queryDTO.getMaintainUnitId())) {
            lhWrappers.eq(PatrolTaskObjectForm::getMaintainUnitId, queryDTO.getMaintainUnitId());
            baWrappers.eq(PatrolTaskObjectForm::getMaintainUnitId, queryDTO.getMaintainUnitId());
        }
        if (CollectionUtils.isNotEmpty(queryDTO.getMaintainUnitIds())) {
            lhWrappers.in(PatrolTaskObjectForm::getMaintainUnitId, queryDTO.getMaintainUnitIds());
            baWrappers.in(PatrolTaskObjectForm::getMaintainUnitId, queryDTO.getMaintainUnitIds());
        }
        List<PatrolTaskObjectForm> lhForms = patrolTaskObjectFormMapper.selectList(lhWrappers);
        List<PatrolTaskObjectForm> baForms = patrolTaskObjectFormMapper.selectList(baWrappers);

        List<GardenMonthStatisticLhDTO> lhList = Lists.newArrayList();
        // Groups the forms by job object. Every form needs a jobObjectId, since groupingBy throws
        // NullPointerException for a null key. Each group then becomes one lh row whose fields are
        // sums over that group's forms.
        lhForms.stream().collect(Collectors.groupingBy(PatrolTaskObjectForm::getJobObjectId))
                .forEach((k, v) -> {
                    GardenMonthStatisticLhDTO lh = new GardenMonthStatisticLhDTO();
                    lh.setJobObjectId(k);
                    lh.setMaintainArea(getValueByForms(v, MAINTAIN_AREA_KEY));
                    lh.setPruningTrees(getValueByForms(v, PRUNING_TREES_KEY));
                    lh.setTrimmingGround(getValueByForms(v, TRIMMING_GROUND_KEY));
                    lh.setWeedingArea(getValueByForms(v, WEEDING_AREA_KEY));
                    lh.setWateringDays(getValueByForms(v, WATERING_DAYS_KEY));
                    lh.setWaterNum(getValueByForms(v, WATER_NUM_KEY));
                    lh.setPestControl(getValueByForms(v, PEST_CONTROL_KEY));
                    lh.setSpreadManure(getValueByForms(v, SPREAD_MANURE_KEY));
                    lhList.add(lh);
                });

        // Counts the second form type per job object; for example, three such forms for one object
        // give holdActivities 3 for that row.
        Map<String, Integer> baCountMap = Maps.newHashMap();
        baForms.stream().collect(Collectors.groupingBy(PatrolTaskObjectForm::getJobObjectId))
                .forEach((k, v) -> baCountMap.put(k, v.size()));

        // Indexes each source by object id; a duplicate id in any list makes toMap throw
        // IllegalStateException.
        Map<String, GardenMonthStatisticFeedbackDTO> feedbackMap = feedbackList.stream()
                .collect(Collectors.toMap(GardenMonthStatisticFeedbackDTO::getJobObjectId, Function.identity()));
        Map<String, GardenMonthStatisticLhDTO> lhMap = lhList.stream()
                .collect(Collectors.toMap(GardenMonthStatisticLhDTO::getJobObjectId, Function.identity()));
        // Complaints are keyed by facilityId and matched against the jobObjectId keys of the other
        // sources, so both must use the same id values.
        Map<String, ComplaintStatisticDTO> complaintMap = complaintList.stream()
                .collect(Collectors.toMap(ComplaintStatisticDTO::getFacilityId, Function.identity()));

        // The union of ids from all four sources; each id yields one result row, even if only one
        // source has data for it.
        Set<String> set = Sets.newHashSet();
        set.addAll(feedbackMap.keySet());
        set.addAll(complaintMap.keySet());
        set.addAll(lhMap.keySet());
        set.addAll(baCountMap.keySet());
        // Names are fetched only for ids that come from forms, because feedback rows and complaint
        // rows can supply their own names during the merge below.
        Set<String> objectIds = Sets.newHashSet();
        objectIds.addAll(lhMap.keySet());
        objectIds.addAll(baCountMap.keySet());
        Map<String, String> map = patrolJobObjectService.idNameMap(objectIds);

        List<GardenMonthStatisticDTO> result = Lists.newArrayList();
        // The ids come from a HashSet, so data rows have no defined order; only the total row has
        // a fixed place, at the end.
        for (String facilityId : set) {
            GardenMonthStatisticDTO dto = new GardenMonthStatisticDTO();
            // Sources are copied in a fixed order, and a later copyProperties overwrites
            // same-named properties set by an earlier one. The name is filled by the first source
            // that supplies one: feedback, then complaint facilityName, then the looked-up form
            // name.
            if (feedbackMap.containsKey(facilityId)) {
                GardenMonthStatisticFeedbackDTO feedback = feedbackMap.get(facilityId);
                BeanUtils.copyProperties(feedback, dto);
            }
            if (complaintMap.containsKey(facilityId)) {
                ComplaintStatisticDTO complaint = complaintMap.get(facilityId);
                BeanUtils.copyProperties(complaint, dto);
                if (StringUtils.isEmpty(dto.getJobObjectName())) {
                    dto.setJobObjectName(complaint.getFacilityName());
                }
            }
            if (lhMap.containsKey(facilityId)) {
                GardenMonthStatisticLhDTO lh = lhMap.get(facilityId);
                BeanUtils.copyProperties(lh, dto);
                if (StringUtils.isEmpty(dto.getJobObjectName())) {
                    dto.setJobObjectName(map.get(dto.getJobObjectId()));
                }
            }
            // holdActivities is set only here; rows without any counted forms keep whatever value
            // the DTO holds by default.
            if (baCountMap.containsKey(facilityId)) {
                Integer baCount = baCountMap.get(facilityId);
                dto.setHoldActivities(baCount);
                if (StringUtils.isEmpty(dto.getJobObjectName())) {
                    dto.setJobObjectName(map.get(facilityId));
                }
            }
            result.add(dto);
        }
        // The total row is added only when there are data rows, so an empty query returns an empty
        // list, which exportExcel then rejects.
        if (CollectionUtils.isNotEmpty(result)) {
            GardenMonthStatisticDTO total = new GardenMonthStatisticDTO();
            total.setJobObjectName("合计");

            // Integer columns are summed with mapToInt and decimal columns are reduced with
            // BigDecimal add. For example, maintain areas 100.5 and 200 give a total of 300.5.
            total.setMaintainPeopleNum(result.stream().mapToInt(GardenMonthStatisticDTO::getMaintainPeopleNum).sum());
            total.setMaintainArea(result.stream().map(GardenMonthStatisticDTO::getMaintainArea).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
            total.setPruningTrees(result.stream().mapToInt(GardenMonthStatisticDTO::getPruningTrees).sum());
            total.setTrimmingGround(result.stream().map(GardenMonthStatisticDTO::getTrimmingGround).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));

            total.setWeedingArea(result.stream().map(GardenMonthStatisticDTO::getWeedingArea).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
            total.setWateringDays(result.stream().mapToInt(GardenMonthStatisticDTO::getWateringDays).sum());
            total.setWaterNum(result.stream().map(GardenMonthStatisticDTO::getWaterNum).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
            total.setPestControl(result.stream().map(GardenMonthStatisticDTO::getPestControl).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
            total.setSpreadManure(result.stream().map(GardenMonthStatisticDTO::getSpreadManure).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));

            total.setPaint(result.stream().mapToInt(GardenMonthStatisticDTO::getPaint).sum());
            total.setRepair(result.stream().mapToInt(GardenMonthStatisticDTO::getRepair).sum());
            total.setReplace(result.stream().mapToInt(GardenMonthStatisticDTO::getReplace).sum());
            total.setOther(result.stream().mapToInt(GardenMonthStatisticDTO::getOther).sum());

            total.setComplaintHandleCount(result.stream().mapToInt(GardenMonthStatisticDTO::getComplaintHandleCount).sum());
            total.setHoldActivities(result.stream().mapToInt(GardenMonthStatisticDTO::getHoldActivities).sum());

            result.add(total);
        }
        return result;
    }

    @Override
    public ResponseEntity<byte[]> exportExcel(GardenMonthStatisticQueryDTO queryDTO, String fileName,
            String extension, Boolean hasSeqNo) {
        // The export reuses list, so the sheet contains the same rows, including the 合计 row at the
        // end.
        List<GardenMonthStatisticDTO> results = list(queryDTO);
        // With no data rows this throws IllegalArgumentException with the message 无数据导出, so no
        // empty file is produced.
        Assert.notEmpty(results, "无数据导出");

        // Guava's Lists is written out in full because the imported Lists belongs to
        // commons-compress. Each entry here becomes a title line above the headers, and
        // getConsumer counts them to find the first header row.
        List<String> fileNames = com.google.common.collect.Lists.newArrayList(fileName);
        // The period line is added only when both bounds exist. Each bound is shown as a year and
        // a month without a leading zero, joined by ~.
        if (null != queryDTO.getStartDate() && null != queryDTO.getEndDate()) {
            String startDate = queryDTO.getStartDate().format(DateTimeFormatter.ofPattern("yyyy年M月"));
            String endDate = queryDTO.getEndDate().format(DateTimeFormatter.ofPattern("yyyy年M月"));
            fileNames.add(startDate + "~" + endDate);
        }
        // Only the single unit id is named; an id set adds nothing. If the tenant's org map has no
        // name for the id, the line is skipped.
        if (StrUtil.isNotBlank(queryDTO.getMaintainUnitId())) {
            Map<String, String> orgMap = umsManagerService.orgIdNameMap(queryDTO.getTenantId());
            String unitName = orgMap.get(queryDTO.getMaintainUnitId());
            if (StrUtil.isNotBlank(unitName)) {
                fileNames.add(unitName);
            }
        }
        // Two header rows. The first repeats each group title across its columns so the merged
        // cell reads once; the second holds the detailed titles. Both rows must keep the same 16
        // fields in the same order, because getConsumer merges by fixed indices: 0, 1 to 9, 10 to
        // 13, 14 and 15.
        List<String> columnJsons = Arrays.asList(JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("公园名称", "jobObjectName"), new ExcelColumnDTO("绿化养护", "maintainPeopleNum"), new ExcelColumnDTO("绿化养护", "maintainArea"),
                        new ExcelColumnDTO("绿化养护", "pruningTrees"), new ExcelColumnDTO("绿化养护", "trimmingGround"), new ExcelColumnDTO("绿化养护", "weedingArea"),
                        new ExcelColumnDTO("绿化养护", "wateringDays"), new ExcelColumnDTO("绿化养护", "waterNum"), new ExcelColumnDTO("绿化养护", "pestControl"), new ExcelColumnDTO("绿化养护", "spreadManure"),
                        new ExcelColumnDTO("设施养护", "paint"), new ExcelColumnDTO("设施养护", "repair"), new ExcelColumnDTO("设施养护", "replace"), new ExcelColumnDTO("设施养护", "other"),
                        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount"), new ExcelColumnDTO("举办活动(场)", "holdActivities")
                )),
                JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("公园名称", "jobObjectName"), new ExcelColumnDTO("养护人员(人)", "maintainPeopleNum"), new ExcelColumnDTO("养护面积(㎡)", "maintainArea"),
                        new ExcelColumnDTO("修剪(乔木、灌木)(株)", "pruningTrees"), new ExcelColumnDTO("修剪地被、草坪面积(㎡)", "trimmingGround"), new ExcelColumnDTO("除草面积", "weedingArea"),
                        new ExcelColumnDTO("浇水天数(天)", "wateringDays"), new ExcelColumnDTO("水表数(吨)", "waterNum"), new ExcelColumnDTO("有害生物防治药量(克)", "pestControl"), new ExcelColumnDTO("施肥数量(公斤)", "spreadManure"),
                        new ExcelColumnDTO("刷漆(处)", "paint"), new ExcelColumnDTO("维修(处)", "repair"), new ExcelColumnDTO("更换(处)", "replace"), new ExcelColumnDTO("其他(处)", "other"),
                        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount"), new ExcelColumnDTO("举办活动(场)", "holdActivities")
                ))
        );
        // needHead is false, so the consumer places the header rows directly below the title
        // lines.
        Consumer<Workbook> consumer = getConsumer(fileNames, columnJsons, hasSeqNo, false);
        return ExportUtils.exportExcel(fileNames, extension, null, columnJsons, results, null, true, consumer,
                false, false);
    }

    /**
     * Validates the column definitions up front, then returns a callback that merges header cells
     * in the first sheet. Only the number of header rows taken from columns is used in the merge
     * ranges.
     */
    private Consumer<Workbook> getConsumer(List<String> fileNames, List<String> columnJsons, Boolean hasSeqNo,
            Boolean needHead) {
        List<List<ExcelColumnDTO>> columns = com.google.common.collect.Lists.newArrayList();
        for (String columnJson : columnJsons) {
            // Each header row is parsed back from JSON. An empty row, or any column with a blank
            // title or field, throws IllegalArgumentException before any workbook work starts.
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
            // A sequence-number column shifts every data column one to the right. For example,
            // with hasSeqNo true, needHead false and two title lines, the headers start at row 2;
            // columns 0, 1, 15 and 16 merge over rows 2 and 3; 绿化养护 spans columns 2 to 10 in row
            // 2.
            int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
            int headCount = BooleanUtil.isTrue(needHead) ? 1 : 0;
            int firstRowNum = fileNames.size() + headCount;

            // 合并序号、公园名称、信访件处置(个)、举办活动(场)
            if (BooleanUtil.isTrue(hasSeqNo)) {
                // The sequence column, at index 0, spans every header row.
                sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum + columns.size() - 1, 0, 0));
            }
            // Park name, complaints and activities have no group title, so each spans all header
            // rows vertically. The indices match the 16-column layout in exportExcel, before the
            // shift by colNum.
            List<Integer> cols = Arrays.asList(0, 14, 15);
            for (Integer col : cols) {
                sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum + columns.size() - 1, colNum + col, colNum + col));
            }
            // 合并绿化养护
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 1, colNum + 9));
            // 合并设施养护
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 10, colNum + 13));
        };
    }

    /**
     * Sums one numeric field from each form's data JSON across all forms of a job object. A form
     * with null JSON or without the key adds zero, and an empty list gives zero. An Integer value
     * goes through BigDecimal.valueOf(int). Any other value is parsed from its string form, so a
     * value that is not numeric throws NumberFormatException and fails the whole statistic.
     */
    private BigDecimal getValueByForms(List<PatrolTaskObjectForm> v, String key) {
        // Each form contributes one value for the key, and the values are added together. The JSON
        // is parsed again for every key, so each form is parsed once per field that list reads.
        return v.stream().map(form -> {
            if (null == form.getDataJson()) {
                return BigDecimal.ZERO;
            }
            Object value = JSONUtil.parseObj(form.getDataJson()).get(key);
            if (value == null) {
                return BigDecimal.ZERO;
            }
            // Smaller whole numbers come back from the JSON as Integer. A larger one, such as a
            // Long, takes the string branch below, which gives the same exact value.
            if (value instanceof Integer) {
                return BigDecimal.valueOf((Integer) value);
            }
            // Other values go through their string form, which for a Double is its shortest
            // decimal string. For example 1.1 becomes 1.1 and not the binary expansion, so sums
            // like 1.1 + 2.2 come to exactly 3.3.
            // hutool 5.8 parses decimals as BigDecimal.
            return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
        }).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
    }
}
