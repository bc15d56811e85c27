// Stand-in for the maker's framework Excel import column: key, title, value type and the checks made on each cell.
package com.valdanix.cloud.vfs.lite.base.excel;

import java.util.List;
import java.util.function.BiFunction;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ExcelImportField {

    /** The name the row's value is kept under. */
    private String key;

    /** The column title, used in messages. */
    private String title;

    /** The type the cell text is converted to: String, Integer, Long, Double, BigDecimal, LocalDate, LocalDateTime, Date, Boolean. */
    @Builder.Default
    private Class<?> type = String.class;

    /** An empty cell is an error. */
    @Builder.Default
    private Boolean required = false;

    /** Longest text allowed, 0 for no limit. */
    @Builder.Default
    private int length = 0;

    /** A value may stand only once in the column. */
    @Builder.Default
    private boolean unique = false;

    /**
     * Checks and converts the cell value before the type conversion: called with the cell's message
     * list and its value, returns the value to convert (messages added make the cell an error).
     */
    private BiFunction<List<String>, Object, Object> convertFunction;
}
