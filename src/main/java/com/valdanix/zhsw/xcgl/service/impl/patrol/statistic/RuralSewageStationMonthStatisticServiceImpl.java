/*
 * Keeps one row per station and day of sewage readings and serves them as a monthly table with
 * summary rows. generateStatisticData parses the day's patrol form JSON into readings with checked
 * and qualified flags. It then inserts or updates the row keyed by tenant, task record, object and
 * date. list filters rows through buildQuery, shows each date as month and day, and appends six
 * summary rows in a fixed order, while page returns stored rows only. exportExcel writes what list
 * returns and supplies a workbook step that merges the two header rows at fixed column indexes.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.statistic.RuralSewageStationMonthStatisticMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.RuralSewageStationMonthStatistic;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RuralSewageStationMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RuralSewageStationMonthStatisticSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RuralSewageStationMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolCustomFormTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.RuralSewageStationMonthStatisticService;
import com.valdanix.zhsw.xcgl.util.ExportUtils;
import com.valdanix.zhsw.xcgl.util.NumberUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 乡村生活污水处理设施月度统计接口实现
 */
@Service
public class RuralSewageStationMonthStatisticServiceImpl extends ServiceImpl<RuralSewageStationMonthStatisticMapper, RuralSewageStationMonthStatistic> implements RuralSewageStationMonthStatisticService {

    /**
     * Built once and shared by every call, since creating a cglib BeanCopier generates a class at
     * runtime. transferFromEntity is its only user, and the date it copies is replaced afterwards
     * by the month-and-day display form.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(RuralSewageStationMonthStatistic.class, RuralSewageStationMonthStatisticDTO.class, false);
    /**
     * Copies a save DTO onto an entity for both insert and update. Each property the two types
     * share is set from the DTO getter, null values included. Properties only the entity has keep
     * what the target already holds, which on update is the stored value.
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(RuralSewageStationMonthStatisticSaveUpdateDTO.class, RuralSewageStationMonthStatistic.class, false);
    /**
     * Used only by generateStatisticData, to fetch in one batch the task objects that the day's
     * forms point to.
     */
    @Autowired
    private PatrolTaskObjectMapper patrolTaskObjectMapper;
    /**
     * Used only by generateStatisticData, to read the patrol forms whose JSON becomes statistic
     * rows.
     */
    @Autowired
    private PatrolTaskObjectFormMapper patrolTaskObjectFormMapper;

    /**
     * Returns one page of stored rows with dates shown as month and day. Unlike list, it appends
     * no summary rows, so the total and the records describe the same query and nothing computed
     * is mixed in.
     */
    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<RuralSewageStationMonthStatisticDTO> page(Pageable pageable, RuralSewageStationMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<RuralSewageStationMonthStatistic> queryWrapper = buildQuery(queryDTO);

        Page<RuralSewageStationMonthStatistic> page = PageUtils.transferPage(pageable);
        // The ServiceImpl page method fills both the page's records and the total count for the
        // same conditions.
        Page<RuralSewageStationMonthStatistic> result = page(page, queryWrapper);

        // Only the records are converted to DTOs; the total is passed through as the query counted
        // it.
        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    /**
     * Returns every matching row in the requested order, followed by six summary rows when at
     * least one row matched. exportExcel calls this method, so any change to the rows or their
     * order here also changes the exported file.
     */
    @Override
    @Transactional(readOnly = true)
    public List<RuralSewageStationMonthStatisticDTO> list(Sort sort, RuralSewageStationMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<RuralSewageStationMonthStatistic> queryWrapper = buildQuery(queryDTO);

        // Sorting is applied in the query itself, so the summary rows appended afterwards always
        // sit at the end whatever sort order is asked for.
        PageUtils.transferSort(queryWrapper, sort);

        List<RuralSewageStationMonthStatisticDTO> resultList = transferFromEntity(list(queryWrapper));
        // With no rows the empty list is returned without summary rows, and exportExcel then stops
        // at its non-empty check.
        if (CollUtil.isEmpty(resultList)) {
            return Lists.newArrayList();
        }
        // The summary rows are computed from the converted DTOs and added to the same list in
        // place, so the caller receives day rows and summary rows together.
        statistics(resultList);
        return resultList;
    }

    /**
     * Appends summary rows after the day rows: the maximum, minimum and average rows first, then
     * check count, qualified count and qualified rate. Callers and the Excel export rely on this
     * row order.
     */
    private void statistics(List<RuralSewageStationMonthStatisticDTO> resultList) {
        // 最大最小平均值统计
        getTotal(resultList);
        //检测次数和合格次数及合格率统计
        getCheckCount(resultList);
    }

    /**
     * Adds three rows labelled by their date field: highest, lowest and average of this month.
     * Each reading column is reduced on its own.
     */
    private void getTotal(List<RuralSewageStationMonthStatisticDTO> resultList) {
        // Each summary row is a DTO whose date field carries a label instead of a date, so tables
        // and the export show the label in the date column.
        RuralSewageStationMonthStatisticDTO statistic = new RuralSewageStationMonthStatisticDTO();
        statistic.setDate("本月最高");
        // Null readings are filtered out before max, so a column with no values at all gives a
        // null cell rather than failing the comparator.
        statistic.setHandleWaterVolume(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getHandleWaterVolume())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getHandleWaterVolume)).orElse(new RuralSewageStationMonthStatisticDTO()).getHandleWaterVolume());
        // Comparison uses the natural order of each reading. The fields take BigDecimal values, as
        // the rounded averages below show, so compareTo decides and readings such as 1.0 and 1.00
        // rank equal.
        statistic.setElectricQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getElectricQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getElectricQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getElectricQuality());
        statistic.setSmellOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getSmellOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getSmellOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getSmellOutQuality());
        statistic.setTransparencyOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getTransparencyOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getTransparencyOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getTransparencyOutQuality());
        statistic.setCodInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getCodInQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getCodInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getCodInQuality());
        statistic.setCodOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getCodOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getCodOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getCodOutQuality());
        statistic.setBodInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getBodInQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getBodInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getBodInQuality());
        statistic.setBodOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getBodOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getBodOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getBodOutQuality());
        statistic.setSsInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getSsInQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getSsInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getSsInQuality());
        statistic.setSsOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getSsOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getSsOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getSsOutQuality());
        statistic.setNhnInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getNhnInQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getNhnInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getNhnInQuality());
        statistic.setNhnOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getNhnOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getNhnOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getNhnOutQuality());
        statistic.setTpInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getTpInQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getTpInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getTpInQuality());
        statistic.setTpOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getTpOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getTpOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getTpOutQuality());
        statistic.setPhInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getPhInQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getPhInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getPhInQuality());
        statistic.setPhOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getPhOutQuality())).max(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getPhOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getPhOutQuality());
        RuralSewageStationMonthStatisticDTO maxStatistic = statistic;
        // The maximum row is held back until the average is computed, so these minimums see only day rows.
        statistic = new RuralSewageStationMonthStatisticDTO();
        statistic.setDate("本月最低");
        // For readings 3, none and 5 across three days, the maximum row above gets 5 and this
        // minimum row gets 3, because the missing day is filtered out before comparing.
        statistic.setHandleWaterVolume(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getHandleWaterVolume())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getHandleWaterVolume)).orElse(new RuralSewageStationMonthStatisticDTO()).getHandleWaterVolume());
        statistic.setElectricQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getElectricQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getElectricQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getElectricQuality());
        statistic.setSmellOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getSmellOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getSmellOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getSmellOutQuality());
        statistic.setTransparencyOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getTransparencyOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getTransparencyOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getTransparencyOutQuality());
        statistic.setCodInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getCodInQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getCodInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getCodInQuality());
        statistic.setCodOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getCodOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getCodOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getCodOutQuality());
        statistic.setBodInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getBodInQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getBodInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getBodInQuality());
        statistic.setBodOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getBodOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getBodOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getBodOutQuality());
        statistic.setSsInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getSsInQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getSsInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getSsInQuality());
        statistic.setSsOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getSsOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getSsOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getSsOutQuality());
        statistic.setNhnInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getNhnInQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getNhnInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getNhnInQuality());
        statistic.setNhnOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getNhnOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getNhnOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getNhnOutQuality());
        statistic.setTpInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getTpInQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getTpInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getTpInQuality());
        statistic.setTpOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getTpOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getTpOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getTpOutQuality());
        statistic.setPhInQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getPhInQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getPhInQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getPhInQuality());
        statistic.setPhOutQuality(resultList.stream().filter(res -> ObjectUtil.isNotNull(res.getPhOutQuality())).min(Comparator.comparing(RuralSewageStationMonthStatisticDTO::getPhOutQuality)).orElse(new RuralSewageStationMonthStatisticDTO()).getPhOutQuality());
        RuralSewageStationMonthStatisticDTO minStatistic = statistic;
        // Unlike max and min, the average maps a null reading to zero, so missing days lower the
        // mean. The result is rounded to two decimals, and orElse(0) only applies to an empty
        // stream.
        statistic = new RuralSewageStationMonthStatisticDTO();
        statistic.setDate("本月平均");
        // For the same readings 3, none and 5, the average is (3 + 0 + 5) / 3 = 2.666..., rounded
        // to 2.67, while the maximum and minimum rows show 5 and 3. The water volume and
        // electricity columns are averaged the same way as the quality columns.
        statistic.setHandleWaterVolume(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getHandleWaterVolume()).doubleValue()).average().orElse(0), 2));
        statistic.setElectricQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getElectricQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setSmellOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getSmellOutQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setTransparencyOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getTransparencyOutQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setCodInQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getCodInQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setCodOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getCodOutQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setBodInQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getBodInQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setBodOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getBodOutQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setSsInQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getSsInQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setSsOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getSsOutQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setNhnInQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getNhnInQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setNhnOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getNhnOutQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setTpInQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getTpInQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setTpOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getTpOutQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setPhInQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getPhInQuality()).doubleValue()).average().orElse(0), 2));
        statistic.setPhOutQuality(NumberUtil.round(resultList.stream().mapToDouble(res -> NumberUtil.null2Zero(res.getPhOutQuality()).doubleValue()).average().orElse(0), 2));
        // All three rows are appended only after the average is computed, so the average streams
        // also see day rows alone; the order maximum, minimum, average is the order the export
        // shows.
        resultList.add(maxStatistic);
        resultList.add(minStatistic);
        resultList.add(statistic);
    }

    /**
     * Adds check count, qualified count and qualified rate rows. The three rows from getTotal
     * carry no checked flags, so BooleanUtil.isTrue skips them and they never add to the counts.
     */
    private void getCheckCount(List<RuralSewageStationMonthStatisticDTO> resultList) {
        // The fourteen quality columns are filled in these count rows. Water volume and
        // electricity carry no checked flag, so their cells stay null in all three rows.
        RuralSewageStationMonthStatisticDTO statistic = new RuralSewageStationMonthStatisticDTO();
        statistic.setDate("检测次数");
        // Counts are kept in locals because the rate row below divides the qualified count by
        // these same values.
        BigDecimal smellOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getSmellOutChecked())).count());
        statistic.setSmellOutQuality(smellOutCheckCount);
        BigDecimal transparencyOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getTransparencyOutChecked())).count());
        statistic.setTransparencyOutQuality(transparencyOutCheckCount);
        BigDecimal codInCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getCodInChecked())).count());
        statistic.setCodInQuality(codInCheckCount);
        BigDecimal codOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getCodOutChecked())).count());
        statistic.setCodOutQuality(codOutCheckCount);
        BigDecimal bodInCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getBodInChecked())).count());
        statistic.setBodInQuality(bodInCheckCount);
        BigDecimal bodOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getBodOutChecked())).count());
        statistic.setBodOutQuality(bodOutCheckCount);
        BigDecimal ssInCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getSsInChecked())).count());
        statistic.setSsInQuality(ssInCheckCount);
        BigDecimal ssOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getSsOutChecked())).count());
        statistic.setSsOutQuality(ssOutCheckCount);
        BigDecimal nhnInCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getNhnInChecked())).count());
        statistic.setNhnInQuality(nhnInCheckCount);
        BigDecimal nhnOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getNhnOutChecked())).count());
        statistic.setNhnOutQuality(nhnOutCheckCount);
        BigDecimal tpInCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getTpInChecked())).count());
        statistic.setTpInQuality(tpInCheckCount);
        BigDecimal tpOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getTpOutChecked())).count());
        statistic.setTpOutQuality(tpOutCheckCount);
        BigDecimal phInCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getPhInChecked())).count());
        statistic.setPhInQuality(phInCheckCount);
        BigDecimal phOutCheckCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getPhOutChecked())).count());
        statistic.setPhOutQuality(phOutCheckCount);
        // This row is added before the qualified counts run. Its flags are unset, so those counts
        // skip it just as they skip the getTotal rows.
        resultList.add(statistic);
        // A reading counts as qualified only when it was also checked. A qualified flag on an
        // unchecked day is ignored, so this count can never exceed the check count.
        statistic = new RuralSewageStationMonthStatisticDTO();
        statistic.setDate("合格次数");
        // For example, four days with a checked smell reading, three of them marked qualified,
        // plus one unchecked day marked qualified, give a qualified count of 3 against a check
        // count of 4.
        BigDecimal smellOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getSmellOutChecked()) && BooleanUtil.isTrue(res.getSmellOutQualified())).count());
        statistic.setSmellOutQuality(smellOutQualifiedCount);
        BigDecimal transparencyOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getTransparencyOutChecked()) && BooleanUtil.isTrue(res.getTransparencyOutQualified())).count());
        statistic.setTransparencyOutQuality(transparencyOutQualifiedCount);
        BigDecimal codInQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getCodInChecked()) && BooleanUtil.isTrue(res.getCodInQualified())).count());
        statistic.setCodInQuality(codInQualifiedCount);
        BigDecimal codOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getCodOutChecked()) && BooleanUtil.isTrue(res.getCodOutQualified())).count());
        statistic.setCodOutQuality(codOutQualifiedCount);
        BigDecimal bodInQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getBodInChecked()) && BooleanUtil.isTrue(res.getBodInQualified())).count());
        statistic.setBodInQuality(bodInQualifiedCount);
        BigDecimal bodOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getBodOutChecked()) && BooleanUtil.isTrue(res.getBodOutQualified())).count());
        statistic.setBodOutQuality(bodOutQualifiedCount);
        BigDecimal ssInQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getSsInChecked()) && BooleanUtil.isTrue(res.getSsInQualified())).count());
        statistic.setSsInQuality(ssInQualifiedCount);
        BigDecimal ssOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getSsOutChecked()) && BooleanUtil.isTrue(res.getSsOutQualified())).count());
        statistic.setSsOutQuality(ssOutQualifiedCount);
        BigDecimal nhnInQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getNhnInChecked()) && BooleanUtil.isTrue(res.getNhnInQualified())).count());
        statistic.setNhnInQuality(nhnInQualifiedCount);
        BigDecimal nhnOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getNhnOutChecked()) && BooleanUtil.isTrue(res.getNhnOutQualified())).count());
        statistic.setNhnOutQuality(nhnOutQualifiedCount);
        BigDecimal tpInQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getTpInChecked()) && BooleanUtil.isTrue(res.getTpInQualified())).count());
        statistic.setTpInQuality(tpInQualifiedCount);
        BigDecimal tpOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getTpOutChecked()) && BooleanUtil.isTrue(res.getTpOutQualified())).count());
        statistic.setTpOutQuality(tpOutQualifiedCount);
        BigDecimal phInQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getPhInChecked()) && BooleanUtil.isTrue(res.getPhInQualified())).count());
        statistic.setPhInQuality(phInQualifiedCount);
        BigDecimal phOutQualifiedCount = BigDecimal.valueOf(resultList.stream().filter(res -> BooleanUtil.isTrue(res.getPhOutChecked()) && BooleanUtil.isTrue(res.getPhOutQualified())).count());
        statistic.setPhOutQuality(phOutQualifiedCount);
        // The rate row below reads the local counts, not this row, so the position of this row in
        // the list does not affect the rates.
        resultList.add(statistic);
        // Each rate is the qualified count over the check count, to two decimals, using the same
        // pair of locals for each column.
        statistic = new RuralSewageStationMonthStatisticDTO();
        statistic.setDate("合格率(%)");
        // With 3 qualified of 4 checked, getRate receives 3 and 4 with a scale of 2. A column that
        // was never checked passes a zero divisor, and what then appears in the cell is decided
        // inside NumberUtils.getRate.
        statistic.setSmellOutQuality(NumberUtils.getRate(smellOutQualifiedCount, smellOutCheckCount, 2));
        statistic.setTransparencyOutQuality(NumberUtils.getRate(transparencyOutQualifiedCount, transparencyOutCheckCount, 2));
        statistic.setCodInQuality(NumberUtils.getRate(codInQualifiedCount, codInCheckCount, 2));
        statistic.setCodOutQuality(NumberUtils.getRate(codOutQualifiedCount, codOutCheckCount, 2));
        statistic.setBodInQuality(NumberUtils.getRate(bodInQualifiedCount, bodInCheckCount, 2));
        statistic.setBodOutQuality(NumberUtils.getRate(bodOutQualifiedCount, bodOutCheckCount, 2));
        statistic.setSsInQuality(NumberUtils.getRate(ssInQualifiedCount, ssInCheckCount, 2));
        statistic.setSsOutQuality(NumberUtils.getRate(ssOutQualifiedCount, ssOutCheckCount, 2));
        statistic.setNhnInQuality(NumberUtils.getRate(nhnInQualifiedCount, nhnInCheckCount, 2));
        statistic.setNhnOutQuality(NumberUtils.getRate(nhnOutQualifiedCount, nhnOutCheckCount, 2));
        statistic.setTpInQuality(NumberUtils.getRate(tpInQualifiedCount, tpInCheckCount, 2));
        statistic.setTpOutQuality(NumberUtils.getRate(tpOutQualifiedCount, tpOutCheckCount, 2));
        statistic.setPhInQuality(NumberUtils.getRate(phInQualifiedCount, phInCheckCount, 2));
        statistic.setPhOutQuality(NumberUtils.getRate(phOutQualifiedCount, phOutCheckCount, 2));
        // This is the last of the six summary rows. The export writes them after the day rows in
        // the order they were added here.
        resultList.add(statistic);
    }

    /**
     * Inserts a new row built from the DTO. generateStatisticData also calls this for forms whose
     * row key is not stored yet.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(RuralSewageStationMonthStatisticSaveUpdateDTO dto) {
        // Passing null makes transferToEntity start from a new entity.
        save(this.transferToEntity(null, dto));
    }

    /**
     * Overwrites an existing row with the DTO values. generateStatisticData also calls this after
     * setting the id of the row it found for a form.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(RuralSewageStationMonthStatisticSaveUpdateDTO dto) {
        // Loads the existing entity first, so a missing or unknown ID fails the Assert before any
        // write.
        this.updateById(this.transferToEntity(this.getEntityById(dto.getId()), dto));
    }

    /**
     * Exports the same rows and summary rows that list returns, under one or two title lines and a
     * two-row header whose cells are merged by getConsumer.
     */
    @Override
    @Transactional(readOnly = true)
    public ResponseEntity<byte[]> exportExcel(Sort sort, RuralSewageStationMonthStatisticQueryDTO queryDTO, String fileName, String extension, Boolean hasSeqNo) {
        // Going through list means the file shows dates as month and day and ends with the six
        // summary rows, in the requested sort order.
        List<RuralSewageStationMonthStatisticDTO> results = this.list(sort, queryDTO);
        // An empty result raises an error instead of producing an empty file.
        Assert.notEmpty(results, "无数据导出");
        // The list is mutable because a month title may be appended below, and getConsumer uses
        // its size to find the first header row.
        List<String> fileNames = Lists.newArrayList(fileName);
        // When a start month is given, it is added as a second title line, reformatted from
        // yyyy-MM to the "yyyy年M月" form.
        if (StrUtil.isNotBlank(queryDTO.getDateStart())) {
            // The M pattern drops the leading zero, so a start month 05 prints as 5月 after the
            // year followed by 年.
            fileNames.add(DateUtil.format(DateUtil.parse(queryDTO.getDateStart(), "yyyy-MM"), "yyyy年M月"));
        }
        // Two header rows are given. The first row repeats each measure title over its inflow and
        // outflow column, and the second row names inflow or outflow. Field order here fixes the
        // column indexes that getConsumer merges.
        List<String> columnJsons = Arrays.asList(
            JsonMapperUtil.toJson(Arrays.asList(new ExcelColumnDTO("日期", "date"), new ExcelColumnDTO("处理水量(m³/d)", "handleWaterVolume"), new ExcelColumnDTO("用电量(度)", "electricQuality")
                , new ExcelColumnDTO("嗅", "smellOutQuality"), new ExcelColumnDTO("透明度", "transparencyOutQuality"), new ExcelColumnDTO("化学需氧量CODcr(mg/L)", "codInQuality"), new ExcelColumnDTO("化学需氧量CODcr(mg/L)", "codOutQuality")
                , new ExcelColumnDTO("生物需氧量BOD5(mg/L)", "bodInQuality"), new ExcelColumnDTO("生物需氧量BOD5(mg/L)", "bodOutQuality"), new ExcelColumnDTO("悬浮物SS(mg/L)", "ssInQuality"), new ExcelColumnDTO("悬浮物SS(mg/L)", "ssOutQuality")
                , new ExcelColumnDTO("氨氮NH3-N(mg/L)", "nhnInQuality"), new ExcelColumnDTO("氨氮NH3-N(mg/L)", "nhnOutQuality"), new ExcelColumnDTO("总磷TP(mg/L)", "tpInQuality"), new ExcelColumnDTO("总磷TP(mg/L)", "tpOutQuality")
                , new ExcelColumnDTO("PH(mg/L)", "phInQuality"), new ExcelColumnDTO("PH(mg/L)", "phOutQuality"))),
            JsonMapperUtil.toJson(Arrays.asList(new ExcelColumnDTO("日期", "date"), new ExcelColumnDTO("处理水量(m³/d)", "handleWaterVolume"), new ExcelColumnDTO("用电量(度)", "electricQuality")
                , new ExcelColumnDTO("出水", "smellOutQuality"), new ExcelColumnDTO("出水", "transparencyOutQuality"), new ExcelColumnDTO("进水", "codInQuality"), new ExcelColumnDTO("出水", "codOutQuality")
                , new ExcelColumnDTO("进水", "bodInQuality"), new ExcelColumnDTO("出水", "bodOutQuality"), new ExcelColumnDTO("进水", "ssInQuality"), new ExcelColumnDTO("出水", "ssOutQuality")
                , new ExcelColumnDTO("进水", "nhnInQuality"), new ExcelColumnDTO("出水", "nhnOutQuality"), new ExcelColumnDTO("进水", "tpInQuality"), new ExcelColumnDTO("出水", "tpOutQuality")
                , new ExcelColumnDTO("进水", "phInQuality"), new ExcelColumnDTO("出水", "phOutQuality")))
        );

        // needHead is false, so the merged header starts directly below the title lines.
        Consumer<Workbook> consumer = getConsumer(fileNames, columnJsons, hasSeqNo, false);
        // ExportUtils receives the same titles and column lists that the consumer was built from,
        // which keeps the merge indexes aligned with the header rows it writes.
        return ExportUtils.exportExcel(fileNames, extension, null, columnJsons, results, null, true, consumer, false, false);
    }

    /**
     * Rebuilds one statistic row per form of the rural sewage type for the tenant and date. Blank
     * tenant or date does nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void generateStatisticData(String tenantId, String date) {
        // Either value blank stops before any query, so nothing is read or written.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(date)) {
            return;
        }
        // Only forms of the CZWSHB custom type for this tenant whose date equals the given text
        // exactly are read, so the date must be passed in the same format the forms store.
        List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
            .eq(PatrolTaskObjectForm::getTenantId, tenantId)
            .eq(PatrolTaskObjectForm::getCustomType, PatrolCustomFormTypeEnum.CZWSHB.getKey())
            .eq(PatrolTaskObjectForm::getDate, date));
        // Forms are matched to task objects in one batch query instead of one query per form.
        Set<String> taskObjectIds = CollStreamUtil.toSet(patrolTaskObjectForms, PatrolTaskObjectForm::getTaskObjectId);
        // With no forms, no batch query runs and nothing is written.
        if (CollUtil.isNotEmpty(taskObjectIds)) {
            // One query fetches all task objects named by the day's forms.
            List<PatrolTaskObject> patrolTaskObjects = patrolTaskObjectMapper.selectBatchIds(taskObjectIds);
            // Keyed by task object id, so several forms pointing to the same task object find the
            // same entry.
            Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(patrolTaskObjects, PatrolTaskObject::getId);
            // Each form becomes one save or update, in the order the form query returned them.
            for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                // Forms whose task object is no longer found are skipped and produce no row.
                PatrolTaskObject taskObject = taskObjectMap.getOrDefault(patrolTaskObjectForm.getTaskObjectId(), null);
                if (ObjectUtil.isNull(taskObject)) {
                    continue;
                }
                // A fresh DTO per form keeps readings from one form from leaking into the next.
                RuralSewageStationMonthStatisticSaveUpdateDTO saveUpdateDTO = new RuralSewageStationMonthStatisticSaveUpdateDTO();
                saveUpdateDTO.setTenantId(tenantId);
                // Task record and object come from the task object, not from the form, and
                // together with tenant and date they form the key looked up below.
                saveUpdateDTO.setTaskRecordId(taskObject.getTaskRecordId());
                saveUpdateDTO.setObjectId(taskObject.getJobObjectId());
                saveUpdateDTO.setDate(date);
                // A blank dataJson still saves a row with only keys and date, and every reading
                // and flag left null.
                if (StrUtil.isNotBlank(patrolTaskObjectForm.getDataJson())) {
                    // A parse error is a runtime exception. With rollbackFor set to Exception, the
                    // whole run is undone, including rows already written for earlier forms in
                    // this loop.
                    JSONObject jsonObject = JSONUtil.parseObj(patrolTaskObjectForm.getDataJson());
                    // Water volume and electricity default to zero when the key is absent. Every
                    // other reading stays null, which is what marks it as not checked.
                    saveUpdateDTO.setHandleWaterVolume(jsonObject.getBigDecimal("czws-zclsl", BigDecimal.ZERO));//处理水量
                    saveUpdateDTO.setElectricQuality(jsonObject.getBigDecimal("czws-zhdl", BigDecimal.ZERO));//电度
                    // Each measure follows the same three steps: read the reading, derive checked
                    // from it, and read the qualified text from the reading key with hg appended.
                    saveUpdateDTO.setSmellOutQuality(jsonObject.getBigDecimal("czws-xcs"));//嗅
                    // The checked flag is derived from whether a reading was present. That flag is
                    // what the monthly check counts use.
                    saveUpdateDTO.setSmellOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getSmellOutQuality()));
                    // Only the exact text "合格" marks a reading as qualified. Any other value or a
                    // missing key gives false.
                    saveUpdateDTO.setSmellOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-xcshg")));
                    saveUpdateDTO.setTransparencyOutQuality(jsonObject.getBigDecimal("czws-tmdcs"));//透明度
                    // ObjectUtil.isNotEmpty is true for any non-null number, so a transparency
                    // reading of 0 still counts as a check.
                    saveUpdateDTO.setTransparencyOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getTransparencyOutQuality()));
                    // The qualified flag does not depend on the reading being present, so a stored
                    // row can hold qualified true together with checked false.
                    saveUpdateDTO.setTransparencyOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-tmdcshg")));
                    // From here each measure has an inflow and an outflow reading, each with its
                    // own checked and qualified pair, matching the inflow and outflow columns of
                    // the export.
                    saveUpdateDTO.setCodInQuality(jsonObject.getBigDecimal("czws-hxxylcodcrjs"));//CODcr
                    saveUpdateDTO.setCodInChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getCodInQuality()));
                    saveUpdateDTO.setCodInQualified(StrUtil.equals("合格", jsonObject.getStr("czws-hxxylcodcrjshg")));
                    saveUpdateDTO.setCodOutQuality(jsonObject.getBigDecimal("czws-hxxylcodcrcs"));//CODcr
                    saveUpdateDTO.setCodOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getCodOutQuality()));
                    saveUpdateDTO.setCodOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-hxxylcodcrcshg")));
                    // The inflow and outflow readings of a measure come from separate keys, so one
                    // can be checked while the other is missing.
                    saveUpdateDTO.setBodInQuality(jsonObject.getBigDecimal("czws-swxylbod5js"));//BOD
                    saveUpdateDTO.setBodInChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getBodInQuality()));
                    saveUpdateDTO.setBodInQualified(StrUtil.equals("合格", jsonObject.getStr("czws-swxylbod5jshg")));
                    saveUpdateDTO.setBodOutQuality(jsonObject.getBigDecimal("czws-swxylbod5cs"));//BOD
                    saveUpdateDTO.setBodOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getBodOutQuality()));
                    saveUpdateDTO.setBodOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-swxylbod5cshg")));
                    saveUpdateDTO.setSsInQuality(jsonObject.getBigDecimal("czws-xfwssjs"));//SS
                    saveUpdateDTO.setSsInChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getSsInQuality()));
                    saveUpdateDTO.setSsInQualified(StrUtil.equals("合格", jsonObject.getStr("czws-xfwssjshg")));
                    saveUpdateDTO.setSsOutQuality(jsonObject.getBigDecimal("czws-xfwsscs"));//SS
                    saveUpdateDTO.setSsOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getSsOutQuality()));
                    saveUpdateDTO.setSsOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-xfwsscshg")));
                    saveUpdateDTO.setNhnInQuality(jsonObject.getBigDecimal("czws-adnh3-njs"));//氨氮
                    saveUpdateDTO.setNhnInChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getNhnInQuality()));
                    saveUpdateDTO.setNhnInQualified(StrUtil.equals("合格", jsonObject.getStr("czws-adnh3-njshg")));
                    saveUpdateDTO.setNhnOutQuality(jsonObject.getBigDecimal("czws-adnh3-ncs"));//氨氮
                    saveUpdateDTO.setNhnOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getNhnOutQuality()));
                    saveUpdateDTO.setNhnOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-adnh3-ncshg")));
                    saveUpdateDTO.setTpInQuality(jsonObject.getBigDecimal("czws-zltpjs"));//总磷
                    saveUpdateDTO.setTpInChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getTpInQuality()));
                    saveUpdateDTO.setTpInQualified(StrUtil.equals("合格", jsonObject.getStr("czws-zltpjshg")));
                    saveUpdateDTO.setTpOutQuality(jsonObject.getBigDecimal("czws-zltpcs"));//总磷
                    saveUpdateDTO.setTpOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getTpOutQuality()));
                    saveUpdateDTO.setTpOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-zltpcshg")));
                    saveUpdateDTO.setPhInQuality(jsonObject.getBigDecimal("czws-phjs"));//PH
                    saveUpdateDTO.setPhInChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getPhInQuality()));
                    saveUpdateDTO.setPhInQualified(StrUtil.equals("合格", jsonObject.getStr("czws-phjshg")));
                    // This is the last pair. Adding a measure needs a reading, checked and
                    // qualified setter here, matching lines in getTotal and getCheckCount, and
                    // export columns whose indexes getConsumer merges.
                    saveUpdateDTO.setPhOutQuality(jsonObject.getBigDecimal("czws-phcs"));//PH
                    saveUpdateDTO.setPhOutChecked(ObjectUtil.isNotEmpty(saveUpdateDTO.getPhOutQuality()));
                    saveUpdateDTO.setPhOutQualified(StrUtil.equals("合格", jsonObject.getStr("czws-phcshg")));
                }
                // The tenant, task record, object and date together identify a row, so rerunning
                // for the same date updates in place instead of adding duplicates. getOne fails if
                // more than one row matches this key.
                RuralSewageStationMonthStatistic statistic = this.getOne(Wrappers.lambdaQuery(RuralSewageStationMonthStatistic.class)
                    .eq(RuralSewageStationMonthStatistic::getTenantId, tenantId)
                    .eq(RuralSewageStationMonthStatistic::getTaskRecordId, taskObject.getTaskRecordId())
                    .eq(RuralSewageStationMonthStatistic::getObjectId, taskObject.getJobObjectId())
                    .eq(RuralSewageStationMonthStatistic::getDate, date));
                // A match hands the stored row's id to the DTO, which would otherwise stay null,
                // so update targets that row.
                if (ObjectUtil.isNotNull(statistic)) {
                    // The id is the only field taken from the stored row; every other value comes
                    // from the form just parsed.
                    saveUpdateDTO.setId(statistic.getId());
                    // Going through update reuses the ID check and loads the stored entity, so
                    // fields that the DTO leaves null overwrite the stored values only as far as
                    // the copier copies them.
                    this.update(saveUpdateDTO);
                } else {
                    // No stored row for this key, so a new one is inserted with the values parsed
                    // above.
                    this.save(saveUpdateDTO);
                }
            }
        }
    }

    /**
     * Tenant is always filtered. The other conditions are added only when given. Date bounds
     * compare the stored date strings, so they depend on a consistent text format.
     */
    private QueryWrapper<RuralSewageStationMonthStatistic> buildQuery(RuralSewageStationMonthStatisticQueryDTO queryDTO) {
        // A fresh wrapper per call, so conditions from one query never carry into another.
        QueryWrapper<RuralSewageStationMonthStatistic> queryWrapper = Wrappers.query();
        // A null tenant id becomes an equality with null, which matches no rows in SQL.
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, queryDTO.getTenantId());
        if (CollUtil.isNotEmpty(queryDTO.getIds())) {
            // Given ids narrow the result to those rows. A null or empty list adds no condition at
            // all, so it widens the query rather than returning nothing.
            queryWrapper.lambda().in(AbstractBaseModel::getId, queryDTO.getIds());
        }
        if (StrUtil.isNotBlank(queryDTO.getObjectId())) {
            // A blank object id adds no condition, so rows for every object of the tenant are
            // returned together.
            queryWrapper.lambda().eq(RuralSewageStationMonthStatistic::getObjectId, queryDTO.getObjectId());
        }
        if (StrUtil.isNotBlank(queryDTO.getDateStart())) {
            // Both bounds are inclusive. When stored dates begin with year and month, a month-only
            // start such as the yyyy-MM text exportExcel expects sorts before every day of that
            // month, so the whole month is kept.
            queryWrapper.lambda().ge(RuralSewageStationMonthStatistic::getDate, queryDTO.getDateStart());
        }
        if (StrUtil.isNotBlank(queryDTO.getDateEnd())) {
            // The end bound uses the same text comparison as the start bound.
            queryWrapper.lambda().le(RuralSewageStationMonthStatistic::getDate, queryDTO.getDateEnd());
        }
        return queryWrapper;
    }

    /**
     * Null or empty input gives an empty mutable list, which lets list append summary rows safely.
     */
    private List<RuralSewageStationMonthStatisticDTO> transferFromEntity(List<RuralSewageStationMonthStatistic> entities) {
        // An empty result becomes a new list rather than the input, so later appends never touch a
        // list the query returned.
        if (CollUtil.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        // Each entity converts independently through the single-entity overload below.
        return entities.stream().map(this::transferFromEntity).collect(Collectors.toList());
    }

    private RuralSewageStationMonthStatisticDTO transferFromEntity(RuralSewageStationMonthStatistic entity) {
        // A null entity gives a null DTO instead of an empty one.
        if (ObjectUtil.isNull(entity)) {
            return null;
        }
        RuralSewageStationMonthStatisticDTO dto = new RuralSewageStationMonthStatisticDTO();
        // The copier was created without a converter, so only properties with the same name and
        // type are copied.
        ENTITY_TO_VO.copy(entity, dto, null);
        // Stored dates are shown as "M月d日" for table rows. A blank date is left as copied.
        if (StrUtil.isNotBlank(entity.getDate())) {
            // DateUtil.parseDate reads the stored text as a date, so a stored day 08 of month 05
            // becomes 5月8日. The year is not shown in the result.
            dto.setDate(DateUtil.format(DateUtil.parseDate(entity.getDate()), "M月d日"));
        }
        return dto;
    }

    /**
     * The same copier fills either a new entity or one loaded for update.
     */
    private RuralSewageStationMonthStatistic transferToEntity(RuralSewageStationMonthStatistic entity, RuralSewageStationMonthStatisticSaveUpdateDTO dto) {
        // A null target means insert: save passes null, while update passes the row loaded by
        // getEntityById.
        if (ObjectUtil.isNull(entity)) {
            entity = new RuralSewageStationMonthStatistic();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        // The same entity object is returned, so on update the loaded row itself carries the
        // copied values into updateById.
        return entity;
    }

    /**
     * Rejects a blank ID and a missing record with messages that include the ID.
     */
    private RuralSewageStationMonthStatistic getEntityById(String id) {
        // Checked before the lookup, so a blank id never reaches the database query.
        Assert.hasText(id, "ID不能为空");
        RuralSewageStationMonthStatistic entity = this.getById(id);
        Assert.notNull(entity, "找不到ID为" + id + "的记录");
        return entity;
    }

    /**
     * Builds the workbook step that merges the two header rows. Columns are parsed and validated
     * up front, so a bad column list fails before export starts.
     */
    private Consumer<Workbook> getConsumer(List<String> fileNames, List<String> columnJsons, Boolean hasSeqNo, Boolean needHead) {
        // One list per header row; exportExcel supplies two, giving the two header rows the merges
        // span.
        List<List<ExcelColumnDTO>> columns = Lists.newArrayList();
        for (String columnJson : columnJsons) {
            // The column lists are parsed back from the JSON text that ExportUtils also receives,
            // so both read the same titles and fields.
            List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
            // Each header row list must be non-empty, and the number of lists sets how many rows
            // the vertical merges span.
            Assert.notEmpty(columnList, "数据列不能为空");
            for (ExcelColumnDTO column : columnList) {
                // Every column needs a title and a field; a gap fails here before any workbook
                // exists.
                Assert.hasText(column.getTitle(), "数据列标题不能为空");
                Assert.hasText(column.getField(), "数据列字段不能为空");
            }
            columns.add(columnList);
        }
        // The returned step runs later against the workbook and reads the captured columns, titles
        // and flags.
        return (sheets) -> {
            // Only the first sheet is changed.
            Sheet sheet = sheets.getSheetAt(0);
            // A sequence number column shifts every data column right by one.
            int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
            // With needHead true, one more row is skipped below the titles; exportExcel passes
            // false.
            int headCount = BooleanUtil.isTrue(needHead) ? 1 : 0;
            // Header rows start under one title line per file name entry. For example, a name plus
            // a month gives two title rows, so the header begins at row index 2.
            int firstRowNum = fileNames.size() + headCount;
            // Column 0 is merged here only when a sequence number column exists. Without one,
            // column 0 holds the date and the loop below merges it.
            if (BooleanUtil.isTrue(hasSeqNo)) {
                // The sequence number, date, volume and electricity cells span both header rows,
                // because they have no inflow or outflow split.
                sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum + columns.size() - 1, 0, 0));
            }
            // Indexes 0 to 2 are date, water volume and electricity in the column list above.
            List<Integer> cols = Arrays.asList(0, 1, 2);
            for (Integer col : cols) {
                // With two header lists and firstRowNum 2, each merge covers rows 2 to 3 in a
                // single column, and with hasSeqNo the date moves from column 0 to column 1.
                sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum + columns.size() - 1, colNum + col, colNum + col));
            }
            // Indexes 3 and 4 (smell and transparency) are outflow only and stay unmerged. From
            // index 5 on, each inflow and outflow pair shares one title cell in the top header
            // row.
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 5, colNum + 6));
            // The BOD pair at indexes 7 and 8.
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 7, colNum + 8));
            // The SS pair at indexes 9 and 10.
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 9, colNum + 10));
            // The ammonia nitrogen pair at indexes 11 and 12.
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 11, colNum + 12));
            // The total phosphorus pair at indexes 13 and 14.
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 13, colNum + 14));
            // The pH pair at indexes 15 and 16 is the last pair, matching the seventeen entries in
            // each header list.
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum, colNum + 15, colNum + 16));
        };
    }

}
