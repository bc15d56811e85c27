/*
 * Defines the contract for enums with an integer key and a string value, plus static helpers that
 * scan an enum class's constants to look them up, compare them and list them. Each helper walks
 * enumType.getEnumConstants() in declaration order, so enumType must be an enum class. Lookups
 * come in pairs: fromValue and fromName throw IllegalArgumentException when nothing matches, while
 * fromValue2 and fromName2 return null.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface IBaseEnum extends Serializable {

    static <T extends IBaseEnum> T fromValue(Class<T> enumType, int value) {
        for (T object : enumType.getEnumConstants()) {
            // Both sides are boxed Integers, so this is a plain numeric comparison. The first
            // constant with a matching key wins.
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

    static <T extends IBaseEnum> T fromName(Class<T> enumType, String name) {
        for (T object : enumType.getEnumConstants()) {
            // This is an exact, case-sensitive match on getValue. A null name matches a constant
            // whose value is null.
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

        // Two nulls compare as unequal. Otherwise only the integer keys are compared.
        return t1 != null && t2 != null && t1.getKey() == t2.getKey();
    }

    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
        Map<Integer, String> map = Maps.newHashMap();

        for (T t : enumType.getEnumConstants()) {
            // Only constants whose isShow returns true are included. A HashMap keeps no order, and
            // if a key repeats, the later constant's value replaces the earlier one.
            if (t.isShow()) {
                map.put(t.getKey(), t.getValue());
            }
        }

        return map;
    }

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
     * Unlike toMap, this lists every constant regardless of isShow, in declaration order.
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
            // value is the receiver of equals, so a null value throws NullPointerException.
            if (value.equals(t.getValue())) {
                return true;
            }
        }

        return false;
    }

    String getValue();

    /**
     * Jackson serializes any implementing enum as this integer key instead of its constant name.
     */
    @JsonValue
    int getKey();

    /**
     * Returning false keeps a constant out of toMap and toStringMap only.
     */
    default boolean isShow() {
        return true;
    }

}
