/*
 * OA menu types keyed 0 to 3, each holding the OA type letter and the type string used by the
 * console layout, with lookups from a key to the constant or letter and from a layout type back to
 * the letter.
 */
package com.valdanix.zhsw.third.enums.oa;

import com.valdanix.zhsw.third.enums.IBaseEnum;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * oa系统的菜单类型枚举
 */
public enum OaMenuTypeEnum implements IBaseEnum {

    A(0, "A", ""),
    M(1, "M", "menu"),
    C(2, "C", ""),
    F(3, "F", "function"),
    ;

    private final Integer key;
    private final String value;
    private final String umsValue;

    OaMenuTypeEnum(Integer key, String value, String umsValue) {
        this.key = key;
        this.value = value;
        this.umsValue = umsValue;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getUmsValue() {
        return umsValue;
    }

    @Nullable
    public static OaMenuTypeEnum getByKey(@Nullable Integer key) {
        // A null key skips the loop and returns null.
        if (Objects.nonNull(key)) {
            for (OaMenuTypeEnum item : OaMenuTypeEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }

        return null;
    }

    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        OaMenuTypeEnum oaMenuEnum = getByKey(key);
        return oaMenuEnum == null ? null : oaMenuEnum.getValue();
    }

    /**
     * 通过控制台layout使用的type得到oa系统的type
     */
    public static String getValueByUmsValue(@Nullable String value) {
        // The first match in declaration order wins: "menu" gives "M", "function" gives "F", and
        // "" gives "A" although C shares it; null or an unknown value gives null.
        for (OaMenuTypeEnum menuTypeEnum : OaMenuTypeEnum.values()){
            if(menuTypeEnum.getUmsValue().equals(value)){
                return menuTypeEnum.getValue();
            }
        }
        return null;
    }
}
