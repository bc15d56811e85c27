// Stand-in for the maker's framework Excel import cell: the column, the value read, the converted value and its error messages.
package com.valdanix.cloud.vfs.lite.base.excel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ExcelImportCell {

    private ExcelImportField field;

    /** The value as read from the sheet (text, number, date or boolean), null for an empty cell. */
    private Object sourceValue;

    /** The value converted to the field's type, null when empty or not convertible. */
    private Object targetValue;

    private List<String> messages = new ArrayList<>();
}
