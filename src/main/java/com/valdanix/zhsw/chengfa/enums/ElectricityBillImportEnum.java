/*
 * Describes the columns of an electricity bill import sheet. Each constant holds the Chinese
 * column title, the name of the field that column fills, and whether the column is required.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum  ElectricityBillImportEnum implements IBaseEnum{
    /**
     * Only PEAK_TO_VALLEY_RATIO and REMARK are marked optional. Every other column carries true.
     */
    BILL_MONTH("账单月份","billMonthStr",true),
    WATER_COMPANY_NAME("项目","waterCompanyName",true),
    WATER_PLANT_NAME("水厂","waterPlantName",true),
    TOTAL_ELECTRIC_QUANTITY("总电量","totalElectricQuantity",true),
    TOTAL_ELECTRIC_BILL("总电费","totalElectricBill",true),
    PEAK_RATIO("峰分时占比","peakRatio",true),
    VALLEY_RATIO("谷分时占比","valleyRatio",true),
    STABLE_RATIO("平分时占比","stableRatio",true),
    TIP_RATIO("尖分时占比","tipRatio",true),
    PEAK_TO_VALLEY_RATIO("峰谷比","peakToValleyRatio",false),
    REMARK("备注","remark",false),
    ;
    private final String title;
    private final String field;
    private final Boolean required;


    ElectricityBillImportEnum(String title, String field, Boolean required) {
        this.title= title;
        this.field= field;
        this.required= required;
    }
    /**
     * Builds a new title-to-field map on each call, in declaration order, e.g. "总电量" maps to
     * totalElectricQuantity. The required flag is not carried into the map.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (ElectricityBillImportEnum value : ElectricityBillImportEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
