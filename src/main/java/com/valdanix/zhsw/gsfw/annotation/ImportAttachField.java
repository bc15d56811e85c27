/*
 * Marker annotation for fields, kept at runtime so code can test for it by reflection; it has no
 * attributes.
 */
package com.valdanix.zhsw.gsfw.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImportAttachField {
}
