/*
 * Lists where a patrol custom form comes from, default (1), basic information (2) or calendar (3),
 * and finds the constant for a code.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 *巡查自定义表单来源枚举
 */
public enum PatrolCustomFormSrcEnum {
    MR(1,"默认"),JC(2,"基础信息"),RL(3,"日历");

    private Integer code;

    private String value;

    PatrolCustomFormSrcEnum(Integer code,String value){
        this.code = code;
        this.value = value;
    }

    /**
     * Uses Integer.equals on the stored code, so a null or unknown code returns null instead of
     * throwing.
     */
    public static PatrolCustomFormSrcEnum findByKey(Integer key){
        PatrolCustomFormSrcEnum[] values = PatrolCustomFormSrcEnum.values();
        for (PatrolCustomFormSrcEnum typeEnum : values) {
            if (typeEnum.getCode().equals(key)){
                return typeEnum;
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
