package com.valdanix.zhsw.mcdp.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Lookups scan getEnumConstants linearly, so enumType must be an enum class; for a non-enum class
 * the array is null and the loop throws NullPointerException.
 */
public interface IBaseEnum extends Serializable {
    /**
     * 根据int值获取对应枚举值
     *
     * @param enumType 枚举类型
     * @param key      枚举类中定义的唯一标识
     * @return 枚举值
     */
    static <T extends IBaseEnum> T fromValue(Class<T> enumType, int key) {
        // The first constant with a matching key wins, so duplicate keys make later constants
        // unreachable by key.
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(key, object.getKey())) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum value " + key + " of " + enumType.getCanonicalName());
    }
    /**
     * 根据int值获取对应枚举值不抛异常
     *
     * @param enumType 枚举类型
     * @param key      枚举类中定义的唯一标识
     * @return 枚举值
     */
    static <T extends IBaseEnum> T fromValue2(Class<T> enumType, int key) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(key, object.getKey())) {
                return object;
            }
        }
        return null;
    }

    /**
     * 根据名称获取对应枚举值
     *
     * @param enumType 枚举类型
     * @param name     枚举值的名称
     * @return 枚举值
     */
    static <T extends IBaseEnum> T fromName(Class<T> enumType, String name) {
        // Matches on getValue (the display name), not on the Java constant name; a null name
        // matches a constant whose getValue is null.
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum name " + name + " of " + enumType.getCanonicalName());
    }
    /**
     * 根据名称获取对应枚举值不抛异常
     *
     * @param enumType 枚举类型
     * @param name     枚举值的名称
     * @return 枚举值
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
     * Two nulls compare as not equal; constants of different enum types with the same key compare
     * as equal.
     */
    static <T extends IBaseEnum> boolean equals(T t1, T t2) {
        return t1 != null && t2 != null && t1.getKey() == t2.getKey();
    }

    /**
     * 获取Key/Value的K,V
     *
     * @param enumType 枚举类型
     * @return Map<Integer, String> Key/Name
     */
    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
        // Constants with isShow false are left out, and a duplicate key keeps the last value.
        // HashMap gives no order.
        Map<Integer, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            if (t.isShow()) {
                map.put(t.getKey(), t.getValue());
            }
        }
        return map;
    }

    /**
     * 获取Key/Value的K,V
     *
     * @param enumType 枚举类型
     * @return Map<String, String> Key/Name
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
     * 获取枚举类的Key值列表
     *
     * @param enumType 枚举类型
     * @return List<Integer> keys
     */
    static <T extends IBaseEnum> List<Integer> getValues(Class<T> enumType) {
        // Unlike toMap, this list includes hidden constants and keeps declaration order.
        List<Integer> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getKey());
        }
        return list;
    }
    /**
     * 获取枚举类的name列表
     *
     * @param enumType 枚举类型
     * @return List<String> names
     */
    static <T extends IBaseEnum> List<String> getNames(Class<T> enumType) {
        List<String> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getValue());
        }
        return list;
    }
    /**
     * 判断是否包含该值
     *
     * @param enumType 枚举类型
     * @param key   key
     * @return boolean
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, int key) {
        for (T t : enumType.getEnumConstants()) {
            if(key == t.getKey()){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含该name
     *
     * @param enumType 枚举类型
     * @param value   value
     * @return boolean
     */
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, String value) {
        for (T t : enumType.getEnumConstants()) {
            // A null value throws NullPointerException here.
            if(value.equals(t.getValue())){
                return true;
            }
        }
        return false;
    }
    /**
     * 枚举值的名称
     *
     * @return
     */
    String getValue();

    /**
     * 用于数据库或API接口定义的唯一标识
     *
     * @return
     */
    @JsonValue
    int getKey();
    /**
     * 是否显示
     *
     * @return
     */
    default boolean isShow() {
        // Defaults to visible; override to hide a constant from toMap and toStringMap.
        return true;
    }
}
