/*
 * Area prefixes for the javax.measure Prefix contract, each with a symbol and an exponent applied
 * to a common base of 100.
 */
package com.valdanix.zhsw.xcgl.enums;

import javax.measure.Prefix;

public enum SquarePrefixEnum implements Prefix {

    M_SQUARE("m",0),
    KILO_SQUARE("k",3)
    ;

    /**
     * Holds the unitless symbol (for example <code>"k"</code>).
     */
    private final String symbol;

    /**
     * Holds the exponent (for example <code>3</code>).
     */
    private final int exponent;


    SquarePrefixEnum(String symbol, int exponent) {
        this.symbol = symbol;
        this.exponent = exponent;
    }

    public String getSymbol() {
        return this.symbol;
    }

    /**
     * This is the shared base for both constants. Under Prefix, the factor is base to the power of
     * the exponent, so KILO_SQUARE gives 100^3 = 1,000,000 and M_SQUARE gives 1.
     */
    @Override
    public Integer getValue() {
        return 100;
    }

    public int getExponent() {
        return this.exponent;
    }

    /**
     * Returns the constant name, such as "KILO_SQUARE", not the symbol "k".
     */
    public String getName() {
        return this.name();
    }
}
