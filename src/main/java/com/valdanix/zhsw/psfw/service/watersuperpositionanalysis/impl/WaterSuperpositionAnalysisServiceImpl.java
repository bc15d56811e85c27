/*
 * Builds water-balance tables for a district: each row is an hour span, a day of the month or a
 * month, and each period is a chosen date, month or year. A cell holds district net flow, the same
 * slot one and two steps earlier, large-consumer use, the remainder and its share. Each list
 * method derives row labels and period keys, queries district and large-consumer records, and
 * fills one flat map keyed row_period_field. It then reads that map in buildColList order and
 * appends buildStatistics rows. exportList rebuilds the same columns, so getExportColumnJson and
 * exportList must get the same query.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrict;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictDay;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisDistrictMonth;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumer;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerDay;
import com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis.WaterSuperpositionAnalysisLargeConsumerMonth;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;
import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisVo;
import com.valdanix.zhsw.psfw.enums.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryTypeEnum;
import com.valdanix.zhsw.psfw.enums.watersuperpositionanalysis.WaterSuperpositionAnalysisStatisticsTypeEnum;
import com.valdanix.zhsw.psfw.service.partition.LargeConsumerService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictMonthService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerMonthService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisService;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.poi.ss.util.CellRangeAddress;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton. Apart from the injected services it holds only the flag and the two
 * separators, and no method assigns any of them, so each call builds its table from scratch and
 * calls share no per-request state.
 */
@Service
public class WaterSuperpositionAnalysisServiceImpl implements IWaterSuperpositionAnalysisService {

    /**
     * Source of hour-level district records for dayListBase, filtered by tenant, by district when
     * one is given, and by date bounds.
     */
    @Resource
    private IWaterSuperpositionAnalysisDistrictService waterSuperpositionAnalysisDistrictService;

    /**
     * Source of hour-level large-consumer records for dayListBase. Each record carries a facility
     * id, which the per-facility columns use.
     */
    @Resource
    private IWaterSuperpositionAnalysisLargeConsumerService waterSuperpositionAnalysisLargeConsumerService;


    /**
     * Source of day-level district records for monthListBase. Their record date is matched as a
     * "yyyy-MM-dd" string.
     */
    @Resource
    private IWaterSuperpositionAnalysisDistrictDayService waterSuperpositionAnalysisDistrictDayService;

    /**
     * Source of day-level large-consumer records for monthListBase, used both for the totals and
     * for the per-facility columns.
     */
    @Resource
    private IWaterSuperpositionAnalysisLargeConsumerDayService waterSuperpositionAnalysisLargeConsumerDayService;

    /**
     * Source of month-level district records for yearListBase. Their record date is matched as a
     * "yyyy-MM" string.
     */
    @Resource
    private IWaterSuperpositionAnalysisDistrictMonthService waterSuperpositionAnalysisDistrictMonthService;

    /**
     * Source of month-level large-consumer records for yearListBase, used for the totals and for
     * the per-facility columns.
     */
    @Resource
    private IWaterSuperpositionAnalysisLargeConsumerMonthService waterSuperpositionAnalysisLargeConsumerMonthService;
    
    @Resource
    private LargeConsumerService largeConsumerService;
    /**
     * Looked up once per distinct facility id in getExportColumnJson to get the facility name used
     * as an export column title.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * Read by each of the six build methods. No method in this class assigns it, so it stays at
     * its initial value for the life of the bean.
     */
    private Boolean mockFlag = Boolean.FALSE;

    /**
     * Joins the start and end of an hour span ("08:00-12:00") and the parts of a date key. The
     * hour build methods split the span on "-", so this must stay a hyphen.
     */
    private String line ="-";
    
    /**
     * Separates the parts of every map and column key (row, period, facility id, field). Key
     * parsing splits on it, so no label, date or field name may contain an underscore.
     */
    private String underLine ="_";

    /**
     * Returns the day view. Preconditions: recordDates is not empty and uses "yyyy-MM-dd",
     * startTime is "HH:mm", and interval is a positive number of hours, since the span loop only
     * advances by that interval.
     */
    @Override
    public List<Map<String, String>>  dayListBase(WaterSuperpositionAnalysisQueryDto queryDto) {
        // 返回结果
        List<Map<String, String>> result= Lists.newArrayList();

        // 行数据
        List<String> rowList = Lists.newLinkedList();
        // 列数据
        Set<String> days = Sets.newLinkedHashSet();
        // Only the first record date sets the hour spans. The other record dates reuse the same
        // clock spans as periods, which is what lets several days be laid over each other.
        String recordDateTmp = queryDto.getRecordDates().get(0);
        String startTime=queryDto.getStartTime();
        Integer interval=queryDto.getInterval();
        // The first row starts at startTime on the first record date; rows step by interval hours
        // up to the next midnight. Example: startTime 08:00, interval 4 gives 08:00-12:00,
        // 12:00-16:00, 16:00-20:00, 20:00-00:00.
        Date startDate = DateUtil.parseDate( recordDateTmp +" "+ startTime +":00" , "yyyy-MM-dd HH:mm:ss");
        // The day after the first record date, formatted back to a string so that endDate below is
        // exactly that day's midnight.
        String endDateStr = DateUtil.formatDate( cn.hutool.core.date.DateUtil.offsetDay( DateUtil.parseDate( recordDateTmp , "yyyy-MM-dd") ,1) , "yyyy-MM-dd");
        Date endDate = DateUtil.parseDate( endDateStr + " 00:00" + ":00" , "yyyy-MM-dd HH:mm:ss");
        // These are working copies. startDateTmp is read again after the loop to derive the upper
        // query bound, so it must keep the value the loop leaves in it.
        Date startDateTmp = startDate;
        Date endDateTmp = endDate;
        // A step that would pass midnight is dropped. With interval 5 from 08:00 the rows end at
        // 18:00-23:00, because 23:00 + 5 h is past the end.
        while ( startDateTmp.compareTo(endDateTmp) < 1) {
            // The row start is captured before stepping, because the step overwrites startDateTmp
            // with the row end.
            String rowStart = DateUtil.formatDate( startDateTmp, "HH:mm");
            startDateTmp = cn.hutool.core.date.DateUtil.offsetHour( startDateTmp,interval);
            // compareTo below 1 means on or before, so a step that lands exactly on midnight still
            // makes the last row.
            if (startDateTmp.compareTo(endDateTmp) < 1) {
                String rowEnd = DateUtil.formatDate(startDateTmp, "HH:mm");
                String row = rowStart+line+rowEnd;
                rowList.add(row);
                for(String recordDate : queryDto.getRecordDates()){
                    // Each entry is "HH:mm-HH:mm_yyyy-MM-dd", one for every row and record date.
                    // buildAnalysisHourVo splits on the underscore, so row labels and dates must
                    // not contain one.
                    days.add(row+underLine+recordDate);
                }
            }
        }
        
        // Finds the earliest and latest record date whatever order they come in. Each date is
        // compared with the current extreme and replaces it only when strictly earlier or later.
        Date minDate = null;
        Date maxDate = null;
        for (String recordDateStr : queryDto.getRecordDates()) {
            Date recordDate = DateUtil.parseDate(recordDateStr, "yyyy-MM-dd");
            minDate = Objects.isNull(minDate) ? recordDate : recordDate.before(minDate) ? recordDate : minDate;
            maxDate = Objects.isNull(maxDate) ? recordDate : recordDate.after(maxDate) ? recordDate : maxDate;
        }

        // The lower bound moves from midnight to startTime on the earliest date, because no row
        // span starts before startTime.
        minDate = DateUtil.parseDate( DateUtil.formatDate(minDate) +" "+startTime +":00" , "yyyy-MM-dd HH:mm:ss");
        // After the loop startDateTmp is one interval past the last boundary it checked, so
        // stepping back one interval gives the last boundary reached. The upper query bound lies
        // as far past the last record date's midnight as that boundary lies past the first
        // record date's: steps that reach midnight end at the next day's 00:00.
        startDateTmp = cn.hutool.core.date.DateUtil.offsetHour(startDateTmp, -1 * interval);
        // Worked case: startTime 08:00 with interval 4 ends at the next midnight, 24 h after the
        // first date's midnight, so maxDate becomes the latest record date plus 24 h. With
        // interval 5 the last boundary is 23:00, so maxDate is the latest date at 23:00.
        maxDate = new Date(maxDate.getTime() + startDateTmp.getTime() - DateUtil.parseDate(recordDateTmp, "yyyy-MM-dd").getTime());


        // The lower bound reaches two days before the earliest start, so that the yesterday and
        // day-before-yesterday lookups of the earliest record date can find their records. Both
        // bounds are inclusive.
        List<WaterSuperpositionAnalysisDistrict> analysisDistrictList = waterSuperpositionAnalysisDistrictService.list(
                new QueryWrapper<WaterSuperpositionAnalysisDistrict>().lambda()
                        .eq(WaterSuperpositionAnalysisDistrict::getTenantId, queryDto.getTenantId())
                        .eq(StrUtil.isNotBlank(queryDto.getDistrictId()), WaterSuperpositionAnalysisDistrict::getDistrictId, queryDto.getDistrictId())
                        .ge(WaterSuperpositionAnalysisDistrict::getRecordDate, cn.hutool.core.date.DateUtil.offsetDay(minDate, -2))
                        .le(WaterSuperpositionAnalysisDistrict::getRecordDate, maxDate)
        );
        // No extra days are fetched here, because large-consumer values are only read at the same
        // hours as the row itself.
        List<WaterSuperpositionAnalysisLargeConsumer> analysisLargeConsumerList = waterSuperpositionAnalysisLargeConsumerService.list(
                new QueryWrapper<WaterSuperpositionAnalysisLargeConsumer>().lambda()
                        .eq(WaterSuperpositionAnalysisLargeConsumer::getTenantId, queryDto.getTenantId())
                        .eq(StrUtil.isNotBlank(queryDto.getDistrictId()), WaterSuperpositionAnalysisLargeConsumer::getDistrictId, queryDto.getDistrictId())
                        .ge(WaterSuperpositionAnalysisLargeConsumer::getRecordDate, minDate)
                        .le(WaterSuperpositionAnalysisLargeConsumer::getRecordDate, maxDate)
        );

        // 构建组装数据结果
        Map<String,String> AnalysisHourMap =  buildAnalysisHourVo(queryDto , days ,analysisDistrictList , analysisLargeConsumerList );
        // With no facility ids, no per-facility columns are added anywhere.
        List<String> facilityIds=CollectionUtil.isNotEmpty(queryDto.getFacilityIds())? queryDto.getFacilityIds(): Lists.newArrayList();
        //各设施大用户用水放到相对应的map中
        buildLargeConsumerAnalysisHourVo(queryDto , days ,AnalysisHourMap,facilityIds , analysisLargeConsumerList );
        //表头
        List<String> colList = buildColList(queryDto);
        //行
        for (String row : rowList){
            // A LinkedHashMap keeps "row" first and the rest in colList order. The statistics rows
            // and the export rely on that order.
            Map<String,String > map = Maps.newLinkedHashMap();
            // The row label here is the bare "HH:mm-HH:mm" span. buildStatistics reads the same
            // labels from rowList as min and max times.
            map.put("" +"row" ,row);
            //列
            for (String col : colList){
                // "row" is already set above and has no data key of its own.
                if (col.equals("row"))continue;
                // The lookup key is row_period_field. This is the same key the build methods
                // write, so a cell with no computed value shows "0".
                String dataBaseKey= row+underLine+col;
                // Example: row "08:00-12:00" and column "D_districtValue" give key
                // "08:00-12:00_D_districtValue", which buildAnalysisHourVo wrote for that span and
                // date.
                map.put(""+col ,AnalysisHourMap.getOrDefault(dataBaseKey,"0"));
            }
            result.add(map);
        }
        // 拿到需要统计的字段与行
        if (CollectionUtil.isNotEmpty(result)){
            // Runs only when there is at least one data row. The statistics rows are appended to
            // the same list after the data rows.
            buildStatistics(queryDto , result ,rowList,colList);
        }
        // The list holds the data rows in span order, followed by any requested statistics rows.
        return result;
    }

    /**
     * Builds the column keys in order. First comes "row", then for each period the period_field
     * keys, then period_facilityId_largeConsumerValue for each facility. Field names contain no
     * underscore, so a split on "_" gives 2 parts for field columns and 3 for facility columns.
     * getExportColumnJson depends on that count.
     */
    private List<String> buildColList(WaterSuperpositionAnalysisQueryDto queryDto) {
        // A missing or empty facility list becomes an empty list, so no facility columns are
        // added.
        List<String> facilityIds=CollectionUtil.isNotEmpty(queryDto.getFacilityIds())? queryDto.getFacilityIds(): Lists.newArrayList();
        // When no fields are requested, all ten default fields are used, in this order, for every
        // period. The order fixes both the table column order and the order of export titles.
        List<String> fieldList = CollectionUtil.isEmpty(queryDto.getFieldList())? Lists.newArrayList(
                "districtValue"
                ,"districtValueYesterday"
                ,"districtValueBeforeYesterday"
                ,"largeConsumerValue"
                ,"largeConsumerChargeWater"
                ,"largeConsumerNoChargeWater"
                ,"otherValue"
                ,"otherChargeValue"
                ,"otherNoChargeValue"
                ,"otherValuePer"
        ) :queryDto.getFieldList();
        // Column keys in display order. Row maps and export cells are built by walking this list.
        List<String> colList=Lists.newLinkedList();
        colList.add("row");

        // Stays empty for an unrecognised query type, so the result then has only the "row"
        // column.
        List<String> cols=Lists.newLinkedList();
        // The period list follows the query type. For any other type no period columns are built,
        // only "row".
        if (WaterSuperpositionAnalysisQueryTypeEnum.DAY.getTitle().equals(queryDto.getQueryType())){
            // These must be the same strings the list methods used as periods, since each column
            // key embeds the period text.
            cols=queryDto.getRecordDates();

        }else if (WaterSuperpositionAnalysisQueryTypeEnum.MONTH.getTitle().equals(queryDto.getQueryType())){
            cols=queryDto.getRecordMonths();
        }else if (WaterSuperpositionAnalysisQueryTypeEnum.YEAR.getTitle().equals(queryDto.getQueryType())){
            cols=queryDto.getRecordYears();
        }

        // Example: periods P1 and P2, fields [districtValue] and facility F give row,
        // P1_districtValue, P1_F_largeConsumerValue, P2_districtValue, P2_F_largeConsumerValue. So
        // every period contributes the same number of columns, which exportList depends on.
        for (String col : cols){
            String mapBaseKey = col+underLine;
            for (String field : fieldList){
                colList.add(mapBaseKey + field);
            }

            for (String fId : facilityIds){
                // The facility id sits between the period and the field. That is why the key
                // splits into three parts, provided the facility id has no underscore either.
                String largeConsumerMapBaseKey = mapBaseKey+fId+underLine;
                colList.add(largeConsumerMapBaseKey + "largeConsumerValue");
            }
        }
        // The first element is always "row", followed by a block of columns per period.
        return colList;
    }

    /**
     * Returns the month view: one row per day of the month and one period per entry of
     * recordMonths. Preconditions: recordDates and recordMonths are not empty, record dates end in
     * a two-digit day, and months use "yyyy-MM".
     */
    @Override
    public List<Map<String, String>>  monthListBase(WaterSuperpositionAnalysisQueryDto queryDto) {
        // 返回结果
        List<Map<String, String>>  result= Lists.newArrayList();

        // The first and last entries are taken in list order, not sorted, so the list is expected
        // in ascending order.
        String recordDateStart = queryDto.getRecordDates().get(0);
        String recordDateEnd = queryDto.getRecordDates().get(queryDto.getRecordDates().size()-1);
        // The rows run from the day of month in the last two characters of the first record date
        // up to that of the last record date. Example: "...-03" to "...-10" gives rows 03 to 10.
        int start = Integer.parseInt(recordDateStart.substring(recordDateStart.length() - 2));
        int end = Integer.parseInt(recordDateEnd.substring(recordDateEnd.length() - 2));
        DateUtil.parseDate( queryDto.getRecordMonths().get(0) +line+ start);
        DateUtil.parseDate( queryDto.getRecordMonths().get(queryDto.getRecordMonths().size()-1) +line+ end);


        // 列数据
        Set<String> days = Sets.newHashSet();
        // 行数据
        List<String> rowList = Lists.newLinkedList();
        
        // Example: days 03 to 05 over months M1 and M2 give rows 03, 04, 05 and day keys M1-03,
        // M2-03, M1-04 and so on. The set has no order, but rowList keeps the rows in day order.
        while ( start <= end) {
            String startStr= String.format("%02d", start);
            rowList.add(startStr);
            for (String month : queryDto.getRecordMonths()){
                // Each entry is "yyyy-MM-dd" (month plus the row's day). buildAnalysisDayVo looks
                // up records by this string.
                days.add(month+line+startStr);
            }

            start++ ;
        }


        // Takes the earliest and latest month whatever the input order, parsing each as the first
        // of its month.
        Date minMonth = null;
        Date maxMonth = null;
        for (String recordDateStr : queryDto.getRecordMonths()) {
            Date recordDate = DateUtil.parseDate(recordDateStr, "yyyy-MM");
            minMonth = Objects.isNull(minMonth) ? recordDate : recordDate.before(minMonth) ? recordDate : minMonth;
            maxMonth = Objects.isNull(maxMonth) ? recordDate : recordDate.after(maxMonth) ? recordDate : maxMonth;
        }

        // The query bounds are the earliest month at the first row's day and the latest month at
        // the last row's day.
        minMonth = DateUtil.parseDate( DateUtil.formatDate(minMonth, "yyyy-MM") +line+rowList.get(0) ,  "yyyy-MM-dd" );
        maxMonth = DateUtil.parseDate( DateUtil.formatDate(maxMonth, "yyyy-MM") +line+rowList.get(rowList.size()-1) ,  "yyyy-MM-dd" );



        // The lower bound reaches two months before the first row's day, which covers the one-day
        // and two-day-back lookups made for the earliest day key.
        List<WaterSuperpositionAnalysisDistrictDay> analysisDistrictList = waterSuperpositionAnalysisDistrictDayService.list(
                new QueryWrapper<WaterSuperpositionAnalysisDistrictDay>().lambda()
                        .eq(WaterSuperpositionAnalysisDistrictDay::getTenantId, queryDto.getTenantId())
                        .eq(StrUtil.isNotBlank(queryDto.getDistrictId()), WaterSuperpositionAnalysisDistrictDay::getDistrictId, queryDto.getDistrictId())
                        .ge(WaterSuperpositionAnalysisDistrictDay::getRecordDate, cn.hutool.core.date.DateUtil.offsetMonth(minMonth, -2))
                        .le(WaterSuperpositionAnalysisDistrictDay::getRecordDate, maxMonth)
        );
        // Large-consumer days are fetched only inside the row range, since they are read only for
        // the row's own day.
        List<WaterSuperpositionAnalysisLargeConsumerDay> analysisLargeConsumerList = waterSuperpositionAnalysisLargeConsumerDayService.list(
                new QueryWrapper<WaterSuperpositionAnalysisLargeConsumerDay>().lambda()
                        .eq(WaterSuperpositionAnalysisLargeConsumerDay::getTenantId, queryDto.getTenantId())
                        .eq(StrUtil.isNotBlank(queryDto.getDistrictId()), WaterSuperpositionAnalysisLargeConsumerDay::getDistrictId, queryDto.getDistrictId())
                        .ge(WaterSuperpositionAnalysisLargeConsumerDay::getRecordDate, minMonth)
                        .le(WaterSuperpositionAnalysisLargeConsumerDay::getRecordDate, maxMonth)
        );

        // 构建组装数据结果
        Map<String,String> analysisDayMap = buildAnalysisDayVo(days ,  analysisDistrictList , analysisLargeConsumerList  );
        // A missing or empty list becomes empty, so the per-facility pass then adds nothing.
        List<String> facilityIds=CollectionUtil.isNotEmpty(queryDto.getFacilityIds())? queryDto.getFacilityIds(): Lists.newArrayList();
        //各设施大用户用水放到相对应的map中
        buildLargeConsumerAnalysisDayVo(days , analysisDayMap,facilityIds , analysisLargeConsumerList );
        //表头
        List<String> colList = buildColList(queryDto);

        //行
        for (String row : rowList){
            // Rows keep insertion order so "row" comes first and the columns follow colList.
            Map<String,String > map = Maps.newLinkedHashMap();
            map.put("" +"row" ,row);
            //列
            for (String col : colList){
                if (col.equals("row"))continue;
                // Example: row "05" and column "M1_districtValue" give "05_M1_districtValue".
                // buildAnalysisDayVo writes exactly that by moving the day part of "M1-05" to the
                // front.
                String dataBaseKey= row+underLine+col;
                map.put(""+col ,analysisDayMap.getOrDefault(dataBaseKey,"0"));
            }
            result.add(map);
        }

        // Without superposition the row label gets the "yyyy-MM-" prefix of the first record date.
        // Statistics rows still use the bare rowList labels, because buildStatistics takes times
        // from rowList.
        if ( Objects.isNull(  queryDto.getSuperpositionFlag() ) || !queryDto.getSuperpositionFlag() ) {
            // The first eight characters of "yyyy-MM-dd" are the year, month and trailing hyphen,
            // so the row "05" becomes a full date.
            String preDay =  queryDto.getRecordDates().get(0).substring(0, 8);
            for (Map<String, String > map : result){
                map.put("row" , preDay + map.get("row"));
            }
        }
        // Unlike the day view this runs without an emptiness check. The statistics use the bare
        // day labels from rowList, so their time values have no prefix.
        buildStatistics(queryDto , result ,rowList , colList);
        return result;
    }


    /**
     * Returns the year view: twelve month rows, one period per entry of recordYears, with
     * yesterday meaning the same month one year earlier and before-yesterday two years earlier.
     */
    @Override
    public List<Map<String, String>>  yearListBase(WaterSuperpositionAnalysisQueryDto queryDto) {
        // 返回结果
        List<Map<String, String>> result= Lists.newArrayList();
        // 行数据
        List<String> rowList = Lists.newLinkedList();
        // 列数据
        Set<String> days = Sets.newHashSet();
        // Year queries always have the twelve rows 01 to 12, and each entry in days is "yyyy-MM".
        int start = 1;
        int end = 12;
        DateUtil.parseDate( queryDto.getRecordYears().get(0) +line+ "01" , "yyyy-MM" );
        DateUtil.parseDate( queryDto.getRecordYears().get(queryDto.getRecordYears().size()-1) +line+ "12" , "yyyy-MM" );
        // Example: years Y1 and Y2 give month keys Y1-01, Y2-01 and so on up to Y2-12, 24 entries
        // in total.
        while ( start <= end ) {
            String startStr= String.format("%02d", start);
            rowList.add(startStr);
            for (String month : queryDto.getRecordYears()){
                days.add(month+line+startStr);
            }

            start++;
        }


        // Takes the earliest and latest year whatever the input order, each parsed as its first
        // day.
        Date minYear = null;
        Date maxYear = null;
        for (String recordDateStr : queryDto.getRecordYears()) {
            Date recordDate = DateUtil.parseDate(recordDateStr, "yyyy");
            minYear = Objects.isNull(minYear) ? recordDate : recordDate.before(minYear) ? recordDate : minYear;
            maxYear = Objects.isNull(maxYear) ? recordDate : recordDate.after(maxYear) ? recordDate : maxYear;
        }

        // The bounds become January of the earliest year and December of the latest year.
        minYear = DateUtil.parseDate( DateUtil.formatDate(minYear, "yyyy") +line+rowList.get(0) ,  "yyyy-MM" );
        maxYear = DateUtil.parseDate( DateUtil.formatDate(maxYear, "yyyy") +line+rowList.get(rowList.size()-1) ,  "yyyy-MM" );


        // The lower bound reaches 24 months earlier, which covers the 12-month and 24-month-back
        // lookups of buildAnalysisMonthVo for the first year's months.
        List<WaterSuperpositionAnalysisDistrictMonth> analysisDistrictList = waterSuperpositionAnalysisDistrictMonthService.list(
                new QueryWrapper<WaterSuperpositionAnalysisDistrictMonth>().lambda()
                        .eq(WaterSuperpositionAnalysisDistrictMonth::getTenantId, queryDto.getTenantId())
                        .eq(StrUtil.isNotBlank(queryDto.getDistrictId()), WaterSuperpositionAnalysisDistrictMonth::getDistrictId, queryDto.getDistrictId())
                        .ge(WaterSuperpositionAnalysisDistrictMonth::getRecordDate, cn.hutool.core.date.DateUtil.offsetMonth(minYear, -24))
                        .le(WaterSuperpositionAnalysisDistrictMonth::getRecordDate, maxYear)
        );
        // Large-consumer months are only needed inside the shown years, so no extra range is
        // fetched.
        List<WaterSuperpositionAnalysisLargeConsumerMonth> analysisLargeConsumerList = waterSuperpositionAnalysisLargeConsumerMonthService.list(
                new QueryWrapper<WaterSuperpositionAnalysisLargeConsumerMonth>().lambda()
                        .eq(WaterSuperpositionAnalysisLargeConsumerMonth::getTenantId, queryDto.getTenantId())
                        .eq(StrUtil.isNotBlank(queryDto.getDistrictId()), WaterSuperpositionAnalysisLargeConsumerMonth::getDistrictId, queryDto.getDistrictId())
                        .ge(WaterSuperpositionAnalysisLargeConsumerMonth::getRecordDate, minYear)
                        .le(WaterSuperpositionAnalysisLargeConsumerMonth::getRecordDate, maxYear)
        );

        // 构建组装数据结果
        Map<String,String> analysisMonthMap = buildAnalysisMonthVo(days ,  analysisDistrictList , analysisLargeConsumerList  );
        // A missing or empty list becomes empty, so no facility entries are written.
        List<String> facilityIds=CollectionUtil.isNotEmpty(queryDto.getFacilityIds())? queryDto.getFacilityIds(): Lists.newArrayList();

        //各设施大用户用水放到相对应的map中
        buildLargeConsumerAnalysisMonthVo(days , analysisMonthMap,facilityIds , analysisLargeConsumerList );
        //表头
        List<String> colList = buildColList(queryDto);
        // 行
        for (String row : rowList){
            // Rows keep insertion order so "row" comes first and colList order follows.
            Map<String,String > map = Maps.newLinkedHashMap();
            map.put("" +"row" ,row);
            //列
            for (String col : colList){
                if (col.equals("row"))continue;
                // Example: row "03" and column "Y_districtValue" give "03_Y_districtValue", the
                // key that buildAnalysisMonthVo builds from the month key "Y-03".
                String dataBaseKey= row+underLine+col;
                map.put(""+col ,analysisMonthMap.getOrDefault(dataBaseKey,"0"));
            }
            result.add(map);
        }

        // Without superposition the row label is prefixed with the first year, so "03" becomes
        // "yyyy03" with no separator.
        if ( Objects.isNull(  queryDto.getSuperpositionFlag() ) || !queryDto.getSuperpositionFlag() ) {
            // The prefix is the first year in list order, not the earliest.
            String preDay =  queryDto.getRecordYears().get(0);
            for (Map<String, String > map : result){
                map.put("row" , preDay + map.get("row"));
            }
        }
        // Called unconditionally. There are always twelve rows here, so each column has twelve
        // values to compare.
        buildStatistics(queryDto , result , rowList , colList );
        return result;
    }

    /**
     * Computes every field for each "time_date" entry in days by summing hourly records inside the
     * row's span. Results are stored as time_date_field.
     */
    private Map<String,String> buildAnalysisHourVo(WaterSuperpositionAnalysisQueryDto queryDto, Set<String> days ,List<WaterSuperpositionAnalysisDistrict> analysisDistrictList, List<WaterSuperpositionAnalysisLargeConsumer> analysisLargeConsumerList) {

        // Records at the same minute are merged by adding their in and out flows. The merge works
        // on copies made with the copy constructor, so the query result list is left unchanged.
        Map<String, WaterSuperpositionAnalysisDistrict> analysisDistrictMap = analysisDistrictList.stream()
                .collect(Collectors.toMap(v -> DateUtil.formatDate( v.getRecordDate() , "yyyy-MM-dd HH:mm") , record -> new WaterSuperpositionAnalysisDistrict(record) , (a, b) -> {
                    // Only the in and out flows are summed. Every other field of the kept record
                    // stays as it was in the first record for that minute. Without this merge
                    // function, toMap would throw on a repeated minute.
                    a.setDistrictWaterIn(a.getDistrictWaterIn() + b.getDistrictWaterIn());
                    a.setDistrictWaterOut(a.getDistrictWaterOut() + b.getDistrictWaterOut());
                    return a;
                })
        );
        // The key has no facility part, so records of all facilities at the same minute fold into
        // one total.
        Map<String, WaterSuperpositionAnalysisLargeConsumer> analysisLargeConsumerMap = analysisLargeConsumerList.stream()
                .collect(Collectors.toMap(v -> DateUtil.formatDate( v.getRecordDate() , "yyyy-MM-dd HH:mm") , record -> new WaterSuperpositionAnalysisLargeConsumer( record ) , (a, b) -> {
                    // Charge and no-charge water are summed separately so both totals and their
                    // sum can be shown.
                    a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
                    a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
                    return a;
                })
        );


        // A flat map of cell values. dayListBase later adds the per-facility entries to the same
        // map.
        Map<String , String > districtData = Maps.newHashMap();
        for (String day : days) {
            WaterSuperpositionAnalysisVo node= new WaterSuperpositionAnalysisVo();
            
            // Example: "08:00-12:00_D" splits into the span "08:00-12:00" and the date "D".
            String recordDate = day.split(underLine)[1];
            String time = day.split(underLine)[0];
            
            // Records for the row's own hours, for the same hours one day back and for two days
            // back. They are kept apart so each column sums its own list.
            List<WaterSuperpositionAnalysisDistrict> todayList = Lists.newArrayList();
            List<WaterSuperpositionAnalysisDistrict> yesterdayList = Lists.newArrayList();
            List<WaterSuperpositionAnalysisDistrict> beforeYesterdayList = Lists.newArrayList();

            List<WaterSuperpositionAnalysisLargeConsumer> largeConsumerList = Lists.newArrayList();

            // Splitting the span on "-" gives the start and end clock times. The date was split
            // off earlier, so its hyphens do not interfere.
            String[] split = time.split("-");
            Date startDate = DateUtil.parseDate( recordDate +" "+  split[0]   , "yyyy-MM-dd HH:mm");
            Date endDate = DateUtil.parseDate( recordDate + " " + split[1] , "yyyy-MM-dd HH:mm");

            // An end of "00:00" means midnight at the end of that date, not its start. Without
            // this the last row's span would be empty.
            if ("00:00".equals( split[1] )  ){
                endDate = DateUtil.getStartOfDay(cn.hutool.core.date.DateUtil.offsetDay(endDate, 1));
            }
            // The walk steps one hour at a time and the end is exclusive. Example: 20:00-00:00
            // reads 20, 21, 22 and 23.
            while ( startDate.compareTo(endDate) < 0  ) {
                // Keys are formatted to the minute, so only a record stamped exactly on a visited
                // step is found. With startTime 08:30 the steps are 08:30, 09:30 and so on.
                String startDateStr = DateUtil.formatDate(startDate, "yyyy-MM-dd HH:mm");
                // The same clock hour one and two days earlier supplies the yesterday and
                // day-before-yesterday values.
                String yesterdayStr = DateUtil.formatDate( cn.hutool.core.date.DateUtil.offsetDay(startDate,-1), "yyyy-MM-dd HH:mm");
                String beforeYesterdayStr = DateUtil.formatDate( cn.hutool.core.date.DateUtil.offsetDay(startDate,-2), "yyyy-MM-dd HH:mm");

                // An hour with no record adds nothing. An empty list later sums to 0, so a missing
                // hour counts as zero.
                if (Objects.nonNull(analysisDistrictMap.get(startDateStr))){
                    todayList.add(analysisDistrictMap.get(startDateStr));
                }
                if (Objects.nonNull(analysisDistrictMap.get(yesterdayStr))){
                    yesterdayList.add(analysisDistrictMap.get(yesterdayStr));
                }
                if (Objects.nonNull(analysisDistrictMap.get(beforeYesterdayStr))){
                    beforeYesterdayList.add(analysisDistrictMap.get(beforeYesterdayStr));
                }

               if (Objects.nonNull(analysisLargeConsumerMap.get(startDateStr))){
                   largeConsumerList.add(analysisLargeConsumerMap.get(startDateStr));
                }


                startDate = cn.hutool.core.date.DateUtil.offsetHour( startDate,1);
            }

            // Null flows are filtered out before summing, so a record missing a flow adds 0 for
            // it.
            Double waterIn = todayList.stream().filter(v->Objects.nonNull(v.getDistrictWaterIn()))
                    .mapToDouble( WaterSuperpositionAnalysisDistrict::getDistrictWaterIn)
                    .sum();
            Double waterOut = todayList.stream().filter(v->Objects.nonNull(v.getDistrictWaterOut()))
                    .mapToDouble( WaterSuperpositionAnalysisDistrict::getDistrictWaterOut)
                    .sum();
            // District value is inflow minus outflow.
            node.setDistrictValue(double2Str(NumberUtil.sub(waterIn,waterOut)));

            // The same in-minus-out rule, applied to the hours exactly one day earlier.
            Double waterInYesterday = yesterdayList.stream()
                    .filter(v->Objects.nonNull(v.getDistrictWaterIn()))
                    .mapToDouble( WaterSuperpositionAnalysisDistrict::getDistrictWaterIn)
                    .sum();
            Double waterOutYesterday = yesterdayList.stream()
                    .filter(v->Objects.nonNull(v.getDistrictWaterOut()))
                    .mapToDouble( WaterSuperpositionAnalysisDistrict::getDistrictWaterOut)
                    .sum();
            node.setDistrictValueYesterday( double2Str (NumberUtil.sub(waterInYesterday,waterOutYesterday)));

            // The same rule again, for the hours two days earlier.
            Double waterInBeforeYesterday = beforeYesterdayList.stream()
                    .filter(v->Objects.nonNull(v.getDistrictWaterIn()))
                    .mapToDouble( WaterSuperpositionAnalysisDistrict::getDistrictWaterIn)
                    .sum();
            Double waterOutBeforeYesterday = beforeYesterdayList.stream()
                    .filter(v->Objects.nonNull(v.getDistrictWaterOut()))
                    .mapToDouble( WaterSuperpositionAnalysisDistrict::getDistrictWaterOut)
                    .sum();
            node.setDistrictValueBeforeYesterday( double2Str (NumberUtil.sub( waterInBeforeYesterday, waterOutBeforeYesterday)) );

            // Null charge values are skipped. With an empty list both sums are 0.0.
            Double chargeWater = largeConsumerList.stream().filter(v->Objects.nonNull(v.getLargeConsumerChargeWater())).
                    mapToDouble( WaterSuperpositionAnalysisLargeConsumer::getLargeConsumerChargeWater ).sum();
            Double noChargeWater= largeConsumerList.stream().filter(v->Objects.nonNull(v.getLargeConsumerNoChargeWater())).
                    mapToDouble( WaterSuperpositionAnalysisLargeConsumer::getLargeConsumerNoChargeWater ).sum();
            // The large-consumer value is charge plus no-charge water. Example: 30 plus 20 gives
            // 50.
            node.setLargeConsumerValue(  double2Str(NumberUtil.add(chargeWater,noChargeWater)) );
            // The separate totals are stored too, because the "other" columns subtract each of
            // them on its own.
            node.setLargeConsumerChargeWater(  double2Str(chargeWater) );
            node.setLargeConsumerNoChargeWater(  double2Str(noChargeWater) );

            // The "other" values are the district value minus the large-consumer totals. Example:
            // district 200, charge 30, no-charge 20 gives other 150, otherCharge 170,
            // otherNoCharge 180.
            node.setOtherValue( double2Str (NumberUtil.sub(node.getDistrictValue(), node.getLargeConsumerValue())) );
            // These subtractions take the string values stored above, so they work on the
            // formatted numbers.
            node.setOtherChargeValue( double2Str (NumberUtil.sub(node.getDistrictValue(), node.getLargeConsumerChargeWater())) );
            node.setOtherNoChargeValue( double2Str (NumberUtil.sub(node.getDistrictValue(), node.getLargeConsumerNoChargeWater())) );


            // The share of other in the district value is a percentage. The division is done to 4
            // decimals, then times 100 and formatted to 2: 150/200 gives 75.00. A zero district
            // value gives "0", which avoids dividing by zero.
            node.setOtherValuePer( Double.parseDouble( node.getDistrictValue() ) == 0.0 ? double2Str(0.0) :
                    String.format("%.2f", NumberUtil.mul(NumberUtil.div(node.getOtherValue(), node.getDistrictValue() , 4) , 100) ) );

            // When mockFlag is set, every computed value is replaced by a random number from 1 to
            // 100 with 2 decimals.
            if (mockFlag){
                node.setDistrictValue( String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )  ) );
                node.setDistrictValueYesterday(String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )  ) );
                node.setDistrictValueBeforeYesterday(String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP ) ) );

                node.setLargeConsumerValue(String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ));
                node.setLargeConsumerChargeWater( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP ) ) );
                node.setLargeConsumerNoChargeWater(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ) );

                node.setOtherValue( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                node.setOtherChargeValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                node.setOtherNoChargeValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                node.setOtherValuePer( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );

            }

            // This key matches the row_period_field key that dayListBase looks up, since time is
            // the row and recordDate the period.
            String key = time+underLine+recordDate+underLine;
            // Ten entries are written for each day entry, one per default field name. Fields left
            // out of queryDto are computed anyway and simply never read.
            districtData.put(key+"districtValue",node.getDistrictValue());
            districtData.put(key+"districtValueYesterday",node.getDistrictValueYesterday());
            districtData.put(key+"districtValueBeforeYesterday",node.getDistrictValueBeforeYesterday());

            districtData.put(key+"largeConsumerValue",node.getLargeConsumerValue());
            districtData.put(key+"largeConsumerChargeWater",node.getLargeConsumerChargeWater());
            districtData.put(key+"largeConsumerNoChargeWater",node.getLargeConsumerNoChargeWater());
            
            districtData.put(key+"otherValue",node.getOtherValue());
            districtData.put(key+"otherChargeValue",node.getOtherChargeValue());
            districtData.put(key+"otherNoChargeValue",node.getOtherNoChargeValue());
            districtData.put(key+"otherValuePer",node.getOtherValuePer());
        }
        // Holds only the shared fields. The per-facility entries are added by the next method.
        return districtData;
    }

    /**
     * Adds one largeConsumerValue per facility and day entry into the shared result map, using the
     * same hourly span walk as buildAnalysisHourVo.
     */
    private void buildLargeConsumerAnalysisHourVo(WaterSuperpositionAnalysisQueryDto queryDto, Set<String> days , Map<String, String> AnalysisHourMap, List<String> facilityIds,List<WaterSuperpositionAnalysisLargeConsumer> analysisLargeConsumerList) {
        // The key is the minute plus the facility id, so each facility keeps its own total.
        // Because the value is the record itself, a merge adds into the list's own element.
        Map<String, WaterSuperpositionAnalysisLargeConsumer> analysisLargeConsumerMap = analysisLargeConsumerList.stream()
                .collect(Collectors.toMap(v -> DateUtil.formatDate( v.getRecordDate() , "yyyy-MM-dd HH:mm")+underLine+v.getFacilityId() , record ->  record  , (a, b) -> {
                    a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
                    a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
                    return a;
                })
        );
        // Every pair of day entry and facility gets a value, so a facility with no records in the
        // span still shows 0.
        for (String day : days) {
            String recordDate = day.split(underLine)[1];
            String time = day.split(underLine)[0];
            for (String facilityId:facilityIds){
                List<WaterSuperpositionAnalysisLargeConsumer> largeConsumerList = Lists.newArrayList();
                // The span is parsed exactly as in buildAnalysisHourVo, so both methods cover the
                // same hours for a row.
                String[] split = time.split("-");
                Date startDate = DateUtil.parseDate( recordDate +" "+  split[0]   , "yyyy-MM-dd HH:mm");
                Date endDate = DateUtil.parseDate( recordDate + " " + split[1] , "yyyy-MM-dd HH:mm");

                // A span ending at "00:00" runs to the next midnight. Otherwise endDate would
                // equal the span's own start day at midnight, and the walk would read nothing.
                if ("00:00".equals( split[1] )  ){
                    endDate = DateUtil.getStartOfDay(cn.hutool.core.date.DateUtil.offsetDay(endDate, 1));
                }
                
                while ( startDate.compareTo(endDate) < 0  ){//按小时取出开始时间到截止时间的内容
                    String dataKey = DateUtil.formatDate(startDate, "yyyy-MM-dd HH:mm");
                    dataKey=dataKey+underLine+facilityId;
                    // A missing hour simply contributes nothing to the facility's sum.
                    if (Objects.nonNull(analysisLargeConsumerMap.get(dataKey))){
                        largeConsumerList.add(analysisLargeConsumerMap.get(dataKey));
                    }

                    startDate = cn.hutool.core.date.DateUtil.offsetHour( startDate,1);
                }
                // The vo carries only the facility value. Its other fields stay unset.
                WaterSuperpositionAnalysisVo vo = new WaterSuperpositionAnalysisVo();
                vo.setRecordDate(day);
                //计算
                Double chargeWater = largeConsumerList.stream().filter(v->Objects.nonNull(v.getLargeConsumerChargeWater())).
                        mapToDouble( WaterSuperpositionAnalysisLargeConsumer::getLargeConsumerChargeWater ).sum();
                // Null no-charge values are skipped, just as charge values are.
                Double noChargeWater= largeConsumerList.stream().filter(v->Objects.nonNull(v.getLargeConsumerNoChargeWater())).
                        mapToDouble( WaterSuperpositionAnalysisLargeConsumer::getLargeConsumerNoChargeWater ).sum();
                // The facility value is its charge plus no-charge water over the span.
                vo.setLargeConsumerValue(  double2Str( NumberUtil.add(chargeWater,noChargeWater) ));

                // When the flag is set, the computed value is overwritten after the calculation.
                if (mockFlag){
                    vo.setLargeConsumerValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ) );
                }
                // Example: "08:00-12:00_D_F_largeConsumerValue". dayListBase looks this up from
                // row "08:00-12:00" plus the column "D_F_largeConsumerValue" from buildColList.
                String key = time+underLine+recordDate+underLine;
                AnalysisHourMap.put(key+facilityId+underLine+"largeConsumerValue",vo.getLargeConsumerValue());
            }
        }
    }

    /**
     * Monthly records are keyed by their "yyyy-MM" record date. Each key in days is one month and
     * yields the full set of fields.
     */
    private Map<String,String> buildAnalysisMonthVo(Set<String> days , List<WaterSuperpositionAnalysisDistrictMonth> analysisDistrictList, List<WaterSuperpositionAnalysisLargeConsumerMonth> analysisLargeConsumerList) {

        // Records sharing a month are merged by summing in and out flows. toMap would otherwise
        // throw on the repeated key.
        Map<String, WaterSuperpositionAnalysisDistrictMonth> analysisDistrictMap = analysisDistrictList.stream()
                .collect(Collectors.toMap(WaterSuperpositionAnalysisDistrictMonth::getRecordDate , record -> new WaterSuperpositionAnalysisDistrictMonth(record) , (a, b) -> {
                    a.setDistrictWaterIn(a.getDistrictWaterIn() + b.getDistrictWaterIn());
                    a.setDistrictWaterOut(a.getDistrictWaterOut() + b.getDistrictWaterOut());
                    return a;
                })
        );
        // Large-consumer months of all facilities sharing a month are summed into one record.
        Map<String, WaterSuperpositionAnalysisLargeConsumerMonth> analysisLargeConsumerMap = analysisLargeConsumerList.stream()
                .collect(Collectors.toMap(WaterSuperpositionAnalysisLargeConsumerMonth::getRecordDate , record -> new WaterSuperpositionAnalysisLargeConsumerMonth(record) , (a, b) -> {
                    a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
                    a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
                    return a;
                })
        );


        // The flat cell map for the year view. The per-facility pass adds its entries to it
        // afterwards.
        Map<String , String > districtData = Maps.newHashMap();
        for (String day : days) {
            WaterSuperpositionAnalysisVo vo = new WaterSuperpositionAnalysisVo();

            // A month with no record gives null, which the lines below treat as zero flow.
            WaterSuperpositionAnalysisDistrictMonth district = analysisDistrictMap.get(day);
            WaterSuperpositionAnalysisLargeConsumerMonth largeConsumer = analysisLargeConsumerMap.get(day);

            vo.setRecordDate(day);

            // A missing record counts as 0.0 in and 0.0 out, so the district value becomes 0.
            Double waterIn = Objects.isNull(district) ? 0.0 : district.getDistrictWaterIn().doubleValue()  ;
            Double waterOut =  Objects.isNull(district) ? 0.0 : district.getDistrictWaterOut().doubleValue() ;
            vo.setDistrictValue( double2Str(NumberUtil.sub(waterIn,waterOut)) );



            // The yesterday and day-before-yesterday columns take the same month-of-year key
            // shifted 12 and 24 months back.
            String yesterday = DateUtil.formatDate( cn.hutool.core.date.DateUtil.offsetMonth(  DateUtil.parseDate(day , "yyyy-MM") ,-12), "yyyy-MM");
            // This reuses the district variable, which now refers to the month one year earlier.
            district = analysisDistrictMap.get(yesterday);
            waterIn = Objects.isNull(district) ? 0.0 : district.getDistrictWaterIn().doubleValue()  ;
            waterOut =  Objects.isNull(district) ? 0.0 : district.getDistrictWaterOut().doubleValue() ;
            vo.setDistrictValueYesterday( double2Str( NumberUtil.sub(waterIn,waterOut)) );


            String beforeYesterday = DateUtil.formatDate( cn.hutool.core.date.DateUtil.offsetMonth(  DateUtil.parseDate(day , "yyyy-MM") ,-24), "yyyy-MM");
            // The month two years earlier. A missing record again counts as zero.
            district = analysisDistrictMap.get(beforeYesterday);
            waterIn = Objects.isNull(district) ? 0.0 : district.getDistrictWaterIn().doubleValue()  ;
            waterOut =  Objects.isNull(district) ? 0.0 : district.getDistrictWaterOut().doubleValue() ;
            vo.setDistrictValueBeforeYesterday( double2Str(NumberUtil.sub(waterIn,waterOut)) );


            // Without a large-consumer record, charge and no-charge both count as 0.0.
            Double chargeWater = Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerChargeWater().doubleValue();
            Double noChargeWater= Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerNoChargeWater().doubleValue();
            vo.setLargeConsumerValue( double2Str(NumberUtil.add(chargeWater,noChargeWater)) );
            // The doubles are wrapped in BigDecimal before formatting, so the string has no
            // exponent form.
            vo.setLargeConsumerChargeWater( double2Str(BigDecimal.valueOf(chargeWater)) );
            vo.setLargeConsumerNoChargeWater( double2Str(BigDecimal.valueOf(noChargeWater)) );

            // The other values are the district value minus the whole large-consumer total and
            // minus each part on its own, all computed on the stored strings.
            vo.setOtherValue(double2Str( NumberUtil.sub(vo.getDistrictValue(), vo.getLargeConsumerValue()) ));
            vo.setOtherChargeValue( double2Str (NumberUtil.sub(vo.getDistrictValue(), vo.getLargeConsumerChargeWater())) );
            vo.setOtherNoChargeValue( double2Str (NumberUtil.sub(vo.getDistrictValue(), vo.getLargeConsumerNoChargeWater())) );

            // The share uses the same rule as the hour view, including "0" when the district value
            // is zero.
            vo.setOtherValuePer( Double.parseDouble( vo.getDistrictValue()) == 0.0 ?double2Str(0.0) :
                    String.format("%.2f", NumberUtil.mul(NumberUtil.div(vo.getOtherValue(), vo.getDistrictValue() , 4) , 100) ) );


            // When the flag is set, all ten values are overwritten after the calculations, so the
            // stored results have no link to the records.
            if (mockFlag){
                vo.setDistrictValue( String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )  ) );
                vo.setDistrictValueYesterday(String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )  ) );
                vo.setDistrictValueBeforeYesterday(String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP ) ) );

                vo.setLargeConsumerValue(String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ));
                vo.setLargeConsumerChargeWater( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP ) ) );
                vo.setLargeConsumerNoChargeWater(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ) );

                vo.setOtherValue( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                vo.setOtherChargeValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                vo.setOtherNoChargeValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                vo.setOtherValuePer( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );

            }

            // The key is reordered to MM_yyyy_ so it matches the row (month) then period (year)
            // key used by yearListBase.
            String nian = day.substring(0,4);
            String yue = day.substring(5);
            String key = yue+underLine+nian+underLine;

            // The same ten field names as the hour view, so one colList works for all three views.
            districtData.put(key+"districtValue",vo.getDistrictValue());
            districtData.put(key+"districtValueYesterday",vo.getDistrictValueYesterday());
            districtData.put(key+"districtValueBeforeYesterday",vo.getDistrictValueBeforeYesterday());
            districtData.put(key+"largeConsumerValue",vo.getLargeConsumerValue());
            districtData.put(key+"largeConsumerChargeWater",vo.getLargeConsumerChargeWater());
            districtData.put(key+"largeConsumerNoChargeWater",vo.getLargeConsumerNoChargeWater());
            districtData.put(key+"otherValue",vo.getOtherValue());
            districtData.put(key+"otherChargeValue",vo.getOtherChargeValue());
            districtData.put(key+"otherNoChargeValue",vo.getOtherNoChargeValue());
            districtData.put(key+"otherValuePer",vo.getOtherValuePer());
        }
        return districtData;
    }

    /**
     * Adds a largeConsumerValue per facility and month key to analysisMonthMap. It runs after
     * buildAnalysisMonthVo, whose map it extends.
     */
    private void buildLargeConsumerAnalysisMonthVo(Set<String> days , Map<String, String> analysisMonthMap, List<String> facilityIds,List<WaterSuperpositionAnalysisLargeConsumerMonth> analysisLargeConsumerList) {
        // Keyed by record date and facility id. The merge sums in place on the list's own
        // elements.
        Map<String, WaterSuperpositionAnalysisLargeConsumerMonth> analysisLargeConsumerMap = analysisLargeConsumerList.stream()
                .collect(Collectors.toMap(v -> v.getRecordDate()+underLine+v.getFacilityId() ,  record -> record  , (a, b) -> {
                    a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
                    a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
                    return a;
                })
        );
        // Every month key is crossed with every facility, so each facility column has a value in
        // all twelve rows.
        for (String day : days) {
            for (String facilityId:facilityIds){
                WaterSuperpositionAnalysisVo vo = new WaterSuperpositionAnalysisVo();
                // Example: month key "Y-03" and facility F give the lookup "Y-03_F".
                WaterSuperpositionAnalysisLargeConsumerMonth largeConsumer = analysisLargeConsumerMap.get(day+underLine+facilityId);

                vo.setRecordDate(day);
                // A missing facility month counts as 0.0 for both parts.
                Double chargeWater = Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerChargeWater().doubleValue();
                Double noChargeWater= Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerNoChargeWater().doubleValue();
                vo.setLargeConsumerValue( double2Str(NumberUtil.add(chargeWater,noChargeWater)) );
            
                // When the flag is set, the facility value is overwritten.
                if (mockFlag){
                    vo.setLargeConsumerValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ) );
                }

                // The first four characters are the year and everything after the hyphen is the
                // month, so "Y-03" gives the row "03" and the period "Y".
                String nian = day.substring(0,4);
                String yue = day.substring(5);
                String key = yue+underLine+nian+underLine;
                // Example: "03_Y_F_largeConsumerValue", which matches row "03" plus column
                // "Y_F_largeConsumerValue".
                analysisMonthMap.put(key+facilityId+underLine+"largeConsumerValue",vo.getLargeConsumerValue());
        
            }
        }
    }

    /**
     * Appends the requested statistics rows after the data rows. Each row holds, per column, the
     * min, the time of the min, the max, the time of the max, the average, and max divided by
     * average.
     */
    private void buildStatistics(WaterSuperpositionAnalysisQueryDto queryDto, List<Map<String, String>> result ,List<String> rowList,   List<String> colList) {
        // Built only from the data rows, since the statistics rows are appended after this method
        // reads result.
        Map<String ,List<String> > totalMap = Maps.newHashMap();
        for (Map<String, String> map : result){
            for (Map.Entry<String,String> entry : map.entrySet()){
                // The values of each column are gathered in row order, so index i lines up with
                // rowList.get(i).
                totalMap.computeIfAbsent(entry.getKey() , k -> Lists.newLinkedList()).add( entry.getValue() );
            }
        }

        // Each statistics row uses the enum's field text as its "row" label, so it appears in the
        // time column.
        Map<String, String> minValueMap =  Maps.newLinkedHashMap();
        minValueMap.put(""+"row", WaterSuperpositionAnalysisStatisticsTypeEnum.MIN_VALUE.getField());

        Map<String, String>  minValueTimeMap =  Maps.newLinkedHashMap();
        minValueTimeMap.put(""+"row", WaterSuperpositionAnalysisStatisticsTypeEnum.MIN_VALUE_TIME.getField());

        Map<String, String> maxValueMap =  Maps.newLinkedHashMap();
        maxValueMap.put(""+"row", WaterSuperpositionAnalysisStatisticsTypeEnum.MAX_VALUE.getField());

        Map<String, String>  maxValueTimeMap =  Maps.newLinkedHashMap();
        maxValueTimeMap.put(""+"row", WaterSuperpositionAnalysisStatisticsTypeEnum.MAX_VALUE_TIME.getField());

        Map<String, String>  avgValueMap =  Maps.newLinkedHashMap();
        avgValueMap.put(""+"row", WaterSuperpositionAnalysisStatisticsTypeEnum.AVG_VALUE.getField());

        Map<String, String>  changeCoefficientValueMap =  Maps.newLinkedHashMap();
        changeCoefficientValueMap.put(""+"row", WaterSuperpositionAnalysisStatisticsTypeEnum.CHANGE_COEFFICIENT.getField());

        // Each column is handled on its own. Its min, max and average come from every data row in
        // that column.
        for (String col : colList){
            if (col.equals("row"))continue;
            // Every data row holds every colList key, so this list has one value per row, in row
            // order.
            List<String> list = totalMap.get(col);
            // Both extremes start at the first row, so with one row the min and max times are that
            // row.
            Double minValue = Double.parseDouble( list.get(0) );
            Double maxValue = Double.parseDouble( list.get(0) );
            Integer minValueIndex = 0;
            Integer maxValueIndex = 0;
            // Example: values 2, 6 and 4 give min 2 at index 0, max 6 at index 1, and sum 12.
            Double sumValue = 0.0;

            for (int i = 0; i < list.size(); i++){
                Double value  = Double.parseDouble( list.get(i) );
                // The comparisons are strict, so on ties the earliest row keeps the min or max
                // time.
                if ( value < minValue ) {
                    minValue = value ;
                    minValueIndex = i;
                }
                if ( value > maxValue ) {
                    maxValue = value ;
                    maxValueIndex = i;
                }
                // The running sum uses every row, including rows that defaulted to "0".
                sumValue =  NumberUtil.add( sumValue, value);
            }

            // The min and max are formatted as plain decimal strings.
            minValueMap.put(col,double2Str( minValue )) ;
            // The time is the bare rowList label, not a prefixed one, because the index is mapped
            // back through rowList.
            minValueTimeMap.put(col, rowList.get( minValueIndex ) );
            maxValueMap.put(col, double2Str( maxValue )) ;
            maxValueTimeMap.put(col, rowList.get( maxValueIndex ) );
            // The average divides by the number of rows at scale 2. Example: 2, 6, 4 gives avg
            // 4.00, and the coefficient 6 / 4.00 gives 1.50.
            BigDecimal avg= NumberUtil.div( sumValue , NumberUtil.toBigDecimal(rowList.size()) , 2 );
            // The average is rounded to scale 2 and keeps both decimals in its string, for example
            // "4.00".
            avgValueMap.put(col, double2Str(avg)) ;
            // An average of zero gives a coefficient of "0", which avoids dividing by zero.
            changeCoefficientValueMap.put(col, NumberUtil.equals(avg, NumberUtil.toBigDecimal(0.0)) ? double2Str(0.0) :double2Str(NumberUtil.div( maxValue , avg , 2 ))  ) ;

        }

        // With no requested types, no statistics rows are added, although all six were computed.
        List<String> statisticsTypes = CollectionUtil.isNotEmpty(queryDto.getStatisticsType()) ? queryDto.getStatisticsType() : Lists.newArrayList() ;
        // The rows follow the order of the requested types. A type listed twice adds the same map
        // object twice.
        for (String statisticsType : statisticsTypes) {
            // The titles are mapped through the enum, so only titles getByTitle knows can choose a
            // row.
            switch ( WaterSuperpositionAnalysisStatisticsTypeEnum.getByTitle(statisticsType) ){
                case MIN_VALUE:result.add( minValueMap );break;
                case MIN_VALUE_TIME:result.add( minValueTimeMap );break;
                case MAX_VALUE:result.add( maxValueMap );break;
                case MAX_VALUE_TIME:result.add( maxValueTimeMap );break;
                case AVG_VALUE:result.add( avgValueMap);break;
                case CHANGE_COEFFICIENT:result.add( changeCoefficientValueMap );break;
                // Types without their own case add nothing.
                default:break;
            }
        }
    }

    /**
     * Daily records are keyed by their "yyyy-MM-dd" record date. The output key is
     * dd_yyyy-MM_field, which matches monthListBase's row_period_col key.
     */
    private Map<String,String> buildAnalysisDayVo(Set<String> days , List<WaterSuperpositionAnalysisDistrictDay> analysisDistrictList, List<WaterSuperpositionAnalysisLargeConsumerDay> analysisLargeConsumerList) {
        // Days repeated in the query result are merged by summing their flows. toMap would
        // otherwise throw on the duplicate key.
        Map<String, WaterSuperpositionAnalysisDistrictDay> analysisDistrictMap = analysisDistrictList.stream()
                .collect(Collectors.toMap(WaterSuperpositionAnalysisDistrictDay::getRecordDate , record -> new WaterSuperpositionAnalysisDistrictDay(record) , (a, b) -> {
                    a.setDistrictWaterIn(a.getDistrictWaterIn() + b.getDistrictWaterIn());
                    a.setDistrictWaterOut(a.getDistrictWaterOut() + b.getDistrictWaterOut());
                    return a;
                })
        );
        // The large-consumer records of all facilities for a day are summed into one daily total.
        Map<String, WaterSuperpositionAnalysisLargeConsumerDay> analysisLargeConsumerMap = analysisLargeConsumerList.stream()
                .collect(Collectors.toMap(WaterSuperpositionAnalysisLargeConsumerDay::getRecordDate , record -> new WaterSuperpositionAnalysisLargeConsumerDay(record) , (a, b) -> {
                    a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
                    a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
                    return a;
                })
        );

        // The flat cell map for the month view. buildLargeConsumerAnalysisDayVo adds its entries
        // afterwards.
        Map<String , String > districtData = Maps.newHashMap();
        for (String day : days) {
            WaterSuperpositionAnalysisVo vo = new WaterSuperpositionAnalysisVo();

            // A day key missing from the records, such as day 31 in a shorter month, gives null
            // and is treated as zero.
            WaterSuperpositionAnalysisDistrictDay district = analysisDistrictMap.get(day);
            WaterSuperpositionAnalysisLargeConsumerDay largeConsumer = analysisLargeConsumerMap.get(day);

            vo.setRecordDate(day);

            // A missing district day counts as 0.0 in and 0.0 out.
            Double waterIn = Objects.isNull(district) ? 0.0 : district.getDistrictWaterIn().doubleValue()  ;
            Double waterOut =  Objects.isNull(district) ? 0.0 : district.getDistrictWaterOut().doubleValue() ;
            vo.setDistrictValue( double2Str(NumberUtil.sub(waterIn,waterOut)) );



            // "Yesterday" here is the calendar day before. For the first of a month it is the last
            // day of the month before, which the widened query bound fetches.
            String yesterday = DateUtil.formatDate( cn.hutool.core.date.DateUtil.offsetDay(  DateUtil.parseDate(day , "yyyy-MM-dd") ,-1), "yyyy-MM-dd");
            // The district variable is reused and now refers to the previous day.
            district = analysisDistrictMap.get(yesterday);
            waterIn = Objects.isNull(district) ? 0.0 : district.getDistrictWaterIn().doubleValue()  ;
            waterOut =  Objects.isNull(district) ? 0.0 : district.getDistrictWaterOut().doubleValue() ;
            vo.setDistrictValueYesterday( double2Str( NumberUtil.sub(waterIn,waterOut)) );


            // Two calendar days back, found the same way as the previous day.
            String beforeYesterday = DateUtil.formatDate( cn.hutool.core.date.DateUtil.offsetDay(  DateUtil.parseDate(day , "yyyy-MM-dd") ,-2), "yyyy-MM-dd");
            district = analysisDistrictMap.get(beforeYesterday);
            waterIn = Objects.isNull(district) ? 0.0 : district.getDistrictWaterIn().doubleValue()  ;
            waterOut =  Objects.isNull(district) ? 0.0 : district.getDistrictWaterOut().doubleValue() ;
            vo.setDistrictValueBeforeYesterday( double2Str(NumberUtil.sub(waterIn,waterOut)) );


            // Without a large-consumer record for the day, both parts count as 0.0.
            Double chargeWater = Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerChargeWater().doubleValue();
            Double noChargeWater= Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerNoChargeWater().doubleValue();
            vo.setLargeConsumerValue( double2Str(NumberUtil.add(chargeWater,noChargeWater)) );
            vo.setLargeConsumerChargeWater( double2Str(chargeWater) );
            vo.setLargeConsumerNoChargeWater( double2Str(noChargeWater) );

            // The other values are the district value minus the large-consumer total and minus
            // each part on its own.
            vo.setOtherValue(double2Str( NumberUtil.sub(vo.getDistrictValue(), vo.getLargeConsumerValue()) ));
            vo.setOtherChargeValue( double2Str (NumberUtil.sub(vo.getDistrictValue(), vo.getLargeConsumerChargeWater())) );
            vo.setOtherNoChargeValue( double2Str (NumberUtil.sub(vo.getDistrictValue(), vo.getLargeConsumerNoChargeWater())) );

            // The share follows the same rule as the other views, with "0" for a zero district
            // value.
            vo.setOtherValuePer( Double.parseDouble( vo.getDistrictValue()) == 0.0 ?double2Str(0.0) :
                    String.format("%.2f", NumberUtil.mul(NumberUtil.div(vo.getOtherValue(), vo.getDistrictValue() , 4) , 100) ) );


            // When the flag is set, all ten daily values are overwritten after the calculations.
            if (mockFlag){
                vo.setDistrictValue( String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )  ) );
                vo.setDistrictValueYesterday(String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )  ) );
                vo.setDistrictValueBeforeYesterday(String.valueOf( RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP ) ) );

                vo.setLargeConsumerValue(String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ));
                vo.setLargeConsumerChargeWater( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP ) ) );
                vo.setLargeConsumerNoChargeWater(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ) );

                vo.setOtherValue( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                vo.setOtherChargeValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                vo.setOtherNoChargeValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );
                vo.setOtherValuePer( String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   )  );

            }
            // The first seven characters are "yyyy-MM" and everything from index 8 is the
            // two-digit day. Example: "M1-05" gives the row "05" and the period "M1".
            String ri = day.substring(0,7);
            String tian = day.substring(8);
            String key = tian+underLine+ri+underLine;
            // The same ten field names as the other views, keyed dd_yyyy-MM_field.
            districtData.put(key+"districtValue",vo.getDistrictValue());
            districtData.put(key+"districtValueYesterday",vo.getDistrictValueYesterday());
            districtData.put(key+"districtValueBeforeYesterday",vo.getDistrictValueBeforeYesterday());
            districtData.put(key+"largeConsumerValue",vo.getLargeConsumerValue());
            districtData.put(key+"largeConsumerChargeWater",vo.getLargeConsumerChargeWater());
            districtData.put(key+"largeConsumerNoChargeWater",vo.getLargeConsumerNoChargeWater());
            districtData.put(key+"otherValue",vo.getOtherValue());
            districtData.put(key+"otherChargeValue",vo.getOtherChargeValue());
            districtData.put(key+"otherNoChargeValue",vo.getOtherNoChargeValue());
            districtData.put(key+"otherValuePer",vo.getOtherValuePer());
        }
        // Holds the shared fields only. The per-facility entries are added next.
        return districtData;
    }

    /**
     * Adds a largeConsumerValue per facility and day key to analysisDayMap. monthListBase calls it
     * after buildAnalysisDayVo has created that map.
     */
    private void buildLargeConsumerAnalysisDayVo(Set<String> days , Map<String, String> analysisDayMap, List<String> facilityIds,List<WaterSuperpositionAnalysisLargeConsumerDay> analysisLargeConsumerList) {
        // Keyed by record date and facility id. The merge sums in place on the list's own
        // elements.
        Map<String, WaterSuperpositionAnalysisLargeConsumerDay> analysisLargeConsumerMap = analysisLargeConsumerList.stream()
                .collect(Collectors.toMap(v -> v.getRecordDate()+underLine+v.getFacilityId() , record ->  record  , (a, b) -> {
                    a.setLargeConsumerChargeWater(a.getLargeConsumerChargeWater() + b.getLargeConsumerChargeWater());
                    a.setLargeConsumerNoChargeWater(a.getLargeConsumerNoChargeWater() + b.getLargeConsumerNoChargeWater());
                    return a;
                })
        );
        // The row and period key parts depend only on the day, so they are computed once outside
        // the facility loop.
        for (String day : days) {
            String ri = day.substring(0,7);
            String tian = day.substring(8);
            String key = tian+underLine+ri+underLine;
            for (String facilityId:facilityIds){
                WaterSuperpositionAnalysisVo vo = new WaterSuperpositionAnalysisVo();
                // Example: day key "M1-05" and facility F give the lookup "M1-05_F".
                WaterSuperpositionAnalysisLargeConsumerDay largeConsumer = analysisLargeConsumerMap.get(day+underLine+facilityId);

                vo.setRecordDate(day);
                // A facility with no record on that day counts as 0.0 for both parts.
                Double chargeWater = Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerChargeWater().doubleValue();
                Double noChargeWater= Objects.isNull(largeConsumer) ? 0.0 : largeConsumer.getLargeConsumerNoChargeWater().doubleValue();
                vo.setLargeConsumerValue( double2Str(NumberUtil.add(chargeWater,noChargeWater)) );
                
                if (mockFlag){
                    vo.setLargeConsumerValue(  String.valueOf(   RandomUtil.randomDouble(1.0, 100.0 , 2 , RoundingMode.HALF_UP )   ) );
                }

                // Example: "05_M1_F_largeConsumerValue", which is row "05" plus column
                // "M1_F_largeConsumerValue" from buildColList.
                analysisDayMap.put( key+facilityId +underLine+ "largeConsumerValue",vo.getLargeConsumerValue());
            }
        }
    }

    /**
     * One export column is made per distinct field name and per distinct facility, not per period.
     * Facility titles come from jcssService, and a facility it does not find gets no column. The
     * "day" entry holds the periods of the query type.
     */
    @Override public Map<String, Object> getExportColumnJson(WaterSuperpositionAnalysisQueryDto queryDto) {
        // A map with "column" for the ordered export columns and "day" for the period labels.
        // exportList reads both keys.
        Map<String, Object> reuslt = Maps.newHashMap();
        // Maps field names and "row" to display titles. A name missing from it gives a null title.
        Map<String, String> colNameMap = WaterSuperpositionAnalysisVo.colNameMap;

        List<ExcelColumnDTO> excelColumnDTOList=Lists.newArrayList();
        // The same column list the data methods use, so export columns follow the same field and
        // facility order.
        List<String> colList=buildColList(queryDto);
        Set<String> colSet=Sets.newHashSet();
        // colSet holds both field names and facility ids, so a column is added only the first time
        // its name or id is seen.
        for (String col:colList){
            String[] split = col.split("_");
            // Three parts mean a period_facilityId_largeConsumerValue key, so the middle part is
            // the facility id.
            if ( split.length == 3 ) {
                String fId = split[split.length-2];
                if (!colSet.contains(fId)){
                    // jcssService is called at most once per distinct facility id.
                    FacilityDTO facilityDTO=jcssService.get(queryDto.getTenantId(),fId);
                    if (Objects.nonNull(facilityDTO)){
                        excelColumnDTOList.add(new ExcelColumnDTO(facilityDTO.getName(),facilityDTO.getId()));
                    }
                    // The id is marked as seen even when no facility is found, so it is not looked
                    // up again for later periods.
                    colSet.add(fId);
                }
            }else {
                // The last part is the field name. The "row" key has no underscore, so it maps
                // through colNameMap by its full name and becomes the first export column.
                String colKey=split[split.length-1];
                if (!colSet.contains(colKey)){
                    excelColumnDTOList.add(new ExcelColumnDTO(  colNameMap.get( colKey ) , col));
                    colSet.add(colKey);
                }
            }
        }
        // The first entry of this list is always the "row" column, because colList starts with
        // "row".
        reuslt.put("column",excelColumnDTOList);
        // For an unrecognised query type no "day" entry is added.
        if (WaterSuperpositionAnalysisQueryTypeEnum.DAY.getTitle().equals(queryDto.getQueryType())){
            reuslt.put("day",queryDto.getRecordDates());
        }else if (WaterSuperpositionAnalysisQueryTypeEnum.MONTH.getTitle().equals(queryDto.getQueryType())){
            reuslt.put("day",queryDto.getRecordMonths());
        }else if (WaterSuperpositionAnalysisQueryTypeEnum.YEAR.getTitle().equals(queryDto.getQueryType())){
            reuslt.put("day",queryDto.getRecordYears());
        }
        return reuslt;
    }

    /**
     * Builds the sheet as rows of strings. The header repeats each column title once per period.
     * With superposition, a second header row lists the periods, and merged ranges are added to
     * cellRangeAddresses.
     */
    @Override  public List<List<String >> exportList(WaterSuperpositionAnalysisQueryDto queryDto, Map<String, Object> columnJson  , List<CellRangeAddress> cellRangeAddresses) {
        // Both casts expect the map built by getExportColumnJson for the same query.
        List<ExcelColumnDTO> excelColumnDTOList = (List<ExcelColumnDTO>) columnJson.get("column");
        // The period labels. Their count sets how often each title repeats and how the data keys
        // are spaced.
        List<String> days = (List<String>) columnJson.get("day");
        // Rebuilt from the query, so it must match the colList the list method uses for its row
        // maps.
        List<String> colList = buildColList(queryDto);
        
        // A null flag is treated as false.
        boolean superpositionFlag = Objects.nonNull( queryDto.getSuperpositionFlag()) && queryDto.getSuperpositionFlag();
        
        // For an unrecognised query type the sheet has only its header rows.
        List<Map<String, String>> listBase= Lists.newLinkedList();
        if (WaterSuperpositionAnalysisQueryTypeEnum.DAY.getTitle().equals(queryDto.getQueryType())){
            listBase=dayListBase(queryDto);
        }else if (WaterSuperpositionAnalysisQueryTypeEnum.MONTH.getTitle().equals(queryDto.getQueryType())){
            listBase=monthListBase(queryDto);
        }else if (WaterSuperpositionAnalysisQueryTypeEnum.YEAR.getTitle().equals(queryDto.getQueryType())){
            listBase=yearListBase(queryDto);
        }
        // Each inner list is one sheet row of cell strings.
        List<List<String>> dataList = Lists.newLinkedList();
        List<String> rowData = Lists.newLinkedList();
        rowData.add("时间");

        // Index 0 is the time column, so the loop starts at 1.
        for (int i = 1; i < excelColumnDTOList.size(); i++) {
            // Each title is written once per period, so the header has one cell for every data
            // cell.
            for (String day : days) {
                rowData.add(excelColumnDTOList.get(i).getTitle());
            }

            if ( superpositionFlag ) {
                // Each title covers days.size() header cells. Example: 3 periods gives columns 1-3
                // for the first title and 4-6 for the second.
                int s = ( i - 1 )  * days.size() + 1;
                int e = i  * days.size();
                // Header row 0 is merged from column s to column e. Example: 2 periods make the
                // second title cover columns 3 to 4.
                cellRangeAddresses.add( new CellRangeAddress(0, 0 , s, e ) );
            }
        }
        dataList.add(rowData);

        // Without superposition there is a single header row and no merges.
        if ( superpositionFlag ) {
            // The time header cell spans both header rows.
            cellRangeAddresses.add( new CellRangeAddress(0, 1 , 0, 0) );
            // The second header row puts each period label under every title, in the same order as
            // the cells of the first row.
            List<String> rowData1= Lists.newLinkedList();
            rowData1.add("时间");
            for (int i = 1; i < excelColumnDTOList.size(); i++) {
                for (String day : days) {
                    rowData1.add(day);
                }
            }
            dataList.add(rowData1);
        }

        // This covers every row from the list method, including the appended statistics rows.
        for (Map<String, String > map : listBase){
            List<String> rowData1= Lists.newLinkedList();
            // Depending on the query type and flag, this label may be a bare or a prefixed row
            // label.
            String row = map.get("row");
            rowData1.add(row);
            // The cells follow the header order: each column of a period, taken across all
            // periods in turn, skipping "row" at index 0 of colList.
            int perDay = days.isEmpty() ? 0 : ( colList.size() - 1 ) / days.size();
            for (int j = 0; j < perDay; j++) {
                for (int d = 0; d < days.size(); d++) {
                    // Example: colList [row, P1_a, P1_b, P2_a, P2_b] with two periods gives perDay
                    // 2. So j=0 reads indexes 1 and 3 (a in P1 and P2), then j=1 reads 2 and 4.
                    String key = colList.get( 1 + d * perDay + j );
                    rowData1.add( map.get(key) );
                }
            }
            dataList.add(rowData1);
        }
        // Header rows come first, then one row per data or statistics row.
        return dataList;
    }

    /**
     * Turns any number into a plain decimal string with no scientific notation.
     */
    private String double2Str(Number nb ){
        // Every path below assigns str, so this initial value is only a placeholder.
        String str = "";
        // A BigDecimal is formatted directly, keeping its scale, so the average prints as "4.00".
        if(nb instanceof BigDecimal){
            str = NumberUtil.toStr( nb , false );
        }else if (nb instanceof Double){
            // A Double is first turned into a BigDecimal so the string is plain decimal. The final
            // branch does the same for any other Number.
            str = NumberUtil.toStr( NumberUtil.toBigDecimal(nb) , false );
        }else {
            str = NumberUtil.toStr( NumberUtil.toBigDecimal(nb) , false );
        }
        // The returned string has no exponent form, so the parsing with Double.parseDouble
        // elsewhere reads it back.
        return str;
    }



}
