/*
 * Lists monthly road patrol statistics limited to the business types that a tenant's system code
 * permits, and exports them to Excel. list looks up the permitted business type ids and stores
 * them on the query before the mapper runs. exportExcel calls list and builds title parts from the
 * month range and unit. It then describes a single header row of three columns and passes a
 * workbook callback to ExportUtils.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainStatisticMapper;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RoadMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RoadMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.RoadMonthStatisticService;
import com.valdanix.zhsw.xcgl.util.ExportUtils;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class RoadMonthStatisticServiceImpl implements RoadMonthStatisticService {

    @Autowired
    private UmsManagerService umsManagerService;
    @Resource
    private MaintainStatisticMapper maintainStatisticMapper;
    @Autowired
    private PatrolBusinessTypeService businessTypeService;

    @Override
    public List<RoadMonthStatisticDTO> list(RoadMonthStatisticQueryDTO query) {
        // The query is changed in place: the permitted ids are set on it before the mapper call,
        // so the mapper's filter depends on this step and the caller's query still holds the ids
        // afterward.
        Set<String> businessTypeIds = businessTypeService.getBusinessTypeIdBySystemCode(query.getTenantId(), query.getSystemCode());
        query.setPermissionBusinessTypeIds(businessTypeIds);
        List<RoadMonthStatisticDTO> result = maintainStatisticMapper.roadMonthList(query);
        return result;
    }

    @Override
    public ResponseEntity<byte[]> exportExcel(RoadMonthStatisticQueryDTO queryDTO, String fileName, String extension, Boolean hasSeqNo) {
        // An empty result makes Assert.notEmpty throw IllegalArgumentException with this message
        // before any workbook is built.
        List<RoadMonthStatisticDTO> results = this.list(queryDTO);
        Assert.notEmpty(results, "无数据导出");
        // Title parts are kept in order: the given name, then the month range, then the unit name,
        // each added only when available.
        List<String> fileNames = Lists.newArrayList(fileName);
        // Both dates are required. Each prints as its year and an unpadded month number, so month
        // 3 shows as 3 rather than 03, and the two are joined by a tilde.
        if (null != queryDTO.getStartDate() && null != queryDTO.getEndDate()) {
            String startDate = queryDTO.getStartDate().format(DateTimeFormatter.ofPattern("yyyy年M月"));
            String endDate = queryDTO.getEndDate().format(DateTimeFormatter.ofPattern("yyyy年M月"));
            fileNames.add(startDate + "~" + endDate);
        }
        // The unit name is added only when the tenant's org map holds a non-blank name for this
        // id.
        if (StrUtil.isNotBlank(queryDTO.getUnitId())) {
            Map<String, String> orgMap = umsManagerService.orgIdNameMap(queryDTO.getTenantId());
            String unitName = orgMap.get(queryDTO.getUnitId());
            if (StrUtil.isNotBlank(unitName)) {
                fileNames.add(unitName);
            }
        }
        // One header row of three columns; each entry pairs a header title with the field read
        // from each result row.
        List<String> columnJsons = Arrays.asList(
                JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("巡查类型", "name"),
                        new ExcelColumnDTO("巡查次数", "taskNum"),
                        new ExcelColumnDTO("巡查表单数", "recordNum")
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
     * Parses each column JSON back with fastjson and asserts that every list is non-empty and that
     * every column has a title and a field. Any failure throws IllegalArgumentException before the
     * callback is returned.
     */
    private Consumer<Workbook> getConsumer(List<String> fileNames, List<String> columnJsons, Boolean hasSeqNo, Boolean needHead) {
        List<List<ExcelColumnDTO>> columns = Lists.newArrayList();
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
            sheets.getSheetAt(0);
            int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
            int headCount = BooleanUtil.isTrue(needHead) ? 1 : 0;
            // 标题数量 + 表头占用
            int firstRowNum = fileNames.size() + headCount;
        };
    }

}
