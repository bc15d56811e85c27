/*
 * Supplies per-column cell text for each exported report row.
 */
package com.valdanix.zhsw.psfw.util;

public interface ReportTemp {
    String transfer(Integer index, Integer dynamicColumnType);
}
