// Stand-in for the maker's anti-duplicate-submit guard annotation (a marker on controller methods; no check is made).
package com.valdanix.cloud.vfs.lite.norepeatsubmit.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ActionTicketVerify {
}
