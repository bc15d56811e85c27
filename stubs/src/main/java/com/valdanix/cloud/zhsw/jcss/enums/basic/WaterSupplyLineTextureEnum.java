// Stand-in for the jcss client library: the textures of a water-supply line.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import java.util.LinkedHashMap;
import java.util.Map;

public enum WaterSupplyLineTextureEnum {
    DUCTILE_IRON(1, "球墨铸铁"),
    STEEL(2, "钢"),
    PE(3, "PE"),
    PVC(4, "PVC"),
    CAST_IRON(5, "铸铁"),
    OTHER(9, "其他");

    private final Integer key;
    private final String value;

    WaterSupplyLineTextureEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** the texture of this code, null for none */
    public static WaterSupplyLineTextureEnum findByKey(Integer key) {
        for (WaterSupplyLineTextureEnum item : values()) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /** texture code (as text) to its name */
    public static Map<String, Object> getLineTextureMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (WaterSupplyLineTextureEnum item : values()) {
            map.put(String.valueOf(item.key), item.value);
        }
        return map;
    }
}
