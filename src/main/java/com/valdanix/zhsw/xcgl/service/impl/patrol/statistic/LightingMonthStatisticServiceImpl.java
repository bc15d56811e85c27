/*
 * Builds a monthly lighting maintenance report with one row per facility, and exports it to Excel
 * with a two-row grouped header. The list runs three mapper queries with the same filters
 * (feedback, repair and lighting complaints). It merges their rows by facility id and appends a
 * totals row. The export reuses that list, builds the file title parts from the query, and passes
 * a workbook consumer that merges header cells by fixed column index.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainComplaintMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackLightingMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairLightingMapper;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.ComplaintStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.LightingMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.ComplaintStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticRepairDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainTypeCodeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.LightingMonthStatisticService;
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
public class LightingMonthStatisticServiceImpl implements LightingMonthStatisticService {

  @Resource
  private MaintainFeedbackLightingMapper maintainFeedbackLightingMapper;
  @Resource
  private MaintainRepairLightingMapper   maintainRepairLightingMapper;
  @Resource
  private MaintainComplaintMapper        maintainComplaintMapper;
  @Autowired
  private UmsManagerService              umsManagerService;

  @Override
  public List<LightingMonthStatisticDTO> list(LightingMonthStatisticQueryDTO queryDTO) {
    // The feedback and repair mappers take the same query object. Each list comes back keyed by
    // facility id, and later steps rely on that key.
    List<LightingMonthStatisticFeedbackDTO> feedbackList = maintainFeedbackLightingMapper.statisticList(queryDTO);
    List<LightingMonthStatisticRepairDTO> repairList = maintainRepairLightingMapper.statisticList(queryDTO);

    ComplaintStatisticQueryDTO complaintStatisticQuery = new ComplaintStatisticQueryDTO();
    // Spring copies each property whose name and type match into the complaint query. The job
    // object type codes are then limited to the three lighting maintenance type keys.
    BeanUtils.copyProperties(queryDTO, complaintStatisticQuery);
    complaintStatisticQuery.setJobObjectTypeCodes(
        Sets.newHashSet(MaintainTypeCodeEnum.SZZM.getKey(), MaintainTypeCodeEnum.QTZM.getKey(), MaintainTypeCodeEnum.YJZM.getKey())
    );
    List<ComplaintStatisticDTO> complaintList = maintainComplaintMapper.statisticListByJobObject(complaintStatisticQuery);

    // Collectors.toMap throws IllegalStateException on a duplicate key, so each mapper must return
    // at most one row per facility id.
    Map<String, LightingMonthStatisticFeedbackDTO> feedbackMap = feedbackList.stream()
        .collect(Collectors.toMap(LightingMonthStatisticFeedbackDTO::getFacilityId, Function.identity()));
    Map<String, LightingMonthStatisticRepairDTO> repairMap = repairList.stream()
        .collect(Collectors.toMap(LightingMonthStatisticRepairDTO::getFacilityId, Function.identity()));
    Map<String, ComplaintStatisticDTO> complaintMap = complaintList.stream()
        .collect(Collectors.toMap(ComplaintStatisticDTO::getFacilityId, Function.identity()));
    // This is the union of facility ids from all three sources, so a facility appears once even if
    // only one source has it. Row order follows HashSet iteration, not query order.
    Set<String> set = Sets.newHashSet();
    set.addAll(feedbackMap.keySet());
    set.addAll(repairMap.keySet());
    set.addAll(complaintMap.keySet());

    List<LightingMonthStatisticDTO> result = Lists.newArrayList();
    for (String facilityId : set) {
      // Sources are copied in a fixed order: feedback, then repair, then complaint. Spring's
      // copyProperties copies every matching readable property, nulls included. So a later source
      // overwrites earlier values of a same-named property, such as the facility name.
      LightingMonthStatisticDTO dto = new LightingMonthStatisticDTO();
      if (feedbackMap.containsKey(facilityId)) {
        LightingMonthStatisticFeedbackDTO feedback = feedbackMap.get(facilityId);
        BeanUtils.copyProperties(feedback, dto);
      }
      if (repairMap.containsKey(facilityId)) {
        LightingMonthStatisticRepairDTO repair = repairMap.get(facilityId);
        BeanUtils.copyProperties(repair, dto);
      }
      if (complaintMap.containsKey(facilityId)) {
        ComplaintStatisticDTO complaint = complaintMap.get(facilityId);
        BeanUtils.copyProperties(complaint, dto);
      }
      result.add(dto);
    }
    // The totals row is added only when there is at least one facility row. It goes last and
    // becomes part of the exported data.
    if (CollectionUtils.isNotEmpty(result)) {
      LightingMonthStatisticDTO total = new LightingMonthStatisticDTO();
      total.setFacilityName("合计");
      // Each counter is summed over the facility rows only, because the total is not yet in the
      // list. For example, rows with stemRighting 3 and 5 give a total of 8.
      total.setStemRighting(result.stream().mapToInt(LightingMonthStatisticDTO::getStemRighting).sum());
      total.setStemCleaning(result.stream().mapToInt(LightingMonthStatisticDTO::getStemCleaning).sum());
      total.setStemRepairPaint(result.stream().mapToInt(LightingMonthStatisticDTO::getStemRepairPaint).sum());
      total.setStemWholePaint(result.stream().mapToInt(LightingMonthStatisticDTO::getStemWholePaint).sum());
      total.setStemReplaceNumber(result.stream().mapToInt(LightingMonthStatisticDTO::getStemReplaceNumber).sum());
      total.setLampRectify(result.stream().mapToInt(LightingMonthStatisticDTO::getLampRectify).sum());
      total.setPowerCabinetMaintain(result.stream().mapToInt(LightingMonthStatisticDTO::getPowerCabinetMaintain).sum());
      total.setCableReplace(result.stream().mapToInt(LightingMonthStatisticDTO::getCableReplace).sum());
      total.setBoltMaintain(result.stream().mapToInt(LightingMonthStatisticDTO::getBoltMaintain).sum());
      total.setManholeWellRepair(result.stream().mapToInt(LightingMonthStatisticDTO::getManholeWellRepair).sum());
      total.setAccessHoleRepair(result.stream().mapToInt(LightingMonthStatisticDTO::getAccessHoleRepair).sum());
      total.setLampRepair(result.stream().mapToInt(LightingMonthStatisticDTO::getLampRepair).sum());
      total.setStemRepair(result.stream().mapToInt(LightingMonthStatisticDTO::getStemRepair).sum());
      total.setPowerReplace(result.stream().mapToInt(LightingMonthStatisticDTO::getPowerReplace).sum());
      total.setBaseRepair(result.stream().mapToInt(LightingMonthStatisticDTO::getBaseRepair).sum());
      total.setComplaintHandleCount(result.stream().mapToInt(LightingMonthStatisticDTO::getComplaintHandleCount).sum());
      result.add(total);
    }
    return result;
  }

  @Override
  public ResponseEntity<byte[]> exportExcel(LightingMonthStatisticQueryDTO queryDTO, String fileName, String extension, Boolean hasSeqNo) {
    // The export runs the same query as list, so the totals row is exported too. Assert.notEmpty
    // throws IllegalArgumentException when nothing is found, and no file is built.
    List<LightingMonthStatisticDTO> results = this.list(queryDTO);
    Assert.notEmpty(results, "无数据导出");
    // Each entry here is counted by the workbook consumer as one row above the column headers.
    // Entries are the given name, then an optional month range, then an optional unit name.
    List<String> fileNames = com.google.common.collect.Lists.newArrayList(fileName);
    // The range is added only when both ends are set. Each end is formatted as the year followed
    // by 年 and the month without a leading zero followed by 月.
    if ((null != queryDTO.getStartDate() && null != queryDTO.getEndDate())) {
      String startDate = queryDTO.getStartDate().format(DateTimeFormatter.ofPattern("yyyy年M月"));
      String endDate = queryDTO.getEndDate().format(DateTimeFormatter.ofPattern("yyyy年M月"));
      fileNames.add(startDate + "~" + endDate);
    }
    if (StrUtil.isNotBlank(queryDTO.getMaintainUnitId())) {
      // The unit id is resolved to a name through the tenant's organisation map. It is appended
      // only when a non-blank name is found, so an unknown id adds no title part.
      Map<String, String> orgMap = umsManagerService.orgIdNameMap(queryDTO.getTenantId());
      String unitName = orgMap.get(queryDTO.getMaintainUnitId());
      if (StrUtil.isNotBlank(unitName)) {
        fileNames.add(unitName);
      }
    }

    // This is the first header row, holding group titles. Index 0 is the name, indices 1 to 10
    // share the maintenance group title, 11 to 14 share the repair group title, and 15 is the
    // complaint count. The consumer's merges use exactly these positions.
    List<ExcelColumnDTO> list1 = Arrays.asList(
        new ExcelColumnDTO("名称", "facilityName"),
        new ExcelColumnDTO("养护工程量", "stemRighting"),
        new ExcelColumnDTO("养护工程量", "lampRectify"),
        new ExcelColumnDTO("养护工程量", "accessHoleRepair"),
        new ExcelColumnDTO("养护工程量", "powerCabinetMaintain"),
        new ExcelColumnDTO("养护工程量", "manholeWellRepair"),
        new ExcelColumnDTO("养护工程量", "cableReplace"),
        new ExcelColumnDTO("养护工程量", "stemCleaning"),
        new ExcelColumnDTO("养护工程量", "stemRepairPaint"),
        new ExcelColumnDTO("养护工程量", "stemReplaceNumber"),
        new ExcelColumnDTO("养护工程量", "boltMaintain"),
        new ExcelColumnDTO("维修工程量", "lampRepair"),
        new ExcelColumnDTO("维修工程量", "powerReplace"),
        new ExcelColumnDTO("维修工程量", "stemRepair"),
        new ExcelColumnDTO("维修工程量", "baseRepair"),
        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount")
    );
    // This is the second header row, holding per-column titles with units. Its fields must stay in
    // the same order as the first row, index by index, or the merged group cells will cover the
    // wrong columns.
    List<ExcelColumnDTO> list2 = Arrays.asList(
        new ExcelColumnDTO("名称", "facilityName"),
        new ExcelColumnDTO("扶正灯杆(杆)", "stemRighting"),
        new ExcelColumnDTO("灯具矫正(盏)", "lampRectify"),
        new ExcelColumnDTO("修/补检修口(个)", "accessHoleRepair"),
        new ExcelColumnDTO("检修配电柜、箱变(处)", "powerCabinetMaintain"),
        new ExcelColumnDTO("修复检修井(个)", "manholeWellRepair"),
        new ExcelColumnDTO("更换电缆(米)", "cableReplace"),
        new ExcelColumnDTO("灯杆保洁(杆)", "stemCleaning"),
        new ExcelColumnDTO("修补油漆(杆)", "stemRepairPaint"),
        new ExcelColumnDTO("更换杆号牌(个)", "stemReplaceNumber"),
        new ExcelColumnDTO("螺栓保养(个)", "boltMaintain"),
        new ExcelColumnDTO("修复灯具", "lampRepair"),
        new ExcelColumnDTO("太阳能电池更换(个)", "powerReplace"),
        new ExcelColumnDTO("修复灯杆(杆)", "stemRepair"),
        new ExcelColumnDTO("修复基座(个)", "baseRepair"),
        new ExcelColumnDTO("信访件处置(个)", "complaintHandleCount")
    );
    // Each header row is passed as a JSON string. getConsumer parses and checks them back before
    // the workbook is built.
    List<String> columnJsons = Arrays.asList(
        JsonMapperUtil.toJson(list1),
        JsonMapperUtil.toJson(list2)
    );
    // needHead is false here, so the header rows start straight after the title rows.
    Consumer<Workbook> consumer = this.getConsumer(fileNames, columnJsons, hasSeqNo, false);
    return ExportUtils.exportExcel(fileNames, extension, null, columnJsons, results, null, true, consumer, false, false);
  }

  /**
   * The column JSON is parsed and checked eagerly, when the consumer is created, not when it runs.
   * An empty list, or a column with a blank title or field, throws IllegalArgumentException. The
   * returned consumer only adds merged regions to the first sheet.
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
      // A sequence-number column shifts every data column one place to the right, so all later
      // column indices add this offset.
      int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
      int headCount = BooleanUtil.isTrue(needHead) ? 1 : 0;
      // Rows are zero-based. With three title parts and needHead false, the header rows are 3 and
      // 4, since there are two column lists.
      int firstRowNum = fileNames.size() + headCount;
      // 序号列合并
      if (BooleanUtil.isTrue(hasSeqNo)) {
        sheet.addMergedRegion(new CellRangeAddress(firstRowNum, (firstRowNum + columns.size()) - 1, 0, 0));
      }

      // The name and complaint-count columns have no group title, so each is merged down across
      // both header rows. With hasSeqNo true, this merges columns 1 and 16 over rows 3 to 4.
      List<Integer> cols = Arrays.asList(0, 15);
      for (Integer col : cols) {
        sheet.addMergedRegion(new CellRangeAddress(firstRowNum, (firstRowNum + columns.size()) - 1, colNum + col, colNum + col));
      }

      // In the first header row, the maintenance group title is merged across data columns 1 to
      // 10, and the repair title across 11 to 14. These bounds must match the positions of the
      // titles in the first header row.
      sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 1, colNum + 10));
      sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 11, colNum + 14));
    };
  }
}
