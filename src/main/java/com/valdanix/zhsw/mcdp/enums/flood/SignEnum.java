/*
 * Storm-rain signal levels with keys 1 (blue) to 4 (red) and display names, read through
 * IBaseEnum's getKey and getValue; findByKey maps a stored key back to its level.
 */
package com.valdanix.zhsw.mcdp.enums.flood;

import com.valdanix.zhsw.mcdp.enums.IBaseEnum;

/**
 * 信号类型枚举
 */
public enum SignEnum implements IBaseEnum {

    /**
     * 蓝色信号
     */
    BLUE(1, "蓝色暴雨信号"),
    /**
     * 黄色信号
     */
    YELLOW(2, "黄色暴雨信号"),

    /**
     * 橙色信号
     */
    ORANGE(3, "橙色暴雨信号"),
    /**
     * 红色信号
     */
    RED(4, "红色暴雨信号");


    private Integer type;
    private String name;

    SignEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * 用索引查找枚举
     */
    public static SignEnum findByKey(Integer key) {
        // The Integer key is unboxed and compared with getKey by value, so a null key throws
        // NullPointerException, and an unmatched key such as 5 returns null.
        for (SignEnum typeEnum : SignEnum.values()) {
            if (typeEnum.getKey() == key) {
                return typeEnum;
            }
        }
        return null;
    }

    @Override
    /**
     * 获取显示值
     */
    public String getValue() {
        return name;
    }

    @Override
    /**
     * 获取索引
     */
    public int getKey() {
        return type;
    }

}
