/*
 * Lists hand-over receipt states by integer code, with a lookup from code to display text.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

public enum TransmitStatusEnum {
    DJS(1, "待接收"),
	YJS(2, "已接收"),
    YJJ(3, "已拒绝");

    private Integer code;
    private String value;

    TransmitStatusEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Stops at the first equal code and returns its text. A null or unknown code such as 0 leaves
     * v null, so the method returns null.
     */
    public static String findValueByKey(Integer key) {
    	TransmitStatusEnum v = null;
    	for (TransmitStatusEnum typeEnum : values()) {
    		if (typeEnum.getCode().equals((key))) {
    			v = typeEnum;
    			break;
    		}
    	}

    	return v == null ? null : v.getValue();
    }
    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
