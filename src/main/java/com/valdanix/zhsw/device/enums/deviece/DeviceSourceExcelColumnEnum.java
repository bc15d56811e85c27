package com.valdanix.zhsw.device.enums.deviece;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Device source export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum DeviceSourceExcelColumnEnum {
    DEVICE_CODE("设备编号", "deviceCode"),
    IS_IOT("是否物联网设备", "isIoTName"),
    IOT_CODE("物联网设备编号", "ioTCode"),
    ITEMS("监测项", "itemNames"),
    REMARK("设备上报地址", "remark");

    private final String title;
    private final String field;

    /**
     * Each call returns a new map, title to field, in declaration order. Reordering constants
     * reorders the columns, and titles must be unique.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (DeviceSourceExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
