/*
 * Defines the statistics sub-items for water supply, each tied to a parent category through that
 * category's key from GisConfigStatisticsGSTypeEnum. Each item also carries a jcssCode and an
 * optional JSON filter string. getSubByPKey collects the children of one parent for display or
 * querying, and getByKey resolves a single item.
 */
package com.valdanix.zhsw.psfw.enums.gis;

import com.google.common.collect.Lists;

import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;
import java.util.Objects;

import lombok.Getter;

import org.springframework.lang.Nullable;

@Getter
public enum GisConfigStatisticsSubGSTypeEnum {
    GW1("YUANSGX", "原水管线", GisConfigStatisticsGSTypeEnum.GW.getKey(), "raw_water_line", null),
    GW2("GSGX", "供水管线", GisConfigStatisticsGSTypeEnum.GW.getKey(), "water_supply_line", null),
    /**
     * GS3 and GS5 share the jcssCode pump_station. Their parameters JSON, a bigTypeId condition
     * with value 4 here and 3 for GS5, is what tells them apart.
     */
    GS3("YUANSBZ", "原水泵站", GisConfigStatisticsGSTypeEnum.GS.getKey(), "pump_station", "{\"key\": \"bigTypeId\", \"operator\": \"=\", \"value\": \"4\"}"),
    GS4("GSC", "供水厂", GisConfigStatisticsGSTypeEnum.GS.getKey(), "water_supply_plant", null),
    GS5("GSBZ", "供水泵站", GisConfigStatisticsGSTypeEnum.GS.getKey(), "pump_station", "{\"key\": \"bigTypeId\", \"operator\": \"=\", \"value\": \"3\"}"),
    SYD1("SYD", "水源地", GisConfigStatisticsGSTypeEnum.SYD.getKey(), "water_resource", null);

    GisConfigStatisticsSubGSTypeEnum(String key, String value, String pKey, String jcssCode, String parameters) {
        this.key = key;
        this.value = value;
        this.pKey = pKey;
        this.jcssCode = jcssCode;
        this.parameters = parameters;
    }

    private final String key;
    private final String value;
    /**
     * Key of the parent category, taken from GisConfigStatisticsGSTypeEnum when the constants are
     * created, so a change to a parent key carries through here.
     */
    private final String pKey;
    private final String jcssCode;
    /**
     * Null for every item that needs no extra query condition.
     */
    @Parameter(description = "查询参数（JSON字符串）")
    private final String parameters;

    /**
     * Always returns a list, never null. "GSSSSJTJ" gives GS3, GS4 and GS5 in declaration order,
     * while a null or unknown parent key gives an empty list.
     */
    public static List<GisConfigStatisticsSubGSTypeEnum> getSubByPKey(String pKey) {
        List<GisConfigStatisticsSubGSTypeEnum> list = Lists.newArrayList();
        if (Objects.nonNull(pKey)) {
            for (GisConfigStatisticsSubGSTypeEnum e : GisConfigStatisticsSubGSTypeEnum.values()) {
                if (e.getPKey().equals(pKey)) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    /**
     * Null input returns null; otherwise the key must match exactly, so "GSC" yields GS4.
     */
    public static @Nullable GisConfigStatisticsSubGSTypeEnum getByKey(@Nullable String key) {
        if (Objects.nonNull(key)) {
            for (GisConfigStatisticsSubGSTypeEnum item : GisConfigStatisticsSubGSTypeEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
