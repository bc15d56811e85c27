/*
 * Defines confirmation states with numeric codes and labels, and turns a stored code into its
 * label.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * 确认状态
 */
public enum SewageMixedConfirmStatusEnum {
    NON_CONFIRMED(0,"未确认"),
    CONFIRMED(1,"确认"),
    CLOSED(2,"关闭");
    private int type;
    private String alias;

    SewageMixedConfirmStatusEnum(int type, String alias) {
        this.type = type;
        this.alias = alias;
    }

    public int getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public static String getAliasByType(Integer type){
        // Checked first because the comparison below unboxes type and would throw on null.
        // Unlisted codes such as 3 also yield null.
        if(type == null){
            return null;
        }
        for (SewageMixedConfirmStatusEnum value : SewageMixedConfirmStatusEnum.values()) {
            if(value.getType() == type){
                return value.getAlias();
            }
        }
        return null;
    }
}
