/*
 * Copies bean properties from one object to another, leaving every target property that already
 * holds a non-null value untouched.
 */
package com.valdanix.zhsw.device.life.circle.util;

import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class NullAwareBeanUtils {
    /**
     * 目标属性非null则不覆盖
     * @param src 源
     * @param target 目标
     */
    public static void copyPropertiesIgnoreTargetNotNull(Object src, Object target) {
        Set<String> notNullProperties = getNotNullPropertyNames(target);
        // The names of the target's non-null properties become the ignore list for Spring's
        // BeanUtils.copyProperties, so only properties that are null on the target get filled from
        // src.
        BeanUtils.copyProperties(src, target, notNullProperties.toArray(new String[0]));
    }

    private static Set<String> getNotNullPropertyNames(Object source) {
        final BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();
        Set<String> notNullProperties = new HashSet<>();
        for (PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            if (srcValue != null) notNullProperties.add(pd.getName());
        }
        return notNullProperties;
    }
}
