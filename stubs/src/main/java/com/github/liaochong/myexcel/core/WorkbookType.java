// Stand-in for MyExcel's WorkbookType (com.github.liaochong:myexcel, not served by Maven Central): the kind of POI workbook to build.
package com.github.liaochong.myexcel.core;

public enum WorkbookType {
    /** Excel 97-2003 (.xls), HSSF */
    XLS,
    /** Excel 2007+ (.xlsx), XSSF */
    XLSX
}
