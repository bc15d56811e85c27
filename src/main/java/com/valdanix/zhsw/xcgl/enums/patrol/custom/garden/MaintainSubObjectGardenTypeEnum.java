/*
 * Defines the four categories that group the garden sub-objects, each with a code key and a
 * Chinese text value, and converts between key, value and constant. Lookups ignore case, skip
 * blank input and return null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.garden;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @ClassName : MaintainSubObjectGardenTypeEnum
 * @Description : 园林中心 事件子对象分类
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainSubObjectGardenTypeEnum {

    /**
     * Keys differ from constant names: JC has the key "TYPE_JCSS", so getEnumByKey("JC") returns
     * null while getEnumByKey("type_jcss") returns JC, and Enum.valueOf("JC") still works.
     */
    JC("TYPE_JCSS", "基础设施"),
    YQ("TYPE_YQSS", "游憩设施"),
    FW("TYPE_FWSS", "服务设施"),
    GL("TYPE_GLSS", "管理设施");

    private final String key;
    private final String value;

    MaintainSubObjectGardenTypeEnum(String key, String value){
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
            for (MaintainSubObjectGardenTypeEnum item : MaintainSubObjectGardenTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // The category text is matched in full, ignoring case. FW's text equals the FWSS item's
        // text in MaintainSubObjectGardenEnum, but each enum's getKeyByValue searches only its own
        // constants, giving "TYPE_FWSS" here and "FWSS" there.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainSubObjectGardenTypeEnum item : MaintainSubObjectGardenTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainSubObjectGardenTypeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainSubObjectGardenTypeEnum item : MaintainSubObjectGardenTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
