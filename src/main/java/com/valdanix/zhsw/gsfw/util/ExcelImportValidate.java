/*
 * Single-method contract, usable as a lambda, that checks one object and returns a list of
 * strings.
 */
package com.valdanix.zhsw.gsfw.util;

import java.util.List;

@FunctionalInterface
public interface ExcelImportValidate<T> {
    List<String> validate(T t);
}
