/*
 * Row check for Excel imports: a non-empty returned list rejects the row.
 */
package com.valdanix.zhsw.xcgl.util;

import java.util.List;

@FunctionalInterface
public interface ExcelImportValidate<T> {

    List<String> validate(T t);

}
