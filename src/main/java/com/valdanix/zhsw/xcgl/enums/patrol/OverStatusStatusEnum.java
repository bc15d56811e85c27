/*
 * Maps timeout status codes 1 to 3 to their display text.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * 超时状态枚举：超时、未超时、失效
 */
public enum OverStatusStatusEnum {
	TRUE(1, "超时"), FALSE(2, "未超时"),LOSE_EFFICACY(3,"失效");

	private Integer code;

	private String value;

	OverStatusStatusEnum(Integer code, String value) {
		this.code = code;
		this.value = value;
	}

	/**
	 * Unlike the other lookups this never returns null: a null or unknown code falls back to
	 * FALSE's text, so 7 yields 未超时.
	 */
	public static String findValueByKey(Integer key) {
		OverStatusStatusEnum v = null;
		OverStatusStatusEnum[] values = OverStatusStatusEnum.values();
		for (OverStatusStatusEnum typeEnum : values) {
			if (typeEnum.getCode().equals(key)) {
				v = typeEnum;
				break;
			}
		}
		return v == null ? FALSE.getValue() : v.getValue();
	}

	public Integer getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

}
