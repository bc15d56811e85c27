// Stand-in for MyExcel's ReadContext (com.github.liaochong:myexcel): the cell whose value could not be read into its field.
package com.github.liaochong.myexcel.core;

import java.lang.reflect.Field;

public class ReadContext {

    private final Field field;

    private final String val;

    private final int rowNum;

    private final int colNum;

    public ReadContext(Field field, String val, int rowNum, int colNum) {
        this.field = field;
        this.val = val;
        this.rowNum = rowNum;
        this.colNum = colNum;
    }

    public Field getField() {
        return field;
    }

    public String getVal() {
        return val;
    }

    /** Zero-based row index in the sheet. */
    public int getRowNum() {
        return rowNum;
    }

    public int getColNum() {
        return colNum;
    }
}
