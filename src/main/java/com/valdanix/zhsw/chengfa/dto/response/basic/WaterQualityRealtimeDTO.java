/*
 * Plain Lombok holder for one reading row: company, monitor type, factor, item code and unit, with
 * the value and time as text and an alarm flag.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class WaterQualityRealtimeDTO {
    private String waterCompanyName;

    private String monitorTypeName;

    private String factorName;

    private String monitorItemCode;

    private String unit;

    private String value;

    private String dateTime;

    private Boolean onAlarm;
//FIELDS
}
