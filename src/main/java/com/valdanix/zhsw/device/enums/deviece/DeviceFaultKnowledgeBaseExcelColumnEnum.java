package com.valdanix.zhsw.device.enums.deviece;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Fault knowledge base export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum DeviceFaultKnowledgeBaseExcelColumnEnum {
    NAME("故障名称", "name"),
    TYPE("故障类型", "typeName"),
    DEVICE_TYPE("设备类型", "deviceTypeName"),
    PHENOMENON("故障现象", "phenomenon"),
    MAINTENANCE_PROPOSAL("维修建议", "maintenanceProposal"),
    USER("创建人", "userName");

    private final String title;
    private final String field;

    /**
     * Returns a new map in declaration order, title to field. A duplicate title would keep its
     * first column position but take the later field.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (DeviceFaultKnowledgeBaseExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
