/*
 * Maps maintenance method codes, lubrication (1) or other (2), to constants and display text. Both
 * lookups use Integer.equals on the stored code, so a null or unknown code returns null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 *保养方式枚举：润滑、其他
 */
public enum  MaintenanceTypeEnum {
    RH(1,"润滑"),QY(2,"其他");

    private Integer code;

    private String value;

    MaintenanceTypeEnum(Integer code,String value){
        this.code = code;
        this.value = value;
    }

    public static MaintenanceTypeEnum findByKey(Integer key){
        MaintenanceTypeEnum[] values = MaintenanceTypeEnum.values();
        for (MaintenanceTypeEnum typeEnum : values) {
            if (typeEnum.getCode().equals(key)){
                return typeEnum;
            }
        }
        return null;
    }
    /**
     * Runs the same scan as findByKey but yields only the text; for example, 1 gives 润滑.
     */
    public static String findValueByKey(Integer key){
        MaintenanceTypeEnum[] values = MaintenanceTypeEnum.values();
        for (MaintenanceTypeEnum typeEnum : values) {
            if (typeEnum.getCode().equals(key)){
                return typeEnum.getValue();
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
