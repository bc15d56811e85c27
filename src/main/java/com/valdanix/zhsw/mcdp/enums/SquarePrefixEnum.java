/*
 * Supplies javax.measure prefixes for square units, each a symbol and an exponent over base 100.
 */
package com.valdanix.zhsw.mcdp.enums;

import javax.measure.Prefix;

public enum SquarePrefixEnum implements Prefix {
    M_SQUARE("m", 0),
    KILO_SQUARE("k", 3);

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
        // Shared base: KILO_SQUARE scales by 100^3 = 1,000,000, M_SQUARE by 100^0 = 1.
        return 100;
    }

    @Override
    public int getExponent() {
        return this.exponent;
    }

    @Override
    public String getName() {
        return this.name();
    }
}
