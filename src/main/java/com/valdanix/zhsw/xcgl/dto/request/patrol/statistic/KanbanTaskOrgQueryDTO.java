/*
 * Query for an organisation task board that adds a sort key and direction to the shared board
 * query; equality ignores inherited fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class KanbanTaskOrgQueryDTO extends KanbanBaseQueryDTO {

    @Schema(description = "排序：1-完成数；2-完成率")
    private Integer order;

    /**
     * Left null unless set, since no default is given.
     */
    @Schema(description = "是否是正序排序")
    private Boolean asc;

}
