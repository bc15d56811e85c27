package com.valdanix.zhsw.znfx.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 枚举类基类、工具类
 */
public interface IBaseEnum extends Serializable {

    /**
     * 根据key获取枚举类
     *
     * @param enumType 枚举类
     * @param key      枚举类key
     * @param <T>      枚举类类型
     * @return 枚举类
     */
    static <T extends IBaseEnum> T fromValue(Class<T> enumType, int key) {
        // getEnumConstants 获得所有枚举值
        for (T object : enumType.getEnumConstants()) {
            // The int key is boxed on both sides; equal values compare equal. The first constant
            // with the key wins if keys repeat.
            if (Objects.equals(key, object.getKey())) {
                return object;
            }
        }
        // Strict lookup: an unknown key throws, while fromValue2 returns null for the same input.
        throw new IllegalArgumentException("No enum value " + key + " of " + enumType.getCanonicalName());
    }

    /**
     * 根据key获取枚举类
     *
     * @param enumType 枚举类
     * @param key      枚举类key
     * @param <T>      枚举类类型
     * @return 枚举类
     */
    static <T extends IBaseEnum> T fromValue2(Class<T> enumType, int key) {
        // getEnumConstants 获得所有枚举值
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(key, object.getKey())) {
                return object;
            }
        }
        return null;
    }

    /**
     * 根据枚举类名称获取枚举类
     *
     * @param enumType 枚举类
     * @param name     枚举类名称
     * @param <T>      枚举类类型
     * @return 枚举类
     */
    static <T extends IBaseEnum> T fromName(Class<T> enumType, String name) {
        // getEnumConstants 获得所有枚举值
        for (T object : enumType.getEnumConstants()) {
            // Matches getValue(), the display name, not the Java constant name, so Enum.valueOf
            // names do not work here.
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum name " + name + " of " + enumType.getCanonicalName());
    }

    /**
     * 根据枚举类名称获取枚举类
     *
     * @param enumType 枚举类
     * @param name     枚举类名称
     * @param <T>      枚举类类型
     * @return 枚举类
     */
    static <T extends IBaseEnum> T fromName2(Class<T> enumType, String name) {
        // getEnumConstants 获得所有枚举值
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        return null;
    }


    /**
     * 判断是否相同
     */
    static <T extends IBaseEnum> boolean equals(T t1, T t2) {
        // Two nulls give false, not true; only key values are compared, so two distinct constants
        // with the same key count as equal.
        return t1 != null && t2 != null && t1.getKey() == t2.getKey();
    }
    /**
     * 转换成map
     *
     * @param enumType 枚举类
     * @param <T>      字段类型
     * @return {key=value}
     */
    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
        Map<Integer, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            // Hidden constants (isShow false) are left out; with duplicate keys the later constant
            // overwrites the earlier entry.
            if (t.isShow()) {
                map.put(t.getKey(), t.getValue());
            }
        }
        return map;
    }
    /**
     * 转换成stringMap
     *
     * @param enumType 枚举类
     * @param <T>      字段类型
     * @return {key=value}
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
     * Unlike toMap, this includes constants whose isShow is false.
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

    /**
     * 判断枚举类是否包含指定key
     *
     * @param enumType 枚举类
     * @param key      key
     * @param <T>      字段类型
     * @return true-包含
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, int key) {
        for (T t : enumType.getEnumConstants()) {
            if (key == t.getKey()) {
                return true;
            }
        }
        return false;
    }

    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, String value) {
        for (T t : enumType.getEnumConstants()) {
            // A null value throws NullPointerException here, since equals is called on the
            // argument.
            if (value.equals(t.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取枚举类名称
     *
     * @return 枚举类名称
     */
    String getValue();

    /**
     * 获取枚举类对应的key值
     *
     * @return 枚举类key值
     */
    @JsonValue
    int getKey();
    default boolean isShow() {
        return true;
    }


}
