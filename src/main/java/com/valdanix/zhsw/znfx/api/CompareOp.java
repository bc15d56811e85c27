/*
 * Numeric comparison operators: each constant tests a value against a parameter array and supplies
 * a description template whose %s slots match its parameter count. Lookup is by symbol or by
 * constant name, and both return null when nothing matches.
 */
package com.valdanix.zhsw.znfx.api;

public enum CompareOp implements ICompareOp {
    eq("=") {
        @Override
        public boolean apply(Double value, Double[] params) {
            // Rejects any array that does not hold exactly one parameter; value and params[0] are
            // unboxed, so a null throws NullPointerException.
            if (params.length != UNARY) {
                throw new RuntimeException("params length illegal");
            }
            // Equality uses an absolute tolerance of 1e-7, e.g. 2.00000005 counts as equal to 2.0.
            return Math.abs(value - params[0]) < 0.0000001;
        }

        @Override
        public String description() {
            return "等于 %s";
        }
    },
    lt("<") {
        @Override
        public boolean apply(Double value, Double[] params) {
            if (params.length != UNARY) {
                throw new RuntimeException("params length illegal");
            }
            return value < params[0];
        }

        @Override
        public String description() {
            return "小于 %s";
        }
    },
    le("<=") {
        @Override
        public boolean apply(Double value, Double[] params) {
            if (params.length != UNARY) {
                throw new RuntimeException("params length illegal");
            }
            return value <= params[0];
        }

        @Override
        public String description() {
            return "小于等于 %s";
        }
    },
    gt(">") {
        @Override
        public boolean apply(Double value, Double[] params) {
            if (params.length != UNARY) {
                throw new RuntimeException("params length illegal");
            }
            return value > params[0];
        }

        @Override
        public String description() {
            return "大于 %s";
        }
    },
    ge(">=") {
        @Override
        public boolean apply(Double value, Double[] params) {
            if (params.length != UNARY) {
                throw new RuntimeException("params length illegal");
            }
            return value >= params[0];
        }

        @Override
        public String description() {
            return "大于等于 %s";
        }
    },
    between("between") {
        @Override
        public boolean apply(Double value, Double[] params) {
            if (params.length != BINARY) {
                throw new RuntimeException("params length illegal");
            }
            // Half-open range params[0] <= value < params[1]; with [1, 5], 1 passes and 5 fails.
            return value >= params[0] && value < params[1];
        }

        @Override
        public String description() {
            return "大于等于 %s 且小于 %s";
        }
    };

    private final String symbol;

    CompareOp(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Compares against the trimmed symbol case-insensitively, so " BETWEEN " finds between; a null
     * symbol throws NullPointerException.
     */
    public static CompareOp fromSymbol(String symbol) {
        for (CompareOp op : values()) {
            if (op.getSymbol().equalsIgnoreCase(symbol.trim())) {
                return op;
            }
        }
        return null;
    }

    /**
     * Trims and lowercases before valueOf, so "GE" gives ge; null or unknown names yield null.
     */
    public static CompareOp fromName(String name) {
        try {
            return CompareOp.valueOf(name.trim().toLowerCase());
        } catch (Exception e) {
            return null;
        }
    }

    public String getSymbol() {
        return symbol;
    }
}
