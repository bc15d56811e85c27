// Stand-in for the maker's Excel export tool's ColMerge: merge equal neighbouring cells of one column over a row range.
package com.valdanix.tool.excel.export.conf;

public class ColMerge {

    /** 0-based column */
    private final int col;
    /** 0-based first row taken into the merge */
    private final int firstRow;
    /** 0-based last row taken into the merge (past the sheet's end means: to the end) */
    private final int lastRow;

    public ColMerge(int col, int firstRow, int lastRow) {
        this.col = col;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    public int getCol() {
        return col;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }
}
