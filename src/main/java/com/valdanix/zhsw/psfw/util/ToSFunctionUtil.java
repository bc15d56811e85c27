/*
 * Builds a MyBatis-Plus SFunction for an entity property whose name is only known at runtime, so a
 * sort field chosen by the caller can be used where query wrappers expect a getter method
 * reference. It finds the public getter by reflection and then generates a serializable lambda
 * around it with LambdaMetafactory.
 */
package com.valdanix.zhsw.psfw.util;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.lang.invoke.CallSite;
import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

/**
 * 属性名 转 MyBatis-Plus 的 SFunction（实体的getter），用于按前端传入的字段排序
 */
public class ToSFunctionUtil {

    private ToSFunctionUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> SFunction<T, ?> getSFunction(Class<T> entityClass, String property) {
        // Only the first character is upper-cased: "orderIndex" gives "OrderIndex", which is
        // looked up as getOrderIndex and then isOrderIndex. An empty property name throws
        // StringIndexOutOfBoundsException here.
        String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method getter;
        try {
            // getMethod finds public methods only, including inherited ones.
            getter = entityClass.getMethod("get" + suffix);
        } catch (NoSuchMethodException e) {
            try {
                getter = entityClass.getMethod("is" + suffix);
            } catch (NoSuchMethodException ex) {
                throw new IllegalArgumentException(entityClass.getSimpleName() + " 没有属性 " + property, ex);
            }
        }
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodHandle target = lookup.unreflect(getter);
            // Primitive return types are boxed, so int becomes Integer, because the lambda's
            // instantiated signature needs a reference return type.
            Class<?> returnType = MethodType.methodType(getter.getReturnType()).wrap().returnType();
            // FLAG_SERIALIZABLE makes the generated lambda serializable, which MyBatis-Plus needs
            // to read the getter name back from an SFunction.
            CallSite site = LambdaMetafactory.altMetafactory(lookup, "apply", MethodType.methodType(SFunction.class),
                    MethodType.methodType(Object.class, Object.class), target, MethodType.methodType(returnType, entityClass),
                    LambdaMetafactory.FLAG_SERIALIZABLE);
            // The call site captures no arguments, so invoke() with none returns a new SFunction
            // instance.
            return (SFunction<T, ?>) site.getTarget().invoke();
        } catch (Throwable e) {
            throw new IllegalStateException("无法按属性 " + property + " 排序", e);
        }
    }
}
