/*
 * Lists task states by integer code, with lookups between code, constant and display text in
 * either direction. Jackson serializes each constant as an object.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * @Description: 任务状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TaskStateEnum {
    WKS(1, "未开始"),
    JXZ(2, "未超时"),
	/**
	 * Declared before YJS even though its code is higher, so values() order is not code order. The
	 * code-based lookups do not depend on that order.
	 */
	YCS(4, "超时"),
    YJS(3, "关闭"),
    ZZ(5, "终止");


    private Integer code;
    private String value;

    public static TaskStateEnum findByKey(Integer key) {
        for (TaskStateEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by exact text match, so a null or unmatched value returns null.
     */
    public static Integer findCodeByValue(String value) {
    	for (TaskStateEnum typeEnum : values()) {
    		if (typeEnum.getValue().equals((value))) {
    			return typeEnum.getCode();
    		}
    	}
    	return null;
    }

    public static String findValueByCode(Integer code) {
    	for (TaskStateEnum typeEnum : values()) {
    		if (typeEnum.getCode().equals((code))) {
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

    TaskStateEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }
}
