/*
 * Task plan types coded 1 to 3, implementing IBaseEnum through getKey and getValue; the static
 * lookup returns a display value by code.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

/**
 * 任务计划类型：循环、日常、指派
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TaskConfigTypeEnum implements IBaseEnum {

    XH(1, "循环任务"),
    RC(2, "日常任务"),
    ZP(3, "指派任务");

    private final Integer code;
    private final String value;

    /**
     * Returns the value of the constant whose code equals key; null or any code outside 1 to 3
     * gives null.
     */
    public static String getValueByCode(Integer key) {
        for (TaskConfigTypeEnum typeEnum : values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    TaskConfigTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Unboxes the Integer code to satisfy IBaseEnum's int key, so getKey and getCode always return
     * the same number.
     */
    @Override
    public int getKey() {
        return code;
    }
}
