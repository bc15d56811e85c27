/*
 * Manhole cover materials as key and label pairs. Unlike the repair enums, these lookups use
 * String.equals, so matching is exact and case-sensitive. Null input does not throw, because the
 * constant's own string is the receiver of equals. It falls through the loop and returns null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.facility;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 井盖材质
 *
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ManholeCoverMaterialEnum {

    QMZTJG("QMZTJG", "球墨铸铁井盖"),
    GJHNTYZJG("GJHNTYZJG", "钢筋混凝土预制井盖");

    private String key;
    private String value;

    /**
     * "QMZTJG" returns QMZTJG, but "qmztjg" returns null.
     */
    public static ManholeCoverMaterialEnum getByKey(String key){
        for (ManholeCoverMaterialEnum typeEnum : ManholeCoverMaterialEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    public static String getKeyByValue(String value) {
        for (ManholeCoverMaterialEnum typeEnum : ManholeCoverMaterialEnum.values()) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum.getKey();
            }
        }
        return null;
    }

    public static String getValueByKey(String key) {
        for (ManholeCoverMaterialEnum typeEnum : ManholeCoverMaterialEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    private ManholeCoverMaterialEnum(String key, String value){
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
