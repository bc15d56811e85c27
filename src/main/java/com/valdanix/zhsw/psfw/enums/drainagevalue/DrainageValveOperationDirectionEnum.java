/*
 * Holds the two valve operation directions, each pairing a stored key with a Chinese display label
 * that getValueByKey returns.
 */
package com.valdanix.zhsw.psfw.enums.drainagevalue;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 作业方向 枚举
 * clockwise、anticlockwise
 */
@Getter
@AllArgsConstructor
public enum DrainageValveOperationDirectionEnum {
	/**
	 * 顺时针
	 */
	CLOCKWISE("clockwise", "顺时针"),
	/**
	 * 逆时针
	 */
	ANTICCLOCKWISE("anticlockwise", "逆时针"),
	;

	private final String key;
	private final String value;

	/**
	 * Blank input is rejected before the case-insensitive scan, so "Clockwise" yields 顺时针, and
	 * null, "" or an unknown key yields null.
	 */
	public static @Nullable String getValueByKey(@Nullable String key) {
		if (StringUtils.isNotBlank(key)) {
			for (DrainageValveOperationDirectionEnum item : DrainageValveOperationDirectionEnum.values()) {
				if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
					return item.getValue();
				}
			}
		}
		return null;
	}

}
