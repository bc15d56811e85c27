/*
 * Maps each category business-type code string to a display name and a numeric line type. The
 * static lookups scan values() in declaration order and stop at the first enum constant whose code
 * matches.
 */
package com.valdanix.zhsw.psfw.enums.linehealth;

public enum CategoryBusinessTypeCodeEnum {

    GS("water_supply_line", "供水", 2),
    /**
     * Line types do not follow declaration order: GS is 2, PS is 1, YS is 4 and SB is 3.
     */
    PS("line", "污水", 1),
    YS("raw_water_line", "原水", 4),
    SB("device", "设备", 3);

    private final String code;

    private final String name;

    private final Integer lineType;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
    public Integer getLineType() {
        return lineType;
    }

    CategoryBusinessTypeCodeEnum(String code, String name, Integer lineType) {
        this.code = code;
        this.name = name;
        this.lineType = lineType;
    }

    /**
     * Returns an empty string when no constant matches. A null code also gives an empty string,
     * because equals(null) is false.
     */
    public static String getNameByCode(String code) {
        String name = "";
        for (CategoryBusinessTypeCodeEnum value : CategoryBusinessTypeCodeEnum.values()) {
            if (value.getCode().equals(code)) {
                name = value.getName();
                break;
            }
        }
        return name;
    }

    /**
     * Returns null rather than a default number when no code matches, for example
     * getLineTypeByCode("unknown").
     */
    public static Integer getLineTypeByCode(String code){
        Integer lineType = null;
        for (CategoryBusinessTypeCodeEnum value : CategoryBusinessTypeCodeEnum.values()) {
            if (value.getCode().equals(code)) {
                lineType = value.getLineType();
                break;
            }
        }
        return lineType;
    }
}
