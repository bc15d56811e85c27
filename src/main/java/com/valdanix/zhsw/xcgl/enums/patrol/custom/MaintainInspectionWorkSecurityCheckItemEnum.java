/*
 * Lists five safety check items for maintenance work, each a short code key paired with a Chinese
 * question, and converts between key, question and constant. All lookups return null on blank
 * input or no match, and otherwise return the first constant in declaration order whose field
 * equals the input ignoring case.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * OBJECT shape makes Jackson emit {"key":...,"value":...} per constant instead of its name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainInspectionWorkSecurityCheckItemEnum {
    /**
     * Labels are whole question sentences, so getKeyByValue must be given the exact sentence;
     * partial text or text with leading or trailing spaces returns null, since the comparison does
     * not trim.
     */
    AQBZ("AQBZ", "养护作业区域是否设置安全标志"),
    FDCS("FDCS", "打药作业是否有防毒措施"),
    YHJX("YHJX", "养护机械是否安全使用"),
    FGY("FGY", "工人是否正确使用劳保护具并穿戴反光衣"),
    AQYH("AQYH", "其他施工作业时存在的安全隐患");

    private final String key;
    private final String value;

    MaintainInspectionWorkSecurityCheckItemEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainInspectionWorkSecurityCheckItemEnum item : MaintainInspectionWorkSecurityCheckItemEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (MaintainInspectionWorkSecurityCheckItemEnum item : MaintainInspectionWorkSecurityCheckItemEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainInspectionWorkSecurityCheckItemEnum getEnumByKey(@Nullable String key) {
        // Example: "fgy" resolves to FGY; an unknown key such as "XX" checks all five constants
        // and returns null.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainInspectionWorkSecurityCheckItemEnum item : MaintainInspectionWorkSecurityCheckItemEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
