/*
 * Lists sedimentation risk types, each with a numeric code and a Chinese label; findByKey maps a
 * stored code back to its constant.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * 淤积风险类型
 */
public enum SedimentationTypeEnum {
    /**
     * 正常运行
     */
    NORMAL(0,"正常"),
    /**
     * 突发淤堵
     */
    BURST(1,"突发淤堵"),
    /**
     * 长期淤积
     */
    LONG_TERM(2,"长期淤积"),
    /**
     * 高通管段
     */
    HIGH_THROUGH(4,"高通管段");

    ;

    private int type;
    private String alias;

    /**
     * Codes are 0, 1, 2 and 4, so 3 or any other unlisted code returns null. A null key throws
     * NullPointerException, because the comparison unboxes it.
     */
    public static SedimentationTypeEnum findByKey(Integer key) {
        for (SedimentationTypeEnum sedimentationTypeEnum : SedimentationTypeEnum.values()) {
            if(sedimentationTypeEnum.getType() == key){
                return sedimentationTypeEnum;
            }
        }
        return null;
    }

    SedimentationTypeEnum(int type, String alias) {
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
