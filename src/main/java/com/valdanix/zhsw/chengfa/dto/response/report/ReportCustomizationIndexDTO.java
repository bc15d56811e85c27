/*
 * Lombok data holder for a report index: its raw jsonText next to a
 * ReportCustomizationIndexJsonDTO field, plus a type, code and orderIndex. The JSON text and the
 * object are separate fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReportCustomizationIndexDTO extends BaseDTO {
    private String jsonText;

    private ReportCustomizationIndexJsonDTO reportCustomizationIndexJsonDTO;

    private Integer type;

    private String code;
    private String orderIndex;
//FIELDS
}
