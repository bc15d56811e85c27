/*
 * Describes water bill import columns, from 周期 to 备注, each with a title, a target field and a
 * required flag that is false for all six. getMap gives a title-to-field lookup.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum WaterBillImportEnum implements IBaseEnum {
    CYCLE("周期", "cycle", false),
    WATER_COMPANY_NAME("项目", "waterCompanyName", false),
    WATER_PLANT_NAME("水厂", "waterPlantName", false),
    SEWAGE_TREATMENT_CAPACITY("污水处理量（吨）", "sewageTreatmentCapacity", false),
    SERVICE_FEE("运营服务费（元）", "serviceFee", false),
    REMARK("备注","remark", false);
    private final String title;
    private final String field;
    private final Boolean required;

    WaterBillImportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * A new insertion-ordered map on each call, in which 运营服务费（元） maps to serviceFee.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (WaterBillImportEnum value : WaterBillImportEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    /**
     * For every constant getValue gives null and getKey gives 0.
     */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
