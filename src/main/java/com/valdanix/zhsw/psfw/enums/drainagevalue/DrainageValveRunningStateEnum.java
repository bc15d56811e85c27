/*
 * Lists the valve running states as key and label pairs, and converts a stored state key into its
 * display label.
 */
package com.valdanix.zhsw.psfw.enums.drainagevalue;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 运行状态 枚举
 */
@Getter
@AllArgsConstructor
public enum DrainageValveRunningStateEnum {
	NORMAL("normal", "正常"),
	BREAKDOWN("breakdown", "故障"),
	;

	private final String key;
	private final String value;

	/**
	 * Blank keys return null at once; otherwise case is ignored, so "BREAKDOWN" yields 故障 and an
	 * unmatched key also yields null.
	 */
	public static @Nullable String getValueByKey(@Nullable String key) {
		if (StringUtils.isNotBlank(key)) {
			for (DrainageValveRunningStateEnum item : DrainageValveRunningStateEnum.values()) {
				if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
					return item.getValue();
				}
			}
		}
		return null;
	}

}
