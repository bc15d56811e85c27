// Stand-in for MyExcel's @ExcelColumn (com.github.liaochong:myexcel, not served by Maven Central): a bean field's column title, order, read index and format.
package com.github.liaochong.myexcel.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelColumn {

    /** Column title; the field name when empty. */
    String title() default "";

    /** Position among the written columns (smaller first; equal orders keep declaration order). */
    int order() default Integer.MAX_VALUE;

    /** Zero-based column read into the field; -1 to match by title, or by declaration order. */
    int index() default -1;

    /** Pattern of dates (e.g. "yyyy-MM-dd") and numbers (e.g. "0.00") written and read. */
    String format() default "";

    /** Value translations of the cell, "from:to,from:to". */
    String mapping() default "";

    /** Cell styles such as "title->color:red". */
    String[] style() default {};
}
