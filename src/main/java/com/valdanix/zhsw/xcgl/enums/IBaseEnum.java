package com.valdanix.zhsw.xcgl.enums;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @description 基础枚举接口
 **/
public interface IBaseEnum extends Serializable {
    /**
     * @methodName: fromValue
     * @description: 根据值获取枚举，大部分使用覆盖的方法获得。
     * @Param: [enumType, value]
     * @return: T
     **/
    static <T extends IBaseEnum> T fromValue(Class<T> enumType, int value) {
        // Linear scan by key; throws IllegalArgumentException when nothing matches, unlike
        // fromValue2 which returns null.
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(value, Integer.valueOf(object.getKey()))) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum value " + value + " of " + enumType.getCanonicalName());
    }

    /**
     * @methodName: fromValue2
     * @description: 根据值获取枚举，不抛出异常。
     * @Param: [enumType, value]
     * @return: T
     **/
    static <T extends IBaseEnum> T fromValue2(Class<T> enumType, int value) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(value, Integer.valueOf(object.getKey()))) {
                return object;
            }
        }
        return null;
    }

    /**
     * @methodName: fromName
     * @description: 根据名称获取枚举，大部分使用覆盖的方法获得。
     * @Param: [enumType, name]
     * @return: T
     **/
    static <T extends IBaseEnum> T fromName(Class<T> enumType, String name) {
        for (T object : enumType.getEnumConstants()) {
            // Matches the display value exactly and case-sensitively, and a null name matches only
            // a constant whose value is null.
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        throw new IllegalArgumentException("No enum name " + name + " of " + enumType.getCanonicalName());
    }

    /**
     * @methodName: fromName2
     * @description: 根据名称获取枚举，不抛出异常。
     * @Param: [enumType, name]
     * @return: T
     **/
    static <T extends IBaseEnum> T fromName2(Class<T> enumType, String name) {
        for (T object : enumType.getEnumConstants()) {
            if (Objects.equals(name, object.getValue())) {
                return object;
            }
        }
        return null;
    }

    /**
     * @methodName: equals
     * @description: 判断两个枚举的编号是否相等
     * @Param: [t1, t2]
     * @return: boolean
     **/
    static <T extends IBaseEnum> boolean equals(T t1, T t2) {
        // Two nulls compare false, so this differs from Objects.equals.
        return null != t1 && null != t2 && t1.getKey() == t2.getKey();
    }

    /**
     * @methodName: toMap
     * @description: 转换成编号对应 name 的 MAP
     * @Param: [enumType]
     * @return: java.util.Map<java.lang.Integer, java.lang.String>
     **/
    static <T extends IBaseEnum> Map<Integer, String> toMap(Class<T> enumType) {
        Map<Integer, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            // Hidden constants are left out of the map but still appear in getValues and getNames.
            if (t.isShow()) {
                // Duplicate keys overwrite earlier entries, so the last constant wins.
                map.put(t.getKey(), t.getValue());
            }
        }
        return map;
    }

    /**
     * @methodName: toStringMap
     * @description: 转换成name对应name的MAP
     * @Param: [enumType]
     * @return: java.util.Map<java.lang.String, java.lang.String>
     **/
    static <T extends IBaseEnum> Map<String, String> toStringMap(Class<T> enumType) {
        Map<String, String> map = Maps.newHashMap();
        for (T t : enumType.getEnumConstants()) {
            if (t.isShow()) {
                // Key and value are the same string, for example "点" to "点".
                map.put(String.valueOf(t.getValue()), t.getValue());
            }
        }
        return map;
    }

    /**
     * @methodName: getValues
     * @description: 获取枚举类的所有编号
     * @Param: [enumType]
     * @return: java.util.List<java.lang.Integer>
     **/
    static <T extends IBaseEnum> List<Integer> getValues(Class<T> enumType) {
        List<Integer> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getKey());
        }
        return list;
    }

    /**
     * @methodName: getNames
     * @description: 获取枚举类的所有名称
     * @Param: [enumType]
     * @return: java.util.List<java.lang.String>
     **/
    static <T extends IBaseEnum> List<String> getNames(Class<T> enumType) {
        List<String> list = Lists.newArrayList();
        for (T t : enumType.getEnumConstants()) {
            list.add(t.getValue());
        }
        return list;
    }

    /**
     * @methodName: containsValue
     * @description: 是否包含编号
     * @Param: [enumType, value]
     * @return: boolean
     **/
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, int value) {
        for (T t : enumType.getEnumConstants()) {
            if (value == t.getKey()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @methodName: containsValue
     * @description: 是否包含名称
     * @Param: [enumType, value]
     * @return: boolean
     **/
    static <T extends IBaseEnum> boolean containsValue(Class<T> enumType, String value) {
        for (T t : enumType.getEnumConstants()) {
            // Throws NullPointerException when value is null.
            if (value.equals(t.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @methodName: getValue
     * @description: 获取名称
     * @Param: []
     * @return: java.lang.String
     **/
    String getValue();

    /**
     * @methodName: getKey
     * @description: 获取编号
     * @Param: []
     * @return: int
     **/
    @JsonValue
    int getKey();

    /**
     * @methodName: isShow
     * @description: 可不可见。为了兼容剔除一些不需要的枚举类
     * @Param: []
     * @return: boolean
     **/
    default boolean isShow() {
        return true;
    }

}
