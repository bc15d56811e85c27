/*
 * Lists task states without the in-progress one, by integer code, for the API schema. Provides a
 * code lookup and the IBaseEnum key and value accessors.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "任务状态枚举不包含进行中")
public enum TaskRecordStateNotContainJxzEnum implements IBaseEnum {
	/**
	 * Codes skip 2, so findByKey(2) returns null.
	 */
	WWC(1,"待完成"),
	YWC(3,"按时完成"),
	SXWC(4,"超时完成");

	private Integer code;
	private String value;

	TaskRecordStateNotContainJxzEnum(Integer code, String value) {
		this.code = code;
		this.value = value;
	}

	public static TaskRecordStateNotContainJxzEnum findByKey(Integer key) {
		for (TaskRecordStateNotContainJxzEnum typeEnum : values()) {
			if (typeEnum.getCode().equals((key))) {
				return typeEnum;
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
		// Unboxes code, giving for example 4 for SXWC.
		return code;
	}
}
