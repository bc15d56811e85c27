/*
 * Lists the top-level statistics categories for drainage, each pairing a key with a Chinese label,
 * and finds a category by its key.
 */
package com.valdanix.zhsw.psfw.enums.gis;

import java.util.Objects;

import lombok.Getter;

import org.springframework.lang.Nullable;

@Getter
public enum GisConfigStatisticsPSTypeEnum {
    GW("GWSJTJ", "管网数据统计"),
    PS("PSSSSJTJ", "排水设施数据统计"),
    QS("QSJPQSJTJ", "桥隧及片区数据统计"),
    FXD("FXDSJTJ", "风险点数据统计"),
    PSH("PSHSJTJ", "排水户数据统计"),
    JK("JKSSSJTJ", "监控设施数据统计"),
    WLSB("WLSBSJTJ", "物联设备数据统计");;

    GisConfigStatisticsPSTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private final String key;
    private final String value;

    /**
     * A null key returns null at once; matching is exact and case-sensitive, so "PSHSJTJ" yields
     * PSH and any other casing or unknown key yields null.
     */
    public static @Nullable GisConfigStatisticsPSTypeEnum getByKey(@Nullable String key) {
        if (Objects.nonNull(key)) {
            for (GisConfigStatisticsPSTypeEnum item : GisConfigStatisticsPSTypeEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
