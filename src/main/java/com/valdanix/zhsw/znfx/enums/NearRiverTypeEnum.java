/*
 * River-adjacency anomaly statuses that map int codes 0 to 2 to display aliases. The static lookup
 * goes straight from a stored code to its label.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * 毗邻河道异常类型
 */
public enum NearRiverTypeEnum {
    NORMAL("正常", 0),
    NO_RIVER_DEVICE("暂无河道液位", 1),
    PIPE_BROKEN("管网破损", 2);

    // 别名
    private final String alias;
    // 故障类型
    private final int type;

    NearRiverTypeEnum(String alias, int type) {
        this.alias = alias;
        this.type = type;
    }

    /**
     * Scans the constants in declaration order and returns the alias of the first matching code. A
     * code outside 0 to 2 yields null.
     */
    public static String getAliasByType(int type) {
        for (NearRiverTypeEnum nearRiverTypeEnum : NearRiverTypeEnum.values()) {
            if (nearRiverTypeEnum.getType() == type) {
                return nearRiverTypeEnum.getAlias();
            }
        }
        return null;
    }

    public String getAlias() {
        return alias;
    }

    public int getType() {
        return type;
    }
}
