/*
 * Supplies javax.measure prefixes for area units, where a prefix factor is getValue raised to
 * getExponent.
 */
package com.valdanix.zhsw.gcgl.enums;

import javax.measure.Prefix;

/**
 * 描述:
 * 平方公里单位
 **/
public enum SquarePrefixEnum implements Prefix {
    M_SQUARE("m", 0),
    KILO_SQUARE("k", 3),
    ;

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
        // The base is always 100: M_SQUARE gives 100^0 = 1 and KILO_SQUARE gives 100^3 =
        // 1,000,000, the square metres in a square kilometre.
        return 10 * 10;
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
