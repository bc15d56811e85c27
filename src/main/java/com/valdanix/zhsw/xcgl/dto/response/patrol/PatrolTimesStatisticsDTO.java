/*
 * Response row counting executions per completion state, given as a numeric code plus its name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @description: 巡护任务状态返回体
 **/
@Data
public class PatrolTimesStatisticsDTO {

    @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、执行中")
    private Integer isOver;

    /**
     * A String label for the isOver code that reuses the same schema text.
     */
    @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、执行中")
    private String isOverName;

    @Schema(description = "执行次数")
    private Integer count;
}
