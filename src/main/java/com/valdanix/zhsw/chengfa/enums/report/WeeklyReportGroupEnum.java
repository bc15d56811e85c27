/*
 * Describes each fixed section of the weekly and bi-weekly reports: a display name, an updated
 * flag, whether the section is stored as one object or a list, optional default items, and the
 * ReportDataEntity subclass its JSON maps to. jsonTextToDto uses the section code, which is the
 * constant name, to pick that class and shape, and turns stored JSON text into a DTO or a list of
 * DTOs. fromClass and getCodeFromClass go the other way, from DTO class back to section. Every
 * constant declares a different class, so that mapping is one-to-one.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.chengfa.dto.response.report.AnnualKeyTaskDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BiWeeklyBasicDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BiWeeklyKeyTaskDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BiochemicalDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BranchFactoryDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BusinessIndicatorDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.CollectionSituationDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.CollectionSituationStepDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.HistoricalDeptDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.InQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.KeyTaskDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.MatterDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.OutQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ProductionAnalysisDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ProductionIndicatorSludgeDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportDataEntity;
import com.valdanix.zhsw.chengfa.dto.response.report.SingleConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.TotalConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.WaterVolumeDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.WeeklyBasicDTO;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 周报固定文本枚举
 */
@AllArgsConstructor
public enum WeeklyReportGroupEnum {

    WEEKLY_BASIC_FIELD("周报-基础字段", true, WeeklyReportGroupTypeEnum.OBJ, null, WeeklyBasicDTO.class),

    BIWEEKLY_BASIC_FIELD("双周报-基础字段", true, WeeklyReportGroupTypeEnum.OBJ, null, BiWeeklyBasicDTO.class),


    BRANCH_FACTORY("分厂", false, WeeklyReportGroupTypeEnum.LIST, null, BranchFactoryDTO.class),
    PRODUCTION_INDICATOR_WATER_VOLUME("水量", false, WeeklyReportGroupTypeEnum.LIST, null, WaterVolumeDTO.class),
    PRODUCTION_INDICATOR_IN_QUALITY("进水水质", false, WeeklyReportGroupTypeEnum.LIST, null, InQualityDTO.class),
    PRODUCTION_INDICATOR_OUT_QUALITY("出水水质", false, WeeklyReportGroupTypeEnum.LIST, null, OutQualityDTO.class),
    PRODUCTION_INDICATOR_BIOCHEMICAL("生化指标", false, WeeklyReportGroupTypeEnum.LIST, null, BiochemicalDTO.class),
    PRODUCTION_INDICATOR_TOTAL_CONSUMPTION("总消耗", false, WeeklyReportGroupTypeEnum.LIST, null, TotalConsumptionDTO.class),
    PRODUCTION_INDICATOR_SINGLE_CONSUMPTION("单耗", false, WeeklyReportGroupTypeEnum.LIST, null, SingleConsumptionDTO.class),
    PRODUCTION_INDICATOR_SLUDGE("污泥", false, WeeklyReportGroupTypeEnum.LIST, null, ProductionIndicatorSludgeDTO.class),
    /**
     * Set.of builds an immutable set and throws IllegalArgumentException during enum
     * initialisation if two items are equal, so default items must differ by equals. Its iteration
     * order is unspecified, so the four items may come back in any order.
     */
    BUSINESS_INDICATOR("经营指标", true, WeeklyReportGroupTypeEnum.LIST,
            Set.of(
                    new BusinessIndicatorDTO("应收账款", "万元"),
                    new BusinessIndicatorDTO("当年应收账款回款", "万元"),
                    new BusinessIndicatorDTO("当年历史欠款回款", "万元"),
                    new BusinessIndicatorDTO("回款率", "%")
            ), BusinessIndicatorDTO.class),
    PRODUCTION_ANALYSIS("生产分析", true, WeeklyReportGroupTypeEnum.LIST,
            Set.of(
                    new ProductionAnalysisDTO("水量"),
                    new ProductionAnalysisDTO("水质"),
                    new ProductionAnalysisDTO("单耗"),
                    new ProductionAnalysisDTO("其他")
            ), ProductionAnalysisDTO.class),
    KEY_TASK("重点工作", true, WeeklyReportGroupTypeEnum.LIST, null, KeyTaskDTO.class),
    COLLECTION_SITUATION_STEP("回款情况-步骤", true, WeeklyReportGroupTypeEnum.LIST, null, CollectionSituationStepDTO.class),
    COLLECTION_SITUATION_DATA("回款情况-数据", true, WeeklyReportGroupTypeEnum.OBJ, null, CollectionSituationDataDTO.class),
    HISTORICAL_DEBT_DATA("历史欠款清欠情况", true, WeeklyReportGroupTypeEnum.OBJ, null, HistoricalDeptDataDTO.class),
    ANNUAL_KEY_TASK("年度重点工作", true, WeeklyReportGroupTypeEnum.LIST, null, AnnualKeyTaskDTO.class),
    MATTER("需总部协调事项", true, WeeklyReportGroupTypeEnum.LIST, null, MatterDTO.class),
    BIWEEKLY_KEY_TASK("双周重点工作", true, WeeklyReportGroupTypeEnum.LIST, null, BiWeeklyKeyTaskDTO.class),
    ;

    /**
     * 名称
     */
    @Getter
    private final String name;
    /**
     * 是否更新
     */
    @Getter
    private final boolean updated;
    /**
     * 类型
     */
    @Getter
    private final WeeklyReportGroupTypeEnum type;
    /**
     * 项集合
     */
    @Getter
    private final Set<ReportDataEntity> indicatorSet;

    /**
     * 构造函数
     */
    @Getter
    private final Class<? extends ReportDataEntity> constructor;

    /**
     * Shape of a section's JSON: OBJ means a single JSON object mapped to one DTO, and LIST a JSON
     * array mapped to a list; jsonTextToDto switches on this value.
     */
    @AllArgsConstructor
    public enum WeeklyReportGroupTypeEnum {
        /**
         * 类型
         */
        OBJ("DTO对象"),
        LIST("集合对象"),
        ;
        @Getter
        private final String name;
    }

    /**
     * Takes the constant name, such as KEY_TASK; unknown and null names are both caught and give
     * null, so callers cannot tell the two apart.
     */
    public static WeeklyReportGroupEnum getByName(String name) {
        try {
            return WeeklyReportGroupEnum.valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, String> getItemMap() {
        // Keys are constant names and values are display names, e.g. KEY_TASK→重点工作. The HashMap
        // keeps no order and is rebuilt on every call; the initial capacity of 0 just lets it
        // grow.
        Map<String, String> map = new HashMap<>(0);
        for (WeeklyReportGroupEnum lineHealthDatasourceEnum : WeeklyReportGroupEnum.values()) {
            map.put(lineHealthDatasourceEnum.name(), lineHealthDatasourceEnum.getName());
        }
        return map;
    }

    public static Object jsonTextToDto(String code, String jsonText) {
        WeeklyReportGroupEnum byName = WeeklyReportGroupEnum.getByName(code);
        // An unknown code and blank text both return null before any parsing, the same result a
        // valid code gives with no data.
        if (byName == null) {
            return null;
        }
        if (StrUtil.isBlank(jsonText)) {
            return null;
        }
        // The switch expression must cover every WeeklyReportGroupTypeEnum constant, so adding a
        // type there stops this from compiling until a case is added.
        return switch (byName.getType()) {
            case OBJ -> {
                // OBJ sections expect a JSON object and yield a single instance of the section
                // class, e.g. WeeklyBasicDTO for WEEKLY_BASIC_FIELD.
                JSONObject jsonObject = JSONObject.parseObject(jsonText);
                yield jsonObject.toJavaObject(byName.getConstructor());
            }
            case LIST -> {
                // LIST sections expect a JSON array and return a List of the section class, so the
                // Object result must be cast according to the section type.
                JSONArray jsonArray = JSONObject.parseArray(jsonText);
                yield jsonArray.toJavaList(byName.getConstructor());
            }
        };
    }

    /**
     * Uses exact class equality, so a subclass of a section DTO matches nothing and throws. If a
     * class were repeated, the first constant in declaration order would win.
     */
    public static WeeklyReportGroupEnum fromClass(Class<? extends ReportDataEntity> clazz) {
        for (WeeklyReportGroupEnum groupEnum : WeeklyReportGroupEnum.values()) {
            if (groupEnum.getConstructor().equals(clazz)) {
                return groupEnum;
            }
        }
        // Reached for any class no constant declares; a null clazz also ends here and fails with
        // NullPointerException on getName.
        throw new IllegalArgumentException("未知的实体类: " + clazz.getName());
    }

    /**
     * Same exact-class search as fromClass, but an unmatched class, including null, returns null
     * instead of throwing.
     */
    public static String getCodeFromClass(Class<? extends ReportDataEntity> clazz) {
        for (WeeklyReportGroupEnum groupEnum : WeeklyReportGroupEnum.values()) {
            if (groupEnum.getConstructor().equals(clazz)) {
                return groupEnum.name();
            }
        }
        return null;
    }

}
