// Stand-in for the jcss client library: the textures of a drainage line (line_texture).
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import java.util.LinkedHashMap;
import java.util.Map;

public enum LineTextureEnum {
    CONCRETE(1, "混凝土"),
    REINFORCED_CONCRETE(2, "钢筋混凝土"),
    PE(3, "PE"),
    PVC(4, "PVC"),
    HDPE(5, "HDPE"),
    CAST_IRON(6, "铸铁"),
    OTHER(9, "其他");

    private final Integer key;
    private final String value;

    LineTextureEnum(Integer key, String value) {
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
    public static LineTextureEnum findByKey(Integer key) {
        for (LineTextureEnum item : values()) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /** texture code (as text) to its name */
    public static Map<String, Object> getLineTextureMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (LineTextureEnum item : values()) {
            map.put(String.valueOf(item.key), item.value);
        }
        return map;
    }
}
