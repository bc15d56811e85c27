/*
 * Provides two javax.measure prefixes for area units, each scaling by the base from getValue
 * raised to its exponent: M_SQUARE gives 100^0 = 1 and KILO_SQUARE gives 100^3 = 1,000,000.
 */
package com.valdanix.zhsw.psfw.enums;

import javax.measure.Prefix;

public enum SquarePrefixEnum implements Prefix {

    /**
     * 平方米
     */
    M_SQUARE("m", 0),

    /**
     * 平方公里
     */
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

    /**
     * The base is fixed at 100 for both constants, so only the exponent tells them apart.
     */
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
