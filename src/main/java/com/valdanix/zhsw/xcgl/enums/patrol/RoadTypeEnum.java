/*
 * Lists road classes by integer code 1 to 10 with their labels. findByType returns the constant
 * whose code equals the given type, or null for a null or unmatched type.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

public enum RoadTypeEnum {
    KSL(1, "快速路"),
    ZGL(2, "主干路"),
    CGL(3, "次干路"),
    ZL(4, "支路"),
    GSGL(5, "高速公路"),
    GD(6, "国道"),
    SD(7, "省道"),
    XIANDAO(8, "县道"),
    XIANGDAO(9, "乡道"),
    CD(10, "村道");

    private Integer code;
    private String value;

    RoadTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public static RoadTypeEnum findByType(Integer type) {
        RoadTypeEnum[] roadTypeEnums = RoadTypeEnum.values();
        for (RoadTypeEnum typeEnum : roadTypeEnums) {
            // equals is called on the constant's code, so a null type does not throw and ends in
            // null.
            if (typeEnum.getCode().equals(type)) {
                return typeEnum;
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
