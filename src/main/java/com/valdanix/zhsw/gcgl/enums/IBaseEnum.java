/*
 * Shared contract for integer-keyed enums with a display label, plus static helpers that read any
 * implementing enum class through getEnumConstants. @JsonValue on getKey makes Jackson write such
 * enums as their int key. Lookups scan constants in declaration order and return the first match;
 * the "2" variants return null where the plain ones throw IllegalArgumentException.
 */
package com.valdanix.zhsw.gcgl.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 定义枚举的接口
 */
public interface IBaseEnum extends Serializable {
	/**
	 * 枚举名称
	 */
	String getValue();

	/**
	 * 枚举值
	 */
	@JsonValue
	int getKey();

	/**
	 * 是否在用户界面显示该枚举项
	 */
	default boolean isShow() {
		return true;
	}

	/**
	 * Both ints are boxed for Objects.equals, so this is plain key equality; the exception message
	 * names the enum class.
	 */
	static <T extends IBaseEnum> T fromValue(Class<T> enumType, int value) {
		for (T object : enumType.getEnumConstants()) {
			if (Objects.equals(value, object.getKey())) {
				return object;
			}
		}
		throw new IllegalArgumentException("No enum value " + value + " of " + enumType.getCanonicalName());
	}

	static <T extends IBaseEnum> T fromValue2(Class<T> enumType, int value) {
		for (T object : enumType.getEnumConstants()) {
			if (Objects.equals(value, object.getKey())) {
				return object;
			}
		}
		return null;
	}

	/**
	 * Matches the label exactly, case included; a null name matches only a null label.
	 */
	static <T extends IBaseEnum> T fromName(Class<T> enumType, String name) {
		for (T object : enumType.getEnumConstants()) {
			if (Objects.equals(name, object.getValue())) {
				return object;
			}
		}

		throw new IllegalArgumentException("No enum name " + name + " of " + enumType.getCanonicalName());
	}

	static <T extends IBaseEnum> T fromName2(Class<T> enumType, String name) {
		for (T object : enumType.getEnumConstants()) {
			if (Objects.equals(name, object.getValue())) {
				return object;
			}
		}
		return null;
	}

	static <T extends IBaseEnum> boolean equals(T t1, T t2) {
		// Compares keys only: false if either side is null, and true for any two items sharing a
		// key.
		return t1 != null && t2 != null && t1.getKey() == t2.getKey();
	}

	static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
		// Only items whose isShow is true are added; HashMap keeps no order, and a repeated key
		// keeps the later label.
		Map<Integer, String> map = Maps.newHashMap();

		for (T t : enumType.getEnumConstants()) {
			if (t.isShow()) {
				map.put(t.getKey(), t.getValue());
			}
		}

		return map;
	}

	/**
	 * The map key is the int key as a string.
	 */
	static <T extends IBaseEnum> Map<String, String> toStringMap(Class<T> enumType) {
		Map<String, String> map = Maps.newHashMap();

		for (T t : enumType.getEnumConstants()) {
			if (t.isShow()) {
				map.put(String.valueOf(t.getKey()), t.getValue());
			}
		}

		return map;
	}

	/**
	 * Unlike toMap, this and getNames include hidden items.
	 */
	static <T extends IBaseEnum> List<Integer> getValues(Class<T> enumType) {
		List<Integer> list = Lists.newArrayList();

		for (T t : enumType.getEnumConstants()) {
			list.add(t.getKey());
		}

		return list;
	}

	static <T extends IBaseEnum> List<String> getNames(Class<T> enumType) {
		List<String> list = Lists.newArrayList();

		for (T t : enumType.getEnumConstants()) {
			list.add(t.getValue());
		}

		return list;
	}

	static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, int value) {
		for (T t : enumType.getEnumConstants()) {
			if (value == t.getKey()) {
				return true;
			}
		}

		return false;
	}

	static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, String value) {
		for (T t : enumType.getEnumConstants()) {
			// A null value throws NullPointerException here instead of returning false.
			if (value.equals(t.getValue())) {
				return true;
			}
		}

		return false;
	}
}
