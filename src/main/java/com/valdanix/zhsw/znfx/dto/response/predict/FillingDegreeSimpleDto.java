/*
 * Minimal holder of a facility id, line number and fill degree value.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.Data;

@Data

public class FillingDegreeSimpleDto {

    private String facilityId;

    private String lineNo;

    private Double degree;

}
