/*
 * Tells whether a water balance record was generated automatically (code 0) or adjusted by hand
 * (code 1), and turns a stored code into its label.
 */
package com.valdanix.zhsw.znfx.enums;

public enum WaterBalanceDataStatusEnum {
    AUTO(0,"自动生成"),
    MODIFIED(1,"手动调整");

    private int type;
    private String alias;

    WaterBalanceDataStatusEnum(int type, String alias) {
        this.type = type;
        this.alias = alias;
    }

    public static String getAliasByType(Integer type){
        // Guarded because the comparison below unboxes type and would throw on null. Any code
        // other than 0 or 1 also returns null.
        if(type == null){
            return null;
        }
        for (WaterBalanceDataStatusEnum waterBalanceDataStatusEnum : WaterBalanceDataStatusEnum.values()) {
            if(waterBalanceDataStatusEnum.getType() == type){
                return waterBalanceDataStatusEnum.getAlias();
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }
}
