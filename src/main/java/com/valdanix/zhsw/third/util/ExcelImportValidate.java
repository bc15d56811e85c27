/*
 * Validator for one imported Excel row of type T that returns its error messages; it has a single
 * method, so it can be written as a lambda.
 */
package com.valdanix.zhsw.third.util;

import java.util.List;

@FunctionalInterface
public interface ExcelImportValidate<T> {
    List<String> validate(T t);
}
