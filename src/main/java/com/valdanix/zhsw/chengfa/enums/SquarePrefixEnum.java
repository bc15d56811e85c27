/*
 * Supplies two area prefixes for javax.measure, each with its own symbol and exponent applied to a
 * shared base of 100.
 */
package com.valdanix.zhsw.chengfa.enums;

import javax.measure.Prefix;

/**
 * 平方的前缀
 */
public enum SquarePrefixEnum implements Prefix {
    M_SQUARE("m", 0),
    /**
     * 千
     */
    KILO_SQUARE("k", 3);

    private final String symbol;
    /**
     * 指数
     */
    private final int exponent;

    private SquarePrefixEnum(String symbol, int exponent) {
        this.symbol = symbol;
        this.exponent = exponent;
    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    /**
     * Under Prefix the factor is value raised to exponent, so M_SQUARE gives 100^0 = 1 and
     * KILO_SQUARE gives 100^3 = 1,000,000.
     */
    @Override
    public Integer getValue() {
        return 100;
    }

    @Override
    public int getExponent() {
        return this.exponent;
    }

    /**
     * Returns the constant's own name, such as KILO_SQUARE, not its symbol.
     */
    @Override
    public String getName() {
        return this.name();
    }

}
