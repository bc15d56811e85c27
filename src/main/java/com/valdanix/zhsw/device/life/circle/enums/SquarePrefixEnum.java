/*
 * Supplies area prefixes for the javax.measure Prefix interface. Every constant reports base 100,
 * so the factor is 100 raised to the exponent: 1 for M_SQUARE and 100³ = 1,000,000 for
 * KILO_SQUARE.
 */
package com.valdanix.zhsw.device.life.circle.enums;

import javax.measure.Prefix;

/**
 @Description 自定义平方的前缀枚举
 */
public enum SquarePrefixEnum  implements Prefix {

    M_SQUARE("m",0),
    KILO_SQUARE ("k",3);

    private final String symbol;

    private final int exponent;

    SquarePrefixEnum(String symbol, int exponent) {
        this.symbol = symbol;
        this.exponent = exponent;
    }
    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public Integer getValue() {
        return 100;
    }

    @Override
    public int getExponent() {
        return exponent;
    }

    @Override
    public String getName() {
        return name();
    }


}
