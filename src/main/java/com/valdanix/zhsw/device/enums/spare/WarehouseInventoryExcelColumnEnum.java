package com.valdanix.zhsw.device.enums.spare;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Warehouse stock export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum WarehouseInventoryExcelColumnEnum {
    WAREHOUSE("仓库", "warehouseName"),
    SPARE_PART_CODE("备件编号", "sparePartCode"),
    SPARE_PART_NAME("备件名称", "sparePartName"),
    DEVICE_TYPE("设备类型", "deviceTypeName"),
    MEASURING_UNIT("计量单位", "measuringUnit"),
    INVENTORY_COUNT("库存量", "inventoryCount");

    private final String title;
    private final String field;

    /**
     * A new map per call, title to field, in declaration order, which is column order. Titles must
     * be unique or the later field replaces the earlier.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (WarehouseInventoryExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
