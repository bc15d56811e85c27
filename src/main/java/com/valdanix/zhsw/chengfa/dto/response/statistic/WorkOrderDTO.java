/*
 * Lombok holder for one work-order row: id, time, name, source and location as text, with status
 * carried both as an integer code and as a display name.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class WorkOrderDTO {
    private String id;

    private String time;

    private String name;

    private String source;

    private String location;

    private String statusName;

    private Integer status;
//FIELDS
}
