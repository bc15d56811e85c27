package com.valdanix.zhsw.chengfa.enums.basic;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 看板因子: the daily-report fill-in indexes the kanban charts, with their names and units, keyed by
 * index code.
 */
@Getter
@AllArgsConstructor
public enum KanbanFactorEnum {

    /**
     * Codes must stay unique: getMap keys on them, and a repeated code would replace the earlier
     * entry.
     */
    IN_WATER("fk_in_water_process", "进水量", "m³"),
    OUT_WATER("fk_out_water_process", "出水量", "m³"),
    RECLAIMED_WATER_SUPPLY("fk_reclaimed_water_supply", "中水供应量", "m³"),
    TOTAL_ELECTRICITY("fk_total_electricity_consumption", "总电耗", "kWh"),
    MUD_PRODUCTION("fk_mud_production", "产泥量", "t"),
    IN_COD("fk_w_wq_in_cod", "进水COD", "mg/L"),
    IN_NH3("fk_w_wq_in_nh3", "进水氨氮", "mg/L"),
    OUT_COD("fk_w_wq_out_cod", "出水COD", "mg/L"),
    OUT_NH3("fk_w_wq_out_nh3", "出水氨氮", "mg/L"),
    ;

    private final String code;

    private final String title;

    private final String unit;

    /**
     * @return the factors by index code, in declaration order
     */
    public static LinkedHashMap<String, KanbanFactorEnum> getMap() {
        // Builds a new map on each call, so changes a caller makes do not reach other callers.
        // Insertion order keeps declaration order, with IN_WATER first.
        LinkedHashMap<String, KanbanFactorEnum> map = new LinkedHashMap<>();
        for (KanbanFactorEnum value : values()) {
            map.put(value.getCode(), value);
        }
        return map;
    }
}
