/*
 * Decides whether two objects of the same type count as equal. It first uses Objects.equals, and
 * failing that it reads only the named fields through reflection and compares each pair with
 * Objects.equals.
 */
package com.valdanix.zhsw.psfw.util;

import cn.hutool.core.util.ArrayUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

public class CompareObjectUtil {

    public static <T> boolean equalsObjectWithProperties(T before, T after, String... properties) throws IllegalAccessException {
        // Objects that are already equal, including two nulls, skip the field checks and fall
        // through to true.
        if (!Objects.equals(before, after)) {
            // 如果不相等且需要比较特定属性，就比较这些属性
            if (ArrayUtil.isEmpty(properties)) {
                return false;
            }

            HashSet<String> propertySet = new HashSet<>(Arrays.asList(properties));

            // 获取本类声明的字段（不包括父类的字段）
            Class<?> clazz = before.getClass();
            // Only fields declared on the runtime class are checked, so a named property declared
            // in a superclass is ignored, as is any name that matches no field.
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                String name = declaredField.getName();
                if (propertySet.contains(name)) {
                    // 设置可以反射访问
                    declaredField.setAccessible(true);
                    // 使用反射来获取字段值并比较
                    Object beforeProperty = declaredField.get(before);
                    Object afterProperty = declaredField.get(after);
                    // For example, properties {"name"} with equal names but different ids finds no
                    // mismatch and returns true.
                    if (!Objects.equals(beforeProperty, afterProperty)) {
                        // 如果任何一个属性不相等，就返回false
                        return false;
                    }
                }
            }
        }
        // 默认认为相等
        return true;
    }

}
