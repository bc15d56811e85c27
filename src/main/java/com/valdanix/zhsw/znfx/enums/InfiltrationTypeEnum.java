/*
 * Maps each infiltration status code from 0 to 2 to a constant carrying a display alias, and
 * findByKey turns a stored code back into its constant.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * 入流入渗类型
 */
public enum  InfiltrationTypeEnum {

    NORMAL("正常",0),
    INFILTRATION ("入流入渗",1),
    PIPE_BROKEN("管网破损",2);

    // 别名
    private final String alias;
    // 故障类型
    private final int type;

    /**
     * The Integer key is unboxed for the comparison, so a null key throws NullPointerException. An
     * unmatched code such as 3 returns null.
     */
    public static InfiltrationTypeEnum findByKey(Integer key) {
        for (InfiltrationTypeEnum typeEnum : InfiltrationTypeEnum.values()) {
            if (typeEnum.getType() == key) {
                return typeEnum;
            }
        }
        return null;
    }

    InfiltrationTypeEnum(String alias, int type) {
        this.alias = alias;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }
}
