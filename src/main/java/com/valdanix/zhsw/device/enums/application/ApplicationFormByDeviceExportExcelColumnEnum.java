package com.valdanix.zhsw.device.enums.application;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Application export by device: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum ApplicationFormByDeviceExportExcelColumnEnum {
    /**
     * Every field named here is read by name from the row, so a typo leaves the column empty.
     */
    DEVICE_CODE("设备编号", "deviceCode"),
    DEVICE_TYPE("设备类型", "deviceType"),
    CODE("申请单编号", "applicationFormCode"),
    APPLY_USER("申请人", "applyUserName"),
    FACILITY_FRONT("原设施", "facilityNameFront"),
    FACILITY_AFTER("新设施", "facilityNameAfter"),
    STATUS("状态", "statusName");

    private final String title;
    private final String field;

    /**
     * LinkedHashMap keeps declaration order, so the constants fix the column order. A title shared
     * by two constants would overwrite the earlier one.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (ApplicationFormByDeviceExportExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
