/*
 * Defines the day, month and year report dimensions. Here title holds the lower-case code and
 * field holds the Chinese report name, the reverse of the column enums. getByTitle finds a
 * constant by exact code, getFieldByTitle builds on it to return the name, and getTitleByField
 * goes from a name back to the code. Each lookup returns null when nothing matches.
 */
package com.valdanix.zhsw.psfw.enums.watersuperpositionanalysis;

import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;
import java.util.Objects;

import lombok.Getter;

import org.springframework.lang.Nullable;

/**
 * 报表查询维度枚举类
 */
@Getter
public enum WaterSuperpositionAnalysisQueryTypeEnum {
    DAY("day", "日报"),
    MONTH("month", "月报"),
    YEAR("year", "年报");


    private final String title;

    private final String field;

    WaterSuperpositionAnalysisQueryTypeEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (WaterSuperpositionAnalysisQueryTypeEnum value : WaterSuperpositionAnalysisQueryTypeEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }



    /**
     * @description: 通过title 获取 实体
     */
    @Nullable
    public static WaterSuperpositionAnalysisQueryTypeEnum getByTitle(@Nullable String title) {
        // A null title skips the loop. The comparison is case-sensitive, so "month" finds MONTH
        // but "Month" returns null.
        if (Objects.nonNull(title)) {
            for (WaterSuperpositionAnalysisQueryTypeEnum value : WaterSuperpositionAnalysisQueryTypeEnum.values()) {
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
        // Delegates to getByTitle, so getFieldByTitle("year") gives 年报, while an unknown or null
        // code gives null.
        WaterSuperpositionAnalysisQueryTypeEnum queryTypeEnum = getByTitle(title);
        return queryTypeEnum == null ? null : queryTypeEnum.getField();
    }

    /**
     * @description: 根据field获取title
     */
    @Nullable
    public static String getTitleByField(@Nullable String field) {
        // Blank input, including whitespace only, returns null. Otherwise matching ignores case,
        // so 日报 maps back to "day".
        if (StrUtil.isNotBlank(field)) {
            for (WaterSuperpositionAnalysisQueryTypeEnum value : WaterSuperpositionAnalysisQueryTypeEnum.values()) {
                if (StrUtil.equalsIgnoreCase(field, value.getField())) {
                    return value.getTitle();
                }
            }
        }
        return null;
    }

}
