/*
 * Maps configuration state codes 1 to 3 to their constants and display text. Both lookups use
 * Integer.equals on the stored code, so a null or unknown code yields null rather than an
 * exception.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * 配置状态枚举：待开始、有效、失效
 */
public enum ConfigStateEnum {
    WKS(1, "待开始"), JXZ(2, "有效"), YJS(3, "失效");

    private Integer code;

    private String value;

    ConfigStateEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Returns the constant itself, for example 2 gives JXZ; findValueByKey does the same scan but
     * returns only the text.
     */
    public static ConfigStateEnum findByKey(Integer key) {
        ConfigStateEnum[] values = ConfigStateEnum.values();
        for (ConfigStateEnum typeEnum : values) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    public static String findValueByKey(Integer key) {
        ConfigStateEnum[] values = ConfigStateEnum.values();
        for (ConfigStateEnum typeEnum : values) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

}
