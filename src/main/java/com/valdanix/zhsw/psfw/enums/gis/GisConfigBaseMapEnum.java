/*
 * Lists the selectable base map types, each pairing a short key with a Chinese label. Three static
 * lookups convert between a key, a label and the constant, and each returns null when nothing
 * matches.
 */
package com.valdanix.zhsw.psfw.enums.gis;

import java.util.Objects;

import lombok.Getter;

import org.springframework.lang.Nullable;

/**
 * <p>
 * 地图类型枚举类
 * </p>
 */
@Getter
public enum GisConfigBaseMapEnum {
    TDTSLT("tdtslt", "天地图矢量图"),
    TDTYXT("tdtyxt", "天地图影像图"),
    GDDTSLT("gddtslt", "高德地图矢量图"),
    BDDTSLT("bddtslt", "百度地图矢量图");

    private final String key;
    private final String value;

    GisConfigBaseMapEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive, so "tdtyxt" finds TDTYXT while "TDTYXT" or null
     * yields null.
     */
    public static @Nullable GisConfigBaseMapEnum getByKey(@Nullable String key) {
        if (Objects.nonNull(key)) {
            for (GisConfigBaseMapEnum item : GisConfigBaseMapEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches on the display label rather than the key, so 高德地图矢量图 returns GDDTSLT. A null name
     * matches nothing and yields null.
     */
    public static GisConfigBaseMapEnum getByName(String name) {
        for (GisConfigBaseMapEnum item : GisConfigBaseMapEnum.values()) {
            if (item.getValue().equals(name)){
                return item;
            }
        }
        return null;
    }

    /**
     * The constant's own key is the receiver of equals, so a null key simply finds no match and
     * returns null.
     */
    public static String getValueByKey(String key) {
        for (GisConfigBaseMapEnum item : GisConfigBaseMapEnum.values()) {
            if (item.getKey().equals(key)) {
                return item.getValue();
            }
        }
        return null;
    }

}
