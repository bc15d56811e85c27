/*
 * Pipe diameter classes, given as size ranges, fixed sizes and a box culvert, each a key code with
 * a display label. Lookups compare with case-sensitive String.equals and return null on null or
 * unmatched input.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.facility;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 管径
 *
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PipeDiameterEnum {

    /**
     * The key "DNLT600" drops the underscore in the name DN_LT600, so getByKey("DN_LT600") returns
     * null. Only the key strings are matched.
     */
    DN_LT600("DNLT600", "DN<600"),
    DN_GE600_LT1000("DNGE600LT1000", "600<=DN<1000"),
    DN_GE1000_LT1500("DNGE1000LT1500", "1000<=DN<1500"),
    DN1200("DN1200", "DN1200"),
    DN1500("DN1500", "DN1500"),
    DN2000("DN2000", "DN2000"),
    XH("XH", "箱涵");

    private String key;
    private String value;

    public static PipeDiameterEnum getByKey(String key){
        for (PipeDiameterEnum typeEnum : PipeDiameterEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Requires the exact label text. "DN<600" returns "DNLT600", but "dn<600", or the same text
     * with spaces around the "<", returns null.
     */
    public static String getKeyByValue(String value) {
        for (PipeDiameterEnum typeEnum : PipeDiameterEnum.values()) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum.getKey();
            }
        }
        return null;
    }

    public static String getValueByKey(String key) {
        for (PipeDiameterEnum typeEnum : PipeDiameterEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    private PipeDiameterEnum(String key, String value){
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
