/*
 * Names the exportable data sets, each pairing a Chinese title with a unique export key string.
 * getMap supplies them as an ordered title-to-key map, and the enum also meets the IBaseEnum
 * contract.
 */
package com.valdanix.zhsw.psfw.enums.excel;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * 导出唯一key EnnuM
 *
 */
public enum ExportUniqueKeyEnum implements IBaseEnum {

    CCTV_HIDDEN_DANGER("缺陷管理", "cctv_hidden_danger"),
    CCTV_MONITOR_INFO("cctv报告", "cctv_monitor_info"),
    DEVICE_FEATURE_HEALTH_MONITOR("智能分析历史因子数据", "device_feature_health_monitor"),
    SEWAGE_USER_SAMPLING_DETECTION("排水户取样检测", "sewage_user_sampling_detection"),
    LINE_HEALTH_DISTRICT("片区管线健康度导出", "line_health_district");


    /**
     * The code argument becomes the title and the name argument becomes the field.
     */
    ExportUniqueKeyEnum(String code, String name) {
        this.title = code;
        this.field = name;
    }

    private final String title;

    private final String field;

    /**
     * The initial capacity of 16 holds all five entries without resizing. Insertion order follows
     * the constants, so 缺陷管理 comes first and 片区管线健康度导出 last.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
        for (ExportUniqueKeyEnum value : ExportUniqueKeyEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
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
