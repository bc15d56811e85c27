/*
 * Lists the top-level statistics categories for water supply, each with a key and a label.
 * GisConfigStatisticsSubGSTypeEnum uses these keys as its parent keys to group its own items.
 */
package com.valdanix.zhsw.psfw.enums.gis;

import java.util.Objects;

import lombok.Getter;

import org.springframework.lang.Nullable;

@Getter
public enum GisConfigStatisticsGSTypeEnum {
    GW("GWSJTJ", "管网数据统计"),
    GS("GSSSSJTJ", "供水设施数据统计"),
    SYD("SYDSJTJ", "水源地数据统计"),
    WLSB("WLSBSJTJ", "物联设备数据统计")
    ;

    GisConfigStatisticsGSTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private final String key;
    private final String value;

    /**
     * Null returns null without scanning; otherwise the match is exact, so "SYDSJTJ" gives SYD and
     * "sydsjtj" gives null.
     */
    public static @Nullable GisConfigStatisticsGSTypeEnum getByKey(@Nullable String key) {
        if (Objects.nonNull(key)) {
            for (GisConfigStatisticsGSTypeEnum item : GisConfigStatisticsGSTypeEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
