// Stand-in for the maker's framework export column: the title shown, the row field it reads, its type and format.
package com.valdanix.cloud.vfs.lite.base.dto.excel;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ExcelColumnDTO {

    private String title;

    private String field;

    /** Value type of the column (e.g. "string", "number", "date"); null means as the value comes. */
    private String type;

    /** Date or number pattern of the cell text, e.g. "yyyy-MM-dd" or "0.00". */
    private String format;

    /** The only values the column offers (a drop-down in the sheet). */
    private List<String> constraints;

    public ExcelColumnDTO(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public ExcelColumnDTO(String title, String field, String type, String format) {
        this.title = title;
        this.field = field;
        this.type = type;
        this.format = format;
    }
}
