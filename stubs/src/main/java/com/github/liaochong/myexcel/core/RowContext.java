// Stand-in for MyExcel's RowContext (com.github.liaochong:myexcel): where the bean handed to SaxExcelReader.readThen was read.
package com.github.liaochong.myexcel.core;

public class RowContext {

    private final int rowNum;

    public RowContext(int rowNum) {
        this.rowNum = rowNum;
    }

    /** Zero-based row index in the sheet. */
    public int getRowNum() {
        return rowNum;
    }
}
