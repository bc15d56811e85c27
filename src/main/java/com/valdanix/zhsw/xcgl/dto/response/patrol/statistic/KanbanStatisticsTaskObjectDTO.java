/*
 * Lombok @Data holder for one record's task-object data: ids, state flags, a business type, and
 * sets of object and road ids, all null until set.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.util.Set;

@Data
public class KanbanStatisticsTaskObjectDTO {

    private String recordId;

    private String orgId;

    private String objIds;

    private Integer state;

    private Boolean overState;

    private String businessTypeId;

    private Set<String> objectIds;

    private Set<String> roadIds;

}
