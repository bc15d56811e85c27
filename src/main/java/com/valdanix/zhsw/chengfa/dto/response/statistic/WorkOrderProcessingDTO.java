/*
 * Lombok holder for one time bucket's order and dealt counts, with their rate kept as a string.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class WorkOrderProcessingDTO {
    private String time;

    private Integer orderNum;

    private Integer dealNum;

    private String rate;
//FIELDS
}
