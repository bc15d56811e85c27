/*
 * Defines the twelve factors that can be filled in by hand for a water source, each with an
 * integer key, a display label and a measurement unit.
 */
package com.valdanix.zhsw.gsfw.enums.manual;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * 描述：水源地手工填报因子枚举
 */
public enum WaterSourceManualDataEnum implements IBaseEnum {
    /**
     * Entries 1 to 5 carry no unit text; the rest use mg/L or 个/L.
     */
    NAKED_EYE(1, "肉眼", ""),
    SMELL_AND_TASTE(2, "臭和味", ""),
    CHROMINANCE(3, "色度", ""),
    TURBIDITY(4, "浑浊度", ""),
    PH(5, "pH", ""),
    CODMN(6, "COD", "mg/L"),
    AMMONIANITROGEN(7, "氨氮", "mg/L"),
    CFU(8, "菌落总数", "个/L"),
    TOTAL_COLIFORMS(9, "总大肠菌群", "个/L"),
    THERMOTOLETANTCOLIFORMBACTERIA(10, "耐热大肠菌群", "个/L"),
    CHLORIDE(11, "氯化物", "mg/L"),
    FECAL_COLIFORMS(12, "粪大肠菌群 ", "个/L")
    ;
    private final Integer key;
    /**
     * StandardHelper uses this label as its lookup code, so editing it changes which thresholds
     * getLevel finds.
     */
    private final String value;
    private final String unit;

    WaterSourceManualDataEnum(Integer key, String value, String unit) {
        this.key = key;
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }

    public String getUnit() {
        return unit;
    }
}
