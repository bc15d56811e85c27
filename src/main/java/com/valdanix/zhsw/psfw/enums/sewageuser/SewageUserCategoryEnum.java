/*
 * Codes drainage-user categories: code 0 is the key drainage user category and codes 1 to 6 are
 * small trades such as catering and car washing. Lookups mirror those of IndustryCategoryEnum, and
 * one helper lists the label of every category other than QY.
 */
package com.valdanix.zhsw.psfw.enums.sewageuser;

import java.util.ArrayList;
import java.util.List;

public enum SewageUserCategoryEnum {

    QY(0,"重点排水户"),
    CY(1,"餐饮"),
    ML(2,"美容美发"),
    XY(3,"洗浴"),
    LG(4,"旅馆"),
    XIY(5,"洗衣"),
    XC(6,"洗车");


    /** 类型 */
    private final Integer type;
    /** 值 */
    private final String value;

    SewageUserCategoryEnum(Integer type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns the label of the first constant whose code matches, or null for an unknown or null
     * code.
     */
    public static String getNameByType(Integer type) {

        String val = null;
        for (SewageUserCategoryEnum factorEnum : SewageUserCategoryEnum.values()) {
            if (factorEnum.getType().equals(type)) {
                val = factorEnum.getValue();
                break;
            }
        }
        return val;
    }

    /**
     * Matches the whole label exactly and returns its code; unmatched or null labels give null.
     */
    public static Integer getTypeByName(String value) {
        Integer type = null;
        for (SewageUserCategoryEnum factorEnum : SewageUserCategoryEnum.values()) {
            if (factorEnum.getValue().equals(value)) {
                type = factorEnum.getType();
                break;
            }
        }
        return type;
    }

    /**
     * Builds a new list on every call, in declaration order, skipping only the constant whose code
     * equals QY's code 0, so the result holds six labels, catering first and car washing last.
     */
    public static List<String> getSixSmallIndustryCategoryNames() {
        List<String> list = new ArrayList<>();
        for (SewageUserCategoryEnum factorEnum : SewageUserCategoryEnum.values()) {
            if (!factorEnum.getType().equals(SewageUserCategoryEnum.QY.getType())) {
                list.add(factorEnum.value);
            }
        }
        return list;
    }
}
