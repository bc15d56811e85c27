/*
 * Defines six comparison operators, each with an integer key, a Chinese label returned by getValue
 * and an operator symbol such as ">=" that Lombok exposes through getSymbol.
 */
package com.valdanix.zhsw.psfw.enums;

import lombok.Getter;

/**
 * 大小比较
 *
 */
public enum Comparison implements IBaseEnum {

    /**
     * 等于
     */
    EQ(1, "等于", "=="),
    /**
     * 大于
     */
    GT(2, "大于", ">"),
    /**
     * 大于等于
     */
    GE(3, "大于等于", ">="),
    /**
     * 小于
     */
    LT(4, "小于", "<"),
    /**
     * 小于等于
     */
    LE(5, "小于等于", "<="),
    /**
     * 不等于
     */
    NE(6, "不等于", "<>");

    private final int key;
    private final String name;

    @Getter
    private final String symbol;

    Comparison(int key, String name, String symbol) {
        this.key = key;
        this.name = name;
        this.symbol = symbol;
    }

    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public int getKey() {
        return this.key;
    }

    /**
     * Returning false hides every constant from IBaseEnum.toMap and toStringMap, which keep only
     * entries whose isShow is true, so both return an empty map for this enum.
     */
    @Override
    public boolean isShow() {
        return false;
    }

}
