/*
 * Names the two patrol types by integer code and offers lookups from a code to the constant or to
 * its display text.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

/**
 * @Description: 巡检类型
 */
public enum TaskPatrolTypeEnum  implements IBaseEnum {

    DX(1, "对象巡检"),
    QY(2, "区域巡检");

    private Integer code;
    private String value;

    TaskPatrolTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Scans the constants in order and compares with equals, so a null or unknown key such as 3
     * gives null rather than an exception.
     */
    public static TaskPatrolTypeEnum findByKey(Integer key) {
        for (TaskPatrolTypeEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                return typeEnum;
            }
        }
        return null;
    }

    public static String findValueByKey(Integer key) {
        for (TaskPatrolTypeEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        // Auto-unboxes code, giving 1 for DX and 2 for QY.
        return code;
    }
}
