/*
 * Seven pipe materials, each keyed by a String equal to its constant name and carrying a display
 * value; Jackson writes them as objects of key and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.facility;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 管道材质
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PipeDiameterMaterialEnum {

    PE("PE", "PE管"),
    PVC("PVC", "PVC管"),
    HDPE("HDPE", "HDPE管"),
    HNT("HNT", "混凝土管"),
    GJHNT("GJHNT", "钢筋混凝土管"),
    QMZT("QMZT", "球墨铸铁管"),
    GG("GG", "钢管");

    private final String key;
    private final String value;

    /**
     * Linear scan over the seven keys that returns null rather than throwing when key is null or
     * not one of them.
     */
    public static String getValueByKey(String key) {
        for (PipeDiameterMaterialEnum typeEnum : values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    PipeDiameterMaterialEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
