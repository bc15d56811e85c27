/*
 * Names the statistics offered: minimum and maximum with the times they occur, average, and
 * coefficient of variation. Each title is a code equal to its constant's name, and each field is
 * the Chinese label. getByTitle matches a code exactly, getFieldByTitle turns a code into its
 * label, and getTitleByField turns a label back into its code. All three return null when nothing
 * matches.
 */
package com.valdanix.zhsw.psfw.enums.watersuperpositionanalysis;

import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;
import java.util.Objects;

import lombok.Getter;

import org.springframework.lang.Nullable;

/**
 * 统计枚举类
 */
@Getter
public enum WaterSuperpositionAnalysisStatisticsTypeEnum {
    MIN_VALUE("MIN_VALUE", "最小值"),
    MIN_VALUE_TIME("MIN_VALUE_TIME", "最小值时间"),
    MAX_VALUE("MAX_VALUE", "最大值"),
    MAX_VALUE_TIME("MAX_VALUE_TIME", "最大值时间"),
    AVG_VALUE("AVG_VALUE", "平均值"),
    CHANGE_COEFFICIENT("CHANGE_COEFFICIENT", "变化系数");


    private final String title;

    private final String field;

    WaterSuperpositionAnalysisStatisticsTypeEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * The map is keyed by code in declaration order, for example "AVG_VALUE" to 平均值.
     */
    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (WaterSuperpositionAnalysisStatisticsTypeEnum value : WaterSuperpositionAnalysisStatisticsTypeEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }



    /**
     * @description: 通过title 获取 实体
     */
    @Nullable
    public static WaterSuperpositionAnalysisStatisticsTypeEnum getByTitle(@Nullable String title) {
        // A null title skips the loop and returns null. equals is case-sensitive, so "MAX_VALUE"
        // finds MAX_VALUE while "max_value" returns null.
        if (Objects.nonNull(title)) {
            for (WaterSuperpositionAnalysisStatisticsTypeEnum value : WaterSuperpositionAnalysisStatisticsTypeEnum.values()) {
                if (title.equals(value.getTitle())) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * @description: 根据title获取field
     */
    @Nullable
    public static String getFieldByTitle(@Nullable String title) {
        // Returns null whenever getByTitle does, and otherwise the label, so "CHANGE_COEFFICIENT"
        // yields 变化系数.
        WaterSuperpositionAnalysisStatisticsTypeEnum statisticsEnum = getByTitle(title);
        return statisticsEnum == null ? null : statisticsEnum.getField();
    }

    /**
     * @description: 根据field获取title
     */
    @Nullable
    public static String getTitleByField(@Nullable String field) {
        // Blank input returns null before the loop. Ignoring case changes nothing for the Chinese
        // labels, so a label must match exactly; for example 最小值时间 gives "MIN_VALUE_TIME".
        if (StrUtil.isNotBlank(field)) {
            for (WaterSuperpositionAnalysisStatisticsTypeEnum value : WaterSuperpositionAnalysisStatisticsTypeEnum.values()) {
                if (StrUtil.equalsIgnoreCase(field, value.getField())) {
                    return value.getTitle();
                }
            }
        }
        return null;
    }

}
