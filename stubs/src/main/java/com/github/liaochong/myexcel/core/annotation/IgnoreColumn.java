// Stand-in for MyExcel's @IgnoreColumn (com.github.liaochong:myexcel, not served by Maven Central): the field is no column, neither written nor read.
package com.github.liaochong.myexcel.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IgnoreColumn {
}
