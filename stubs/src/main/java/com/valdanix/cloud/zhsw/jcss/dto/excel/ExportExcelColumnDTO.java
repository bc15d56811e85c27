// Stand-in for the jcss client library: one column of an export (field, title, required, format).
package com.valdanix.cloud.zhsw.jcss.dto.excel;

import lombok.Data;

import java.io.Serializable;

@Data
public class ExportExcelColumnDTO implements Serializable {
    private String field;
    private String title;
    private Boolean required;
    private String format;
    private Object simpleValue;
}
