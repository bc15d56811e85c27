/*
 * Defines a single garden-side repair type, REPAIR, with a code key and a Chinese text value, plus
 * lookups between key, value and constant. With only one constant, every lookup returns either
 * that item's data or null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.garden;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @ClassName : MaintainRepairMaintainTypeGardenEnum
 * @Description : 园林中心 维修类型枚举
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairMaintainTypeGardenEnum {

    /**
     * As the only constant, any non-blank key other than "REPAIR" in some letter case makes
     * getValueByKey and getEnumByKey return null.
     */
    REPAIR("REPAIR", "维修");
    private final String key;
    private final String value;

    MaintainRepairMaintainTypeGardenEnum(String key, String value){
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
            for (MaintainRepairMaintainTypeGardenEnum item : MaintainRepairMaintainTypeGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // Returns "REPAIR" only for this item's full text value, compared ignoring case; anything
        // else, including null or whitespace, returns null.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainRepairMaintainTypeGardenEnum item : MaintainRepairMaintainTypeGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainRepairMaintainTypeGardenEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairMaintainTypeGardenEnum item : MaintainRepairMaintainTypeGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
