// Stand-in for MyExcel's Row (com.github.liaochong:myexcel): the row a SaxExcelReader row filter is asked about.
package com.github.liaochong.myexcel.core;

public class Row {

    private final int rowNum;

    public Row(int rowNum) {
        this.rowNum = rowNum;
    }

    /** Zero-based row index in the sheet. */
    public int getRowNum() {
        return rowNum;
    }
}
