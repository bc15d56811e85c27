/*
 * Maps each maintenance scope permission type to a string key and a Chinese label, and converts
 * between key, label and constant without regard to case. Each lookup walks values() in
 * declaration order and returns the first match, or null when the input is null, empty,
 * whitespace-only or unknown. The class-level JsonFormat makes Jackson write a constant as an
 * object built from its getters rather than as its bare name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainScopePermissionTypeEnum {

    // 条目
    MAINTAIN_UNIT("MAINTAIN_UNIT", "养护单位"),

    MANAGE_UNIT("MANAGE_UNIT", "管理单位"),

    MANAGE_OR_MAINTAIN_UNIT("MANAGE_OR_MAINTAIN_UNIT", "管理单位/养护单位")

    ;

    // 键
    private final String key;

    // 值
    private final String value;

    // 构造方法
    MaintainScopePermissionTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    // 获取key
    public String getKey() {
        return key;
    }

    // 获取value
    public String getValue() {
        return value;
    }

    // 根据key获取value
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        // A blank key skips the loop, so getValueByKey("  ") returns null, while "maintain_unit"
        // matches MAINTAIN_UNIT ignoring case and yields "养护单位".
        if (StringUtils.isNotBlank(key)) {
            for (MaintainScopePermissionTypeEnum item : MaintainScopePermissionTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    // 根据value获取key
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (MaintainScopePermissionTypeEnum item : MaintainScopePermissionTypeEnum.values()) {
                // Labels are compared whole, so "管理单位" gives "MANAGE_UNIT" and "管理单位/养护单位" gives
                // "MANAGE_OR_MAINTAIN_UNIT"; neither matches the other.
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    // 根据key获取Enum
    public static MaintainScopePermissionTypeEnum getEnumByKey(@Nullable String key) {
        // Returns null for a blank or unmatched key, so callers must check the result before use.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainScopePermissionTypeEnum item : MaintainScopePermissionTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
