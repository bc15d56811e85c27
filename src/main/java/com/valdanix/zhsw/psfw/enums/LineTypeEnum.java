package com.valdanix.zhsw.psfw.enums;

/**
 * The kinds of line a health result belongs to (zhsw_line_health.line_type as the health queries filter it), as
 * CategoryBusinessTypeCodeEnum numbers them.
 */
public enum LineTypeEnum {

    /**
     * The numbers skip 3 and match the stored line_type values, so they must not be renumbered.
     */
    PS(1, "污水"),
    GS(2, "供水"),
    YS(4, "原水");

    private final Integer type;

    private final String name;

    LineTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
