/*
 * Lombok holder for one list row, all strings: id, start and end times, name, record name, status
 * name and person name.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class ProductPatrolPageDTO {
    private String id;

    private String startTime;

    private String endTime;

    private String name;

    private String recordName;

    private String statusName;

    private String peopleName;
//FIELDS
}
