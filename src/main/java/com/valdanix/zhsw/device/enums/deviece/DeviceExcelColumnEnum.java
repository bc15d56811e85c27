package com.valdanix.zhsw.device.enums.deviece;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Device ledger export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum DeviceExcelColumnEnum {
    /**
     * NUMBER_ID is first, so the row number always leads the sheet.
     */
    NUMBER_ID("序号", "numberId"),
    CODE("设备编号", "code"),
    NAME("设备名称", "name"),
    DEVICE_TYPE("设备类型", "deviceTypeName"),
    FACILITY("所属设施", "facilityName"),
    MODEL("设备型号", "modelName"),
    MANAGE_UNIT("管理单位", "manageUnitName"),
    DEVICE_LEVEL("设备等级", "deviceLevelName");

    private final String title;
    private final String field;

    /**
     * Declaration order is the column order. Titles are keys, so each title must stay unique.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (DeviceExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
