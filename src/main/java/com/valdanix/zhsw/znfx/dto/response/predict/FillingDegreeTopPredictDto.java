/*
 * Groups a list of FillingDegreeSimpleDto entries under one integer dateHour.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.Data;

import java.util.List;

@Data
public class FillingDegreeTopPredictDto {

    private int dateHour;

    private List<FillingDegreeSimpleDto> tops;

}
