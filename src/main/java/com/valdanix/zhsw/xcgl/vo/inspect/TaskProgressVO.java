/*
 * Lombok @Data record of one theme's progress within a task on a given date, with counts of
 * completed and total items.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;

@Data
public class TaskProgressVO {


    /**
     * 任务id
     */
    private String taskId;

    /**
     * 巡查日期
     */
    private LocalDate taskDate;


    /**
     * 巡察主题id
     */
    private String themeId;

    private String themeName;

    @Schema(description = "完成数")
    private Integer completeNum;

    /**
     * Both counts are boxed, so they stay null until set, and nothing here computes one from the
     * other.
     */
    @Schema(description = "总数")
    private Integer totalNum;

}
