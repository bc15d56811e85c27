/*
 * Supplies area prefixes to the javax.measure unit API, where a prefix scales a unit by its base
 * raised to its exponent.
 */
package com.valdanix.zhsw.znfx.enums;

import javax.measure.Prefix;

public enum SquarePrefixEnum implements Prefix {

    M_SQUARE("m",0),
    KILO_SQUARE("k",3);
    ;
    private final String symbol;
    private final int exponent;

    SquarePrefixEnum(String symbol, int exponent) {
        this.symbol = symbol;
        this.exponent = exponent;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public Integer getValue() {
        // With base 100 for square units, M_SQUARE scales by 100^0 = 1 and KILO_SQUARE by 100^3 =
        // 1,000,000 square metres.
        return 100;
    }

    public int getExponent() {
        return exponent;
    }

    public String getName() {
        return name();
    }
}
