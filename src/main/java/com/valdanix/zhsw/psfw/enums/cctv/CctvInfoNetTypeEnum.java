/*
 * Defines three pipe network types keyed 1 to 3 with Chinese labels. It offers an IBaseEnum view,
 * a map from key to label, and lookups in both directions that return the constant itself.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.Map;

/**
 * @Description: CCTV专用
 */

public enum CctvInfoNetTypeEnum implements IBaseEnum {
    YSGD(1, "雨水管道"),
    WSGD(2, "污水管道"),
    YWHL(3, "雨污合流");

    private final Integer type;
    private final String name;

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }

    CctvInfoNetTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * The map is built from this enum's three entries, so its keys and labels follow this enum.
     */
    public static Map<Integer, String> getMap() {
        Map<Integer, String> map = Maps.newHashMap();
        for (CctvInfoNetTypeEnum value : CctvInfoNetTypeEnum.values()) {
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }

    /**
     * Matches the label exactly and returns the constant: "污水管道" gives WSGD, and any other string,
     * including null, gives null.
     */
    public static CctvInfoNetTypeEnum getKeyByValue(String value) {
        for (CctvInfoNetTypeEnum cctvInfoNetTypeEnum : CctvInfoNetTypeEnum.values()) {
            if (cctvInfoNetTypeEnum.getValue().equals(value)) {
                return cctvInfoNetTypeEnum;
            }
        }
        return null;
    }

    /**
     * Comparing the int key with the Integer argument unboxes the argument, so null throws
     * NullPointerException, while 3 returns YWHL.
     */
    public static CctvInfoNetTypeEnum getValueByKey(Integer key) {
        for (CctvInfoNetTypeEnum cctvInfoNetTypeEnum : CctvInfoNetTypeEnum.values()) {
            if (cctvInfoNetTypeEnum.getKey() == key) {
                return cctvInfoNetTypeEnum;
            }
        }
        return null;
    }
}
