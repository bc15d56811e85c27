/*
 * Pairs each export's display title with a key string, such as zhsw_infiltration_data for the
 * infiltration export. getMap offers them as a title-to-key lookup.
 */
package com.valdanix.zhsw.znfx.enums.excel;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum ExportUniqueKeyEnum implements IBaseEnum {

    /**
     * 智能分析
     */
    ZNFX("智能分析", "zhsw_znfx"),

    DEVICE_FEATURE_HEALTH_MONITOR("智能分析历史数据", "zhsw_znfx_device_feature_health_monitor"),

    INFILTRATION_DATA("入流入渗导出","zhsw_infiltration_data"),

    SEDIMENTATION_DATA("淤积风险导出","zhsw_sedimentation_data"),

    ;

    private final String title;
    private final String field;

    ExportUniqueKeyEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * A LinkedHashMap keeps declaration order, so iteration yields ZNFX first and
     * SEDIMENTATION_DATA last, four entries in all.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
        for (ExportUniqueKeyEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public int getKey() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return null;
    }

    public String getField() {
        return field;
    }


}
