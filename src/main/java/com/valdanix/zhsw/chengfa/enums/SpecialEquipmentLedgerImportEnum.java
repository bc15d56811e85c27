/*
 * Describes the columns of a special-equipment ledger import: each constant holds a column title,
 * the field that column fills and a required flag, set for every column but remark. getMap turns
 * the constants into a title-to-field lookup.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

/**
 * @Description 特种设备台账导入
 **/
@Getter
public enum SpecialEquipmentLedgerImportEnum implements IBaseEnum {
    waterCompanyName("项目名称", "waterCompanyName", true),
    name("设备名称", "name", true),
    code("设备编号", "code", true),
    statusName("设备状态", "statusName", true),
    registrationNumber("设备登记号", "registrationNumber", true),
    location("设备位置", "location", true),
    remark("备注", "remark", false);
    private final String title;
    private final String field;
    private final Boolean required;

    SpecialEquipmentLedgerImportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Rebuilt on each call in declaration order, so iterating it yields the columns as listed,
     * from 项目名称 to 备注; the required flag is not included.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (SpecialEquipmentLedgerImportEnum value : SpecialEquipmentLedgerImportEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    /**
     * No key or value is carried: getValue gives null and getKey gives 0 for every constant.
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
