package com.valdanix.zhsw.device.enums.deviece;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Device status export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum DeviceUpdateExcelColumnEnum {
    CODE("设备编号", "code"),
    NAME("设备名称", "name"),
    FACILITY("所属设施", "facilityName"),
    MANAGE_UNIT("管理单位", "manageUnitName"),
    MAINTENANCE_STATUS("设备状态", "maintenanceStatusName");

    private final String title;
    private final String field;

    /**
     * A new map per call, title to field, in declaration order. A repeated title would keep its
     * first place but take the later field.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (DeviceUpdateExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
