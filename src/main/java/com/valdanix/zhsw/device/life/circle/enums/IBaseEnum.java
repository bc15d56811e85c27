/*
 * Shared contract for enums that carry an int key and a display value, plus static helpers that
 * take the enum class and scan its constants via getEnumConstants. Key lookups compare getKey and
 * name lookups compare getValue. The map helpers leave out constants whose isShow is false, while
 * the list helpers include every constant. Each lookup comes in a throwing form and a form
 * suffixed 2 that returns null instead.
 */
package com.valdanix.zhsw.device.life.circle.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface IBaseEnum extends Serializable {

    /**
     * 返回给用户看的参数名
     */
    String getValue();

    /**
     * When serialised with Jackson, a constant is written as its int key rather than its name.
     */
    @JsonValue
    int getKey();

    default boolean isShow() {
        return true;
    }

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
     * Compares against the display value from getValue, not the constant name, and the match is
     * exact, case included.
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

    /**
     * True only when both are non-null and share a key, so two nulls compare as false.
     */
    static <T extends IBaseEnum> boolean equals(T t1, T t2) {

        return t1 != null && t2 != null && t1.getKey() == t2.getKey();
    }

    /**
     * Builds a HashMap from key to display value, so iteration does not follow declaration order,
     * and a later constant with a duplicate key overwrites an earlier one.
     */
    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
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
                map.put(String.valueOf(t.getKey()),  t.getValue());
            }
        }
        return map;
    }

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

    /**
     * Exact match against display values; value must not be null, since equals is called on it.
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, String value) {
        for (T t : enumType.getEnumConstants()) {
            if (value.equals(t.getValue())) {
                return true;
            }
        }
        return false;
    }

}
