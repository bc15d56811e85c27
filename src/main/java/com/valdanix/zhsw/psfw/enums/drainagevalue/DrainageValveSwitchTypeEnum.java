/*
 * Holds the two switch actions, open and close, as key and label pairs, and turns a stored key
 * into its display label.
 */
package com.valdanix.zhsw.psfw.enums.drainagevalue;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 开关类型 枚举
 * open、close
 */
@Getter
@AllArgsConstructor
public enum DrainageValveSwitchTypeEnum {
	/**
	 * 关
	 */
	CLOSE("close", "关"),
	/**
	 * 开
	 */
	OPEN("open", "开"),
	;

	private final String key;
	private final String value;

	/**
	 * Matching ignores case, so "Open" yields 开; null, blank or unmatched keys all fall through to
	 * null.
	 */
	public static @Nullable String getValueByKey(@Nullable String key) {
		if (StringUtils.isNotBlank(key)) {
			for (DrainageValveSwitchTypeEnum item : DrainageValveSwitchTypeEnum.values()) {
				if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
					return item.getValue();
				}
			}
		}
		return null;
	}

}
