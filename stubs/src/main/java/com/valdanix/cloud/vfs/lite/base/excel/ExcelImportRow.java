// Stand-in for the maker's framework Excel import row: its sheet row index and one cell per import column.
package com.valdanix.cloud.vfs.lite.base.excel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ExcelImportRow {

    /** Zero-based row index in the sheet. */
    private int rowNum;

    private List<ExcelImportCell> cells = new ArrayList<>();

    public boolean hasError() {
        return cells.stream().anyMatch(cell -> !cell.getMessages().isEmpty());
    }
}
