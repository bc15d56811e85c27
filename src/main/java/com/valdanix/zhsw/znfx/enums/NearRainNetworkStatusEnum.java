/*
 * Rain-adjacency record statuses, each pairing a display alias with an int code. The static lookup
 * turns a stored code straight into its label.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * 雨污毗邻记录异常类型
 */
public enum NearRainNetworkStatusEnum {
    NORMAL("正常", 0),
    NO_DEVICE("暂无雨水液位", 1),
    PIPE_BROKEN("管网破损", 2);

    // 别名
    private final String alias;
    // 故障类型
    private final int type;

    NearRainNetworkStatusEnum(String alias, int type) {
        this.alias = alias;
        this.type = type;
    }

    /**
     * Matches the code with a linear scan over the constants; for example, 1 gives the
     * no-rain-level alias. Unknown codes return null.
     */
    public static String getAlias(int type) {
        for (NearRainNetworkStatusEnum e : NearRainNetworkStatusEnum.values()) {
            if (e.type == type) {
                return e.alias;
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
