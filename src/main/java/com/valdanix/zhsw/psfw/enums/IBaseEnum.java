package com.valdanix.zhsw.psfw.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 基础枚举类
 *
 */
public interface IBaseEnum extends Serializable {

    /**
     * 根据key获取枚举对象
     *
     * @param enumType 枚举类
     * @param value    枚举int参数
     * @param <T>      枚举类型
     * @return 枚举对象
     */
    static <T extends IBaseEnum> T fromValue(Class<T> enumType, int value) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(value, object.getKey())) {
                return object;
            }
        }
        // Unlike fromValue2, an unknown key throws instead of returning null. Pick the variant by
        // whether absence is an error.
        throw new IllegalArgumentException("No enum value " + value + " of " + enumType.getCanonicalName());
    }

    /**
     * 根据key获取枚举对象
     *
     * @param enumType 枚举类
     * @param value    枚举int参数
     * @param <T>      枚举类型
     * @return 枚举对象
     */
    static <T extends IBaseEnum> T fromValue2(Class<T> enumType, int value) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(value, object.getKey())) {
                return object;
            }
        }
        return null;
    }

    /**
     * 根据名称获取枚举对象
     *
     * @param enumType 枚举类
     * @param name     枚举key名称
     * @param <T>      枚举类型
     * @return 枚举对象
     */
    static <T extends IBaseEnum> T fromName(Class<T> enumType, String name) {
        for (T object : enumType.getEnumConstants()) {
            // The match is exact and case-sensitive, and a null name matches only an entry whose
            // getValue is null.
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum name " + name + " of " + enumType.getCanonicalName());
    }

    /**
     * 根据名称获取枚举对象
     *
     * @param enumType 枚举类
     * @param name     枚举key名称
     * @param <T>      枚举类型
     * @return 枚举对象
     */
    static <T extends IBaseEnum> T fromName2(Class<T> enumType, String name) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        return null;
    }

    /**
     * 判断相等（都不为空且值相同）
     *
     * @param t1 枚举1
     * @param t2 枚举2
     * @param <T>      枚举类
     * @return 是否相等
     */
    static <T extends IBaseEnum> boolean equals(T t1, T t2) {
        // Two nulls give false, not true. Entries of different enum types that share a key are
        // treated as equal.
        return t1 != null && t2 != null && t1.getKey() == t2.getKey();
    }

    /**
     * 转换成Map
     *
     * @param enumType 枚举类
     * @param <T>      枚举类型
     * @return Map
     */
    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
        Map<Integer, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            // Entries whose isShow is false are dropped, so an enum that hides every entry yields
            // an empty map.
            if (t.isShow()) {
                map.put(t.getKey(), t.getValue());
            }
        }
        return map;
    }

    /**
     * 转换成枚举名为键的Map
     *
     * @param enumType 枚举类
     * @param <T>      枚举类型
     * @return Map
     */
    static <T extends IBaseEnum> Map<String, String> toStringMap(Class<T> enumType) {
        Map<String, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            if (t.isShow()) {
                // Both key and value are getValue, so a null getValue becomes the string key
                // "null". Duplicate values collapse into one entry.
                map.put(String.valueOf(t.getValue()), t.getValue());
            }
        }
        return map;
    }

    /**
     * 获取所有key
     *
     * @param enumType 枚举类
     * @param <T>      枚举类型
     * @return list
     */
    static <T extends IBaseEnum> List<Integer> getValues(Class<T> enumType) {
        // Unlike toMap, this and getNames include hidden entries, and they keep declaration order.
        List<Integer> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getKey());
        }
        return list;
    }

    /**
     * 获取所有值
     *
     * @param enumType 枚举类
     * @param <T>      枚举类型
     * @return list
     */
    static <T extends IBaseEnum> List<String> getNames(Class<T> enumType) {
        List<String> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getValue());
        }
        return list;
    }

    /**
     * 是否包含
     *
     * @param enumType 枚举类
     * @param value    枚举int参数
     * @return boolean
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, int value) {
        for (T t : enumType.getEnumConstants()) {
            if (value == t.getKey()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含
     *
     * @param enumType 枚举类
     * @param value    枚举value
     * @return boolean
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, String value) {
        for (T t : enumType.getEnumConstants()) {
            // A null value throws NullPointerException here, where the int overload cannot fail
            // that way.
            if (value.equals(t.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取Value
     *
     * @return value
     */
    String getValue();

    /**
     * 用于存数据库使用(key尽可能保持业务上全局唯一)
     *
     * @return key
     */
    @JsonValue
    int getKey();

    /**
     * 是否展示(默认true展示)
     *
     * @return 展示(true)/隐藏(false)
     */
    default boolean isShow() {
        return true;
    }

}
