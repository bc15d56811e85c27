/*
 * Lets an enum carry an int key, which Jackson writes as the constant's JSON value, and a display
 * name. Static helpers scan Class.getEnumConstants() to find constants by key or name, compare
 * them, or list and map them. Each helper expects an enum class, since for other classes
 * getEnumConstants() returns null and the loop throws NullPointerException. Scans stop at the
 * first match, so with duplicate keys or names the earliest declared constant wins.
 */
package com.valdanix.zhsw.third.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface IBaseEnum extends Serializable {

    static <T extends IBaseEnum> T fromValue(Class<T> t, int value) {
        // 遍历枚举常量，看 getKey() 是否等于传入的 value
        for (T object : t.getEnumConstants()) {
            if (Objects.equals(value, object.getKey())) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum value " + value + " of " + t.getCanonicalName());
    }

    /**
     * Same scan as fromValue, but an unmatched key yields null rather than an exception, so
     * callers must check the result.
     */
    static <T extends IBaseEnum> T fromValue2(Class<T> t, int value) {
        // 遍历枚举常量，看 getKey() 是否等于传入的 value
        for (T object : t.getEnumConstants()) {
            if (Objects.equals(value, object.getKey())) {
                return object;
            }
        }
        return null;

    }


    static <T extends IBaseEnum> T fromName(Class<T> t, String name) {
        // 遍历枚举常量，看 getValue() 是否等于传入的 name
        for (T object : t.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum name " + name + " of " + t.getCanonicalName());
    }
    /**
     * Name lookup like fromName, returning null instead of throwing when no constant matches; a
     * null name matches a constant whose getValue() is null.
     */
    static <T extends IBaseEnum> T fromName2(Class<T> t, String name) {
        // 遍历枚举常量，看 getValue() 是否等于传入的 name
        for (T object : t.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        return null;
    }

    static <T extends IBaseEnum> boolean equals(T t1, T t2) {
        // Null on either side gives false, even when both are null; otherwise only the int keys
        // are compared.
        return t1 != null && t2 != null && t1.getKey() == t2.getKey();
    }

    /**
     * 转成Map
     */
    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> clz) {
        Map<Integer, String> map = Maps.newHashMap();
        for (T t : clz.getEnumConstants()) {
            // Constants whose isShow() is false are left out, and a later constant with a repeated
            // key overwrites an earlier one.
            if (t.isShow()) {
                map.put(t.getKey(), t.getValue());
            }
        }
        return map;
    }

    /**
     * 转成Map
     */
    static <T extends IBaseEnum> Map<String, String> toStringMap(Class<T> clz) {
        Map<String, String> map = Maps.newHashMap();
        for (T t : clz.getEnumConstants()) {
            if (t.isShow()) {
                // The map key is the int key as a string.
                map.put(String.valueOf(t.getKey()), t.getValue());
            }
        }
        return map;
    }

    /**
     * 获取所有的值
     */
    static <T extends IBaseEnum> List<Integer> getValues(Class<T> clz) {
        List<Integer> list = Lists.newArrayList();
        for (T t : clz.getEnumConstants()) {
            // Unlike toMap, this collects every constant's key, hidden ones included, in
            // declaration order.
            list.add(t.getKey());
        }
        return list;
    }

    /**
     * 获取所有的名称
     */
    static <T extends IBaseEnum> List<String> getNames(Class<T> clz) {
        List<String> list = Lists.newArrayList();
        for (T t : clz.getEnumConstants()) {
            list.add(t.getValue());
        }
        return list;
    }

    static <T extends IBaseEnum> boolean containsValue(Class<T> clz, int value) {
        for (T t : clz.getEnumConstants()) {
            if (value == t.getKey()) {
                return true;
            }
        }
        return false;
    }

    static <T extends IBaseEnum> boolean containsValue(Class<T> clz, String value) {
        for (T t : clz.getEnumConstants()) {
            // value must not be null, since equals is called on it.
            if (value.equals(t.getValue())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取名称
     */
    String getValue();

    /**
     * 获取表示值
     */
    @JsonValue
    int getKey();

    /**
     * 是否显示
     */
    default boolean isShow() {
        // Constants overriding this to false are hidden only from toMap and toStringMap.
        return true;
    }
}
