/*
 * Defines the columns of the fault export. Every field named here is a property of DeviceFaultDTO,
 * and getMap returns the columns as an ordered map from title to field.
 */
package com.valdanix.zhsw.device.enums.deviece;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Device fault export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum DeviceFaultExcelColumnEnum {
    DEVICE_CODE("设备编号", "deviceCode"),
    DEVICE_NAME("设备名称", "deviceName"),
    DEVICE_TYPE("设备类型", "deviceTypeName"),
    FACILITY("所属设施", "facilityName"),
    FAULT_SOURCE("故障来源", "faultSourceName"),
    START_TIME("故障时间", "startTime"),
    STATUS("故障状态", "statusName"),
    /**
     * Filled from the Long duration field; the title gives minutes as the unit.
     */
    DURATION("处理时长(分钟)", "duration"),
    REASON("故障原因", "reason");

    private final String title;
    private final String field;

    /**
     * Builds a new LinkedHashMap on each call, so the columns follow declaration order from
     * DEVICE_CODE to REASON.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (DeviceFaultExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
