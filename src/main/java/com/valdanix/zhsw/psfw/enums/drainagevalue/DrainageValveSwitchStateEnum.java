/*
 * Holds the three valve switch states (fully closed, half open, fully open) as key and label
 * pairs, and looks up a label by key.
 */
package com.valdanix.zhsw.psfw.enums.drainagevalue;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 开关状态枚举
 * close、half_open、open
 */
@Getter
@AllArgsConstructor
public enum DrainageValveSwitchStateEnum {
	/**
	 * 全关
	 */
	CLOSE("close", "全关"),
	/**
	 * 半开
	 */
	HALF_OPEN("half_open", "半开"),
	/**
	 * 全开
	 */
	OPEN("open", "全开"),
	;

	private final String key;
	private final String value;

	/**
	 * Null or blank input returns null without scanning; matching ignores case, so "HALF_OPEN"
	 * finds half_open and yields 半开, while an unknown key yields null.
	 */
	public static @Nullable String getValueByKey(@Nullable String key) {
		if (StringUtils.isNotBlank(key)) {
			for (DrainageValveSwitchStateEnum item : DrainageValveSwitchStateEnum.values()) {
				if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
					return item.getValue();
				}
			}
		}
		return null;
	}

}
