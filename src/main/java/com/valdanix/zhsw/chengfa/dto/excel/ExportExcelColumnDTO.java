/*
 * One export column: the header title, the source field, a required flag and a simple value.
 */
package com.valdanix.zhsw.chengfa.dto.excel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class ExportExcelColumnDTO {
    private String title;

    private String field;

    private Boolean required;

    private String simpleValue;
//FIELDS
}
