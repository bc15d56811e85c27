/*
 * Maps each industry category to an integer code and a Chinese display label, with linear lookups
 * converting code to label and label back to code.
 */
package com.valdanix.zhsw.psfw.enums.sewageuser;

public enum IndustryCategoryEnum {

    PVC(0,"PVC粘胶剂"),
    AZSZ(1,"氨基树脂、甲醛、合成"),
    SZZZ(2,"初级形态塑料及合成树脂制造"),
    DLRL(3,"电力、热力生产和供应业"),
    DQJX(4,"电器机械和器材制造"),
    DZYQJ(5,"电子元器件制造"),
    FZZZ(6,"服装制造"),
    HCXJ(7,"合成橡胶制造");


    /** 类型 */
    private final Integer type;
    /** 值 */
    private final String value;

    IndustryCategoryEnum(Integer type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Scans the constants in declaration order and returns the label of the first one whose code
     * equals the argument, for example 3 yields the power and heat supply label; an unknown code,
     * or null, gives null, because equals is called on the constant's code.
     */
    public static String getNameByType(Integer type) {

        String val = null;
        for (IndustryCategoryEnum factorEnum : IndustryCategoryEnum.values()) {
            if (factorEnum.getType().equals(type)) {
                val = factorEnum.getValue();
                break;
            }
        }
        return val;
    }

    /**
     * Reverse of getNameByType: an exact, case-sensitive match on the whole label, punctuation
     * included, returns its code; unknown or null labels give null.
     */
    public static Integer getTypeByName(String value) {
        Integer type = null;
        for (IndustryCategoryEnum factorEnum : IndustryCategoryEnum.values()) {
            if (factorEnum.getValue().equals(value)) {
                type = factorEnum.getType();
                break;
            }
        }
        return type;
    }
}
