/*
 * Patrol track states coded 1, 2 and 3, serialized by Jackson as objects of code and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 巡查轨迹状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolRecordStateEnum {

    JXZ(1, "进行中"),
    ZT(2, "暂停"),
    JS(3, "结束");

    private final Integer code;
    private final String value;

    /**
     * Maps a stored Integer back to its constant by scanning all three. A null or unknown code
     * gives null, so callers must check the result before calling getValue.
     */
    public static PatrolRecordStateEnum getByKey(Integer key) {
        for (PatrolRecordStateEnum typeEnum : values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    PatrolRecordStateEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
