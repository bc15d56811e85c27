/*
 * Marks a record as normal (code 0) or as a mixed rain and sewage connection (code 1), each with a
 * display label.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * 雨污混接类型
 */
public enum SewageMixedTypeEnum {
    NORMAL(0,"正常"),
    SewageMixed(1,"雨污混接");
    private int type;
    private String alias;

    SewageMixedTypeEnum(int type, String alias) {
        this.type = type;
        this.alias = alias;
    }

    public int getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }
}
