/*
 * One board value: data as an Object of any type, with the index code, name, unit and data time as
 * text.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class KanbanFactorDataDTO {
    private Object data;

    private String indexCode;

    private String indexName;

    private String unit;

    private String dataTime;
//FIELDS
}
