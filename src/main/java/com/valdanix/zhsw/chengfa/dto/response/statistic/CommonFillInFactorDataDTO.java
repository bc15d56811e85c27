/*
 * Lombok holder for one filled-in value: company and works ids and names, group, index code, name
 * and unit, the value as BigDecimal with its time as text, and a sewageTreatmentDesign double.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import java.math.BigDecimal;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CommonFillInFactorDataDTO {
    private String waterCompanyName;

    private String waterCompanyId;

    /**
     * isAlarm starts as FALSE, not null, so a row nobody flags reads as not alarmed.
     */
    private Boolean isAlarm = Boolean.FALSE;

    private BigDecimal data;

    private String waterWorkId;

    private String waterWorkName;

    private String groupName;

    private String indexCode;

    private String indexName;

    private String unit;

    private String dataTime;
    private Double sewageTreatmentDesign;
//FIELDS
}
