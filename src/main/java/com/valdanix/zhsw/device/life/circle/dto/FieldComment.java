/*
 * Runtime field annotation, so reflection can read a field's label and display rules when changes
 * to it are recorded.
 */
package com.valdanix.zhsw.device.life.circle.dto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段变更记录的显示说明：字段名称、显示方式及布尔/枚举值的显示文字（ObjectComparator 读取）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldComment {

    /**
     * An empty default means no label is supplied for the field.
     */
    String value() default "";

    String type() default "";

    String trueValue() default "是";

    String falseValue() default "否";

    /**
     * Empty by default; the format of its entries is defined by the code that reads it.
     */
    String[] enumMapping() default {};

    String conditionValue() default "";
}
